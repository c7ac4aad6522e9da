package unnamed;

/** The end of loading a group's QR code: the text the code carries, or the server's code and message. */
public interface GroupQrCodeCallback {
    /**
     * qrCode is the text to encode, not an image.
     */
    void onSuccess(String qrCode);

    void onFail(int code, String msg);
}
