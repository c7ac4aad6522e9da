/*
 * Shows the user's nickname, account and avatar, and lets the user change them. Edits come back
 * through activity-result launchers or the gallery picker callback. A changed nickname or account
 * is written into userInfo at once and saved by saveUserInfo. A new avatar file is first uploaded
 * through the shared UploadManager. Its listener passes the resulting URL to updateAvatar for the
 * server call, and only then is the avatar saved. userInfo and userUid come from intent extras
 * read in initView, where the upload listener is also registered; onDestroy removes it.
 */
package com.dalletor.im.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.dalletor.base.activity.BaseActivity;
import com.dalletor.base.http.HttpData;
import com.dalletor.base.http.HttpExceptionHandler;
import com.dalletor.base.http.api.UserInfoApi;
import com.dalletor.base.http.model.LoginModel;
import com.dalletor.base.oss.SimpleUploadListener;
import com.dalletor.base.oss.UploadListener;
import com.dalletor.base.oss.UploadManager;
import com.dalletor.base.oss.core.UploadResult;
import com.dalletor.im.mine.R;
import com.dalletor.im.mine.api.UpdateAvatarApi;
import com.dalletor.im.mine.databinding.ActivityModifyPersonalInfoBinding;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import java.io.File;
import java.util.ArrayList;

import unnamed.AppLogger;
import unnamed.AppPreferences;
import unnamed.AppToast;
import unnamed.HttpRequester;
import unnamed.HttpCallback;
import unnamed.ImageLoader;
import unnamed.ImChatSdk;
import unnamed.PictureHelper;
import unnamed.EmptyHttpListener;

/**
 * 描    述：个人信息界面，包括名称以及头像
 */
public class ModifyPersonalInfoActivity extends BaseActivity<ActivityModifyPersonalInfoBinding> {
    /**
     * Owner id sent with the avatar update and passed to the nickname editor; read from the
     * "userUid" extra in initView.
     */
    public String userUid;
    /**
     * Working copy of the profile; each successful edit is written here first and then saved
     * through saveUserInfo. It is null when the extra is missing, and the click handlers check for
     * that.
     */
    public UserInfoApi.UserInfo userInfo;

    /**
     * Launchers are created as field initializers so they are registered before the activity
     * starts, which registerForActivityResult requires.
     */
    public ActivityResultLauncher<Intent> nicknameLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            this::onNicknameResult
    );

    public ActivityResultLauncher<Intent> accountLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            this::onAccountResult
    );

    public ActivityResultLauncher<Intent> avatarPreviewLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            this::onAvatarResult
    );

    /**
     * This launcher is started only from onNicknameClick, after its null check, so userInfo is set
     * here. A cancelled result or a missing intent changes nothing.
     */
    private void onNicknameResult(ActivityResult result) {
        Intent data = result.getData();
        if (result.getResultCode() == RESULT_OK && data != null) {
            String nickname = data.getStringExtra("nickName");
            mBinding.personalNicknameTv.setText(nickname);
            userInfo.setNickname(nickname);
            saveUserInfo(userInfo);
        }
    }

    /**
     * Same pattern as the nickname result: the "account" extra is shown, stored as the user name
     * and saved.
     */
    private void onAccountResult(ActivityResult result) {
        Intent data = result.getData();
        if (result.getResultCode() == RESULT_OK && data != null) {
            String account = data.getStringExtra("account");
            mBinding.personalAccountTv.setText(account);
            userInfo.setUserName(account);
            saveUserInfo(userInfo);
        }
    }

    /**
     * The preview screen returns a local file path in "avatar". An empty path or a missing file
     * ends quietly with no dialog shown.
     */
    private void onAvatarResult(ActivityResult result) {
        Intent data = result.getData();
        if (result.getResultCode() == RESULT_OK && data != null) {
            String avatar = data.getStringExtra("avatar");
            if (TextUtils.isEmpty(avatar)) return;

            File localHeadFile = new File(avatar);
            if (!localHeadFile.exists()) {
                return;
            }
            // The loading dialog stays up across both the upload and the server update. It is
            // hidden by the listener's failure branches or by updateAvatar's callbacks.
            showLoadingDialog("");
            uploadAvatar(localHeadFile);
        }
    }

    /** The local path of this screen's upload; the events of other uploads are not this screen's. */
    private String uploadPath;

    /**
     * Registered with the shared UploadManager in initView and removed in onDestroy. It receives
     * the events of every upload and takes only those of this screen's upload.
     */
    public UploadListener uploadListener = new SimpleUploadListener() {
        @Override
        public void onFail(String localPath, Exception e) {
            if (!TextUtils.equals(localPath, uploadPath)) return;
            hideDialog();
            AppToast.showToast(getString(R.string.common_data_update_fail));
        }

        @Override
        public void onSuccess(String localPath, UploadResult result) {
            // A null result counts as a failure. Otherwise the uploaded URL goes to updateAvatar,
            // which hides the dialog when the server replies.
            if (!TextUtils.equals(localPath, uploadPath)) return;
            if (result != null) {
                String url = result.getUrl();
                updateAvatar(url);
            } else {
                hideDialog();
                AppToast.showToast(getString(R.string.common_data_update_fail));
            }
        }
    };

    /**
     * userInfo travels as a Serializable extra, so the screen edits its own deserialized copy, not
     * the caller's object.
     */
    public static void start(Context context, UserInfoApi.UserInfo userInfo, String userUid) {
        Intent intent = new Intent(context, ModifyPersonalInfoActivity.class);
        intent.putExtra("userInfo", userInfo);
        intent.putExtra("userUid", userUid);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        setTitle(getString(R.string.mine_modify_info_title));

        // Registered before any upload can start, so this screen hears the events for its own
        // path.
        UploadManager.getInstance().registerListener(uploadListener);
        userInfo = (UserInfoApi.UserInfo) getIntent().getSerializableExtra("userInfo");
        userUid = getIntent().getStringExtra("userUid");
        // A missing extra leaves the fields empty and shows the default avatar.
        mBinding.personalNicknameTv.setText(userInfo == null ? "" : userInfo.getNickname());
        mBinding.personalAccountTv.setText(userInfo == null ? "" : userInfo.getUserName());
        ImageLoader.getInstance().load(userInfo == null ? null : userInfo.getAvatar())
                .placeholder(R.mipmap.default_avatar)
                .error(R.mipmap.default_avatar)
                .into(mBinding.personalAvatar);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the shared manager from calling into this finished activity.
        UploadManager.getInstance().unregisterListener(uploadListener);
    }

    @Override
    public void onEvent() {
        // Tapping the avatar image opens the preview, while tapping the avatar row opens the
        // gallery picker directly.
        click(mIvLeftBack, this::onBackClick);
        click(mBinding.personalAvatar, this::onAvatarClick);
        click(mBinding.avatarLayout, this::openAvatarPicker);
        click(mBinding.nicknameLayout, this::onNicknameClick);
        click(mBinding.accountLayout, ModifyPersonalInfoActivity::onAccountClick);
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onAvatarClick(View view) {
        if (userInfo == null) return;
        Intent intent = AvatarPreviewActivity.newIntent(this, userInfo.getAvatar());
        avatarPreviewLauncher.launch(intent);
    }

    private void openAvatarPicker(View view) {
        if (userInfo == null) return;
        PictureHelper.openGallery(this, new AvatarPickCallback(this));
    }

    private void onNicknameClick(View view) {
        if (userInfo == null) return;
        Intent intent = ModifyNicknameActivity.newIntent(this, userInfo.getNickname(), userUid);
        nicknameLauncher.launch(intent);
    }

    public static void onAccountClick(View view) {
    }

    /**
     * uploadPath is set before upload starts so that the listener's events for this path are
     * recognized as this screen's. A later upload replaces it, and events for the earlier path are
     * then ignored.
     */
    public final void uploadAvatar(File file) {
        // 上传到 OSS
        uploadPath = file.getPath();
        UploadManager.getInstance().upload(file.getPath(), 1, file.getName());
    }

    /**
     * Second step of an avatar change: the uploaded URL is stored on the server for userUid, and
     * only after that succeeds is it saved locally.
     */
    public final void updateAvatar(String url) {
        UpdateAvatarApi api = new UpdateAvatarApi()
                .setAvatar(url)
                .setUserUid(userUid);

        HttpRequester.request(this, api, new HttpCallback<HttpData<String>>(new EmptyHttpListener<>()) {
            @Override
            public void onSucceed(HttpData<String> data) {
                hideDialog();
                // Reached only from uploads started after a userInfo null check, so userInfo is
                // set.
                userInfo.setAvatar(url);
                saveUserInfo(userInfo);
                ImageLoader.getInstance().load(userInfo.getAvatar())
                        .placeholder(R.mipmap.default_avatar)
                        .into(mBinding.personalAvatar);
            }

            @Override
            public void onFail(Exception e) {
                hideDialog();
                // The locally shown avatar and the saved profile stay unchanged on failure.
                HttpExceptionHandler.resolveException(e);
            }
        });
    }

    /**
     * Saves the profile to preferences and pushes the nickname and user name to the chat SDK. If a
     * stored LoginModel exists, its avatar, user name and nickname are updated to match. Without
     * one, only the profile is saved.
     */
    public final void saveUserInfo(UserInfoApi.UserInfo userInfo) {
        AppPreferences.getInstance().saveUserInfo(userInfo);
        ImChatSdk.getInstance().updateUserInfo(null, userInfo.getNickname(), userInfo.getUserName());
        LoginModel loginModel = AppPreferences.getInstance().getLoginModel();
        if (loginModel != null) {
            loginModel.setAvatar(userInfo.getAvatar());
            loginModel.setUserName(userInfo.getUserName());
            loginModel.setNickname(userInfo.getNickname());
            AppPreferences.getInstance().saveLoginInfo(loginModel);
        }
    }

    /**
     * Static class with an explicit owner reference, handed to PictureHelper.openGallery. Only the
     * first picked item is used, and only its compressed file is uploaded.
     */
    public static class AvatarPickCallback implements OnResultCallbackListener<LocalMedia> {
        public final ModifyPersonalInfoActivity owner;

        public AvatarPickCallback(ModifyPersonalInfoActivity owner) {
            this.owner = owner;
        }

        @Override
        public void onResult(ArrayList<LocalMedia> result) {
            if (result == null || result.isEmpty()) {
                AppToast.showToast(owner.getString(R.string.common_data_update_fail));
                AppLogger.getInstance().error("UpdateAvatar", "更新头像失败，onResult方法中返回的result为空。。。");
                return;
            }
            LocalMedia media = result.get(0);
            // The first item must be non-null and have a MIME type containing "image". Each
            // rejected case shows the same failure toast and logs its own reason.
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
            // An empty compressed path means there is no file to upload, so the pick is rejected.
            if (TextUtils.isEmpty(compressPath)) {
                AppToast.showToast(owner.getString(R.string.common_data_update_fail));
                AppLogger.getInstance().error("UpdateAvatar", "更新头像失败，获取到的压缩后的图片路径为：" + compressPath);
                return;
            }

            File localHeadFile = new File(compressPath);
            // Unlike the preview path, this upload starts without showing the loading dialog.
            owner.uploadAvatar(localHeadFile);
        }

        @Override
        public void onCancel() {
        }
    }
}
