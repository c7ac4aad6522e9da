/*
 * Lets the user edit the nickname passed in by the caller and save it through UpdateNicknameApi.
 * The title bar's right text button calls save. save checks the input, shows a loading dialog and
 * sends the request for the uid from the intent. On success it returns the trimmed name with
 * RESULT_OK and closes the screen.
 */
package com.dalletor.im.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.dalletor.base.activity.BaseActivity;
import com.dalletor.base.http.HttpData;
import com.dalletor.base.http.HttpExceptionHandler;
import com.dalletor.im.mine.R;
import com.dalletor.im.mine.api.UpdateNicknameApi;
import com.dalletor.im.mine.databinding.ActivityModifyNicknameBinding;

import unnamed.AppToast;
import unnamed.EmptyHttpListener;
import unnamed.HttpCallback;
import unnamed.HttpRequester;

/** Edits the nickname and saves it on the server; the saved one goes back in the "nickName" extra. */
public class ModifyNicknameActivity extends BaseActivity<ActivityModifyNicknameBinding> {

    /**
     * Both extras are read back from getIntent: the nickname prefills the field, and the uid names
     * the user to update.
     */
    public static Intent newIntent(Context context, String nickname, String userUid) {
        return new Intent(context, ModifyNicknameActivity.class).putExtra("nickName", nickname).putExtra("userUid", userUid);
    }

    @Override
    public void initView() {
        setTitle(getString(R.string.mine_modify_nickname_title));
        // The right title text acts as the save button, styled with the button background and
        // white text.
        showRightTv(true);
        mTvRightSubTitle.setBackgroundResource(R.drawable.selector_title_right_btn);
        mTvRightSubTitle.setTextColor(ContextCompat.getColor(this, R.color.text_color_white));
        setRightTvText(getString(R.string.mine_save));
        mBinding.etNickname.setText(getIntent().getStringExtra("nickName"));
    }

    @Override
    public void onEvent() {
        click(mTvRightSubTitle, v -> save());
    }

    private void save() {
        // Leading and trailing spaces are removed before both the empty check and the request, so
        // "  " counts as empty.
        String nickname = mBinding.etNickname.getText().toString().trim();
        if (TextUtils.isEmpty(nickname)) {
            AppToast.showToast(getString(R.string.mine_nickname_empty));
            return;
        }
        // The dialog is hidden again on both success and failure.
        showLoadingDialog("");
        UpdateNicknameApi api = new UpdateNicknameApi()
                .setNickname(nickname)
                .setUserUid(getIntent().getStringExtra("userUid"));
        HttpRequester.request(this, api, new HttpCallback<HttpData<String>>(new EmptyHttpListener<>()) {
            @Override
            public void onSucceed(HttpData<String> data) {
                hideDialog();
                // Returns the name that was sent, not one read from the response.
                setResult(RESULT_OK, new Intent().putExtra("nickName", nickname));
                finish();
            }

            @Override
            public void onFail(Exception e) {
                hideDialog();
                // On failure the screen stays open with the edited text, so the user can retry.
                HttpExceptionHandler.resolveException(e);
            }
        });
    }
}
