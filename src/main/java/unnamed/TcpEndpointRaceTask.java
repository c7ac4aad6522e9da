/*
 * Runs one probe to completion in execute and blocks until it finishes: it connects, then waits
 * for the key-exchange handler to release a latch. Every failure records error code "20" through
 * updateConnectError before it is thrown. A connect or key-exchange timeout is thrown as
 * SocketTimeoutException. The channel is closed once the wait ends.
 */
package unnamed;

import com.dradario.network.entity.ConnectErrorEntity;
import com.dradario.network.entity.RaceTcpResultEntity;
import com.dradario.network.netty.SimplifiedKeyExchangeHandler;
import com.dradario.network.race.base.BaseRaceTask;
import com.dradario.network.race.base.RaceFailure;

import java.net.SocketTimeoutException;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.util.concurrent.DefaultThreadFactory;

/**
 * Probes one IM endpoint ("ip:port"): a TCP connection and the server's half of the key exchange
 * (SimplifiedKeyExchangeHandler), then closes. The result is the endpoint.
 */
public class TcpEndpointRaceTask extends BaseRaceTask<RaceTcpResultEntity> {
    /**
     * Used both as the connect timeout and as the wait for the key exchange, so a probe can take
     * about twice this long.
     */
    private static final long TIMEOUT_MS = 5000;
    /**
     * All probes share this one event-loop thread; its threads are daemons, so the process can
     * exit without shutting the group down.
     */
    private static final EventLoopGroup GROUP = new NioEventLoopGroup(1, new DefaultThreadFactory("tcp-race", true));
    private final String appId;
    private final String address;

    public TcpEndpointRaceTask(String appId, String address, int priority, ConnectErrorEntity connectError) {
        super(priority, connectError);
        this.appId = appId;
        this.address = address;
    }

    @Override
    public RaceTcpResultEntity execute() throws Exception {
        int colon = address.lastIndexOf(':');
        CountDownLatch latch = new CountDownLatch(1);
        // The handler counts the latch down when it finishes. It sets completed when the exchange
        // succeeds and stores its error when it fails.
        AtomicBoolean completed = new AtomicBoolean();
        AtomicReference<Throwable> error = new AtomicReference<>();
        Channel channel;
        try {
            channel = new Bootstrap().group(GROUP).channel(NioSocketChannel.class)
                    .option(ChannelOption.CONNECT_TIMEOUT_MILLIS, (int) TIMEOUT_MS)
                    .handler(new ChannelInitializer<SocketChannel>() {
                        @Override
                        protected void initChannel(SocketChannel ch) {
                            SimplifiedKeyExchangeHandler.addToPipeline(ch.pipeline(), latch, completed, error, TIMEOUT_MS);
                        }
                    })
                    .connect(address.substring(0, colon), Integer.parseInt(address.substring(colon + 1))).sync().channel();
        } catch (Exception e) {
            // The error is recorded first. The timeout is then rethrown as SocketTimeoutException,
            // not as the recorded error.
            if (e instanceof io.netty.channel.ConnectTimeoutException) {
                updateConnectError("20", "connect to " + address + " timed out (" + appId + ")");
                throw new SocketTimeoutException(e.getMessage());
            }
            throw updateConnectError("20", "connect to " + address + " failed: " + e + " (" + appId + ")");
        }
        try {
            // Treated as a timeout when the latch is not released within TIMEOUT_MS, or when the
            // exchange did not complete and the handler's error text contains "timeout". With no
            // error, String.valueOf gives "null", which does not match.
            if (!latch.await(TIMEOUT_MS, TimeUnit.MILLISECONDS) || (!completed.get() && String.valueOf(error.get()).contains("timeout"))) {
                updateConnectError("20", "key exchange with " + address + " timed out (" + appId + ")");
                throw new SocketTimeoutException("key exchange with " + address + " timed out");
            }
        } finally {
            // Closes the channel on every path, success included, because the connection only
            // serves as a probe.
            channel.close();
        }
        // The latch was released in time but the exchange did not complete, so the handler's error
        // is reported.
        if (!completed.get()) {
            throw updateConnectError("20", "key exchange with " + address + " failed: " + error.get() + " (" + appId + ")");
        }
        // On success the result carries the probed address as its url and as the only entry of its
        // url list.
        RaceTcpResultEntity result = new RaceTcpResultEntity();
        result.setUrl(address);
        result.setUrlList(Collections.singletonList(address));
        return result;
    }

    /** The probed endpoint, "ip:port". */
    @Override
    public String getTag() {
        return address;
    }

    @Override
    public List<RaceFailure> getFailureList() {
        return connectError.getTcpFailure();
    }
}
