/*
 * Wraps the activity_chat_plain layout: its root LinearLayout and the tv_content text. inflate
 * creates the views and hands the root to bind, which finds the text by id and throws at once if
 * it is missing, so a binding always holds both views.
 */
package com.dalletor.im.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalletor.im.chat.R;

/** Binding for the activity_chat_plain layout: one text, the chat's plain screens show. */
public final class ActivityChatPlainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvContent;

  private ActivityChatPlainBinding(@NonNull LinearLayout rootView, @NonNull TextView tvContent) {
    this.rootView = rootView;
    this.tvContent = tvContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChatPlainBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is inflated without one and attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChatPlainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false and added by hand afterwards, so root stays the layout's own
    // root, which bind needs; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_chat_plain, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChatPlainBinding bind(@NonNull View rootView) {
    int id = R.id.tv_content;
    TextView tvContent = ViewBindings.findChildViewById(rootView, id);
    if (tvContent == null) {
      String missingId = rootView.getResources().getResourceName(id);
      // The message carries the resource name of the missing view.
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The cast holds only while the layout's root is a LinearLayout.
    return new ActivityChatPlainBinding((LinearLayout) rootView, tvContent);
  }
}
