package unnamed;

import com.google.gson.Gson;

/** The one Gson the app's stored and logged JSON goes through. */
public final class GsonProvider {
    private static final Gson GSON = new Gson();

    private GsonProvider() {
    }

    public static Gson getGson() {
        return GSON;
    }
}
