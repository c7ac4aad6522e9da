/*
 * Checks that the generated protobuf classes map each field to the expected field number. wire()
 * builds bytes by hand from field-number/value pairs, the message is parsed from them, each getter
 * is checked, and the message is serialized again to compare with the input. GroupNotice is built
 * with its builder and checked by round trip only.
 */
package com.dalletor.imsdk.proto.message;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.google.protobuf.CodedOutputStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.junit.Test;

public class ProtoMessagesTest {
    /** Field numbers and values, strings and ints, written as protoc's wire format. */
    private static byte[] wire(Object... fields) throws IOException {
        // Arguments come in pairs of field number and value. An odd count throws
        // ArrayIndexOutOfBoundsException, and a non-String value must be an Integer or the cast
        // fails.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        CodedOutputStream coded = CodedOutputStream.newInstance(out);
        for (int i = 0; i < fields.length; i += 2) {
            // Strings are written as length-delimited fields; everything else is written as an
            // int32 varint, which is also how an enum is encoded.
            if (fields[i + 1] instanceof String) {
                coded.writeString((Integer) fields[i], (String) fields[i + 1]);
            } else {
                coded.writeInt32((Integer) fields[i], (Integer) fields[i + 1]);
            }
        }
        // CodedOutputStream buffers its writes. Without flush the byte array could be empty or cut
        // short.
        coded.flush();
        return out.toByteArray();
    }

    @Test
    public void dialogReadTagChangeEventMessageKeepsItsFields() throws IOException {
        // The enum is written as its number, so parsing must map it back to ChatType.GroupChat.
        byte[] bytes = wire(1, 3, 2, "peer", 3, ChatType.GroupChat.getNumber());
        DialogReadTagChangeEventMessage message = DialogReadTagChangeEventMessage.parseFrom(bytes);
        assertEquals(3, message.getReadTag());
        assertEquals("peer", message.getPeerUid());
        assertEquals(ChatType.GroupChat, message.getChatType());
        // Equality after a round trip shows that serializing loses no field.
        assertEquals(message, DialogReadTagChangeEventMessage.parseFrom(message.toByteArray()));
    }

    @Test
    public void dialogUserMessageTopKeepsItsFields() throws IOException {
        byte[] bytes = wire(1, "u1", 2, "nick", 3, "f1", 4, "s9", 5, "d7", 6, 2);
        DialogUserMessageTop message = DialogUserMessageTop.parseFrom(bytes);
        assertEquals("u1", message.getUid());
        assertEquals("nick", message.getNick());
        assertEquals("f1", message.getFriendUid());
        assertEquals("s9", message.getSMsgId());
        assertEquals("d7", message.getDialogId());
        assertEquals(2, message.getType());
        // Comparing bytes works because wire() writes the fields in ascending number order, the
        // same order the generated code serializes them in.
        assertArrayEquals(bytes, DialogUserMessageTop.parseFrom(message.toByteArray()).toByteArray());
    }

    @Test
    public void groupMessageTopKeepsItsFields() throws IOException {
        byte[] bytes = wire(1, "u1", 2, "nick", 3, "g5", 4, "s9", 5, 1);
        GroupMessageTop message = GroupMessageTop.parseFrom(bytes);
        assertEquals("u1", message.getUid());
        assertEquals("nick", message.getNick());
        assertEquals("g5", message.getGid());
        assertEquals("s9", message.getSMsgId());
        assertEquals(1, message.getType());
        assertArrayEquals(bytes, GroupMessageTop.parseFrom(message.toByteArray()).toByteArray());
    }

    @Test
    public void groupNoticeKeepsItsFields() throws IOException {
        // Built with the builder, so only the round trip through toByteArray and parseFrom is
        // checked, not the field numbers.
        GroupNotice notice = GroupNotice.newBuilder().setContent("hello").setNoticeId("n1").setExt("{}")
                .setTransContent("bonjour").build();
        GroupNotice back = GroupNotice.parseFrom(notice.toByteArray());
        assertEquals("hello", back.getContent());
        assertEquals("n1", back.getNoticeId());
        assertEquals("{}", back.getExt());
        assertEquals("bonjour", back.getTransContent());
    }
}
