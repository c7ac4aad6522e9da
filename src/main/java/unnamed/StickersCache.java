package unnamed;

import com.dalletor.im.chat.bean.StickersBean;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The stickers the user collected, newest first, as last loaded and added since, for the sticker panels. */
public class StickersCache {
    private static final StickersCache INSTANCE = new StickersCache();
    /**
     * Copy-on-write: a reader iterates a stable snapshot, and each add copies the whole list.
     */
    private final List<StickersBean> collected = new CopyOnWriteArrayList<>();

    public static StickersCache getInstance() {
        return INSTANCE;
    }

    public void addCollected(StickersBean sticker) {
        // Index 0, so the newest sticker comes first.
        collected.add(0, sticker);
    }

    public void setCollected(List<StickersBean> stickers) {
        // Keeps the given order. A reader between clear and addAll sees an empty list.
        collected.clear();
        collected.addAll(stickers);
    }

    public List<StickersBean> getCollected() {
        return collected;
    }
}
