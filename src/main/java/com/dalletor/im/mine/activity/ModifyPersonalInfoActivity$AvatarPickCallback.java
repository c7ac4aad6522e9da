package com.dalletor.im.mine.activity;

import android.text.TextUtils;

import com.dalletor.im.mine.R;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import java.io.File;
import java.util.ArrayList;

import unnamed.AppLogger;
import unnamed.AppToast;

public class ModifyPersonalInfoActivity$AvatarPickCallback implements OnResultCallbackListener<LocalMedia> {
    public final ModifyPersonalInfoActivity owner;

    public ModifyPersonalInfoActivity$AvatarPickCallback(ModifyPersonalInfoActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(ArrayList<LocalMedia> result) {
        // An empty selection is treated as a failure with a toast and a log entry. Canceling goes
        // to onCancel instead, which does nothing.
        if (result == null || result.isEmpty()) {
            AppToast.showToast(owner.getString(R.string.common_data_update_fail));
            AppLogger.getInstance().error("UpdateAvatar", "更新头像失败，onResult方法中返回的result为空。。。");
            return;
        }
        // Only the first item is used, even if more than one was picked.
        LocalMedia media = result.get(0);
        // Checking media first keeps getMimeType from being called on null. A null mime type would
        // still throw here.
        if (media == null || !media.getMimeType().contains("image")) {
            AppToast.showToast(owner.getString(R.string.common_data_update_fail));
            if (media == null) {
                AppLogger.getInstance().error("UpdateAvatar", "更新头像失败，选择的数据为空。。。");
            } else {
                AppLogger.getInstance().error("UpdateAvatar", "更新头像失败，选择的数据不是图片，mimeType=" + media.getMimeType());
            }
            return;
        }
        String compressPath = media.getCompressPath();
        // Needs the compressed copy, so the picker must have compression turned on. Otherwise
        // every pick ends here.
        if (TextUtils.isEmpty(compressPath)) {
            AppToast.showToast(owner.getString(R.string.common_data_update_fail));
            AppLogger.getInstance().error("UpdateAvatar", "更新头像失败，获取到的压缩后的图片路径为：" + compressPath);
            return;
        }

        File localHeadFile = new File(compressPath);
        owner.uploadAvatar(localHeadFile);
    }

    @Override
    public void onCancel() {
    }
}
