package unnamed;

/** A chat screen's receiver of arriving messages: a MessageListener under the screens' name. */
public interface ChatMessageReceiver extends MessageListener {
}
