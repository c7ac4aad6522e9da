/*
 * Renders a game sticker as one large text line: either a rolling label while the adapter plays
 * the game, or the final result as a hand sign or a die. onBind asks the adapter whether to
 * animate. If it should, the result goes back to the adapter after one second, and this holder
 * does not show it.
 */
package com.dalletor.im.chat.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dalletor.im.chat.R;
import com.dalletor.im.chat.adapter.ChatListAdapter;
import com.dalletor.imsdk.netty.model.GameStickersMsgContent;
import com.dalletor.imsdk.netty.model.MsgBean;

/**
 * A game sticker (type 21: 1 dice, 2 rock-paper-scissors). A game not yet played shows its roll
 * for a moment first, then the adapter's game listener hears the result once.
 */
public class GameStickersMsgHolder extends BaseMessageHolder {
    /**
     * Indexed by the result minus one: "1" gives ✊, "2" gives ✌ and "3" gives ✋.
     */
    private static final String[] GUESS = {"✊", "✌", "✋"};
    private final TextView gameTv;

    public GameStickersMsgHolder(@NonNull ChatListAdapter adapter, @NonNull View itemView, int msgType) {
        super(adapter, itemView, msgType);
        gameTv = addText();
        // setTextSize takes scaled pixels, so 32 sp keeps the emoji large and follows the user's
        // font scale.
        gameTv.setTextSize(32);
    }

    @Override
    protected void onBind(MsgBean msg) {
        GameStickersMsgContent game = msg.getmGameStickersMsgContent();
        // A message with no game content shows the generic sticker label instead.
        if (game == null) {
            gameTv.setText(R.string.chat_msg_sticker);
            return;
        }
        String result = game.getResult();
        // Short-circuit: startGame is asked only when ext is not "1", so a game already marked as
        // played is never started again.
        if (!"1".equals(game.getExt()) && adapter.startGame(msg)) {
            gameTv.setText(R.string.chat_msg_game_rolling);
            // The lambda keeps the msg and result read at this bind, so the adapter hears about
            // this message even if the row is rebound within the second.
            gameTv.postDelayed(() -> adapter.onGameAnimEnd(result, msg), 1000L);
            return;
        }
        gameTv.setText(show(game.getType(), result));
    }

    private String show(int type, String result) {
        if (type == 2) {
            try {
                // Adding the length before the modulo wraps out-of-range numbers: "0" gives
                // (−1+3)%3 = 2, which is ✋, and "4" gives 6%3 = 0, which is ✊.
                return GUESS[(Integer.parseInt(result) - 1 + GUESS.length) % GUESS.length];
            } catch (NumberFormatException e) {
                // A result that is not a number is shown as it came.
                return result;
            }
        }
        // Every type other than 2, the dice included, puts the die emoji before the result, e.g.
        // "🎲 5".
        return "🎲 " + result;
    }
}
