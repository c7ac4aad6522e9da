/*
 * Holds the flags of one long-press menu in a single shared instance. init must be called first
 * for each message: it clears every flag and records the message type and whether the server has
 * it. The chained add calls then set flags from those two values and their arguments, and the
 * popup reads them back through the can and is getters. Each add call only writes its own flag, so
 * their order does not matter, but a menu built without init keeps the previous message's flags.
 */
package unnamed;

/**
 * The long-press menu of one message, built before the menu shows: the chat screen adds what the
 * message allows, the menu popup reads it. Types: 0/10 text, 4 voice, 12 sticker.
 */
public class MessageMenuConfig {
    /**
     * There is only one instance, so building a menu for a second message overwrites the first
     * one's flags.
     */
    private static final MessageMenuConfig INSTANCE = new MessageMenuConfig();

    private int msgType;
    /**
     * When false, forward, withdraw, quote, collect, chat link, translation, add-sticker and
     * pin-to-top all stay off, whatever is passed to their add calls.
     */
    private boolean sent;
    private boolean copy;
    private boolean forward;
    private boolean delete;
    private boolean withdraw;
    private boolean quote;
    private boolean collect;
    private boolean multiSelect;
    private boolean url;
    private boolean translate;
    private boolean hideTranslate;
    private boolean copyTranslate;
    private boolean sticker;
    private boolean stickerPackage;
    private boolean ear;
    private boolean pinTop;

    public static MessageMenuConfig getInstance() {
        return INSTANCE;
    }

    private boolean isText() {
        return msgType == 0 || msgType == 10;
    }

    /** Starts a new menu for a message of the type; sent when the server has it. */
    public MessageMenuConfig init(int msgType, boolean sent) {
        this.msgType = msgType;
        this.sent = sent;
        // Resetting every flag here keeps an item from an earlier message out of this one's menu.
        copy = forward = delete = withdraw = quote = collect = multiSelect = url = translate = false;
        hideTranslate = copyTranslate = sticker = stickerPackage = ear = pinTop = false;
        return this;
    }

    public MessageMenuConfig addCopy() {
        copy = isText();
        return this;
    }

    public MessageMenuConfig addForward() {
        forward = sent;
        return this;
    }

    public MessageMenuConfig addDelete() {
        delete = true;
        return this;
    }

    public MessageMenuConfig addWithdraw(boolean allowed) {
        withdraw = sent && allowed;
        return this;
    }

    public MessageMenuConfig addQuote() {
        quote = sent;
        return this;
    }

    public MessageMenuConfig addCollect() {
        collect = sent;
        return this;
    }

    public MessageMenuConfig addMultiSelect() {
        multiSelect = true;
        return this;
    }

    public MessageMenuConfig addUrl(boolean hasUrl) {
        url = sent && hasUrl;
        return this;
    }

    public MessageMenuConfig addTranslate() {
        // The app-wide translate switch is read when this is called, so a later change to it does
        // not update a menu already built.
        translate = isText() && sent && AppSwitches.translateSwitch;
        return this;
    }

    public MessageMenuConfig addHideTranslate(boolean translated) {
        // Unlike showing a translation, hiding or copying one does not depend on sent, only on the
        // message being text and already translated.
        hideTranslate = isText() && translated;
        return this;
    }

    public MessageMenuConfig addCopyTranslate(boolean hasContent, boolean translated) {
        copyTranslate = isText() && hasContent && translated;
        return this;
    }

    public MessageMenuConfig addSticker() {
        sticker = msgType == 12 && sent;
        return this;
    }

    public MessageMenuConfig addStickerPackage(boolean isStickersSet) {
        // Showing the sticker package needs only a sticker message (type 12) from a set, while
        // adding the sticker also needs sent.
        stickerPackage = msgType == 12 && isStickersSet;
        return this;
    }

    public MessageMenuConfig addEar() {
        ear = msgType == 4;
        return this;
    }

    public MessageMenuConfig addPinTop(boolean allowed) {
        pinTop = sent && allowed;
        return this;
    }

    /**
     * False only when no add call set its flag, for example when every item was gated off by an
     * unsent message of a type other than text, voice or sticker.
     */
    public boolean hasItems() {
        return copy || forward || delete || withdraw || quote || collect || multiSelect || url || translate
                || hideTranslate || copyTranslate || sticker || stickerPackage || ear || pinTop;
    }

    public boolean canCopy() {
        return copy;
    }

    /**
     * Reports the copy-translation flag.
     */
    public boolean isNeedTranslate() {
        return copyTranslate;
    }

    public boolean canForward() {
        return forward;
    }

    public boolean canPlayInEar() {
        return ear;
    }

    public boolean canAddSticker() {
        return sticker;
    }

    public boolean canShowStickerPackage() {
        return stickerPackage;
    }

    public boolean canDelete() {
        return delete;
    }

    public boolean canWithdraw() {
        return withdraw;
    }

    public boolean canQuote() {
        return quote;
    }

    public boolean canCollect() {
        return collect;
    }

    public boolean canMultiSelect() {
        return multiSelect;
    }

    public boolean canAddChatLink() {
        return url;
    }

    public boolean canShowTranslation() {
        return translate;
    }

    public boolean canHideTranslation() {
        return hideTranslate;
    }

    public boolean canUpTop() {
        return pinTop;
    }
}
