package unnamed;

import com.blankj.utilcode.util.ThreadUtils;
import com.dalletor.imsdk.netty.im.callback.ImClientConnectStatusCallback;
import com.dradario.network.entity.ConnectConfigEntity;
import com.dradario.network.entity.IMServerListEntity;
import com.dradario.network.quality.NetworkQualityDetectionService;
import com.dradario.network.quality.NetworkQualityDetector;

import java.util.ArrayList;
import java.util.List;

/**
 * Once the IM connection is up, runs the server quality monitor over the enterprise's server list and
 * acts on it: a better server becomes the client's address, a list gone bad is looked up afresh.
 */
public class ConnectQualityWatcher implements ImClientConnectStatusCallback, NetworkQualityDetector.NetworkQualityListener {
    private static final String TAG = "NetWork->ConnectQualityWatcher";
    private final String appId;
    private volatile IMServerListEntity serverList;
    /**
     * Guarded by the synchronized onConnected. Monitoring starts on the first authenticated
     * connect only, so later reconnects do not restart it.
     */
    private boolean started;

    public ConnectQualityWatcher(String appId, IMServerListEntity serverList) {
        this.appId = appId;
        this.serverList = serverList;
    }

    @Override
    public synchronized void onConnected(boolean hasAuth) {
        // Connects without auth are ignored.
        if (hasAuth && !started) {
            started = true;
            startDetection();
        }
    }

    @Override
    public void onConnectFailed() {
    }

    @Override
    public void onConnecting() {
    }

    @Override
    public void onTokenExpired() {
    }

    @Override
    public void onBetterServerFound(IMServerListEntity.IMServerEndpoint newBestServer) {
        TagLog.info(TAG, "better server: " + newBestServer.getTcpUrl());
        // The best server goes first, then the current list in its order without duplicates: best
        // B over [A, B, C] gives [B, A, C].
        List<String> servers = new ArrayList<>();
        servers.add(newBestServer.getTcpUrl());
        for (IMServerListEntity.IMServerEndpoint endpoint : serverList.getTcpEndpoints()) {
            if (!servers.contains(endpoint.getTcpUrl())) {
                servers.add(endpoint.getTcpUrl());
            }
        }
        ImChatSdk.getInstance().updateTcpServers(newBestServer.getTcpUrl(), servers);
    }

    @Override
    public void onNeedRefreshIMServerList() {
        refresh();
    }

    @Override
    public void onNeedRefreshNavigationNodes() {
        refresh();
    }

    /** Looks the servers up again (bypassing the cache), moves the client to them and watches them. */
    private void refresh() {
        ThreadUtils.executeByCached(new ThreadUtils.SimpleTask<ConnectConfigEntity>() {
            @Override
            public ConnectConfigEntity doInBackground() {
                // true makes the lookup bypass the cache.
                return ConnectConfigManager.getInstance().getConnectConfig(appId, true);
            }

            @Override
            public void onSuccess(ConnectConfigEntity config) {
                // volatile, because this new list is read by monitor callbacks that may run on
                // other threads.
                serverList = config.getImServerList();
                ImChatSdk.getInstance().updateTcpServers(config.getRacTcpResult().getUrl(), config.getRacTcpResult().getUrlList());
                startDetection();
            }

            @Override
            public void onFail(Throwable t) {
                // On failure only a log entry is made. The old servers and the running monitor
                // stay.
                TagLog.error(TAG, "server list refresh failed: " + t);
            }
        });
    }

    /** Stops the monitor running (the service keeps its first detector until destroyed), then starts one on the list. */
    private void startDetection() {
        // Stop first, then destroy the service so that the next start builds a fresh detector for
        // the new list.
        ConnectConfigManager.getInstance().stopNetworkQualityDetection();
        NetworkQualityDetectionService.destroyInstance();
        ConnectConfigManager.getInstance().startNetworkQualityDetection(serverList);
        NetworkQualityDetector detector = ImServerListManager.getInstance().getNetworkQualityDetector();
        // With no detector nothing is listened to, and no better-server or refresh callbacks
        // arrive.
        if (detector != null) {
            detector.setDetectionListener(this);
        }
    }
}
