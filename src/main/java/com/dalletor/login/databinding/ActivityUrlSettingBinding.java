/*
 * Binds the URL-setting screen's layout to typed fields. inflate builds the view tree, adds it to
 * the parent when asked, then calls bind. bind looks up the confirm button and the
 * enterprise-number field by id and wraps them with the root. It stops at the first id it cannot
 * find and throws a NullPointerException naming that resource.
 */
package com.dalletor.login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalletor.login.R;

/**
 * Holds the views of the activity_url_setting layout. The root must be a LinearLayout, or bind
 * fails on the cast.
 */
public final class ActivityUrlSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btConfirm;

  @NonNull
  public final EditText etEnterpriseNumber;

  private ActivityUrlSettingBinding(@NonNull LinearLayout rootView, @NonNull Button btConfirm,
      @NonNull EditText etEnterpriseNumber) {
    this.rootView = rootView;
    this.btConfirm = btConfirm;
    this.etEnterpriseNumber = etEnterpriseNumber;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUrlSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUrlSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached and adding the view afterwards keeps root as the inflated layout
    // itself, which bind needs; inflating attached would return the parent instead.
    View root = inflater.inflate(R.layout.activity_url_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUrlSettingBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block sends each failed lookup to one error path, with id still holding the
    // resource that was not found.
    missingId: {
      id = R.id.bt_confirm;
      Button btConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btConfirm == null) {
        break missingId;
      }

      id = R.id.et_enterprise_number;
      EditText etEnterpriseNumber = ViewBindings.findChildViewById(rootView, id);
      if (etEnterpriseNumber == null) {
        break missingId;
      }

      return new ActivityUrlSettingBinding((LinearLayout) rootView, btConfirm, etEnterpriseNumber);
    }
    // getResourceName gives the full name in package:type/entry form, so the message shows which
    // view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
