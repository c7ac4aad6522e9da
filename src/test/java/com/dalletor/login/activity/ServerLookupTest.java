package com.dalletor.login.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dalletor.base.racing.models.BootInfo;
import com.dalletor.im.StartApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.NetStandIns;
import unnamed.AppPreferences;

@RunWith(RobolectricTestRunner.class)
public class ServerLookupTest {
    private final NetStandIns standIns = new NetStandIns();

    @Before
    public void setUp() throws Exception {
        standIns.start();
    }

    @After
    public void tearDown() {
        standIns.stop();
    }

    /**
     * The helper returns right after the click while the lookup goes on, so callers wait for its
     * outcome.
     */
    private UrlSettingActivity confirm(String number) {
        UrlSettingActivity activity = Robolectric.buildActivity(UrlSettingActivity.class).setup().get();
        activity.mBinding.etEnterpriseNumber.setText(number);
        activity.mBinding.btConfirm.performClick();
        return activity;
    }

    @Test
    public void enterpriseNumberFindsTheServersSavesTheBootInfoAndOpensLogin() throws Exception {
        UrlSettingActivity activity = confirm(NetStandIns.ENTERPRISE);
        NetStandIns.await(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.dalletor.login.activity.LoginActivity", started.getComponent().getClassName());
        BootInfo bootInfo = AppPreferences.getInstance().getBootInfo();
        assertEquals(standIns.apiUrl, bootInfo.getConfigInfo().getUrl());
        assertEquals(standIns.imAddress, bootInfo.getTcpAddress());
        assertEquals(List.of(standIns.imAddress), bootInfo.getTcpAddressList());
        assertEquals("Stand-in Enterprise", bootInfo.getConfigInfo().getProjectName());
        assertEquals(NetStandIns.ENTERPRISE, AppPreferences.getInstance().getEnterpriseId());
        // the config's log text keeps its secrets out
        bootInfo.getConfigInfo().setOss_config_secret_key("storage-secret");
        assertFalse(bootInfo.getConfigInfo().toString().contains("storage-secret"));
    }

    @Test
    public void everyStrategyFailingShowsTheErrorCodeAndStays() throws Exception {
        UrlSettingActivity activity = confirm("4040");
        NetStandIns.await(() -> ShadowToast.getLatestToast() != null);

        assertEquals(List.of("Server not found (error 010000)"), StartApp.texts(ShadowToast.getLatestToast().getView()));
        // No intent was started and isFinishing stays false, so the user stays on the number
        // screen and can try again.
        assertTrue(shadowOf(activity).peekNextStartedActivity() == null);
        assertFalse(activity.isFinishing());
    }
}
