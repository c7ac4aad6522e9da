/*
 * Supplies the long-connection core with settings, auth and heartbeat messages, and a dispatch
 * hook for incoming messages. Most values are read from the SDK config held by ImChatSdk.
 * getAuthMessage builds the login payload, replaces null fields with empty strings, and returns
 * null when no user id is configured. Auth and heartbeat messages each get a fresh random id.
 * Network availability is checked through ConnectivityManager, using validated capabilities on API
 * 23 and above and falling back to NetworkInfo.
 */
package com.dalletor.imsdk.netty.im.listener;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;

import com.blankj.utilcode.util.AppUtils;
import com.dalletor.imsdk.netty.core.listener.OnEventListener;
import com.dalletor.imsdk.proto.message.IMAuthMessage;
import com.dalletor.imsdk.proto.message.IMMessage;
import com.dalletor.imsdk.proto.message.IMPingMessage;

import java.util.UUID;

import unnamed.DeviceInfo;
import unnamed.MessageDispatcher;
import unnamed.ImChatSdk;

//提供长连接所需的配置、鉴权和心跳信息
public class ImEventListener implements OnEventListener {
    @Override
    public int connectionUnavailableLostHeartbeatCount() {
        return ImChatSdk.getInstance().getSdkConfig().getHeartbeatLostCount() ;
    }

    @Override
    public void dispatchMsg(IMMessage imMessage) {
        MessageDispatcher.getInstance().dispatch(imMessage);
    }

    @Override
    public IMAuthMessage getAuthMessage() {
        // TextUtils.isEmpty treats both null and "" as missing, so no auth message is built for an
        // anonymous user.
        if (TextUtils.isEmpty(ImChatSdk.getInstance().getSdkConfig().getUserId())){
            return null;
        }
        Context context = ImChatSdk.getInstance().getContext();
        // A null context skips DeviceInfo entirely; any null or empty result is normalised to "",
        // because protobuf builder setters reject null.
        String deviceId = context == null ? "" : DeviceInfo.getDeviceId(ImChatSdk.getInstance().getContext());
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = "";
        }
        // Every string field is null-guarded the same way. The app version joins the version name
        // and version code with one space.
        IMAuthMessage.Builder builder =
                IMAuthMessage.newBuilder()
                        .setMsgId(getMsgId())
                        .setAppKey(ImChatSdk.getInstance().getSdkConfig().getAppKey() == null ? "" : ImChatSdk.getInstance().getSdkConfig().getAppKey())
                        .setUserId(ImChatSdk.getInstance().getSdkConfig().getUserId() == null ? "" : ImChatSdk.getInstance().getSdkConfig().getUserId())
                        .setPlatform("ANDROID")
                        .setClientId(ImChatSdk.getInstance().getSdkConfig().getClientId() == null ? "" : ImChatSdk.getInstance().getSdkConfig().getClientId())
                        .setDeviceId(deviceId)
                        .setAppVersion(AppUtils.getAppVersionName() + " " + AppUtils.getAppVersionCode())
                        .setUid(ImChatSdk.getInstance().getCurrentUid() != null ? ImChatSdk.getInstance().getCurrentUid() : "");
        return builder.build();
    }

    private String getMsgId() {
        // Lowercasing a random UUID and removing its four hyphens leaves a 32-character hex id
        // that is new on each call.
        return UUID.randomUUID().toString().toLowerCase().replace("-", "");
    }

    @Override
    public int getConnectTimeout() {
        // Fixed at 0 rather than read from the SDK config, unlike the heartbeat and reconnect
        // counts.
        return 0;
    }

    @Override
    public int getHeartbeatInterval() {
        return ImChatSdk.getInstance().getSdkConfig().getHeartbeatInterval() ;
    }

    @Override
    public IMPingMessage getHeartbeatMessage() {
         return IMPingMessage.newBuilder().setMsgId(getMsgId())
                 .setUserId(ImChatSdk.getInstance().getSdkConfig().getUserId() == null ? "" : ImChatSdk.getInstance().getSdkConfig().getUserId())
                 .build();

    }

    @Override
    public int getReconnectCount() {
        return ImChatSdk.getInstance().getSdkConfig().getReconnectCount();
    }

    @Override
    public int getReconnectInterval() {
        // Fixed at 0, while the reconnect count next to it comes from the SDK config.
        return 0;
    }

    @Override
    public int getResendCount() {
        return ImChatSdk.getInstance().getSdkConfig().getResendCount();
    }

    @Override
    public int getResendInterval() {
        return ImChatSdk.getInstance().getSdkConfig().getResendInterval();
    }

    @Override
    public boolean isNetworkAvailable() {
        return networkIsAvailable();
    }

    @Override
    public boolean isPeriodReconnect() {
        return ImChatSdk.getInstance().getSdkConfig().isPeriodicReconnect();
    }
    @SuppressLint("MissingPermission")
    public boolean networkIsAvailable() {
        // Needs a non-null context in ImChatSdk; unlike getAuthMessage, there is no null check
        // here.
        ConnectivityManager cm = (ConnectivityManager) ImChatSdk.getInstance().getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // On API 23 and above the active network must carry NET_CAPABILITY_VALIDATED. If the
        // capabilities are null, for example with no active network, the legacy check below runs
        // instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            NetworkCapabilities capabilities = cm.getNetworkCapabilities(cm.getActiveNetwork());
            if (capabilities != null) {
                return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            }
        }
        // Legacy path: the active network must exist, report isConnected, and be in state
        // CONNECTED.
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected() && networkInfo.getState() == NetworkInfo.State.CONNECTED;
    }
}
