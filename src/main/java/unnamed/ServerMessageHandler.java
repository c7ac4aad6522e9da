package unnamed;

import com.dalletor.imsdk.proto.message.IMServerMessage;

/** Handles server messages that MessageDispatcher routes to it. */
public interface ServerMessageHandler {
    /**
     * Takes the server message and the flag z as given.
     */
    void handleUserGroupsEvent(IMServerMessage imServerMessage, boolean z);
}
