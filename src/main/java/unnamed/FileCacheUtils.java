package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.FileUtils;
import com.dalletor.imsdk.cache.MessageCacheType;
import com.dalletor.imsdk.cache.storage.StorageType;
import com.dalletor.imsdk.netty.model.MsgBean;

import java.io.File;

/**
 * The media files of the messages, kept per chat under the storage path:
 * {@code <root>/<storage type>/<chat>/<send|receive>/<user>_<key>}.
 */
public final class FileCacheUtils {

    private FileCacheUtils() {
    }

    /** Sets the storage root: the given path, or the app's files folder when none is given. */
    public static void init(Context context, String storagePath) {
        String root = storagePath;
        if (TextUtils.isEmpty(root)) {
            // getExternalFilesDir returns null when shared storage is unavailable. In that case
            // the internal files folder is used.
            File dir = context.getExternalFilesDir(null);
            // Either way, the root is an "im" folder inside the chosen folder.
            root = new File(dir != null ? dir : context.getFilesDir(), "im").getPath();
        }
        StoragePathUtils.setRoot(root);
    }

    /** A file name's cache key: the MD5 of the name, keeping its extension. */
    public static String getFileKey(String fileName) {
        // For example, "a.jpg" gives the lowercase MD5 hex of "a.jpg" followed by ".jpg". A name
        // without an extension gives the hash alone.
        String key = EncryptUtils.encryptMD5ToString(fileName).toLowerCase();
        String extension = FileUtils.getFileExtension(fileName);
        return TextUtils.isEmpty(extension) ? key : key + "." + extension;
    }

    /** The cache folder and path of a chat's file sent or received by the user fromUid. */
    public static Pair<String, String> getCachePath(String chatId, String fromUid, String key,
                                                    StorageType storageType, MessageCacheType cacheType) {
        File dir = new File(new File(StoragePathUtils.getDir(storageType), chatId), cacheType.getDir());
        // The folder is created on every call, so the file can be written at the returned path
        // right away.
        dir.mkdirs();
        // first is the folder and second is the file. The file name is prefixed with the sender's
        // id, so equal names from different users do not collide.
        return new Pair<>(dir.getPath(), new File(dir, fromUid + "_" + key).getPath());
    }

    /** Deletes the chat's cached files of every type. */
    public static void deleteFiles(String chatId) {
        for (StorageType type : StorageType.values()) {
            // Removes the chat's folder under every storage type, covering both sent and received
            // files.
            FileUtils.delete(new File(StoragePathUtils.getDir(type), chatId));
        }
    }

    /**
     * Points the message's local file at its place in the cache, copying the file there when it
     * is on the device elsewhere.
     */
    private static void saveCache(String chatId, String userId, MsgBean msg, StorageType type) {
        String local = msg.getLocalFilePath();
        // The name is taken from the message's file name, else the local file's name, else the
        // file path as given. The whole chosen string is hashed.
        String name = !TextUtils.isEmpty(msg.getFileName()) ? msg.getFileName()
                : !TextUtils.isEmpty(local) ? new File(local).getName() : msg.getFilePath();
        if (TextUtils.isEmpty(name)) {
            // With no name at all, the message is left unchanged.
            return;
        }
        String path = getCachePath(chatId, userId, getFileKey(name), type,
                msg.isMeSend() ? MessageCacheType.TYPE_SEND : MessageCacheType.TYPE_RECEIVE).second;
        // The file is copied only when it exists somewhere other than the cache spot. The message
        // is pointed at the cache path either way.
        if (!TextUtils.isEmpty(local) && !local.equals(path) && new File(local).isFile()) {
            FileUtils.copy(local, path);
        }
        msg.setLocalFilePath(path);
    }

    public static void saveImageCache(String chatId, String userId, MsgBean msg) {
        saveCache(chatId, userId, msg, StorageType.TYPE_IMAGE);
    }

    public static void saveVoiceCache(String chatId, String userId, MsgBean msg) {
        saveCache(chatId, userId, msg, StorageType.TYPE_VOICE);
    }

    public static void saveVideoCache(String chatId, String userId, MsgBean msg) {
        saveCache(chatId, userId, msg, StorageType.TYPE_VIDEO);
    }

    public static void saveFileCache(String chatId, String userId, MsgBean msg) {
        saveCache(chatId, userId, msg, StorageType.TYPE_FILE);
    }
}
