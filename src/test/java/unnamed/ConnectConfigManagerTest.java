package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;

import com.dalletor.base.http.model.LoginModel;
import com.dalletor.base.racing.models.BootInfo;
import com.dalletor.im.StandIns;
import com.dalletor.im.StartApp;
import com.dalletor.im.TestApp;
import com.dalletor.imsdk.netty.core.handler.KeyExchangeHandler;
import com.dradario.network.entity.ConnectConfigEntity;
import com.dradario.network.entity.IMServerListEntity;
import com.dradario.network.netty.HttpResponseHandler;
import com.dradario.network.netty.SimplifiedKeyExchangeHandler;
import com.dradario.network.quality.NetworkQualityDetectionService;
import com.dradario.network.quality.NetworkQualityDetector;
import com.dradario.network.quality.NetworkQualityDetectorImpl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;
import java.security.KeyPairGenerator;
import java.security.spec.ECGenParameterSpec;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.embedded.EmbeddedChannel;
import io.netty.handler.codec.http.DefaultFullHttpResponse;
import io.netty.handler.codec.http.HttpResponseStatus;
import io.netty.handler.codec.http.HttpVersion;
import standin.ImServerStandIn;
import standin.NetStandIns;

@RunWith(RobolectricTestRunner.class)
public class ConnectConfigManagerTest {
    private final NetStandIns standIns = new NetStandIns();
    /**
     * This is the second IM server; its address is otherAddress.
     */
    private ImServerStandIn other;
    private String otherAddress;
    /**
     * Records servers already stopped, because tests stop one early and tearDown stops them all.
     */
    private final Set<ImServerStandIn> stopped = new HashSet<>();

    @Before
    public void setUp() throws Exception {
        standIns.start();
        other = new ImServerStandIn(standIns.api);
        otherAddress = other.start();
    }

    @After
    public void tearDown() {
        ConnectConfigManager.getInstance().stopNetworkQualityDetection();
        NetworkQualityDetectionService.destroyInstance();
        TestApp.destroyActivities();
        ImChatSdk.getInstance().disconnect();
        DaoManager.getInstance().close();
        ImStateManager.getInstance().clear();
        standIns.nav.stop();
        standIns.api.stop();
        stop(standIns.im);
        stop(other);
    }

    private void stop(ImServerStandIn server) {
        // Set.add returns false on a repeat, so each server's stop runs only once.
        if (stopped.add(server)) {
            server.stop();
        }
    }

    /** A server list as a QR code hands it in: the HTTP API and these IM endpoints. */
    private IMServerListEntity list(String... tcpAddresses) {
        List<IMServerListEntity.IMServerEndpoint> servers = new ArrayList<>();
        // The HTTP endpoint comes first, so the TCP endpoints start at index 1: list(a, b) gives
        // http, a, b.
        servers.add(endpoint("http", standIns.apiUrl.replace("http://", "")));
        for (String address : tcpAddresses) {
            servers.add(endpoint("tcp", address));
        }
        IMServerListEntity list = new IMServerListEntity();
        list.setImServers(servers);
        return list;
    }

    private static IMServerListEntity.IMServerEndpoint endpoint(String protocol, String address) {
        IMServerListEntity.IMServerEndpoint endpoint = new IMServerListEntity.IMServerEndpoint();
        endpoint.setServerId(address);
        endpoint.setIp(address.substring(0, address.lastIndexOf(':')));
        endpoint.setPort(Integer.parseInt(address.substring(address.lastIndexOf(':') + 1)));
        endpoint.setProtocols(List.of(protocol));
        endpoint.setStatus("ACTIVE");
        return endpoint;
    }

    @Test
    public void aHandedInListIsRacedFirstAndADeadOneFallsThroughToTheNextStrategy() {
        ConnectConfigManager manager = ConnectConfigManager.getInstance();
        ConnectConfigEntity config = manager.getConnectConfig(NetStandIns.ENTERPRISE, list(otherAddress), false);
        // With the list's only TCP endpoint live, the race picks it, and the HTTP result is the
        // API URL with its scheme restored.
        assertEquals(otherAddress, config.getRacTcpResult().getUrl());
        assertEquals(standIns.apiUrl, config.getRacHttpResult().getUrl());

        stop(other);
        config = manager.getConnectConfig(NetStandIns.ENTERPRISE, list(otherAddress), false);
        assertEquals(standIns.imAddress, config.getRacTcpResult().getUrl());
    }

    /** The device is on Wi-Fi (Robolectric's default network has no type name), validated. */
    private static void onWifi() {
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(wifi);
        StandIns.validateNetwork();
    }

    @Test
    public void theProbesKeyExchangePassesLaterDataOnWholeAndAnHttpAnswerIsReleasedOnce() throws Exception {
        AtomicBoolean completed = new AtomicBoolean();
        // The probe handler gets a fresh latch, the flag the test reads once the exchange is done,
        // and an empty reference.
        EmbeddedChannel probe = new EmbeddedChannel(new SimplifiedKeyExchangeHandler(new CountDownLatch(1), completed,
                new AtomicReference<>(), 5000));
        KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
        generator.initialize(new ECGenParameterSpec("secp256r1"));
        // A key frame carrying a freshly generated P-256 public key, as a server would send it,
        // completes the exchange at once.
        probe.writeInbound(KeyExchangeHandler.keyFrame(probe.alloc(), generator.generateKeyPair().getPublic().getEncoded()));
        assertTrue(completed.get());
        // The key frame itself is passed on as an empty buffer.
        assertEquals(0, ((ByteBuf) probe.readInbound()).readableBytes());
        // Data written after the exchange must reach the next reader whole, neither cut nor held
        // back.
        probe.writeInbound(Unpooled.copiedBuffer("hello", StandardCharsets.UTF_8));
        assertEquals("hello", ((ByteBuf) probe.readInbound()).toString(StandardCharsets.UTF_8));

        // The response body and error are read from the handler after it has seen a full HTTP
        // answer.
        HttpResponseHandler http = new HttpResponseHandler(new CountDownLatch(1), new AtomicBoolean());
        new EmbeddedChannel(http).writeInbound(new DefaultFullHttpResponse(HttpVersion.HTTP_1_1, HttpResponseStatus.OK,
                Unpooled.copiedBuffer("{}", StandardCharsets.UTF_8)));
        assertEquals("{}", http.getResponse().body);
        assertNull(http.getError());
    }

    @Test
    public void theQualityMonitorTellsServersOnOneHostApartKeepsTheReportedServerAndRunsOneLoop() throws Exception {
        onWifi();
        // other is stopped before detection starts, so of the two listed servers only standIns.im
        // can answer.
        stop(other);
        IMServerListEntity list = list(standIns.imAddress, otherAddress);
        // Drops any service left by an earlier test, so this detector works with a new one.
        NetworkQualityDetectionService.destroyInstance();
        NetworkQualityDetectorImpl detector = new NetworkQualityDetectorImpl(RuntimeEnvironment.getApplication());
        List<String> better = new ArrayList<>();
        detector.setDetectionListener(new NetworkQualityDetector.NetworkQualityListener() {
            @Override
            public void onBetterServerFound(IMServerListEntity.IMServerEndpoint newBestServer) {
                better.add(newBestServer.getTcpUrl());
            }

            @Override
            public void onNeedRefreshIMServerList() {
            }

            @Override
            public void onNeedRefreshNavigationNodes() {
            }
        });
        detector.startDetection(list);
        // the client is on the other server, which is down; reports on it are its own
        detector.updateCurrentServer(list.getImServers().get(2));
        // Both servers run on one host, yet the failure is counted only for the full address
        // reported.
        detector.recordAuthFailure(otherAddress);
        assertEquals(0, detector.getAuthFailureCount(standIns.imAddress));
        assertEquals(1, detector.getAuthFailureCount(otherAddress));
        // NetStandIns.await runs the main looper for up to 15 s while it waits.
        NetStandIns.await(() -> !better.isEmpty());
        // There must be exactly one report, and it must name the only live server.
        assertEquals(List.of(standIns.imAddress), better);

        // a refresh while the next round waits takes its place
        NetworkQualityDetectionService service = NetworkQualityDetectionService.getInstance();
        // This is the service's time of its latest round, which the test uses to see a new round
        // start.
        AtomicLong lastRound = ReflectionHelpers.getField(service, "mLastDetectionTime");
        long first = lastRound.get();
        // Moving the clock on by 10 ms makes the refresh's round time differ from the first one
        // even if both fall in the same instant.
        ShadowSystemClock.advanceBy(Duration.ofMillis(10));
        detector.triggerManualRefresh();
        NetStandIns.await(() -> lastRound.get() != first);
        Handler rounds = ReflectionHelpers.getField(service, "mDetectionHandler");
        // Running the detection looper until idle leaves only the messages scheduled for later.
        shadowOf(rounds.getLooper()).idle();
        int queued = 0;
        // Walks the looper queue's linked list of pending messages through its internal mMessages
        // and next fields.
        for (Message m = ReflectionHelpers.getField(rounds.getLooper().getQueue(), "mMessages"); m != null; m = ReflectionHelpers.getField(m, "next")) {
            queued++;
        }
        // A count of 2 would mean the refresh and the earlier schedule each queued a round.
        assertEquals(1, queued);
    }

    @Test
    public void theQualityMonitorReportsABetterServerWhenTheCurrentOneFailsAndTheClientMovesToIt() throws Exception {
        onWifi();
        IMServerListEntity list = list(standIns.imAddress, otherAddress);
        new ConnectQualityWatcher(NetStandIns.ENTERPRISE, list).onConnected(true);
        // After a reported connection, the test takes the detector for this list from
        // ImServerListManager.
        NetworkQualityDetectorImpl detector = (NetworkQualityDetectorImpl) ImServerListManager.getInstance().getNetworkQualityDetector();
        // the first round over (a refresh asked for during a round waits a whole interval)
        AtomicBoolean detecting = ReflectionHelpers.getField(ReflectionHelpers.getField(detector, "mDetectionService"), "mIsDetecting");
        NetStandIns.await(() -> detector.getBestAvailableServer() != null && !detecting.get());
        // The detector's first pick decides which server plays the current one, and either of the
        // two may win.
        String current = detector.getBestAvailableServer().getTcpUrl();
        // The remaining roles follow from that pick: if other won, the better server is
        // standIns.im, and the other way round.
        String better = current.equals(otherAddress) ? standIns.imAddress : otherAddress;
        ImServerStandIn currentServer = current.equals(otherAddress) ? other : standIns.im;
        ImServerStandIn betterServer = current.equals(otherAddress) ? standIns.im : other;
        // Alice, logged in before, starts from the launcher on the current server with the list finding the server gave
        BootInfo boot = JsonUtils.getGson().fromJson("{\"configInfo\":{\"url\":\"" + standIns.apiUrl + "\"}}", BootInfo.class);
        boot.setTcpAddress(current);
        boot.setTcpAddressList(List.of(current, better));
        AppPreferences.getInstance().saveBootInfo(boot);
        AppPreferences.getInstance().saveLoginInfo(JsonUtils.getGson().fromJson(String.format("{\"token\":\"%s\",\"userUID\":\"10001\"}",
                standIns.api.signIn("alice", "alice123")), LoginModel.class));
        StartApp.launch();
        NetStandIns.await(() -> ImChatSdk.getInstance().isTcpConnected() && currentServer.isOnline("10001") && !detecting.get());
        // The user must be online on the current server, not just have an open socket.
        assertTrue(currentServer.isOnline("10001"));

        // Stopping the current server leaves only the better server able to answer when the
        // refresh ranks the list again.
        stop(currentServer);
        detector.triggerManualRefresh();
        // This passes once the SDK's configured TCP address has switched to the better server, the
        // socket is connected and the user is online there.
        NetStandIns.await(() -> better.equals(ImChatSdk.getInstance().getSdkConfig().getTcpAddress())
                && ImChatSdk.getInstance().isTcpConnected() && betterServer.isOnline("10001"));
        assertEquals(better, ImChatSdk.getInstance().getSdkConfig().getTcpAddress());
        assertTrue(ImChatSdk.getInstance().isTcpConnected() && betterServer.isOnline("10001"));
    }
}
