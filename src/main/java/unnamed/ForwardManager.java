package unnamed;

/** The one-to-one call the chat screen asks for (video or voice), kept for the call screens to pick up. */
public class ForwardManager {
    private static final ForwardManager INSTANCE = new ForwardManager();
    private String chatId;
    private String chatName;
    private String chatAvatar;
    private boolean video;

    public static ForwardManager getInstance() {
        return INSTANCE;
    }

    /**
     * Overwrites the previous target, so only the last request is kept.
     */
    public void setForwardTarget(String chatId, String chatName, String chatAvatar, boolean video) {
        this.chatId = chatId;
        this.chatName = chatName;
        this.chatAvatar = chatAvatar;
        this.video = video;
    }
}
