package unnamed;

/** The end of a group operation that returns nothing: the shared success-or-failure callback. */
public interface ResultCallback extends OperationCallback {
}
