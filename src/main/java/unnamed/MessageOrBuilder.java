package unnamed;

import com.google.protobuf.MessageLiteOrBuilder;

/** Marker implemented by the generated lite messages and their builders. */
public interface MessageOrBuilder extends MessageLiteOrBuilder {
}
