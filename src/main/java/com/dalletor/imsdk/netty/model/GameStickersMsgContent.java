package com.dalletor.imsdk.netty.model;

import com.dalletor.imsdk.proto.message.GameStickersMessage;

/**
 * The content of a game sticker message (type 1 dice, 2 guess): the result and the play mark
 * ext ("-1" not yet played, "1" played). On the wire it is the protobuf {@link GameStickersMessage}.
 */
public class GameStickersMsgContent {

    private int type;
    private String result;
    private String ext;
    private GameStickersMessage gameStickersMessage;

    public static GameStickersMsgContent obtain(int type, String result, String ext) {
        GameStickersMsgContent content = new GameStickersMsgContent();
        content.type = type;
        content.result = result;
        content.ext = ext;
        return content;
    }

    /** Reads the protobuf bytes; unreadable bytes give an empty content. */
    public static GameStickersMsgContent from(byte[] bytes) {
        GameStickersMsgContent content = new GameStickersMsgContent();
        try {
            content.setGameStickersMessage(GameStickersMessage.parseFrom(bytes));
        } catch (Exception e) {
            // Fields keep their defaults (type 0, result and ext null) and no protobuf is set, so
            // getGameStickersMessage builds one from them.
            e.printStackTrace();
        }
        return content;
    }

    /** The protobuf form, built from the fields when none was set. */
    public GameStickersMessage getGameStickersMessage() {
        if (gameStickersMessage == null) {
            // Protobuf setters refuse null, hence "" in place of null fields. A new message is
            // built on each call, so setResult and setExt show up here only while no message has
            // been set; once one is set, they no longer change what is returned.
            return GameStickersMessage.newBuilder().setType(type)
                    .setResult(result == null ? "" : result).setExt(ext == null ? "" : ext).build();
        }
        return gameStickersMessage;
    }

    public void setGameStickersMessage(GameStickersMessage message) {
        this.gameStickersMessage = message;
        this.type = message.getType();
        this.result = message.getResult();
        this.ext = message.getExt();
    }

    public int getType() {
        return type;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }
}
