package com.dalletor.im.chat.pop;

import android.content.Context;

import com.dalletor.base.view.custom.CustomRightBluePopup;
import com.dalletor.im.chat.R;

/** Offers to upload a file that failed again. */
public class FileReUploadPop extends CustomRightBluePopup {

    public FileReUploadPop(Context context) {
        super(context, context.getString(R.string.chat_file_reupload_title), context.getString(R.string.chat_file_reupload_content));
    }

    public FileReUploadPop setOnReUploadListener(OnReUploadListener listener) {
        // Returns this so that creating the popup and setting its listener can be chained.
        setOnConfirmClickListener(listener::onReUpload);
        return this;
    }

    /** The user chose to upload again. */
    public interface OnReUploadListener {
        void onReUpload();
    }
}
