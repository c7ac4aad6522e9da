package unnamed;

import java.util.List;

/** Receives the server ids of the messages that can no longer be forwarded, or a failure. */
public interface ForwardPreCheckCallback {
    /**
     * An empty list means every message can still be forwarded.
     */
    void onSuccess(List<String> unavailable);

    void onFail(int code, String msg);
}
