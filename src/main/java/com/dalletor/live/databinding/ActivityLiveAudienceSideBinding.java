/*
 * Holds the views of one inflated layout. inflate inflates the layout without attaching it, adds
 * it to the parent only if asked, and then hands it to bind. bind looks up each required child by
 * id and builds the holder; the root itself serves as frameLayoutParent.
 */
package com.dalletor.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalletor.live.R;

/**
 * Holds the views of the activity_live_audience_side layout (both live screens). The root is the
 * FrameLayout frame_layout_parent.
 */
public final class ActivityLiveAudienceSideBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView btClose;

  @NonNull
  public final FrameLayout frameLayoutParent;

  @NonNull
  public final ImageView ivAnchorAvatar;

  @NonNull
  public final FrameLayout preview;

  @NonNull
  public final TextView tvAnchorName;

  private ActivityLiveAudienceSideBinding(@NonNull FrameLayout rootView, @NonNull TextView btClose,
      @NonNull FrameLayout frameLayoutParent, @NonNull ImageView ivAnchorAvatar,
      @NonNull FrameLayout preview, @NonNull TextView tvAnchorName) {
    this.rootView = rootView;
    this.btClose = btClose;
    this.frameLayoutParent = frameLayoutParent;
    this.ivAnchorAvatar = ivAnchorAvatar;
    this.preview = preview;
    this.tvAnchorName = tvAnchorName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLiveAudienceSideBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the view unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLiveAudienceSideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false and then adds the view by hand. When attachToParent
    // is true, parent must not be null.
    View root = inflater.inflate(R.layout.activity_live_audience_side, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLiveAudienceSideBinding bind(@NonNull View rootView) {
    int id;
    // Any missing view breaks out of this block with id still holding the id that failed. The
    // lookups run in a fixed order, so only the first missing view is reported.
    missingId: {
      id = R.id.bt_close;
      TextView btClose = ViewBindings.findChildViewById(rootView, id);
      if (btClose == null) {
        break missingId;
      }

      // Not looked up by id: the root is cast directly, so a root that is not a FrameLayout throws
      // ClassCastException.
      FrameLayout frameLayoutParent = (FrameLayout) rootView;

      id = R.id.iv_anchor_avatar;
      ImageView ivAnchorAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAnchorAvatar == null) {
        break missingId;
      }

      id = R.id.preview;
      FrameLayout preview = ViewBindings.findChildViewById(rootView, id);
      if (preview == null) {
        break missingId;
      }

      id = R.id.tv_anchor_name;
      TextView tvAnchorName = ViewBindings.findChildViewById(rootView, id);
      if (tvAnchorName == null) {
        break missingId;
      }

      return new ActivityLiveAudienceSideBinding((FrameLayout) rootView, btClose, frameLayoutParent,
          ivAnchorAvatar, preview, tvAnchorName);
    }
    // Turns the numeric id into its resource name, so the error message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
