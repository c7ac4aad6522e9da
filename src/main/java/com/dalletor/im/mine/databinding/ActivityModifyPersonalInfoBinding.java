/*
 * Binds the activity_modify_personal_info layout. bind looks up six required views in a fixed
 * order: the three row layouts, then the avatar image, then the nickname and account texts. The
 * binding is built only when every one is found, and the first missing id aborts with an error
 * naming it. Both inflate overloads create the tree and pass it to bind.
 */
package com.dalletor.im.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalletor.im.mine.R;

/**
 * Holds the views of the activity_modify_personal_info layout: the avatar, nickname and account rows.
 */
public final class ActivityModifyPersonalInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The three row containers are bound separately from the views that show their values.
   */
  @NonNull
  public final LinearLayout avatarLayout;

  @NonNull
  public final LinearLayout nicknameLayout;

  @NonNull
  public final LinearLayout accountLayout;

  @NonNull
  public final ImageView personalAvatar;

  @NonNull
  public final TextView personalNicknameTv;

  @NonNull
  public final TextView personalAccountTv;

  /**
   * Private, so instances come only from bind or inflate, and each view it stores has already been
   * checked.
   */
  private ActivityModifyPersonalInfoBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout avatarLayout, @NonNull LinearLayout nicknameLayout, @NonNull LinearLayout accountLayout, @NonNull ImageView personalAvatar, @NonNull TextView personalNicknameTv, @NonNull TextView personalAccountTv) {
    this.rootView = rootView;
    this.avatarLayout = avatarLayout;
    this.nicknameLayout = nicknameLayout;
    this.accountLayout = accountLayout;
    this.personalAvatar = personalAvatar;
    this.personalNicknameTv = personalNicknameTv;
    this.personalAccountTv = personalAccountTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityModifyPersonalInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach the result.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityModifyPersonalInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the returned view is the layout root; the parent, if any, still
    // supplies layout params.
    View root = inflater.inflate(R.layout.activity_modify_personal_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Attaching happens before binding, so a missing view fails after the tree is already in the
    // parent.
    return bind(root);
  }

  @NonNull
  public static ActivityModifyPersonalInfoBinding bind(@NonNull View rootView) {
    int id;
    // The lookup order decides the error: with several views missing, the one earliest in this
    // order is reported.
    missingId: {
      // Each step stores the id before its lookup, so the error path after the block knows which
      // view was missing.
      id = R.id.avatar_layout;
      LinearLayout avatarLayout = ViewBindings.findChildViewById(rootView, id);
      if (avatarLayout == null) {
        break missingId;
      }

      id = R.id.nickname_layout;
      LinearLayout nicknameLayout = ViewBindings.findChildViewById(rootView, id);
      if (nicknameLayout == null) {
        break missingId;
      }

      id = R.id.account_layout;
      LinearLayout accountLayout = ViewBindings.findChildViewById(rootView, id);
      if (accountLayout == null) {
        break missingId;
      }

      // Reached only when all three row layouts were found.
      id = R.id.personal_avatar;
      ImageView personalAvatar = ViewBindings.findChildViewById(rootView, id);
      if (personalAvatar == null) {
        break missingId;
      }

      id = R.id.personal_nickname_tv;
      TextView personalNicknameTv = ViewBindings.findChildViewById(rootView, id);
      if (personalNicknameTv == null) {
        break missingId;
      }

      id = R.id.personal_account_tv;
      TextView personalAccountTv = ViewBindings.findChildViewById(rootView, id);
      if (personalAccountTv == null) {
        break missingId;
      }

      // All six views were found; the cast throws if the root is not a LinearLayout.
      return new ActivityModifyPersonalInfoBinding((LinearLayout) rootView, avatarLayout, nicknameLayout, accountLayout, personalAvatar, personalNicknameTv, personalAccountTv);
    }
    // E.g. a layout without personal_account_tv gives "Missing required view with ID: " plus its
    // full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
