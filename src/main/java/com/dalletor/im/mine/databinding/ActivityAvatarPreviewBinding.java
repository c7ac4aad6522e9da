/*
 * Binds the activity_avatar_preview layout used by AvatarPreviewActivity. inflate builds the tree
 * without attaching it. bind then looks up the avatar image and the change button in that order,
 * and the first one missing stops the lookup with an error naming it.
 */
package com.dalletor.im.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalletor.im.mine.R;

/**
 * Holds the views of the activity_avatar_preview layout: the avatar and the button that changes it.
 */
public final class ActivityAvatarPreviewBinding implements ViewBinding {
  /**
   * Private and reachable through getRoot, as the ViewBinding interface requires.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final Button btChange;

  private ActivityAvatarPreviewBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivAvatar, @NonNull Button btChange) {
    this.rootView = rootView;
    this.ivAvatar = ivAvatar;
    this.btChange = btChange;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAvatarPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach the result.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAvatarPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the returned view is the layout root itself, which bind needs; the parent
    // still supplies layout params.
    View root = inflater.inflate(R.layout.activity_avatar_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAvatarPreviewBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so after a break the error names the view that was not found.
    missingId: {
      id = R.id.iv_avatar;
      ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.bt_change;
      // Reached only once the avatar was found; if both views are missing, the error names
      // iv_avatar.
      Button btChange = ViewBindings.findChildViewById(rootView, id);
      if (btChange == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or the cast throws.
      return new ActivityAvatarPreviewBinding((LinearLayout) rootView, ivAvatar, btChange);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is a NullPointerException carrying the resource name, e.g. one ending in
    // id/bt_change.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
