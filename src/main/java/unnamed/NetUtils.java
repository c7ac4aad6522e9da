package unnamed;

import android.util.Pair;

import com.dradario.network.entity.ConnectErrorEntity;
import com.dradario.network.entity.NavigationNodeEntity;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;
import java.util.UUID;

/** Network helpers. */
public final class NetUtils {
    /** The time zones of mainland China. */
    private static final List<String> CHINA_ZONES = Arrays.asList("Asia/Shanghai", "Asia/Chongqing", "Asia/Chungking",
            "Asia/Harbin", "Asia/Urumqi", "Asia/Kashgar", "PRC");

    private NetUtils() {
    }

    /** A random UUID as 32 hex digits. */
    public static String generateUuidNoDashes() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** Whether the device is in mainland China, told by its time zone (no location service is asked). */
    public static boolean isInChina() {
        // Only the exact IDs listed count. A device set to any other zone reads as outside China.
        return CHINA_ZONES.contains(TimeZone.getDefault().getID());
    }

    /** (whether a navigation node of the region accepts a connection, whether the device is in China). */
    public static Pair<Boolean, Boolean> checkRegion() {
        boolean china = isInChina();
        // The region is only "CN" or "US". The failures collect in a fresh error entity that is
        // then dropped.
        List<NavigationNodeEntity> nodes = NavTcpConfigManager.getInstance()
                .getNavigationNodes(china ? "CN" : "US", new ConnectErrorEntity());
        boolean reachable = false;
        for (NavigationNodeEntity node : nodes) {
            URI uri = URI.create(node.getAddress());
            try (Socket socket = new Socket()) {
                // Each node gets up to 3 seconds, and the first to accept ends the loop. An
                // address without a port gives -1, which InetSocketAddress rejects, so that node
                // counts as unreachable.
                socket.connect(new InetSocketAddress(uri.getHost(), uri.getPort()), 3000);
                reachable = true;
                break;
            } catch (Exception ignored) {
            }
        }
        return new Pair<>(reachable, china);
    }

    /** The URL with a scheme: https when asked, else http, unless it has one. */
    public static String normalizeUrl(String url, boolean https) {
        return url.contains("://") ? url : (https ? "https://" : "http://") + url;
    }

    /** The URL with its scheme's default port when it names none. */
    public static String addDefaultPort(String url) {
        URI uri = URI.create(url);
        if (uri.getPort() != -1) {
            return url;
        }
        String authority = uri.getHost() + ":" + ("https".equals(uri.getScheme()) ? 443 : 80);
        // Pattern.quote makes the authority match literally, and only its first occurrence is
        // replaced.
        return url.replaceFirst(java.util.regex.Pattern.quote(uri.getRawAuthority()), authority);
    }

    /** The tag a navigation request carries for the OS instead of an enterprise number (version: the tag's version). */
    public static String getOsTag(int version) {
        // Version 3 gives "android-v3".
        return "android-v" + version;
    }
}
