/*
 * Renders candidates in the @-mention picker popup: avatar, display name and an optional role tag.
 * Each bind looks up the logged-in user's friend record for the candidate to prefer a personal
 * remark over the group nickname and then the nickname, and writes that remark back to the item.
 * Whether the role tag shows depends on the constructor flag, the language type and a stored
 * preference.
 */
package com.dalletor.im.chat.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalletor.im.chat.R;
import com.dalletor.im.chat.pop.MessageAtPickerPopup;
import com.dalletor.imsdk.contact.db.ContactDaoManager;
import com.dalletor.imsdk.contact.model.ContactEntity;

import java.util.Locale;

import unnamed.AppPreferences;
import unnamed.ImageLoader;
import unnamed.LanguageConfig;

public class MessageAtPickerPopupAdapter extends BaseQuickAdapter<MessageAtPickerPopup.AtPickerVO, BaseViewHolder> {


    public boolean showRole;
    public int languageType;

    public MessageAtPickerPopupAdapter(boolean isShowRole) {
        super(R.layout.item_pop_message_at_picker_rv);
        showRole = isShowRole;
        languageType = LanguageConfig.getInstance().getLanguageType();
    }

    @Override
    public void convert(@NonNull BaseViewHolder baseViewHolder, MessageAtPickerPopup.AtPickerVO t) {
        ((ImageView) baseViewHolder.getView(R.id.iv_avatar)).setImageBitmap(null);

        // The entry with uid "-1" uses the fixed ic_chat_group_at_all icon instead of loading an
        // avatar.
        if (t.getUserUid().equals("-1")) {
            ImageLoader.getInstance().loadResource(R.drawable.ic_chat_group_at_all).into(baseViewHolder.getView(R.id.iv_avatar));
        } else {
            ImageLoader.getInstance().load(t.getUserAvatar()).placeholder(R.mipmap.default_avatar).error(R.mipmap.default_avatar).into(baseViewHolder.getView(R.id.iv_avatar));
        }

        // Database lookup on every bind, keyed by the logged-in user's UID and the candidate's
        // UID; no record means an empty remark.
        ContactEntity contact = ContactDaoManager.getInstance().getFriend(AppPreferences.getInstance().getLoginModel().getUserUID(), t.getUserUid());
        String remarks = contact != null ? contact.getRemarks() : "";

        if (!TextUtils.isEmpty(remarks)) {
            baseViewHolder.setText(R.id.tv_name, remarks);
            // Only a remark is written back to the item; the nickname fallbacks leave it
            // unchanged.
            t.setRemarks(remarks);
        } else if (!TextUtils.isEmpty(t.getNicknameInGroup())) {
            baseViewHolder.setText(R.id.tv_name, t.getNicknameInGroup());
        } else {
            baseViewHolder.setText(R.id.tv_name, t.getUserNickname());
        }

        String roleName = "";
        // Language types 1 and 2 use getRoleName; type 0 uses it only for a "zh" device language
        // and getRoleNameEn otherwise; any other type uses getRoleNameEn.
        if (languageType == 1 || languageType == 2) {
            roleName = t.getRoleName();
        } else if (languageType == 0) {
            if ("zh".equals(Locale.getDefault().getLanguage())) {
                roleName = t.getRoleName();
            } else {
                roleName = t.getRoleNameEn();
            }
        } else {
            roleName = t.getRoleNameEn();
        }

        // The preference must equal the string "true"; then showRole alone decides visibility, and
        // the text is set either way.
        if (!TextUtils.isEmpty(roleName) && "true".equals(AppPreferences.getInstance().getShowRoleName())) {
            baseViewHolder.setVisible(R.id.tv_role_name, showRole);
            baseViewHolder.setText(R.id.tv_role_name, roleName);
        } else {
            baseViewHolder.setVisible(R.id.tv_role_name, false);
        }
    }
}
