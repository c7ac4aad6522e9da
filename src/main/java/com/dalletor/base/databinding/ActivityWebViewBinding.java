/*
 * Gives typed fields for the eight required views of activity_web_view. inflate creates the views
 * unattached, and bind looks up all eight ids in a fixed order. It builds the binding only when
 * every view is present; otherwise it throws a NullPointerException naming the first id it missed.
 */
package com.dalletor.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalletor.base.R;

/**
 * Holds the views of the activity_web_view layout. The root must be a LinearLayout, or bind
 * fails on the cast.
 */
public final class ActivityWebViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btClose;

  @NonNull
  public final TextView btMore;

  /**
   * The layout binds a FrameLayout here, not a web view, so any web view has to be placed inside
   * this container.
   */
  @NonNull
  public final FrameLayout flWebView;

  /**
   * Shares its id name with the back icon in action_bar, but the lookup happens only within this
   * layout's root.
   */
  @NonNull
  public final ImageView ivLeftBack;

  @NonNull
  public final LinearLayout ll;

  @NonNull
  public final LinearLayout llRight;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView tvCenterTitle;

  private ActivityWebViewBinding(@NonNull LinearLayout rootView, @NonNull TextView btClose, @NonNull TextView btMore, @NonNull FrameLayout flWebView, @NonNull ImageView ivLeftBack, @NonNull LinearLayout ll, @NonNull LinearLayout llRight, @NonNull ProgressBar progressBar, @NonNull TextView tvCenterTitle) {
    this.rootView = rootView;
    this.btClose = btClose;
    this.btMore = btMore;
    this.flWebView = flWebView;
    this.ivLeftBack = ivLeftBack;
    this.ll = ll;
    this.llRight = llRight;
    this.progressBar = progressBar;
    this.tvCenterTitle = tvCenterTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWebViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; with attachToParent true the parent must be non-null, or addView
    // throws.
    View root = inflater.inflate(R.layout.activity_web_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWebViewBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in the order below. If both bt_more and progress_bar were missing, id would
    // still hold bt_more when the block is left, so only that view is named.
    missingId: {
      id = R.id.bt_close;
      TextView btClose = ViewBindings.findChildViewById(rootView, id);
      if (btClose == null) {
        break missingId;
      }

      id = R.id.bt_more;
      TextView btMore = ViewBindings.findChildViewById(rootView, id);
      if (btMore == null) {
        break missingId;
      }

      id = R.id.fl_web_view;
      FrameLayout flWebView = ViewBindings.findChildViewById(rootView, id);
      if (flWebView == null) {
        break missingId;
      }

      id = R.id.iv_left_back;
      ImageView ivLeftBack = ViewBindings.findChildViewById(rootView, id);
      if (ivLeftBack == null) {
        break missingId;
      }

      id = R.id.ll;
      LinearLayout ll = ViewBindings.findChildViewById(rootView, id);
      if (ll == null) {
        break missingId;
      }

      id = R.id.ll_right;
      LinearLayout llRight = ViewBindings.findChildViewById(rootView, id);
      if (llRight == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tv_center_title;
      TextView tvCenterTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCenterTitle == null) {
        break missingId;
      }

      // The root must itself be a LinearLayout, matching the type getRoot returns.
      return new ActivityWebViewBinding((LinearLayout) rootView, btClose, btMore, flWebView, ivLeftBack, ll, llRight, progressBar, tvCenterTitle);
    }
    // getResourceName turns the stored id into package:type/name text for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
