/*
 * Binds the activity_register_with_mode layout and holds its root and four views: the register
 * button, the account and password fields, and the phone code text. inflate inflates the layout
 * unattached, adds it to the parent only when asked, and then binds. bind looks up the four views
 * by ID in a fixed order and builds the binding only when all are found. Otherwise it throws a
 * NullPointerException naming the first missing ID.
 */
package com.dalletor.login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalletor.login.R;

/**
 * Holds the views of the activity_register_with_mode layout. The root must be a LinearLayout, or
 * bind fails on the cast.
 */
public final class ActivityRegisterWithModeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btRegister;

  @NonNull
  public final EditText etAccount;

  @NonNull
  public final EditText etPassword;

  /**
   * A plain TextView; the register screen sets its text and visibility in code.
   */
  @NonNull
  public final TextView tvPhoneCode;

  /**
   * Private, so the only instances are those bind creates after all four lookups succeeded; no
   * field is null.
   */
  private ActivityRegisterWithModeBinding(@NonNull LinearLayout rootView, @NonNull Button btRegister, @NonNull EditText etAccount, @NonNull EditText etPassword, @NonNull TextView tvPhoneCode) {
    this.rootView = rootView;
    this.btRegister = btRegister;
    this.etAccount = etAccount;
    this.etPassword = etPassword;
    this.tvPhoneCode = tvPhoneCode;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRegisterWithModeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRegisterWithModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false so bind receives the layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.activity_register_with_mode, parent, false);
    if (attachToParent) {
      // parent must not be null when attachToParent is true; otherwise this line throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRegisterWithModeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run as bt_register, et_account, et_password, tv_phone_code and stop at the first
      // missing one.
      id = R.id.bt_register;
      Button btRegister = ViewBindings.findChildViewById(rootView, id);
      if (btRegister == null) {
        break missingId;
      }

      id = R.id.et_account;
      EditText etAccount = ViewBindings.findChildViewById(rootView, id);
      if (etAccount == null) {
        break missingId;
      }

      id = R.id.et_password;
      EditText etPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.tv_phone_code;
      TextView tvPhoneCode = ViewBindings.findChildViewById(rootView, id);
      if (tvPhoneCode == null) {
        break missingId;
      }

      // The root is cast only after all four views were found.
      return new ActivityRegisterWithModeBinding((LinearLayout) rootView, btRegister, etAccount, etPassword, tvPhoneCode);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message ends with the full resource name of the ID that failed.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
