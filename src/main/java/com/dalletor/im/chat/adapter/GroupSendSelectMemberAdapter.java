/*
 * Feeds a RecyclerView with a capped row of selected contacts and groups, optionally ending in an
 * add button, and reports taps back to a listener. setData stores the list and its full size,
 * getItemCount trims the visible cells to at most twelve, and onBindViewHolder decides per
 * position whether to draw the add icon, a contact avatar with role tag, or a group avatar. Once
 * the list holds more than eleven entries, the full count appears as a badge on the first cell.
 * The language type is read once in the constructor and used for every bind.
 */
package com.dalletor.im.chat.adapter;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalletor.im.chat.R;
import com.dalletor.im.chat.bean.ContactSelectVO;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import unnamed.ImageLoader;
import unnamed.LanguageConfig;

public class GroupSendSelectMemberAdapter extends RecyclerView.Adapter<GroupSendSelectMemberAdapter.ViewHolder> {
    /**
     * Captured once at construction; see the role-name choice in onBindViewHolder.
     */
    public int languageType;
    public OnItemClickListener itemClickListener;
    public List<ContactSelectVO> contacts;
    /**
     * Size of the whole list passed to setData, which can exceed the number of visible cells; it
     * is the number shown in the badge.
     */
    public int contactCount;
    /**
     * When true, one extra trailing cell is the add button, and with no contacts it is the only
     * cell.
     */
    public boolean showAdd;

    public GroupSendSelectMemberAdapter(boolean showAdd) {
        this.showAdd = showAdd;
        //获取语言
        languageType = LanguageConfig.getInstance().getLanguageType();
    }

    public interface OnItemClickListener {
        /**
         * Receives the bound position and the adapter's showAdd flag, so the caller can tell
         * whether the last position was the add cell.
         */
        void onItemClick(int position, boolean showAdd);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public CircleImageView avatarView;
        public TextView roleNameView;
        public TextView numberText;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            numberText = itemView.findViewById(R.id.number_tv);
            avatarView = itemView.findViewById(R.id.avatar);
            roleNameView = itemView.findViewById(R.id.tv_role_name);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // Clear the recycled avatar and role tag first so a reused view never keeps the previous
        // row's image or role.
        holder.avatarView.setImageBitmap(null);
        holder.roleNameView.setVisibility(View.GONE);
        // This is the single add cell for a null or empty list, so contacts, which may be null
        // here, is never read on this path.
        if (getItemCount() == 1 && showAdd) {
            holder.avatarView.setImageResource(R.drawable.ic_member_add);
            holder.numberText.setVisibility(View.GONE);
        } else {
            //最多显示11个成员+"添加按钮"
            if (contacts.size() > 11) {
                // With more than eleven contacts not all of them fit, so the first cell carries
                // the total; e.g. 15 contacts show "15" on position 0.
                if (position == 0) {
                    holder.numberText.setVisibility(View.VISIBLE);
                } else {
                    holder.numberText.setVisibility(View.GONE);
                }
            } else {
                holder.numberText.setVisibility(View.GONE);
            }
            holder.numberText.setText(String.valueOf(contactCount));
            // Example: 15 contacts with showAdd gives min(12, 16) = 12 cells, positions 0 to 10
            // are contacts and 11 is the add button.
            if (position == getItemCount() - 1 && showAdd) {
                holder.avatarView.setImageResource(R.drawable.ic_member_add);
            } else {
                // Here position is below contacts.size(), because getItemCount never returns more
                // than the contacts plus the add cell.
                ContactSelectVO contact = contacts.get(position);
                if (contact.type == ContactSelectVO.TYPE_CONTACT) {
                    ImageLoader.getInstance().load(contact.contact.getAvatar()).placeholder(R.mipmap.default_avatar).error(R.mipmap.default_avatar).into(holder.avatarView);
                    String roleName = "";
                    // Language types 1 and 2 use getRoleName; type 0 uses getRoleName only when
                    // the device language is "zh" and getRoleNameEn otherwise; any other type uses
                    // getRoleNameEn.
                    if (languageType == 1 || languageType == 2) {
                        roleName = contact.contact.getRoleName();
                    } else if (languageType == 0) {
                        if ("zh".equals(Locale.getDefault().getLanguage())) {
                            roleName = contact.contact.getRoleName();
                        } else {
                            roleName = contact.contact.getRoleNameEn();
                        }
                    } else {
                        roleName = contact.contact.getRoleNameEn();
                    }
                    // A null or empty role name hides the tag.
                    if (!TextUtils.isEmpty(roleName)) {
                        holder.roleNameView.setVisibility(View.VISIBLE);
                        holder.roleNameView.setText(roleName);
                    } else {
                        holder.roleNameView.setVisibility(View.GONE);
                    }
                } else if (contact.type == ContactSelectVO.TYPE_GROUP) {
                    ImageLoader.getInstance().load(contact.group.getGroupAvatar()).placeholder(R.mipmap.default_avatar).error(R.mipmap.default_avatar).into(holder.avatarView);
                }
            }
        }
        // The listener field is read at click time, so one set after binding still gets the tap;
        // the position passed is the one captured at this bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position, showAdd);
                }
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_send_select_member, parent, false);
        return new ViewHolder(view);
    }

    public void setData(List<ContactSelectVO> contacts) {
        this.contacts = contacts;
        // Record the full size before any trimming; a null list counts as zero.
        this.contactCount = contacts == null ? 0 : contacts.size();
        // Whole-list refresh; no per-item change notifications are sent.
        notifyDataSetChanged();
    }

    public List<ContactSelectVO> getData() {
        // Returns a new empty list when nothing was set, so callers need no null check; changes to
        // that empty list do not reach the adapter.
        return contacts == null ? new ArrayList<>() : contacts;
    }

    @Override
    public int getItemCount() {
        if (contacts == null || contacts.isEmpty()) {
            // Null or empty list: only the add cell when showAdd is on, otherwise no cells.
            return showAdd ? 1 : 0;
        }
        int actualSize = showAdd ? contacts.size() + 1 : contacts.size();
        // At most twelve cells, the add button included when shown.
        return Math.min(12, actualSize);
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
