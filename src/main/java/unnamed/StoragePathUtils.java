package unnamed;

import com.dalletor.imsdk.cache.storage.StorageType;

import java.io.File;

/** Paths under the SDK's storage root: one folder a storage type. */
public final class StoragePathUtils {

    /**
     * Null until setRoot runs. File(null, child) then resolves the folder against the working
     * directory.
     */
    private static String root;

    private StoragePathUtils() {
    }

    static void setRoot(String path) {
        root = path;
    }

    /** The folder of the storage type, made when missing. */
    public static String getDir(StorageType type) {
        File dir = new File(root, type.getDir());
        // The result is ignored, so the path is returned even if the folder could not be made.
        dir.mkdirs();
        return dir.getPath();
    }

    /** The path of the file named key in the storage type's folder. */
    public static String getPath(String key, StorageType type) {
        return new File(getDir(type), key).getPath();
    }
}
