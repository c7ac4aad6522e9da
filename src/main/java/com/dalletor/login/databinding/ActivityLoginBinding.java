/*
 * Binds the activity_login layout and holds its root FrameLayout plus sixteen child views. Among
 * them are the phone area and the two clickable rows btPhoneCode and btServerChange, all
 * LinearLayouts; the btNext button; three EditText fields for account, mail and phone; a
 * ScrollView; a TabLayout; and seven TextViews. inflate inflates the layout unattached, adds it to
 * the parent only when asked, and then binds. bind looks each view up by ID in a fixed order and
 * builds the binding only when all of them are found. Otherwise it throws a NullPointerException
 * naming the first missing ID.
 */
package com.dalletor.login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.dalletor.login.R;

/**
 * Holds the views of the activity_login layout. The root must be a FrameLayout, or bind fails on
 * the cast.
 */
public final class ActivityLoginBinding implements ViewBinding {
  /**
   * Returned by getRoot. The layout's top-level view must be a FrameLayout for bind's cast.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout areaEtPhone;

  @NonNull
  public final Button btNext;

  /**
   * Typed LinearLayout, not Button. If the view with this ID is of another type, the assignment in
   * bind throws ClassCastException rather than the missing-view error.
   */
  @NonNull
  public final LinearLayout btPhoneCode;

  @NonNull
  public final LinearLayout btServerChange;

  @NonNull
  public final EditText etAccount;

  @NonNull
  public final EditText etMail;

  @NonNull
  public final EditText etPhone;

  @NonNull
  public final ScrollView svView;

  /**
   * The tab strip, a Material Components TabLayout.
   */
  @NonNull
  public final TabLayout tl;

  @NonNull
  public final TextView tvAgree;

  @NonNull
  public final TextView tvCompany;

  @NonNull
  public final TextView tvPhoneCode;

  @NonNull
  public final TextView tvRegister;

  @NonNull
  public final TextView tvServer;

  @NonNull
  public final TextView tvServerTitle;

  @NonNull
  public final TextView tvVersion;

  /**
   * Private, so the only instances are those bind creates after every lookup succeeded; none of
   * the sixteen fields can be null.
   */
  private ActivityLoginBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout areaEtPhone, @NonNull Button btNext, @NonNull LinearLayout btPhoneCode, @NonNull LinearLayout btServerChange, @NonNull EditText etAccount, @NonNull EditText etMail, @NonNull EditText etPhone, @NonNull ScrollView svView, @NonNull TabLayout tl, @NonNull TextView tvAgree, @NonNull TextView tvCompany, @NonNull TextView tvPhoneCode, @NonNull TextView tvRegister, @NonNull TextView tvServer, @NonNull TextView tvServerTitle, @NonNull TextView tvVersion) {
    this.rootView = rootView;
    this.areaEtPhone = areaEtPhone;
    this.btNext = btNext;
    this.btPhoneCode = btPhoneCode;
    this.btServerChange = btServerChange;
    this.etAccount = etAccount;
    this.etMail = etMail;
    this.etPhone = etPhone;
    this.svView = svView;
    this.tl = tl;
    this.tvAgree = tvAgree;
    this.tvCompany = tvCompany;
    this.tvPhoneCode = tvPhoneCode;
    this.tvRegister = tvRegister;
    this.tvServer = tvServer;
    this.tvServerTitle = tvServerTitle;
    this.tvVersion = tvVersion;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always false here, so root is the layout's own top view, which bind needs for its
    // cast.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      // parent must not be null when attachToParent is true; otherwise this line throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // Holds the ID being looked up, so after a break it names the view that was missing.
    int id;
    missingId: {
      // Lookups run in this order and stop at the first failure. If both et_mail and tv_server are
      // missing, only et_mail is reported.
      id = R.id.area_et_phone;
      LinearLayout areaEtPhone = ViewBindings.findChildViewById(rootView, id);
      if (areaEtPhone == null) {
        break missingId;
      }

      id = R.id.bt_next;
      Button btNext = ViewBindings.findChildViewById(rootView, id);
      if (btNext == null) {
        break missingId;
      }

      id = R.id.bt_phone_code;
      LinearLayout btPhoneCode = ViewBindings.findChildViewById(rootView, id);
      if (btPhoneCode == null) {
        break missingId;
      }

      id = R.id.bt_server_change;
      LinearLayout btServerChange = ViewBindings.findChildViewById(rootView, id);
      if (btServerChange == null) {
        break missingId;
      }

      id = R.id.et_account;
      EditText etAccount = ViewBindings.findChildViewById(rootView, id);
      if (etAccount == null) {
        break missingId;
      }

      id = R.id.et_mail;
      EditText etMail = ViewBindings.findChildViewById(rootView, id);
      if (etMail == null) {
        break missingId;
      }

      id = R.id.et_phone;
      EditText etPhone = ViewBindings.findChildViewById(rootView, id);
      if (etPhone == null) {
        break missingId;
      }

      id = R.id.sv_view;
      ScrollView svView = ViewBindings.findChildViewById(rootView, id);
      if (svView == null) {
        break missingId;
      }

      id = R.id.tl;
      TabLayout tl = ViewBindings.findChildViewById(rootView, id);
      if (tl == null) {
        break missingId;
      }

      id = R.id.tv_agree;
      TextView tvAgree = ViewBindings.findChildViewById(rootView, id);
      if (tvAgree == null) {
        break missingId;
      }

      id = R.id.tv_company;
      TextView tvCompany = ViewBindings.findChildViewById(rootView, id);
      if (tvCompany == null) {
        break missingId;
      }

      id = R.id.tv_phone_code;
      TextView tvPhoneCode = ViewBindings.findChildViewById(rootView, id);
      if (tvPhoneCode == null) {
        break missingId;
      }

      id = R.id.tv_register;
      TextView tvRegister = ViewBindings.findChildViewById(rootView, id);
      if (tvRegister == null) {
        break missingId;
      }

      id = R.id.tv_server;
      TextView tvServer = ViewBindings.findChildViewById(rootView, id);
      if (tvServer == null) {
        break missingId;
      }

      id = R.id.tv_server_title;
      TextView tvServerTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvServerTitle == null) {
        break missingId;
      }

      id = R.id.tv_version;
      TextView tvVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvVersion == null) {
        break missingId;
      }

      // The root is cast only after all sixteen lookups succeed. A root other than a FrameLayout
      // then throws ClassCastException even though every child was found.
      return new ActivityLoginBinding((FrameLayout) rootView, areaEtPhone, btNext, btPhoneCode, btServerChange, etAccount, etMail, etPhone, svView, tl, tvAgree, tvCompany, tvPhoneCode, tvRegister, tvServer, tvServerTitle, tvVersion);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message ends with the full resource name of the ID that failed.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
