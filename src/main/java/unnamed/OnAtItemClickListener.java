package unnamed;

import com.chad.library.adapter.base.listener.OnItemClickListener;

/** A tap on a member of the @ picker. */
public interface OnAtItemClickListener extends OnItemClickListener {
}
