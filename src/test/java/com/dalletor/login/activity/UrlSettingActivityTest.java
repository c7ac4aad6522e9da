package com.dalletor.login.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.BitmapFactory;
import android.os.Looper;
import android.view.ViewGroup;

import com.dalletor.base.activity.BaseActivity;
import com.dalletor.im.StartApp;
import com.dalletor.login.databinding.ActivityUrlSettingBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Native graphics mode makes Robolectric draw real pixels, and the screenshot check depends on
 * that.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UrlSettingActivityTest {
    @Test
    public void startOpensTheEnterpriseNumberScreen() throws Exception {
        // The app's start route must land on UrlSettingActivity here, or the cast fails.
        UrlSettingActivity activity = (UrlSettingActivity) StartApp.launch();
        assertEquals(List.of("[Enterprise number]", "Confirm"), StartApp.texts(activity.getWindow().getDecorView()));
        File png = StartApp.screenshot(activity, new File("target/test-start.png"));
        // A decoded height above zero shows the file holds a readable image, not just that a file
        // was written.
        assertTrue(BitmapFactory.decodeFile(png.getPath()).getHeight() > 0);
    }

    @Test
    public void confirmWithAnEmptyNumberShowsAToastAndStays() {
        UrlSettingActivity activity = Robolectric.buildActivity(UrlSettingActivity.class).setup().get();
        // Two spaces must be treated the same as an empty number.
        activity.mBinding.etEnterpriseNumber.setText("  ");
        activity.mBinding.btConfirm.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("Please enter the enterprise number"), StartApp.texts(ShadowToast.getLatestToast().getView()));
        assertFalse(activity.isFinishing());
    }

    /** A screen that records the base class's hooks and keeps the back key. */
    public static class HookScreen extends BaseActivity<ActivityUrlSettingBinding> {
        /**
         * Holds the hook names in call order; the initView entry also records whether mBinding was
         * already set.
         */
        final List<String> calls = new ArrayList<>();

        @Override
        public void initView() {
            calls.add("initView " + (mBinding != null));
        }

        @Override
        public void onEvent() {
            calls.add("onEvent");
        }

        @Override
        public boolean onHandleOnBackPressed() {
            calls.add("back");
            // Returning true marks the back key as handled, so the test expects the screen not to
            // finish.
            return true;
        }
    }

    @Test
    public void baseActivityInflatesTheBindingRunsItsHooksInOrderAndRoutesBack() {
        HookScreen screen = Robolectric.buildActivity(HookScreen.class).setup().get();
        screen.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(List.of("initView true", "onEvent", "back"), screen.calls);
        assertFalse(screen.isFinishing());

        ViewGroup content = screen.findViewById(android.R.id.content);
        int views = content.getChildCount();
        screen.showLoadingDialog("Wait");
        // The loading dialog is one extra child of the content view, and hideDialog removes it
        // again.
        assertEquals(views + 1, content.getChildCount());
        screen.hideDialog();
        assertEquals(views, content.getChildCount());

        UrlSettingActivity activity = Robolectric.buildActivity(UrlSettingActivity.class).setup().get();
        activity.getOnBackPressedDispatcher().onBackPressed();
        // By contrast, back on UrlSettingActivity finishes it.
        assertTrue(activity.isFinishing());
    }
}
