package unnamed;

/**
 * Not meant to be created: it only holds static helpers.
 */
public final class PathUtils {
    private PathUtils() {
    }

    /** The path alone, with one leading slash and no repeated slashes: "biz//a?x=1" gives "/biz/a". */
    public static String normalizePath(String path) {
        if (path == null) {
            return "/";
        }
        // Everything from the first '?' on is dropped, so "?x=1" alone gives "/".
        int query = path.indexOf('?');
        String bare = query < 0 ? path : path.substring(0, query);
        // An empty path or one of only slashes also gives "/".
        return ("/" + bare).replaceAll("/{2,}", "/");
    }
}
