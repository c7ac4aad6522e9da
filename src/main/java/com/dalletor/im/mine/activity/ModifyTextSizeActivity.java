/*
 * Lets the user pick a text-size grade on a slider and previews it on a sample line. On confirm it
 * saves the grade and restarts the app at the main screen, or at the address settings screen when
 * not signed in. The saved grade sets the slider in refreshPreview, and slider changes update
 * fontGrade and the preview. getResources pins the system font scale to 1.0, so only the chosen
 * grade changes sizes on this screen.
 */
package com.dalletor.im.mine.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.StringUtils;
import com.dalletor.base.activity.BaseActivity;
import com.dalletor.base.view.FontResizeView;
import com.dalletor.im.mine.R;
import com.dalletor.im.mine.databinding.ActivityModifyTextSizeBinding;
import com.dalletor.imsdk.contact.db.ContactDaoManager;

import unnamed.ActivityRouter;
import unnamed.AppPreferences;
import unnamed.FontScaleUtils;
import unnamed.LayoutDirectionUtils;

public class ModifyTextSizeActivity extends BaseActivity<ActivityModifyTextSizeBinding> {

    public int fontGrade;
    public boolean loggedIn;

    @Override
    public Resources getResources() {
        // Runs on every call, so each resource lookup, including the dimension read in
        // computeTextSize, ignores the system font scale.
        Resources res = super.getResources();
        // 避免文字大小受全局字体缩放影响
        Configuration config = res.getConfiguration();
        config.fontScale = 1.0f;
        res.updateConfiguration(config,res.getDisplayMetrics());
        return res;
    }

    @Override
    public void initView() {
        // With no "isLogin" extra the screen behaves as signed in.
        loggedIn = getIntent().getBooleanExtra("isLogin", true);

        setTitle("修改字体大小");
        LayoutDirectionUtils.apply(this);
        showRightTv(true);
        mTvRightSubTitle.setBackgroundResource(R.drawable.selector_title_right_btn);
        mTvRightSubTitle.setTextColor(ContextCompat.getColor(this, R.color.text_color_white));
        setRightTvText(getString(R.string.mine_sure));
        setRightTvTextSize(14);
        refreshPreview();
    }

    @Override
    public void onEvent() {
        mBinding.frv.setOnFontChangeListener(new FontResizeView.OnFontChangeListener() {
            @Override
            public void onFontChange(int grade, float textSize) {
                // fontGrade holds the pending choice. Nothing is saved until confirm.
                fontGrade = grade;
                float previewSize = computeTextSize(fontGrade);
                mBinding.tvPreview.setTextSize(previewSize);
            }
        });
        click(mTvRightSubTitle, this::onConfirmClick);
    }

    private void onConfirmClick(View view) {
        // The grade is saved before the restart so the new activity stack reads it.
        AppPreferences.getInstance().setTextSizeScaleGrade(fontGrade);
        Intent intent;
        if (loggedIn) {
            // 如果正常登录，跳转到首页
            // 更新文件传输助手名称
            ContactDaoManager.getInstance().updateNickName(AppPreferences.getInstance().getLoginModel().getUserUID(),
                    "100002", StringUtils.getString(R.string.contact_file_helper));
            intent = ActivityRouter.intentFor("com.dalletor.im.MainActivity");
        } else {
            // 如果是未登录状态，跳转到地址设置页面
            intent = ActivityRouter.intentFor("com.dalletor.login.activity.UrlSettingActivity");
        }
        // All activities are finished and a fresh task is started, so every screen is rebuilt with
        // the new grade.
        ActivityUtils.finishAllActivities();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * The sp_16 dimension is read in pixels, converted back to sp and multiplied by the scale for
     * the grade. For example, a 16sp dimension and a scale of 1.25 give 20sp.
     */
    public final float computeTextSize(int fontGrade) {
        int sp_16 = getResources().getDimensionPixelSize(R.dimen.sp_16);
        return ConvertUtils.px2sp(sp_16) * FontScaleUtils.getScale(fontGrade);
    }

    public final void refreshPreview() {
        fontGrade = AppPreferences.getInstance().getTextSizeScaleGrade();
        // The slider receives the saved grade plus one; a saved 2 places it at 3.
        mBinding.frv.setSliderGrade(fontGrade + 1);
        mBinding.tvPreview.setTextSize(computeTextSize(fontGrade));
    }
}
