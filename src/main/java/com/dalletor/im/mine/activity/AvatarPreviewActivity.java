/*
 * Shows the current avatar full size and lets the user pick a replacement from the gallery. The
 * URL arrives in the "avatarUrl" extra set by newIntent. A valid pick ends the screen with
 * RESULT_OK.
 */
package com.dalletor.im.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dalletor.base.activity.BaseActivity;
import com.dalletor.im.mine.R;
import com.dalletor.im.mine.databinding.ActivityAvatarPreviewBinding;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import java.util.ArrayList;

import unnamed.AppToast;
import unnamed.ImageLoader;
import unnamed.PictureHelper;

/**
 * Shows the avatar large. A new picture picked here is handed back, compressed, as the local path
 * in the "avatar" extra; the caller uploads it.
 */
public class AvatarPreviewActivity extends BaseActivity<ActivityAvatarPreviewBinding> {

    /**
     * The picked path only reaches callers that start this screen for a result.
     */
    public static Intent newIntent(Context context, String avatarUrl) {
        return new Intent(context, AvatarPreviewActivity.class).putExtra("avatarUrl", avatarUrl);
    }

    @Override
    public void initView() {
        setTitle(getString(R.string.mine_avatar_preview_title));
        // The default avatar covers both the loading time and a failed or missing URL.
        ImageLoader.getInstance().load(getIntent().getStringExtra("avatarUrl"))
                .placeholder(R.mipmap.default_avatar)
                .error(R.mipmap.default_avatar)
                .into(mBinding.ivAvatar);
    }

    @Override
    public void onEvent() {
        click(mBinding.btChange, v -> PictureHelper.openGallery(this, new OnResultCallbackListener<LocalMedia>() {
            @Override
            public void onResult(ArrayList<LocalMedia> result) {
                // Only the first picked item is used; an empty result counts as a failure.
                LocalMedia media = result.isEmpty() ? null : result.get(0);
                // The pick is rejected unless it is an image with a compressed file. A rejection
                // shows the update-failed toast and keeps this screen open.
                if (media == null || !media.getMimeType().contains("image") || TextUtils.isEmpty(media.getCompressPath())) {
                    AppToast.showToast(getString(R.string.common_data_update_fail));
                    return;
                }
                // Returns the compressed file's local path, not an uploaded URL.
                setResult(RESULT_OK, new Intent().putExtra("avatar", media.getCompressPath()));
                finish();
            }

            // Cancelling the gallery keeps the preview open, and no result is set.
            @Override
            public void onCancel() {
            }
        }));
    }
}
