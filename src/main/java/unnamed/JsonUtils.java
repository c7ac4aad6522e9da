package unnamed;

import com.google.gson.Gson;

import java.util.List;

/** The app's shared Gson, and the formatting of members for the entities' JSON-like toString texts. */
public final class JsonUtils {
    private static final Gson GSON = new Gson();

    private JsonUtils() {
    }

    public static Gson getGson() {
        return GSON;
    }

    /** A list of objects as a JSON-like array of their toString texts; null as null. */
    public static String formatList(List<?> list) {
        if (list == null) {
            // A null list prints as null, not as an empty array.
            return "null";
        }
        StringBuilder out = new StringBuilder("[");
        for (int i = 0; i < list.size(); i++) {
            // Elements are not quoted; each is written by its toString, and a null element as
            // null.
            out.append(i == 0 ? "" : ",").append(list.get(i));
        }
        return out.append(']').toString();
    }

    /** An object by its own toString; null as null. */
    public static String formatObject(Object o) {
        return String.valueOf(o);
    }

    /** A list of strings as a JSON-like array of quoted strings; null as null. */
    public static String formatStrings(List<String> list) {
        if (list == null) {
            return "null";
        }
        StringBuilder out = new StringBuilder("[");
        for (int i = 0; i < list.size(); i++) {
            // Each element is wrapped in quotes as it stands, without escaping; a null element
            // prints as "null".
            out.append(i == 0 ? "\"" : ",\"").append(list.get(i)).append('"');
        }
        return out.append(']').toString();
    }
}
