package unnamed;

/** Told of a voice message's playback, by the message's fp. */
public interface VoicePlayListener {
    void onComplete(String fp);

    /**
     * Every call names its message by fp, so one listener can follow several messages.
     */
    void onStart(String fp);

    void onProgress(String fp, int progress);
}
