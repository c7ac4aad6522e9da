/*
 * Shows an image message as a fixed square picture decoded from local files. onBind tries the
 * thumbnail path first, then the full file for type 1. It falls back to a placeholder drawable
 * when neither path decodes, and subclasses reuse the same square view.
 */
package com.dalletor.im.chat.viewholder;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.dalletor.im.chat.R;
import com.dalletor.im.chat.adapter.ChatListAdapter;
import com.dalletor.imsdk.netty.model.MsgBean;

import java.io.File;

/** An image message (type 1): the local thumbnail or picture, else a placeholder. */
public class ImageMsgHolder extends BaseMessageHolder {
    /**
     * Protected so that subclasses such as the video holder draw their cover into this same view.
     */
    protected final ImageView imageIv;

    public ImageMsgHolder(@NonNull ChatListAdapter adapter, @NonNull View itemView, int msgType) {
        super(adapter, itemView, msgType);
        // 120 dp in pixels: at density 2.0 the square is 240 by 240 px.
        int size = (int) (120 * itemView.getResources().getDisplayMetrics().density);
        imageIv = new ImageView(itemView.getContext());
        // CENTER_CROP fills the whole square and trims whichever side is longer.
        imageIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        content.addView(imageIv, new LinearLayout.LayoutParams(size, size));
    }

    @Override
    protected void onBind(MsgBean msg) {
        Bitmap bitmap = decode(msg.getLocalFileThumbPath());
        // Only type 1 falls back to the full file; other types, such as video, rely on the
        // thumbnail alone.
        if (bitmap == null && msgType == 1) {
            bitmap = decode(msg.getLocalFilePath());
        }
        if (bitmap != null) {
            imageIv.setImageBitmap(bitmap);
        } else {
            imageIv.setImageResource(R.drawable.shape_chat_image_placeholder);
        }
    }

    private static Bitmap decode(String path) {
        // An empty path or a file that is not there yields null without calling the decoder.
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decodes at a quarter of each side, which is 1/16 of the pixels: a 4000×3000 photo
        // becomes 1000×750.
        options.inSampleSize = 4;
        // decodeFile also returns null for a file it cannot decode, and onBind then shows the
        // placeholder.
        return BitmapFactory.decodeFile(path, options);
    }
}
