/*
 * Checks that the media-history grid adapter hides the duration label for an image and shows a
 * formatted length for a video. Robolectric's metadata retriever is given a duration for the
 * video's path. The adapter is built over one image message and one video message. The bind helper
 * then creates and binds a holder for each position and returns that holder's duration TextView
 * for the assertions.
 */
package com.dalletor.im.chat.adapter;

import static org.junit.Assert.assertEquals;

import android.media.MediaMetadataRetriever;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalletor.im.chat.R;
import com.dalletor.imsdk.netty.model.ImageMsgContent;
import com.dalletor.imsdk.netty.model.MsgBean;
import com.dalletor.imsdk.netty.model.VideoMsgContent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.util.Arrays;

/** A chat's media as a grid: an image with no duration, a video with its length. */
@RunWith(RobolectricTestRunner.class)
public class MediaMsgHistoryAdapterTest {
    @Test
    public void imageHidesTheDurationAndVideoShowsIt() {
        // The duration is in milliseconds, as a string: 75000 ms is 75 s, which the assertion
        // below expects as "01:15", one minute and fifteen seconds. Only the video's path is
        // registered.
        ShadowMediaMetadataRetriever.addMetadata("/media/clip.mp4", MediaMetadataRetriever.METADATA_KEY_DURATION, "75000");
        MediaMsgHistoryAdapter adapter = new MediaMsgHistoryAdapter(R.layout.item_media_msg_history, Arrays.asList(
                MsgBean.obtainImageMsg("10002", 0, ImageMsgContent.obtain("/media/photo.jpg", null)),
                MsgBean.obtainVideoMsg("10002", 0, VideoMsgContent.obtain("/media/clip.mp4", "/media/clip.jpg"))));
        // onCreateViewHolder needs a parent ViewGroup; this grid with a four-column
        // GridLayoutManager serves as that parent, though nothing is ever laid out in it.
        RecyclerView grid = new RecyclerView(RuntimeEnvironment.getApplication());
        grid.setLayoutManager(new GridLayoutManager(RuntimeEnvironment.getApplication(), 4));

        TextView image = bind(adapter, grid, 0);
        TextView video = bind(adapter, grid, 1);

        assertEquals(View.INVISIBLE, image.getVisibility());
        assertEquals(View.VISIBLE, video.getVisibility());
        assertEquals("01:15", video.getText().toString());
    }

    /**
     * The holder is created for the position's own view type before binding, so each item is bound
     * into the layout its type inflates.
     */
    private static TextView bind(MediaMsgHistoryAdapter adapter, RecyclerView grid, int position) {
        BaseViewHolder holder = adapter.onCreateViewHolder(grid, adapter.getItemViewType(position));
        adapter.onBindViewHolder(holder, position);
        return holder.getView(R.id.chat_hist_duration_tv);
    }
}
