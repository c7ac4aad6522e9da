package unnamed;

import com.google.gson.Gson;

/** The app's shared Gson, the one JsonUtils holds. */
public final class GsonProvider {
    private GsonProvider() {
    }

    public static Gson getGson() {
        return JsonUtils.getGson();
    }
}
