package unnamed;

import com.blankj.utilcode.util.SPUtil;
import com.blankj.utilcode.util.Utils;
import com.dalletor.im.R;
import com.dradario.network.entity.ConnectErrorEntity;
import com.dradario.network.entity.NavigationNodeEntity;
import com.dradario.network.race.base.RaceFailure;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Resolves the app's DNS keys to navigation nodes through the setting the app ships (res/raw/net_setting:
 * key -> list of entries; "netSetting" in the preferences, when set, stands in its place). Entries of an
 * A-record key ("_4a") are "scheme://host:port" whose host the system resolver turns into IPv4 addresses;
 * entries of a TXT key are the node addresses as the record holds them. No public resolver is asked.
 */
public final class DnsResolver {
    private DnsResolver() {
    }

    /** The setting's entries under this key; none when it has no such key. */
    public static List<String> lookup(String key) {
        List<String> entries = new ArrayList<>();
        // The setting is read afresh on each call, so a changed netSetting preference takes effect
        // at the next lookup.
        JsonElement values = setting().get(key);
        // A key that is missing or not a JSON array yields an empty list.
        if (values instanceof JsonArray) {
            for (JsonElement value : (JsonArray) values) {
                // Elements must be strings or other JSON primitives. A nested object makes
                // getAsString throw.
                entries.add(value.getAsString());
            }
        }
        return entries;
    }

    /** The navigation nodes a DNS key resolves to; a failure is filed in error (when given). */
    public static List<NavigationNodeEntity> resolveNodes(String dnsKey, ConnectErrorEntity error) {
        List<NavigationNodeEntity> nodes = new ArrayList<>();
        for (String entry : lookup(dnsKey)) {
            // Keys not ending in "_4a" are taken literally as node addresses.
            if (!dnsKey.endsWith("_4a")) {
                nodes.add(new NavigationNodeEntity(entry, false));
                continue;
            }
            // URI.create throws on a malformed entry. That exception is outside the try, so it
            // ends the whole call.
            URI uri = URI.create(entry);
            try {
                for (InetAddress address : InetAddress.getAllByName(uri.getHost())) {
                    if (address instanceof Inet4Address) {
                        nodes.add(new NavigationNodeEntity(uri.getScheme() + "://" + address.getHostAddress() + ":" + uri.getPort(), false));
                    }
                }
            } catch (Exception e) {
                // A failed host lookup skips only that entry, and the remaining entries are still
                // resolved.
                if (error != null) {
                    // Locking on error lets concurrent resolutions file their failures into the
                    // same object.
                    synchronized (error) {
                        error.getFirstDnsFailure().add(new RaceFailure(dnsKey, e));
                    }
                }
            }
        }
        return nodes;
    }

    /** The nodes of both lists (more may be null), each address once, in order. */
    public static List<NavigationNodeEntity> mergeNodes(List<NavigationNodeEntity> nodes, List<NavigationNodeEntity> more) {
        Map<String, NavigationNodeEntity> merged = new LinkedHashMap<>();
        for (List<NavigationNodeEntity> list : new List[]{nodes, more}) {
            if (list != null) {
                for (NavigationNodeEntity node : list) {
                    // putIfAbsent keeps the first node seen for an address, so a node in nodes
                    // wins over a duplicate in more.
                    merged.putIfAbsent(node.getAddress(), node);
                }
            }
        }
        return new ArrayList<>(merged.values());
    }

    private static JsonObject setting() {
        String text = SPUtil.getInstance().getString("netSetting", "");
        // An empty preference counts as unset and falls back to the bundled raw file.
        if (text.isEmpty()) {
            try (InputStream in = Utils.getApp().getResources().openRawResource(R.raw.net_setting)) {
                text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            } catch (Exception e) {
                // A missing or unreadable bundled file is fatal to the caller.
                throw new IllegalStateException("net_setting unreadable", e);
            }
        }
        // Text that is not a JSON object makes getAsJsonObject throw.
        return JsonParser.parseString(text).getAsJsonObject();
    }
}
