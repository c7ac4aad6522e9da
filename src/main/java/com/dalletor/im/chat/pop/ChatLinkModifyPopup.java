/*
 * A centered popup that adds a chat link when built with a null link, or edits the link it is
 * given. onCreate finds the views and prefills them. In edit mode it uses the old name and url; in
 * add mode it uses defaultUrl. A tap on save runs saveLink, which checks the name and url,
 * normalizes the url, shows the host activity's loading dialog and calls submitLink. submitLink
 * sends the request through the SDK, and its callback hides the loading dialog, informs the
 * SaveListener and closes the popup. saveLink writes into nameInput and defaultUrl, so after a
 * save attempt defaultUrl holds the typed url rather than the constructor value.
 */
package com.dalletor.im.chat.pop;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.dalletor.base.activity.BaseActivity;
import com.dalletor.im.chat.R;
import com.dalletor.imsdk.http.api.ChatLinkGetListApi;
import com.lxj.xpopup.core.CenterPopupView;

import unnamed.AppToast;
import unnamed.ChatLinkCallback;
import unnamed.ErrorCodeMessages;
import unnamed.ImChatSdk;
import unnamed.UrlNormalizer;
import unnamed.UrlUtils;

/**
 * 新增/修改 聊天“链接”的弹窗。
 * <p>
 * 构造时传 {@code link == null} 表示新增，传入已有链接表示修改。
 * </p>
 *
 */
public class ChatLinkModifyPopup extends CenterPopupView {

    public String chatId;
    public boolean isGroup;
    public SaveListener saveListener;
    /**
     * Null means add mode. It is passed unchanged to enqueueChatLink and also picks the title and
     * the success toast.
     */
    public ChatLinkGetListApi.ChatLinkDTO link;
    public EditText nameEdit;
    public EditText urlEdit;
    public View cancelButton;
    public View saveButton;
    public TextView titleView;
    /**
     * Starts as the add-mode prefill, but saveLink reuses it to hold the entered url and then the
     * normalized url.
     */
    public String defaultUrl;
    /**
     * Holds the raw name text read by the last saveLink call, before trimming.
     */
    public String nameInput;

    /**
     * 修改链接结果的监听器。
     */
    public interface SaveListener {

        // 修改/新增成功回调
        void onSaved(ChatLinkGetListApi.ChatLinkDTO link);

        // 保存失败且错误码为 41008 时回调
        void onDuplicate();
    }

    /**
     * @param chatId 当前群或会话的 id
     * @param isGroup 是否为群聊
     * @param link   待修改的链接；传 {@code null} 表示新增
     * @param defaultUrl 新增场景下链接输入框的默认内容
     */
    public ChatLinkModifyPopup(@NonNull Context context,
                               String chatId,
                               boolean isGroup,
                               ChatLinkGetListApi.ChatLinkDTO link,
                               String defaultUrl) {
        super(context);
        this.chatId = chatId;
        this.isGroup = isGroup;
        this.link = link;
        this.defaultUrl = defaultUrl;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.pop_chat_link_modify;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        titleView = findViewById(R.id.tv_title);
        nameEdit = findViewById(R.id.et_name);
        urlEdit = findViewById(R.id.et_url);

        cancelButton = findViewById(R.id.bt_cancel);
        saveButton = findViewById(R.id.bt_save);

        // The title is chosen only by whether a link was given, not by what the fields contain.
        titleView.setText(link == null ? R.string.chat_link_tv_add : R.string.chat_link_tv_modify);
        // 修改模式下带入旧的 name/url
        if (link != null) {
            nameEdit.setText(link.getTagName());
            // Puts the caret after the prefilled name so typing continues at its end.
            nameEdit.setSelection(nameEdit.getText().toString().length());
            urlEdit.setText(link.getTagUrl());
        } else {
            // A null default becomes an empty string, so in add mode the url field starts empty
            // rather than showing nothing from a null.
            urlEdit.setText(defaultUrl == null ? "" : defaultUrl);
        }

        // 设置cancel点击事件
        ClickUtils.applySingleDebouncing(
                cancelButton,
                this::onCancelClick
        );
        // 设置save点击事件
        ClickUtils.applySingleDebouncing(
                saveButton,
                this::onSaveClick
        );

    }

    /**
     * 校验输入并提交链接新增/修改请求
     */
    private void onSaveClick(View view) {
        // Save debouncing comes from applySingleDebouncing in onCreate, which drops repeated taps
        // within its window so one burst of taps sends one request.
        this.saveLink();
    }

    /**
     * 保存链接
     */
    public final void saveLink() {
        // 隐藏键盘
        KeyboardUtils.hideSoftInput(this);

        // 校验名称不为空
        nameInput = nameEdit.getText().toString();
        // The trim is only for the check: "   " is rejected, but " a " passes and is sent as " a "
        // with its spaces.
        if (TextUtils.isEmpty(nameInput.trim())) {
            AppToast.showToast(R.string.chat_link_toast_name_empty);
            return;
        }

        // 校验是否有效链接
        defaultUrl = urlEdit.getText().toString();
        // The url is not trimmed here, so whitespace-only input passes this check and is left to
        // UrlUtils.isUrl to reject.
        if (TextUtils.isEmpty(defaultUrl)) {
            AppToast.showToast(R.string.chat_link_toast_url_empty);
            return;
        }
        if (!UrlUtils.isUrl(defaultUrl)) {
            AppToast.showToast(R.string.chat_link_toast_url_invalid);
            return;
        }

        // 规范化链接
        defaultUrl = UrlNormalizer.normalize(defaultUrl);

        // 显示加载中
        this.showLoading();
        // 提交新增或修改链接
        this.submitLink(nameInput, defaultUrl);
    }

    /**
     * 取消
     */
    private void onCancelClick(View view) {
        this.dismiss();
    }

    /**
     * 提交链接
     */
    public final void submitLink(String name, String url) {
        // 新增或编辑链接请求
        ImChatSdk.getInstance().enqueueChatLink(chatId, link, name, url, isGroup, new ChatLinkCallback() {
            @Override
            public void onSuccess(ChatLinkGetListApi.ChatLinkDTO chatLinkDTO) {
                // The listener gets the server's returned DTO before the popup closes, so it sees
                // the saved link while the popup still exists.
                hideLoading();
                if (saveListener != null) {
                    // 通知保存成功回调
                    saveListener.onSaved(chatLinkDTO);
                }
                dismiss();

                // The toast text depends on link, so an edit shows the modify message even if the
                // server returned a different object.
                AppToast.showToast(link == null
                        ? R.string.chat_link_toast_add_success
                        : R.string.chat_link_toast_modify_success);
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                hideLoading();
                // Shows the mapped message for the code, falling back to the server's errorMsg
                // when no mapping exists.
                AppToast.showToast(ErrorCodeMessages.getInstance().getMessageOrDefault(errorCode, errorMsg));

                // Only error 41008 closes the popup and fires onDuplicate; other errors leave it
                // open with the user's input for another try.
                if (errorCode == 41008) {
                    dismiss();

                    if (saveListener != null) {
                        saveListener.onDuplicate();
                    }
                }
            }
        });
    }

    /**
     * 隐藏加载中dialog
     */
    public final void hideLoading() {
        // 隐藏加载中
        if (getActivity() != null
                && getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).hideDialog();
        }
    }

    /**
     * 显示加载中弹窗
     */
    public final void showLoading() {
        // 显示加载中
        if (getActivity() != null
                && getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showLoadingDialog("");
        }
    }

    /**
     * 设置保存监听器。
     *
     * @param listener 监听器实现
     */
    public void setOnSaveListener(SaveListener listener) {
        // The listener is read when the request completes, so setting it after show still takes
        // effect for later saves.
        this.saveListener = listener;
    }
}
