package unnamed;

/**
 * Told of read receipts: a message this user sent was read (status 4, with the read and total
 * counts), or this user read a message on another device.
 */
public interface ReadReceiptListener {
    /**
     * Status 4 is the read case, with readCount out of totalCount.
     */
    void onReadStatusChanged(String fp, String targetId, int status, long readCount, long totalCount);

    void onOtherRead(String targetId, String sMsgId);
}
