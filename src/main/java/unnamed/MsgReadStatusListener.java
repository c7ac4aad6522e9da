package unnamed;

/** A chat screen's read-receipt listener: a ReadReceiptListener under the screens' name. */
public interface MsgReadStatusListener extends ReadReceiptListener {
}
