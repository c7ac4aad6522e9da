/*
 * Binds the activity_pass layout and holds its root LinearLayout, the login button, the password
 * field and the account text. inflate inflates the layout unattached, adds it to the parent only
 * when asked, and then binds. bind looks up the three views by ID and throws a
 * NullPointerException naming the first one missing. The root must be a LinearLayout, or the cast
 * in bind throws ClassCastException.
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

/** Holds the views of the activity_pass layout. */
public final class ActivityPassBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btLogin;

  @NonNull
  public final EditText etPassword;

  @NonNull
  public final TextView tvAccount;

  /**
   * Private, so the only instances are those bind creates after all three lookups succeeded; no
   * field is null.
   */
  private ActivityPassBinding(@NonNull LinearLayout rootView, @NonNull Button btLogin,
      @NonNull EditText etPassword, @NonNull TextView tvAccount) {
    this.rootView = rootView;
    this.btLogin = btLogin;
    this.etPassword = etPassword;
    this.tvAccount = tvAccount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPassBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPassBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false so bind gets the layout's own root rather than the parent; the
    // adding is done by hand below.
    View root = inflater.inflate(R.layout.activity_pass, parent, false);
    if (attachToParent) {
      // parent must not be null when attachToParent is true; otherwise this line throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPassBinding bind(@NonNull View rootView) {
    // Holds the ID being looked up, so after a break it names the missing view.
    int id;
    missingId: {
      // Looked up in the order bt_login, et_password, tv_account. If several are missing, only the
      // first in that order is reported.
      id = R.id.bt_login;
      Button btLogin = ViewBindings.findChildViewById(rootView, id);
      if (btLogin == null) {
        break missingId;
      }

      id = R.id.et_password;
      EditText etPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.tv_account;
      TextView tvAccount = ViewBindings.findChildViewById(rootView, id);
      if (tvAccount == null) {
        break missingId;
      }

      // The cast runs only after every lookup succeeded, so a root of the wrong type fails here
      // rather than as a missing view.
      return new ActivityPassBinding((LinearLayout) rootView, btLogin, etPassword, tvAccount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message ends with the full resource name of the missing ID.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
