package unnamed;

import java.util.List;

/** Formats members for the entities' JSON-like toString texts. */
public final class q52 {
    private q52() {
    }

    /** An object by its own toString; null as null. */
    public static String b(Object o) {
        return String.valueOf(o);
    }

    /** A list of strings as a JSON-like array of quoted strings; null as null. */
    public static String c(List<String> list) {
        if (list == null) {
            return "null";
        }
        StringBuilder out = new StringBuilder("[");
        for (int i = 0; i < list.size(); i++) {
            out.append(i == 0 ? "\"" : ",\"").append(list.get(i)).append('"');
        }
        return out.append(']').toString();
    }
}
