/*
 * Binds the activity_modify_nickname layout used by ModifyNicknameActivity. inflate creates the
 * tree, and bind finds the one required view, the nickname EditText, or throws with its resource
 * name.
 */
package com.dalletor.im.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalletor.im.mine.R;

/**
 * Holds the views of the activity_modify_nickname layout: the nickname field.
 */
public final class ActivityModifyNicknameBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Prefilled and read by ModifyNicknameActivity.
   */
  @NonNull
  public final EditText etNickname;

  private ActivityModifyNicknameBinding(@NonNull LinearLayout rootView, @NonNull EditText etNickname) {
    this.rootView = rootView;
    this.etNickname = etNickname;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityModifyNicknameBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach the result.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityModifyNicknameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the returned view is the layout root for bind, not the parent; the parent
    // only supplies layout params.
    View root = inflater.inflate(R.layout.activity_modify_nickname, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Attaching happens before binding, so a missing view fails after the tree is already in the
    // parent.
    return bind(root);
  }

  @NonNull
  public static ActivityModifyNicknameBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block sends a failed lookup to the error path below, with id naming the missing
    // view.
    missingId: {
      id = R.id.et_nickname;
      EditText etNickname = ViewBindings.findChildViewById(rootView, id);
      if (etNickname == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or the cast throws.
      return new ActivityModifyNicknameBinding((LinearLayout) rootView, etNickname);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // E.g. a layout without et_nickname gives "Missing required view with ID: " plus its full
    // resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
