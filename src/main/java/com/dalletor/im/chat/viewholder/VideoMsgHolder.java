/*
 * Extends the image holder: the square shows the video's cover thumbnail, and a text line under it
 * gives the length in minutes and seconds.
 */
package com.dalletor.im.chat.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dalletor.im.chat.R;
import com.dalletor.im.chat.adapter.ChatListAdapter;
import com.dalletor.imsdk.netty.model.MsgBean;
import com.dalletor.imsdk.netty.model.VideoMsgContent;

/** A video message (type 2): its cover and its length. */
public class VideoMsgHolder extends ImageMsgHolder {
    private final TextView lengthTv;

    public VideoMsgHolder(@NonNull ChatListAdapter adapter, @NonNull View itemView, int msgType) {
        super(adapter, itemView, msgType);
        lengthTv = addText();
    }

    @Override
    protected void onBind(MsgBean msg) {
        // The superclass draws the thumbnail; because this is type 2, it never tries to decode the
        // video file itself.
        super.onBind(msg);
        VideoMsgContent video = msg.getVideoMsgContent();
        // Missing video content counts as zero seconds.
        long seconds = video == null ? 0 : video.getLength();
        // Splits the seconds for the format string: 125 gives 2 minutes and 5 seconds.
        lengthTv.setText(itemView.getContext().getString(R.string.chat_msg_video_length, seconds / 60, seconds % 60));
    }
}
