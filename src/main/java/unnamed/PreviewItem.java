package unnamed;

/** One image or video of the media viewer: its thumbnail and its file. */
public class PreviewItem {
    public final String thumbUrl;
    public final String url;
    public final boolean isVideo;

    /**
     * The fields are final: build a new item to change one.
     */
    public PreviewItem(String thumbUrl, String url, boolean isVideo) {
        this.thumbUrl = thumbUrl;
        this.url = url;
        this.isVideo = isVideo;
    }
}
