/*
 * Shows a bubble popup of message actions laid out as a grid and anchored to a chat message.
 * onCreate finds the views, creates the adapter and fills it from the MessageMenuConfig singleton,
 * using at most five columns. A caller may then call loadSingleTopState or loadGroupTopState,
 * which asynchronously append one pin or unpin item and store the returned state in topType.
 * Tapping an item passes the message holder and the item id to the registered OnMenuClickListener,
 * then dismisses the popup.
 */
package com.dalletor.im.chat.pop;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dalletor.base.view.custom.CustomBubbleAttachPopupView;
import com.dalletor.base.view.custom.CustomBubbleLayout;
import com.dalletor.base.view.custom.xdivider.builder.XGridBuilder;
import com.dalletor.im.chat.R;
import com.dalletor.im.chat.adapter.MessageMenuPopupAdapter;
import com.dalletor.im.chat.utils.group_up_top.ApiKt;
import com.dalletor.im.chat.viewholder.BaseMessageHolder;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import unnamed.LayoutDirectionUtils;
import unnamed.AppSwitches;
import unnamed.MessageMenuConfig;

public class MessageMenuPopUp extends CustomBubbleAttachPopupView {
    public RecyclerView recyclerView;
    public MessageMenuPopupAdapter adapter;
    public int menuType;
    public boolean isLeftAligned;
    public boolean isBottomSide;
    public int position;
    public View topSpace;
    public View bottomSpace;
    public OnMenuClickListener menuClickListener;
    public BaseMessageHolder messageHolder;
    /**
     * -1 means no pin state is known. Both load methods reset it to -1 before querying, and their
     * callbacks overwrite it with the returned state.
     */
    public int topType = -1;

    public MessageMenuPopUp(Context context, int menuType, boolean isLeftAligned, boolean isBottomSide, int position, boolean isShowKeyBoard, int keyBoardHeight, BaseMessageHolder holder) {
        super(context);
        this.menuType = menuType;
        this.isLeftAligned = isLeftAligned;
        this.isBottomSide = isBottomSide;
        this.position = position;
        // isShowKeyBoard, keyBoardHeight and showItemCount are not declared here, so they are
        // fields inherited from CustomBubbleAttachPopupView. The first two are set here, before
        // the popup is created.
        this.isShowKeyBoard = isShowKeyBoard;
        this.keyBoardHeight = keyBoardHeight;
        this.messageHolder = holder;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.pop_message_menu;
    }

    @Override
    public int getReserveHeight() {
        // Reserves one item's height only when the menu has exactly ten items and menuType is 0 or
        // 10. With ten items in five columns that is two rows. Any other count or type reserves 0.
        if (adapter.getItemCount() == 10 && (menuType == 0 || menuType == 10)) {
            View targetView = null;
            if (recyclerView.getLayoutManager() != null)
                targetView = recyclerView.getLayoutManager().findViewByPosition(0);
            if (targetView != null) {
                // measure(0, 0) passes UNSPECIFIED specs, so the height is the view's
                // unconstrained content height rather than one limited by its parent.
                targetView.measure(0, 0);
                return targetView.getMeasuredHeight();
            }
        }

        return 0;
    }

    @Override
    public boolean isShowLeft() {
        // In right-to-left layouts the flag is used as is; in left-to-right layouts it is
        // inverted. A left-aligned message gives false in LTR and true in RTL.
        if (LayoutDirectionUtils.isRtl(getContext())) return isLeftAligned;
        else return !isLeftAligned;
    }

    @Override
    public void initTopOrBottomSpace(CustomBubbleLayout.Look look) {
    }

    public int getTopType() {
        return topType;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        recyclerView = findViewById(R.id.rv);
        topSpace = findViewById(R.id.top_space);
        bottomSpace = findViewById(R.id.bottom_space);

        // initAdapter must run before initMenuItems, which fills this adapter, and both need
        // recyclerView to be found first.
        initAdapter();
        initMenuItems();
    }

    public final void initAdapter() {
        adapter = new MessageMenuPopupAdapter();
        // Clicks on items are routed to onItemClick below.
        adapter.setOnItemClickListener(this::onItemClick);
        recyclerView.setAdapter(adapter);
    }


    public void loadSingleTopState(String sMsgId, String chatId, String selfId) {
        // Returns without touching topType or the width when the switch is off. Call this only
        // after onCreate, because recyclerView is used here.
        if (!AppSwitches.singleUpTopSwitch) return;
        topType = -1;
        // post queues the width fix to run later on the UI thread, so getWidth is read after
        // pending layout work rather than immediately.
        this.recyclerView.post(() -> {
            restoreRecyclerWidth();
        });
        // The reset and the width fix still happen when pinning is not allowed; only the query is
        // skipped.
        if (!MessageMenuConfig.getInstance().canUpTop()) return;
        // All three ids must be non-empty, and TextUtils.isEmpty treats null as empty. Otherwise
        // no item is added and topType stays -1.
        if (!TextUtils.isEmpty(sMsgId)
                && !TextUtils.isEmpty(chatId)
                && !TextUtils.isEmpty(selfId)) {
            // Passes false here, while loadGroupTopState passes true; the callback result drives
            // onTopStateResult.
            ApiKt.checkMsgUpTopState(this, sMsgId, chatId, selfId, false, topState -> onTopStateResult(topState));
        }
    }

    public void loadGroupTopState(String sMsgId, String chatId, String selfId, boolean isConversationTop) {
        if (!AppSwitches.groupUpTopSwitch) return;
        topType = -1;
        this.recyclerView.post(() -> {
            keepRecyclerWidth();
        });
        if (!MessageMenuConfig.getInstance().canUpTop()) return;
        if (!TextUtils.isEmpty(sMsgId)
                && !TextUtils.isEmpty(chatId)
                && !TextUtils.isEmpty(selfId)) {
            // The lambda captures isConversationTop and passes it to onUpTopStateChecked together
            // with the result.
            ApiKt.checkMsgUpTopState(this, sMsgId, chatId, selfId, true, topState -> onUpTopStateChecked(isConversationTop, topState));
        }
    }

    private void keepRecyclerWidth() {
        // Writes the list's current pixel width into its layout params as a fixed width, so a
        // later addData lays out within the width the list already had.
        int width = recyclerView.getWidth();
        ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
        layoutParams.width = width;
        recyclerView.setLayoutParams(layoutParams);
    }

    private void restoreRecyclerWidth() {
        // Same steps as keepRecyclerWidth: fixes the layout width to the list's current measured
        // width.
        int width = recyclerView.getWidth();
        ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
        layoutParams.width = width;
        recyclerView.setLayoutParams(layoutParams);
    }

    /**
     * 根据置顶状态添加置顶菜单项
     *
     * @param isConversationTop 状态为 1 时，为 true 显示“取消置顶”，否则显示“置顶”
     */
    private Unit onUpTopStateChecked(boolean isConversationTop, Integer topState) {
        // The state is stored even when no case matches, and then no item is added. The item is
        // appended after the items from initMenuItems without recomputing the column count, so if
        // five columns are already filled it starts a new row.
        topType = topState;
        switch (topState) {
            case 2:
            case 3: {
                adapter.addData(new MessageMenuPopupAdapter.MenuItem(
                        310,
                        R.string.conversation_top_cancel,
                        R.drawable.ic_cancel_up_top_chat_msg));
            }
            break;
            // For example, state 1 with isConversationTop false adds id 310 with the set label and
            // icon, while state 0 adds id 309 with the same label. The listener receives the id,
            // not the label.
            case 1: {
                if (isConversationTop) {
                    adapter.addData(new MessageMenuPopupAdapter.MenuItem(
                            310,
                            R.string.conversation_top_cancel,
                            R.drawable.ic_cancel_up_top_chat_msg));
                } else {
                    adapter.addData(new MessageMenuPopupAdapter.MenuItem(
                            310,
                            R.string.conversation_top_set,
                            R.drawable.ic_up_top_chat_msg));
                }
            }
            break;
            case 0: {
                adapter.addData(new MessageMenuPopupAdapter.MenuItem(
                        309,
                        R.string.conversation_top_set,
                        R.drawable.ic_up_top_chat_msg));
            }
            break;
        }
        // Java has to return a value for the Kotlin Unit return type, so null is returned.
        return null;
    }

    private Unit onTopStateResult(Integer topState) {
        // States 1, 2 and 3 all add the cancel item with id 310, and 0 adds the set item with id
        // 309. Any other value adds nothing but is still stored.
        topType = topState;
        switch (topState) {
            case 2: {
                adapter.addData(new MessageMenuPopupAdapter.MenuItem(
                        310,
                        R.string.conversation_top_cancel,
                        R.drawable.ic_cancel_up_top_chat_msg));
            }
            break;
            case 1: {
                adapter.addData(new MessageMenuPopupAdapter.MenuItem(
                        310,
                        R.string.conversation_top_cancel,
                        R.drawable.ic_cancel_up_top_chat_msg));
            }
            break;
            case 0: {
                adapter.addData(new MessageMenuPopupAdapter.MenuItem(
                        309,
                        R.string.conversation_top_set,
                        R.drawable.ic_up_top_chat_msg));
            }
            break;
            case 3: {
                adapter.addData(new MessageMenuPopupAdapter.MenuItem(
                        310,
                        R.string.conversation_top_cancel,
                        R.drawable.ic_cancel_up_top_chat_msg));
            }
            break;
        }
        return null;
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Without a listener the tap is ignored and the popup stays open.
        if (menuClickListener == null) return;
        // Reads from the field, not from the parameter of the same name.
        MessageMenuPopupAdapter.MenuItem item = this.adapter.getItem(position);
        if (item == null) return;

        menuClickListener.onMenuClick(messageHolder, item.getId());
        // Dismisses after the listener call, so the listener runs while the popup is still
        // showing.
        dismiss();
    }

    public void setOnMenuClickListener(OnMenuClickListener listener) {
        this.menuClickListener = listener;
    }

    public interface OnMenuClickListener {
        void onMenuClick(BaseMessageHolder holder, int id);
    }

    public void initMenuItems() {
        List<MessageMenuPopupAdapter.MenuItem> items = new ArrayList<>();
        // Reset so that repeated calls count from zero. Before the cap below, this equals
        // items.size().
        showItemCount = 0;
        MessageMenuConfig config = MessageMenuConfig.getInstance();

        // Read once so the copy label and the copy-translation entry agree.
        boolean isNeedTranslate = config.isNeedTranslate();

        // 复制
        if (config.canCopy()) {
            showItemCount++;
            // When translation is needed the copy item shows the copy-original label, but its id
            // stays 289.
            items.add(new MessageMenuPopupAdapter.MenuItem(289,
                    isNeedTranslate ? R.string.chat_translate_copy_origin : R.string.chat_message_menu_copy,
                    R.drawable.ic_message_menu_copy));
        }

        if (isNeedTranslate) {
            // 复制翻译内容
            showItemCount++;
            items.add(new MessageMenuPopupAdapter.MenuItem(305,
                    R.string.chat_translate_copy_translate,
                    R.drawable.ic_message_menu_copy_translate));
        }

        // 转发
        if (config.canForward()) {
            showItemCount++;
            items.add(new MessageMenuPopupAdapter.MenuItem(290,
                    R.string.chat_message_menu_forward,
                    R.drawable.ic_message_menu_forward));
        }

        // 语音听筒播放
        if (config.canPlayInEar()) {
            showItemCount++;
            items.add(new MessageMenuPopupAdapter.MenuItem(308,
                    R.string.chat_message_menu_ear,
                    R.drawable.ic_message_menu_ear));
        }

        // 添加到表情
        if (config.canAddSticker()) {
            showItemCount++;
            items.add(new MessageMenuPopupAdapter.MenuItem(306,
                    R.string.chat_emoji_add_to,
                    R.drawable.ic_message_menu_stickers_add));
        }

        // 表情包
        if (config.canShowStickerPackage()) {
            showItemCount++;
            items.add(new MessageMenuPopupAdapter.MenuItem(307,
                    R.string.chat_emoji_package,
                    R.drawable.ic_message_menu_stickers_package));
        }

        // 删除
        if (config.canDelete()) {
            showItemCount++;
            items.add(new MessageMenuPopupAdapter.MenuItem(291,
                    R.string.chat_message_menu_delete,
                    R.drawable.ic_message_menu_delete));
        }

        // 撤回
        if (config.canWithdraw()) {
            showItemCount++;
            items.add(new MessageMenuPopupAdapter.MenuItem(292,
                    R.string.chat_message_menu_withdraw,
                    R.drawable.ic_message_menu_withdraw));
        }

        // 引用
        if (config.canQuote()) {
            showItemCount++;
            items.add(new MessageMenuPopupAdapter.MenuItem(293,
                    R.string.chat_message_menu_quote,
                    R.drawable.ic_message_menu_quote));
        }

        // 收藏
        if (config.canCollect()) {
            showItemCount++;
            items.add(new MessageMenuPopupAdapter.MenuItem(294,
                    R.string.chat_message_menu_collect,
                    R.drawable.ic_chat_collect_fill));
        }

        // 多选
        if (config.canMultiSelect()) {
            showItemCount++;
            items.add(new MessageMenuPopupAdapter.MenuItem(295,
                    R.string.chat_message_menu_multi,
                    R.drawable.ic_chat_message_menu_multi));
        }

        //聊天消息的 link 支持
        if (config.canAddChatLink()) {
            showItemCount++;
            items.add(new MessageMenuPopupAdapter.MenuItem(296,
                    R.string.chat_message_menu_add_chat_link,
                    R.drawable.ic_chat_message_menu_link));
        }

        if (config.canShowTranslation()) {
            showItemCount++;
            items.add(new MessageMenuPopupAdapter.MenuItem(297,
                    R.string.chat_translate_show,
                    R.drawable.ic_message_menu_translate_open));
        }

        if (config.canHideTranslation()) {
            showItemCount++;
            items.add(new MessageMenuPopupAdapter.MenuItem(304,
                    R.string.chat_translate_hide,
                    R.drawable.ic_message_menu_translate_close));
        }

        // Caps the columns at five. Seven items give five columns in two rows of 5 and 2; three
        // items give three columns in one row.
        if (showItemCount > 5) {
            showItemCount = 5;
        }
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), showItemCount));
        if (recyclerView.getItemDecorationCount() > 0) {
            // Removes from the last index so the remaining indices stay valid. Clearing first
            // keeps the spacing from stacking when this method runs again.
            for (int index = recyclerView.getItemDecorationCount() - 1; index >= 0; index--) {
                recyclerView.removeItemDecorationAt(index);
            }
        }
        recyclerView.addItemDecoration(new XGridBuilder(getContext())
                .setSpacing(22.0F)
                .build());

        // setList replaces the whole list, so if this runs again any pin item added earlier is
        // dropped.
        adapter.setList(items);
    }

}
