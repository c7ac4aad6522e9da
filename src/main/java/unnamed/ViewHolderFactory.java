package unnamed;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.dalletor.im.chat.R;
import com.dalletor.im.chat.viewholder.GroupUpTopTextHolder;
import com.dalletor.im.chat.viewholder.GroupUpTopViewHolder;

/** The rows of the pinned messages list: every message as text, laid out by its direction. */
public final class ViewHolderFactory {
    private ViewHolderFactory() {
    }

    public static GroupUpTopViewHolder create(ViewGroup parent, int viewType) {
        // viewType carries the direction. Messages the user sent get the "to" layout and received
        // ones the "from" layout.
        int layout = MsgTypeHelper.isMeSend(viewType)
                ? R.layout.item_group_up_top_message_text_to : R.layout.item_group_up_top_message_text_from;
        // The row is not attached to the parent here, because the list attaches it itself.
        return new GroupUpTopTextHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }
}
