/*
 * Binds the group-send list layout, whose one required child is the RecyclerView rvGroupSend under
 * a LinearLayout root. inflate produces the views, and bind checks for that child before building
 * the binding.
 */
package com.dalletor.im.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalletor.im.chat.R;

/** Holds the views of the activity_group_send_list layout. */
public final class ActivityGroupSendListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvGroupSend;

  private ActivityGroupSendListBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView rvGroupSend) {
    this.rootView = rootView;
    this.rvGroupSend = rvGroupSend;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGroupSendListBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGroupSendListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is applied by hand after inflation, so parent must be non-null when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.activity_group_send_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGroupSendListBinding bind(@NonNull View rootView) {
    int id;
    // With a single required view, the labeled block ends in one of two ways: it returns the
    // binding, or it leaves id at rv_group_send for the error message.
    missingId: {
      id = R.id.rv_group_send;
      RecyclerView rvGroupSend = ViewBindings.findChildViewById(rootView, id);
      if (rvGroupSend == null) {
        break missingId;
      }

      // The root cast throws if the layout's root is not a LinearLayout.
      return new ActivityGroupSendListBinding((LinearLayout) rootView, rvGroupSend);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
