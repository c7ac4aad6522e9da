/*
 * Checks the text-size screen. A tap on a stop of FontResizeView enlarges the preview, and saving
 * stores the grade and restarts the app in a fresh task. With isLogin false the restart opens
 * UrlSettingActivity with NEW_TASK and CLEAR_TASK, and its title is larger than before the change.
 * With isLogin true and a saved login, it opens MainActivity.
 */
package com.dalletor.im.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.dalletor.base.view.FontResizeView;
import com.dalletor.im.MainActivity;
import com.dalletor.im.StandIns;
import com.dalletor.im.StartApp;
import com.dalletor.login.activity.UrlSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AppPreferences;

@RunWith(RobolectricTestRunner.class)
public class ModifyTextSizeActivityTest {

    @Test
    public void theChosenSizeIsPreviewedSavedAndShownAfterTheRestart() {
        // The baseline is measured before any grade is saved, because a screen built after saving
        // uses the new grade.
        float before = Robolectric.buildActivity(UrlSettingActivity.class).setup().get().mTvTitle.getTextSize();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ModifyTextSizeActivity.class).putExtra("isLogin", false);
        ModifyTextSizeActivity activity = Robolectric.buildActivity(ModifyTextSizeActivity.class, intent).setup().get();
        float standard = activity.mBinding.tvPreview.getTextSize();

        // a tap on the fourth of the six stops: grade 3, a quarter larger
        FontResizeView frv = activity.mBinding.frv;
        // The track takes 40 dp off each end of the view. Six stops leave five gaps, so the fourth
        // stop (grade 3) lies at margin + track width × 3 / 5.
        float margin = 40 * frv.getResources().getDisplayMetrics().density;
        float x = margin + (frv.getWidth() - 2 * margin) * 3 / 5;
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // DOWN then UP at the same point, halfway down the view, make a tap.
            frv.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, frv.getHeight() / 2f, 0));
        }
        // Grade 3 enlarges the preview to 1.25 × the standard size, within half a pixel.
        assertEquals(standard * 1.25f, activity.mBinding.tvPreview.getTextSize(), 0.5f);

        activity.mTvRightSubTitle.performClick();
        // The save stores grade 3 and then starts the restart intent checked below.
        assertEquals(3, AppPreferences.getInstance().getTextSizeScaleGrade());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(UrlSettingActivity.class.getName(), next.getComponent().getClassName());
        // Both flags must be set, so the restarted screen replaces the old task.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0 && (next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        float after = Robolectric.buildActivity(UrlSettingActivity.class, next).setup().get().mTvTitle.getTextSize();
        // A looser bound than the preview's 1.25 ratio; the failure message shows both sizes.
        assertTrue(before + " -> " + after, after > before * 1.15f);
    }

    @Test
    public void loggedInTheRestartGoesToTheConversations() throws Exception {
        // The logged-in path needs a saved login and a launched app; the finally block stops
        // StandIns even when an assertion fails.
        StandIns standIns = new StandIns();
        try {
            standIns.saveLogin("alice", "alice123");
            StartApp.launch();
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), ModifyTextSizeActivity.class).putExtra("isLogin", true);
            ModifyTextSizeActivity activity = Robolectric.buildActivity(ModifyTextSizeActivity.class, intent).setup().get();
            activity.mTvRightSubTitle.performClick();
            assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        } finally {
            standIns.stop();
        }
    }
}
