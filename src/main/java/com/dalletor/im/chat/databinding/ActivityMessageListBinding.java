/*
 * Binds the message list layout to a RecyclerView and an empty-state TextView under a LinearLayout
 * root. inflate creates the views, and bind looks up rv_list and then tv_empty. It returns a
 * binding only when both exist, and otherwise throws with the missing view's resource name.
 */
package com.dalletor.im.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalletor.im.chat.R;

/** Binding for the activity_message_list layout: a list, with a text shown when it is empty. */
public final class ActivityMessageListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvList;

  @NonNull
  public final TextView tvEmpty;

  private ActivityMessageListBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView rvList,
      @NonNull TextView tvEmpty) {
    this.rootView = rootView;
    this.rvList = rvList;
    this.tvEmpty = tvEmpty;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMessageListBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root's own layout parameters are not applied to any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMessageListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches. The optional addView below does, and it needs parent to be
    // non-null.
    View root = inflater.inflate(R.layout.activity_message_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMessageListBinding bind(@NonNull View rootView) {
    int id;
    // If rv_list is missing, the break leaves id at rv_list and tv_empty is never searched.
    missingId: {
      id = R.id.rv_list;
      RecyclerView rvList = ViewBindings.findChildViewById(rootView, id);
      if (rvList == null) {
        break missingId;
      }
      id = R.id.tv_empty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }
      return new ActivityMessageListBinding((LinearLayout) rootView, rvList, tvEmpty);
    }
    // The exception is a NullPointerException carrying the resource name of the first missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
