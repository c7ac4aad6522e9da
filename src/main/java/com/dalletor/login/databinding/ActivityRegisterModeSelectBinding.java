/*
 * Binds the activity_register_mode_select layout and holds its root and three buttons: account,
 * mail and phone. inflate inflates the layout unattached, adds it to the parent only when asked,
 * and then binds. bind looks up each button by ID and builds the binding only when all three are
 * found. Otherwise it throws a NullPointerException naming the first missing ID.
 */
package com.dalletor.login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalletor.login.R;

/**
 * Holds the views of the activity_register_mode_select layout. The root must be a LinearLayout,
 * or bind fails on the cast.
 */
public final class ActivityRegisterModeSelectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btAccount;

  @NonNull
  public final Button btMail;

  @NonNull
  public final Button btPhone;

  /**
   * Private, so the only instances are those bind creates after all three lookups succeeded; no
   * button field is null.
   */
  private ActivityRegisterModeSelectBinding(@NonNull LinearLayout rootView, @NonNull Button btAccount, @NonNull Button btMail, @NonNull Button btPhone) {
    this.rootView = rootView;
    this.btAccount = btAccount;
    this.btMail = btMail;
    this.btPhone = btPhone;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRegisterModeSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRegisterModeSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false so bind receives the layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.activity_register_mode_select, parent, false);
    if (attachToParent) {
      // parent must not be null when attachToParent is true; otherwise this line throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRegisterModeSelectBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this labeled block skips the constructor and reaches the throw, with id
    // still holding the ID that failed.
    missingId: {
      // Lookups run as account, mail, phone, whatever order the buttons take on screen. With mail
      // and phone both missing, only mail is named.
      id = R.id.bt_account;
      Button btAccount = ViewBindings.findChildViewById(rootView, id);
      if (btAccount == null) {
        break missingId;
      }

      id = R.id.bt_mail;
      Button btMail = ViewBindings.findChildViewById(rootView, id);
      if (btMail == null) {
        break missingId;
      }

      id = R.id.bt_phone;
      Button btPhone = ViewBindings.findChildViewById(rootView, id);
      if (btPhone == null) {
        break missingId;
      }

      // The root is cast only after every button was found.
      return new ActivityRegisterModeSelectBinding((LinearLayout) rootView, btAccount, btMail, btPhone);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message ends with the full resource name of the missing ID.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
