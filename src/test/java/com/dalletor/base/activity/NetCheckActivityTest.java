/*
 * Starts the test servers, saves their enterprise id and stops the IM server before opening
 * NetCheckActivity, so the server check is the one expected to fail. The test waits for that
 * failure, then checks each earlier step line and summary, the masked navigation address with its
 * time, and that the failed server summary is the last line shown.
 */
package com.dalletor.base.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalletor.im.StartApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.NetStandIns;
import unnamed.AppPreferences;

@RunWith(RobolectricTestRunner.class)
public class NetCheckActivityTest {
    @Test
    public void runsTheFourChecksInTurnAndAStoppedServerFailsTheServerCheck() throws Exception {
        NetStandIns standIns = new NetStandIns().start();
        AppPreferences.getInstance().setEnterpriseId(NetStandIns.ENTERPRISE);
        standIns.im.stop();
        NetCheckActivity activity = Robolectric.buildActivity(NetCheckActivity.class).setup().get();
        NetStandIns.await(() -> StartApp.texts(activity.mBinding.llResult).contains("Server check: Failed"));
        // The API and navigation servers stay up until the failed server check has shown, so the
        // checks before it can reach them.
        standIns.api.stop();
        standIns.nav.stop();

        List<String> texts = StartApp.texts(activity.mBinding.llResult);
        assertTrue(texts.contains("Network 4099: OK"));
        assertTrue(texts.contains("DNS 8193: OK"));
        assertTrue(texts.contains("DNS check: OK"));
        assertTrue(texts.stream().anyMatch(t -> t.matches("Navigation 12289: OK htt\\*\\*\\*0\\.1 \\d+ms")));
        assertTrue(texts.contains("Navigation check: OK"));
        assertTrue(texts.stream().anyMatch(t -> t.startsWith("Server 16387: Failed 127***0.1")));
        assertEquals("Server check: Failed", texts.get(texts.size() - 1));
    }
}
