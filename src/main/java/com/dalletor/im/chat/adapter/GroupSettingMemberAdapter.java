/*
 * Shows a short preview of group members followed by optional add and delete buttons, and forwards
 * those button taps to an OnOperateListener. Each constructor copies at most maxCount members from
 * the given list, keeping fewer member slots when the user can manage so the two button cells fit.
 * getItemViewType maps positions to member cells (0), an add cell (1) or a delete cell (2),
 * counting the buttons from the end, and onBindViewHolder draws each kind. Role tags come from the
 * role configurations loaded at construction, which are written into each member object as it is
 * bound.
 */
package com.dalletor.im.chat.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ClickUtils;
import com.dalletor.im.chat.R;
import com.dalletor.imsdk.db.greendao.RoleConfigEntity;
import com.dalletor.imsdk.netty.model.GroupMember;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import unnamed.ImageLoader;
import unnamed.LanguageConfig;
import unnamed.RoleConfigHelper;

public class GroupSettingMemberAdapter extends RecyclerView.Adapter<GroupSettingMemberAdapter.MemberViewHolder> {

    public ArrayList<GroupMember> members = new ArrayList<>();
    /**
     * Adds the delete cell beside the add cell and lowers the member limit.
     */
    public boolean canManage;
    //显示的成员数上限
    public int maxCount = 5;
    public OnOperateListener listener;
    public int languageType;
    /**
     * When false neither button cell is counted, only members.
     */
    public boolean showExtraItems = true;
    /**
     * Fetched once per adapter; if null or empty, members keep the role names they arrived with.
     */
    public List<RoleConfigEntity> roleConfigs;

    public GroupSettingMemberAdapter(List<GroupMember> groupMembers, boolean canManage) {
        this.canManage = canManage;
        languageType = LanguageConfig.getInstance().getLanguageType();
        roleConfigs = RoleConfigHelper.getInstance().getRoleConfigs();
        //管理员需要添加一个按钮和删除一个按钮
        if (canManage) {
            // Two button cells take the place of members, so managers see four members; the first
            // constructor otherwise keeps the default of five.
            maxCount = 4;
        }
        // Copies the first maxCount members in list order; e.g. 9 members with canManage keeps
        // indices 0 to 3. The source list must not be null.
        if (groupMembers.size() > 0) {
            if (groupMembers.size() >= maxCount) {
                for (int i = 0; i < maxCount; i++) {
                    members.add(groupMembers.get(i));
                }
            } else {
                members.addAll(groupMembers);
            }
        }
    }

    /**
     * Same as the first constructor, except the button cells can be turned off and a non-manager
     * sees up to six members instead of five.
     */
    public GroupSettingMemberAdapter(List<GroupMember> groupMembers, boolean canManage, boolean showAdd) {
        this.canManage = canManage;
        this.showExtraItems = showAdd;
        languageType = LanguageConfig.getInstance().getLanguageType();
        roleConfigs = RoleConfigHelper.getInstance().getRoleConfigs();
        //管理员需要添加一个按钮和删除一个按钮
        if (canManage) {
            maxCount = 4;
        } else {
            maxCount = 6;
        }
        if (groupMembers.size() > 0) {
            if (groupMembers.size() >= maxCount) {
                for (int i = 0; i < maxCount; i++) {
                    members.add(groupMembers.get(i));
                }
            } else {
                members.addAll(groupMembers);
            }
        }
    }

    public static class MemberViewHolder extends RecyclerView.ViewHolder {

        public CircleImageView avatarView;
        public AppCompatImageView operateView;
        public TextView roleNameView;

        public MemberViewHolder(@NonNull View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.item_message_text_avatar);
            operateView = itemView.findViewById(R.id.item_operate);
            roleNameView = itemView.findViewById(R.id.tv_role_name);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull MemberViewHolder holder, int position) {
        // Clear the old image so a recycled cell does not briefly show another member's avatar.
        holder.avatarView.setImageBitmap(null);
        int viewItemType = getItemViewType(position);
        if (viewItemType == 0) {
            // Each kind sets both views' visibility itself, since all three kinds inflate the same
            // layout.
            holder.operateView.setVisibility(View.GONE);
            holder.avatarView.setVisibility(View.VISIBLE);
            // A type 0 position is always below members.size(), because the button cells sit after
            // the members.
            GroupMember member = members.get(position);
            ImageLoader.getInstance().load(member.getUserAvatar()).placeholder(R.mipmap.default_avatar).error(R.mipmap.default_avatar).circleCrop(true).into(holder.avatarView);
            // The configured names are written into the GroupMember object itself, which is the
            // same object as in the caller's list; only the first config with a matching role id
            // is applied.
            if (roleConfigs != null && roleConfigs.size() > 0) {
                for (int i = 0; i < roleConfigs.size(); i++) {
                    if (roleConfigs.get(i).getRoleId().intValue() == member.getRoleId()) {
                        // A null or false showRoleName blanks both names, which hides the tag
                        // below.
                        if (roleConfigs.get(i).getShowRoleName() != null && roleConfigs.get(i).getShowRoleName()) {
                            member.setRoleName(roleConfigs.get(i).getRoleName());
                            member.setRoleNameEn(roleConfigs.get(i).getEnName());
                        } else {
                            member.setRoleName("");
                            member.setRoleNameEn("");
                        }
                        break;
                    }
                }
            }
            String roleName = "";
            // Language types 1 and 2 use getRoleName; type 0 uses it only for a "zh" device
            // language and getRoleNameEn otherwise; any other type uses getRoleNameEn.
            if (languageType == 1 || languageType == 2) {
                roleName = member.getRoleName();
            } else if (languageType == 0) {
                if ("zh".equals(Locale.getDefault().getLanguage())) {
                    roleName = member.getRoleName();
                } else {
                    roleName = member.getRoleNameEn();
                }
            } else {
                roleName = member.getRoleNameEn();
            }
            if (!TextUtils.isEmpty(roleName)) {
                holder.roleNameView.setVisibility(View.VISIBLE);
                holder.roleNameView.setText(roleName);
            } else {
                holder.roleNameView.setVisibility(View.GONE);
            }
        } else if (viewItemType == 1) {
            holder.operateView.setVisibility(View.VISIBLE);
            holder.avatarView.setVisibility(View.GONE);
            holder.operateView.setImageResource(R.drawable.ic_member_add);
            // Debounced so rapid repeated taps give one callback; the listener is looked up at
            // click time and may be null.
            ClickUtils.applySingleDebouncing(holder.operateView, view -> onAddClick(view));
        } else if (viewItemType == 2) {
            holder.operateView.setVisibility(View.VISIBLE);
            holder.avatarView.setVisibility(View.GONE);
            holder.operateView.setImageResource(R.drawable.ic_member_delete);
            ClickUtils.applySingleDebouncing(holder.operateView, view -> onDeleteClick(view));
        }
    }

    private void onAddClick(View view) {
        if (listener != null) {
            listener.onAdd();
        }
    }

    private void onDeleteClick(View view) {
        if (listener != null) {
            listener.onDelete();
        }
    }


    @NonNull
    @Override
    public MemberViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_member_layout, parent, false);
        return new MemberViewHolder(view);
    }

    @Override
    public int getItemCount() {
        if (showExtraItems) {
            // Managers get two extra cells, others one; e.g. 4 members with canManage gives 6
            // cells.
            return canManage ? members.size() + 2 : members.size() + 1;
        }
        return members.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (showExtraItems) {
            if (canManage) {
                // Counted from the end: with 6 cells, position 5 is delete, 4 is add and 0 to 3
                // are members.
                return position == getItemCount() - 1 ? 2 : position == getItemCount() - 2 ? 1 : 0;
            } else {
                return position == getItemCount() - 1 ? 1 : 0;
            }
        }
        // Without button cells every position is a member.
        return 0;
    }

    public void setListener(OnOperateListener listener) {
        this.listener = listener;
    }

    public interface OnOperateListener {
        void onAdd();

        void onDelete();
    }
}
