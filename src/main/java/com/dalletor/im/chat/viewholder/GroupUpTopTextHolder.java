/*
 * Binds the text row of the pinned messages list. Callers set the content, the translation text
 * and the translation status separately, and only the status decides whether the translation and
 * its divider show.
 */
package com.dalletor.im.chat.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dalletor.im.chat.R;

/** A pinned message shown as text, with its translation below once there is one (status 2). */
public class GroupUpTopTextHolder extends GroupUpTopViewHolder {
    private final TextView contentTv;
    private final TextView translateTv;
    private final View translateDivider;

    public GroupUpTopTextHolder(@NonNull View itemView) {
        super(itemView);
        contentTv = itemView.findViewById(R.id.item_message_text_content_tv);
        translateTv = itemView.findViewById(R.id.tv_translate);
        translateDivider = itemView.findViewById(R.id.divider_translate);
    }

    public void setContent(CharSequence content) {
        contentTv.setText(content);
    }

    public void setStatus(int translateStatus) {
        // Any status other than 2 hides both views, so a translation whose text is still set stays
        // invisible.
        int visibility = translateStatus == 2 ? View.VISIBLE : View.GONE;
        translateTv.setVisibility(visibility);
        translateDivider.setVisibility(visibility);
    }

    /**
     * Only sets the text; visibility comes from setStatus, so both calls are needed before a
     * translation shows.
     */
    public void setTranslation(CharSequence translation) {
        translateTv.setText(translation);
    }
}
