package unnamed;

import android.content.Context;

/** Keeps the app context and the resource settings that SdkConfig gives at SDK start. */
public class ResourceManager {
    private static final ResourceManager INSTANCE = new ResourceManager();
    private Context context;
    private String resourceConfig;

    public static ResourceManager getInstance() {
        return INSTANCE;
    }

    /**
     * Each call overwrites both; the context is kept as given, not turned into the application
     * context.
     */
    public void init(Context context, String resourceConfig) {
        this.context = context;
        this.resourceConfig = resourceConfig;
    }
}
