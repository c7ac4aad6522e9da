/*
 * A bottom popup listing group members to pick for an @mention. allItems holds the list from the
 * constructor or setItems, and filteredItems holds search results. The text watcher stores
 * searchKeyword and calls filterItems. That method first matches local items by remarks and, if
 * none match, asks the SDK to search the group; a reply is used only while its key still equals
 * searchKeyword. show registers a soft-keyboard listener that moves the content up by the keyboard
 * height, capped at 40% of the screen, and back down when the keyboard closes. maxContentHeight
 * records the largest content height seen, so the popup keeps that size.
 */
package com.dalletor.im.chat.pop;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ScreenUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.dalletor.im.chat.R;
import com.dalletor.im.chat.adapter.MessageAtPickerPopupAdapter;
import com.dalletor.imsdk.netty.model.GroupMember;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.core.PopupInfo;
import com.lxj.xpopup.util.KeyboardUtils;
import com.lxj.xpopup.util.XPopupUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.AppPreferences;
import unnamed.GroupMemberCallback;
import unnamed.ImChatSdk;

/**
 * 群聊 @（艾特）成员选择弹框。
 *
 */
public class MessageAtPickerPopup extends BottomPopupView {
    /**
     * One row of the picker. The first two constructors copy userNickname into userSendName; no
     * constructor sets remarks, which only setRemarks fills.
     */
    public static class AtPickerVO {

        public String userUid;
        public String userAvatar;
        public String userNickname;
        public String userSendName;
        public String nicknameInGroup;
        public String roleName;
        public String roleNameEn;
        public String remarks;
        public String headWearUrl;

        public AtPickerVO() {
        }

        /**
         * 创建一个可供选择列表展示的艾特对象
         *
         * @param userUid      用户uid
         * @param userAvatar   用户头像
         * @param userNickname 用户昵称
         */
        public AtPickerVO(String userUid, String userAvatar, String userNickname) {
            this.userUid = userUid;
            this.userAvatar = userAvatar;
            this.userNickname = userNickname;
            this.userSendName = userNickname;
        }

        /**
         * 创建一个可供选择列表展示的艾特对象
         *
         * @param userUid      用户uid
         * @param userAvatar   用户头像
         * @param userNickname 用户昵称
         * @param roleName     成员角色
         */
        public AtPickerVO(String userUid,
                          String userAvatar,
                          String userNickname,
                          String roleName,
                          String roleNameEn,
                          String headWearUrl) {
            this.userUid = userUid;
            this.userAvatar = userAvatar;
            this.userNickname = userNickname;
            this.userSendName = userNickname;
            this.roleName = roleName;
            this.roleNameEn = roleNameEn;
            this.headWearUrl = headWearUrl;
        }

        /**
         * 创建一个可供选择列表展示的艾特对象
         *
         * @param userUid         用户uid
         * @param userAvatar      用户头像
         * @param userNickname    用户原始昵称
         * @param nicknameInGroup 用户在群内的昵称
         * @param roleName        成员角色
         */
        public AtPickerVO(String userUid,
                          String userAvatar,
                          String userNickname,
                          String userSendName,
                          String nicknameInGroup,
                          String roleName,
                          String roleNameEn,
                          String headWearUrl) {
            this.userUid = userUid;
            this.userAvatar = userAvatar;
            this.userNickname = userNickname;
            this.nicknameInGroup = nicknameInGroup;
            this.userSendName = userSendName;
            this.roleName = roleName;
            this.roleNameEn = roleNameEn;
            this.headWearUrl = headWearUrl;
        }

        public String getNicknameInGroup() {
            return nicknameInGroup;
        }

        /**
         * Priority is remarks, then nicknameInGroup, then userNickname: with remarks empty,
         * nicknameInGroup "Amy" and nickname "amy01", the result is "Amy".
         */
        public String getDisplayName() {
            if (TextUtils.isEmpty(remarks)) {
                if (TextUtils.isEmpty(nicknameInGroup)) {
                    return userNickname;
                } else {
                    return nicknameInGroup;
                }
            } else {
                return remarks;
            }
        }

        public String getRemarks() {
            return remarks;
        }

        public String getRoleName() {
            return roleName;
        }

        public String getRoleNameEn() {
            return roleNameEn;
        }

        public String getUserAvatar() {
            return userAvatar;
        }

        public String getUserNickname() {
            return userNickname;
        }

        public String getUserUid() {
            return userUid;
        }

        public void setRemarks(String remarks) {
            this.remarks = remarks;
        }

        @Override
        public String toString() {
            return "AtPickerVO{" +
                    "userUid='" + userUid + '\'' +
                    ", userAvatar='" + userAvatar + '\'' +
                    ", userNickname='" + userNickname + '\'' +
                    ", nicknameInGroup='" + nicknameInGroup + '\'' +
                    ", userSendName='" + userSendName + '\'' +
                    ", roleName='" + roleName + '\'' +
                    ", roleNameEn='" + roleNameEn + '\'' +
                    ", headWearUrl='" + headWearUrl + '\'' +
                    ", remarks='" + remarks + '\'' +
                    '}';
        }
    }

    /**
     * 选中回调。
     */
    public interface PickListener {
        void onItemPicked(AtPickerVO userAtVO);
    }

    /**
     * Copy-on-write lists give iterators a snapshot, so clearing or refilling a list while it is
     * being walked does not throw ConcurrentModificationException.
     */
    public List<AtPickerVO> allItems = new CopyOnWriteArrayList<>();
    public List<AtPickerVO> filteredItems = new CopyOnWriteArrayList<>();
    public MessageAtPickerPopupAdapter adapter;
    public PickListener pickListener;
    /**
     * An empty id hides the search field in onCreate; it is also the group passed to the SDK
     * member search.
     */
    public String groupId;
    public RecyclerView recyclerView;
    public View closeButton;
    public EditText searchEdit;
    // 搜索内容
    public String searchKeyword;

    // 键盘高度
    public int keyboardHeight = 0;
    // 展示过的最大内容高度
    public int maxContentHeight = 0;

    /**
     * atList must not be null, since addAll throws NullPointerException on a null collection.
     */
    public MessageAtPickerPopup(@NonNull Context context, List<AtPickerVO> atList, String groupId, PickListener pickListener) {
        super(context);
        this.pickListener = pickListener;
        this.filteredItems.clear();
        this.allItems.clear();
        this.groupId = groupId;
        this.allItems.addAll(atList);
    }

    /**
     * After the base dismiss, the size is applied again with maxContentHeight, so the next show
     * starts at the largest height already reached.
     */
    @Override
    public void dismiss() {
        super.dismiss();

        XPopupUtils.applyPopupSize(
                (ViewGroup) this.getPopupContentView(),
                getMaxWidth(),
                getMaxHeight(),
                getPopupWidth(),
                maxContentHeight,
                null
        );
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.pop_message_at_picker;
    }

    @Override
    public int getMaxHeight() {
        // Caps the normal height at 70% of the screen; for a 2000 px screen that is 1400 px,
        // against 800 px while the keyboard is up.
        return (int) (ScreenUtils.getScreenHeight() * 0.7);
    }

    public final void setupRecycler() {
        // 是否展示成员角色由配置决定
        boolean showRoleName = "true".equals(AppPreferences.getInstance().getShowRoleName());
        adapter = new MessageAtPickerPopupAdapter(showRoleName);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // The position is read from the adapter's current data, so it points into
                // whichever list is shown, full or filtered; the popup closes only if a listener
                // took the item.
                AtPickerVO item = MessageAtPickerPopup.this.adapter.getData().get(position);
                if (item == null) return;
                if (pickListener != null) {
                    pickListener.onItemPicked(item);
                    dismiss();
                }
            }
        });
    }

    /**
     * 键盘收起后将Popup移回原位
     */
    public void animateContentIn(BasePopupView basePopupView) {
        // 内容的高度
        int preferredHeight = basePopupView.getPopupContentView().getHeight();
        // 如果有实现视图，则取较小的高度
        if (basePopupView.getPopupImplView() != null) {
            // Example: content height 900 and implementation view 850 give 850; if
            // maxContentHeight was 800 it becomes 850, and it never shrinks.
            preferredHeight = Math.min(
                    preferredHeight,
                    basePopupView.getPopupImplView().getMeasuredHeight()
            );
        }
        // 缓存最大的高度
        this.maxContentHeight = Math.max(
                maxContentHeight,
                preferredHeight
        );

        // 强制设置尺寸
        XPopupUtils.applyPopupSize(
                (ViewGroup) getPopupContentView(),
                getMaxWidth(),
                getMaxHeight(),
                getPopupWidth(),
                maxContentHeight,
                null
        );

        // Translating back to 0 undoes the negative shift set by moveAboveKeyboard, over 100 ms.
        basePopupView.getPopupContentView()
                .animate()
                .translationY(0)
                .setInterpolator(new LinearInterpolator())
                .setDuration(
                        100
                ).start();
    }

    /**
     * 记录键盘高度，并在下一帧将Popup移到键盘上方
     *
     * @param height 软键盘高度
     */
    public void onKeyboardUp(int height, BasePopupView basePopupView) {
        this.keyboardHeight = height;
        // Posting defers the move until after the current layout pass. The runnable reads the
        // keyboardHeight field when it runs, so a newer height stored before then is the one used.
        basePopupView.post(new Runnable() {
            @Override
            public void run() {
                moveAboveKeyboard(keyboardHeight, basePopupView);
            }
        });
    }

    /**
     * 将View提到键盘上面
     */
    public final void moveAboveKeyboard(int keyboardHeight, BasePopupView basePopupView) {
        PopupInfo popupInfo = basePopupView.popupInfo;
        // Nothing moves unless the popup was configured with isMoveUpToKeyboard.
        if (popupInfo != null && popupInfo.isMoveUpToKeyboard) {
            int preferredHeight = basePopupView.getPopupContentView().getHeight();
            if (basePopupView.getPopupImplView() != null) {
                preferredHeight = Math.min(
                        preferredHeight,
                        basePopupView.getPopupImplView().getMeasuredHeight()
                );
            }

            this.maxContentHeight = Math.max(
                    maxContentHeight,
                    preferredHeight
            );
            // 强制设置尺寸
            XPopupUtils.applyPopupSize(
                    (ViewGroup) getPopupContentView(),
                    getMaxWidth(),
                    (int) (ScreenUtils.getScreenHeight() * 0.4),
                    getPopupWidth(),
                    maxContentHeight,
                    null
            );

            // Shifts the content up by exactly the keyboard height over 180 ms; the parameter
            // shadows the field of the same name.
            basePopupView.getPopupContentView()
                    .animate()
                    .translationY(-keyboardHeight)
                    .setDuration(180)
                    .setInterpolator(new LinearOutSlowInInterpolator())
                    .start();
        }
    }

    public final void filterItems(String key) {
        this.filteredItems.clear();
        for (int i = 0; i < allItems.size(); i++) {
            AtPickerVO item = allItems.get(i);
            // The local match is case-sensitive String.contains on remarks only. Key "Li" matches
            // remarks "Lily", and items without remarks never match here.
            if (!TextUtils.isEmpty(item.getRemarks()) && item.getRemarks().contains(key)) {
                filteredItems.add(item);
            }
        }

        // A local hit is shown right away and skips the network search; otherwise the list keeps
        // its current content until the reply arrives.
        if (filteredItems.size() > 0) {
            adapter.setList(filteredItems);
        } else {
            // 本地列表没有匹配时，调用接口搜索群成员
            ImChatSdk.getInstance().searchGroupMembers(groupId, key, new GroupMemberCallback() {
                @Override
                public void onMembersLoaded(List<GroupMember> groupMembers) {
                    // only the answer for what is typed now fills the list, in place of what was there
                    if (!key.equals(searchKeyword)) {
                        return;
                    }
                    filteredItems.clear();
                    for (GroupMember member : groupMembers) {
                        // 跳过角色为 3 的成员
                        if (member.getRole() == 3) {
                            continue;
                        }
                        // Remote results use the eight-argument constructor, so userSendName comes
                        // from getRealSendName and remarks stay null.
                        filteredItems.add(new AtPickerVO(member.getUserUid(), member.getUserAvatar(), member.getUserNickname(), member.getRealSendName(), member.getNicknameInGroup(), member.getRoleName(), member.getRoleNameEn(), member.getHeadWearUrl()));
                    }
                    adapter.setList(filteredItems);
                }

            });
        }

    }

    @Override
    public void onCreate() {
        super.onCreate();
        closeButton = findViewById(R.id.bt_close);
        searchEdit = findViewById(R.id.et_search);
        recyclerView = findViewById(R.id.rv);
        // With no group id there is no search field, so the list always shows allItems.
        searchEdit.setVisibility(TextUtils.isEmpty(groupId) ? GONE : VISIBLE);

        setupRecycler();
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the field shows the full list again at once without running filterItems
                // or a network search.
                if (s.length() == 0) {
                    searchKeyword = "";
                    adapter.setList(allItems);
                } else {
                    searchKeyword = s.toString();
                    filterItems(s.toString());
                }
            }
        });
        // The initial list is the full one; filtering starts only once text is typed.
        adapter.setList(allItems);
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
        this.searchKeyword = "";
        // Setting empty text fires afterTextChanged with length 0, which restores allItems, so the
        // next show starts unfiltered.
        this.searchEdit.setText("");
    }

    public void setItems(List<AtPickerVO> atList) {
        // 刷新列表
        this.filteredItems.clear();
        allItems.clear();
        allItems.addAll(atList);
        // With a search active, the new list is filtered again under the same keyword. Before
        // onCreate there is no adapter, so the items are only stored and onCreate shows them.
        if (TextUtils.isEmpty(searchKeyword)) {
            if (adapter != null) {
                adapter.setList(allItems);
            }
        } else {
            if (adapter != null) {
                this.filterItems(searchKeyword);
            }
        }
    }

    /**
     * 监听键盘高度变化
     */
    @Override
    public BasePopupView show() {
        super.show();

        // Posting to the content view delays registration until the popup has been attached.
        // Removing this popup's listener first keeps repeated show calls from registering it more
        // than once.
        getActivity().getWindow().getDecorView().findViewById(android.R.id.content).post(new Runnable() {
            @Override
            public void run() {
                KeyboardUtils.removeLayoutChangeListener(
                        getHostWindow(),
                        MessageAtPickerPopup.this
                );
                KeyboardUtils.registerSoftInputChangedListener(getHostWindow(), MessageAtPickerPopup.this, new KeyboardUtils.OnSoftInputChangedListener() {
                    @Override
                    public void onSoftInputChanged(int height) {
                        onKeyboardHeightChange(height);
                        // 通知弹窗回调键盘高度变化
                        if (popupInfo != null && popupInfo.xPopupCallback != null) {
                            popupInfo.xPopupCallback.onKeyBoardStateChanged(MessageAtPickerPopup.this, height);
                        }
                        // Height 0 means the keyboard closed. The popup animates back on the next
                        // frame, and hasMoveUp records whether it is currently shifted.
                        if (height == 0) {
                            // 键盘高度为0，则键盘被关闭
                            MessageAtPickerPopup.this.post(new Runnable() {
                                @Override
                                public void run() {
                                    animateContentIn(MessageAtPickerPopup.this);
                                }
                            });
                            hasMoveUp = false;
                        } else {
                            // 平移Popup到键盘上面
                            onKeyboardUp(height, MessageAtPickerPopup.this);
                            hasMoveUp = true;
                        }
                    }
                });
            }
        });
        return this;
    }
}
