package com.dalletor.base.activity;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewbinding.ViewBinding;

import com.blankj.utilcode.util.BarUtils;
import com.dalletor.base.R;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import unnamed.AppPreferences;
import unnamed.FontScaleUtils;

/**
 * Base of the app's screens: inflates the binding named by the type argument below a title bar,
 * then runs initView and onEvent. The title bar stays hidden until a title is set.
 */
public abstract class BaseActivity<VB extends ViewBinding> extends AppCompatActivity {
    public VB mBinding;
    public View mTitleBar;
    public ImageView mIvLeftBack;
    public TextView mTvTitle;
    public TextView mTvRightSubTitle;
    private BasePopupView loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the null check so a subclass can set mBinding and its own content view here;
        // the base layout, title bar fields and back arrow are then left unset.
        beforeInitView();
        if (mBinding == null) {
            setContentView(R.layout.activity_base);
            mTitleBar = findViewById(R.id.title_bar);
            mIvLeftBack = findViewById(R.id.iv_left_back);
            mTvTitle = findViewById(R.id.tv_title);
            mTvRightSubTitle = findViewById(R.id.tv_right_sub_title);
            FrameLayout content = findViewById(R.id.fl_content);
            // Inflated without a parent and added below, so the binding's root sits inside
            // fl_content under the title bar.
            mBinding = inflateBinding();
            content.addView(mBinding.getRoot());
            // The back arrow goes through the dispatcher, so it reaches the callback below just as
            // the system back key does.
            click(mIvLeftBack, v -> getOnBackPressedDispatcher().onBackPressed());
        }
        // Tied to this activity's lifecycle, so the callback goes away when the activity is
        // destroyed.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (!onHandleOnBackPressed()) {
                    // Disabled for one dispatch so the next callback, or the activity's own back
                    // handling, runs instead of this one again. Re-enabled so the next back press
                    // comes here first.
                    setEnabled(false);
                    getOnBackPressedDispatcher().onBackPressed();
                    setEnabled(true);
                }
            }
        });
        // initView runs before onEvent, so onEvent can rely on the views being set up.
        initView();
        onEvent();
    }

    /** Scales the screen's text by the grade chosen on the text size screen. */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = res.getConfiguration();
        float scale = FontScaleUtils.getScale(AppPreferences.getInstance().getTextSizeScaleGrade());
        // Updated only when the scale differs, because getResources is called often and each
        // update rewrites the configuration.
        if (config.fontScale != scale) {
            config.fontScale = scale;
            res.updateConfiguration(config, res.getDisplayMetrics());
        }
        return res;
    }

    /** Calls the static inflate(LayoutInflater) of the binding class given to BaseActivity. */
    @SuppressWarnings("unchecked")
    private VB inflateBinding() {
        Class<?> c = getClass();
        // Walks up from the concrete class to the one that extends BaseActivity directly. That
        // class must name a concrete binding class, or the cast below fails on a type variable.
        while (!(c.getGenericSuperclass() instanceof ParameterizedType)
                || ((ParameterizedType) c.getGenericSuperclass()).getRawType() != BaseActivity.class) {
            c = c.getSuperclass();
        }
        Type type = c.getGenericSuperclass();
        Class<?> bindingClass = (Class<?>) ((ParameterizedType) type).getActualTypeArguments()[0];
        try {
            // inflate is static, so it is invoked with a null receiver.
            return (VB) bindingClass.getMethod("inflate", android.view.LayoutInflater.class).invoke(null, getLayoutInflater());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot inflate " + bindingClass.getName(), e);
        }
    }

    /** Runs before the binding is made; a subclass may set mBinding and its content view itself. */
    public void beforeInitView() {
    }

    public abstract void initView();

    public abstract void onEvent();

    /** True when the subclass handled the back key; false lets the default back run. */
    public boolean onHandleOnBackPressed() {
        return false;
    }

    /** Keeps the view below the status bar: its top padding grows by the bar's height. */
    public void setViewHeight(View view) {
        // Adds to the current padding, so each call moves the view down by another status bar
        // height.
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + BarUtils.getStatusBarHeight(),
                view.getPaddingRight(), view.getPaddingBottom());
    }

    public void click(View view, View.OnClickListener listener) {
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        // mTvTitle is null when beforeInitView supplied the binding; then only the window title
        // changes.
        if (mTvTitle != null) {
            mTvTitle.setText(title);
            mTitleBar.setVisibility(View.VISIBLE);
        }
    }

    public void showRightTv(boolean show) {
        // Needs the base layout; mTvRightSubTitle stays null when beforeInitView set mBinding.
        mTvRightSubTitle.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setRightTvText(String text) {
        mTvRightSubTitle.setText(text);
    }

    public void setRightTvTextSize(float sp) {
        mTvRightSubTitle.setTextSize(sp);
    }

    public void showLoadingDialog(String title) {
        // Only one loading dialog is kept; an earlier one is dismissed first.
        hideDialog();
        loadingDialog = new XPopup.Builder(this).asLoading(title).show();
    }

    public void hideDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissed before the activity goes, so the popup does not outlive it.
        hideDialog();
        super.onDestroy();
    }
}
