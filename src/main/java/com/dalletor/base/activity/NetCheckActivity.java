/*
 * Runs a four-step connection diagnosis and prints each result into a scrolling list. onEvent
 * registers this activity with the shared ConnectCheckManager and starts the network step. Each
 * onComplete then starts the next step with what the finished step produced, so the steps run
 * strictly in order and the chain ends after the server step. onProgress adds one line for each
 * single result, and onComplete adds one summary line for each step.
 */
package com.dalletor.base.activity;

import android.widget.TextView;

import com.dalletor.base.R;
import com.dalletor.base.databinding.ActivityNetCheckBinding;
import com.dradario.network.entity.CheckBaseEntity;
import com.dradario.network.entity.CheckDNSEntity;
import com.dradario.network.entity.CheckNavEntity;
import com.dradario.network.entity.CheckNetworkEntity;

import unnamed.AppPreferences;
import unnamed.CheckListener;
import unnamed.ConnectCheckManager;

/**
 * The network diagnosis: the network, DNS, navigation and server checks in turn, each fed by the one
 * before (region, navigation nodes, server list); every step's result is listed with its masked address.
 */
public class NetCheckActivity extends BaseActivity<ActivityNetCheckBinding> implements CheckListener {
    /** The checks' names by the TYPE codes' high digit: 1 network, 2 DNS, 3 navigation, 4 server. */
    private static final int[] CHECK_NAMES = {0, R.string.net_check_network, R.string.net_check_dns,
            R.string.net_check_nav, R.string.net_check_server};
    /**
     * Set when the network step completes and passed into the navigation step; it stays null until
     * then.
     */
    private String region;

    @Override
    public void initView() {
        setTitle(getString(R.string.net_check_title));
    }

    @Override
    public void onEvent() {
        // The listener is set before the first check starts so that no early callback is lost.
        ConnectCheckManager.getInstance().setListener(this);
        ConnectCheckManager.getInstance().startNetworkCheck();
    }

    @Override
    protected void onDestroy() {
        // The manager is one shared instance, so clearing its listener stops it from holding this
        // activity and writing into a destroyed screen.
        ConnectCheckManager.getInstance().setListener(null);
        super.onDestroy();
    }

    @Override
    public void onProgress(CheckBaseEntity.ConnectCheckResultEntity result) {
        // The shift picks the name: a type of 0x3002 shifted right by 12 gives 3, the navigation
        // name. The address is added only when present, and the time only when above zero.
        String line = getString(CHECK_NAMES[result.getType() >> 12]) + " " + result.getType() + ": "
                + getString(result.isSuccess() ? R.string.net_check_ok : R.string.net_check_failed)
                + (result.getUrl() == null || result.getUrl().isEmpty() ? "" : " " + result.getUrl())
                + (result.getTimeConsuming() > 0 ? " " + result.getTimeConsuming() + "ms" : "");
        runOnUiThread(() -> addLine(line));
    }

    @Override
    public void onComplete(CheckBaseEntity entity) {
        int name;
        if (entity instanceof CheckNetworkEntity) {
            name = R.string.net_check_network;
            region = ((CheckNetworkEntity) entity).getRegion();
            // The next step starts whether or not this one succeeded.
            ConnectCheckManager.getInstance().startDnsCheck("");
        } else if (entity instanceof CheckDNSEntity) {
            name = R.string.net_check_dns;
            ConnectCheckManager.getInstance().startNavCheck(AppPreferences.getInstance().getEnterpriseId(), region,
                    ((CheckDNSEntity) entity).getDnsResult());
        } else if (entity instanceof CheckNavEntity) {
            name = R.string.net_check_nav;
            ConnectCheckManager.getInstance().startServerCheck(((CheckNavEntity) entity).getNavResult());
        } else {
            name = R.string.net_check_server;
        }
        addLine(getString(R.string.net_check_done, getString(name),
                getString(entity.isSuccess() ? R.string.net_check_ok : R.string.net_check_failed)));
    }

    private void addLine(String text) {
        TextView line = new TextView(this);
        line.setText(text);
        mBinding.llResult.addView(line);
    }
}
