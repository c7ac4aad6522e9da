package unnamed;

/** Receives strings that ImStateManager posts to the main thread. */
public interface StringsHandler {
    void handle(String[] strings);
}
