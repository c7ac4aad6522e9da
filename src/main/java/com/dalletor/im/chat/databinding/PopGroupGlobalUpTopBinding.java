/*
 * Wraps the pop_group_global_up_top layout, whose ConstraintLayout root holds four TextViews and
 * one AppCompatTextView, so callers get typed references instead of repeated lookups. Both inflate
 * overloads end in bind, which finds every child by ID and either builds the binding or throws
 * with the first absent ID. Apart from those references the binding holds no state.
 */
package com.dalletor.im.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalletor.im.chat.R;

public final class PopGroupGlobalUpTopBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView popCancelTv;

  @NonNull
  public final TextView popContentTv;

  @NonNull
  public final TextView popSureTv;

  @NonNull
  public final TextView popTitle;

  @NonNull
  public final AppCompatTextView tvAgree;

  private PopGroupGlobalUpTopBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView popCancelTv, @NonNull TextView popContentTv, @NonNull TextView popSureTv,
      @NonNull TextView popTitle, @NonNull AppCompatTextView tvAgree) {
    this.rootView = rootView;
    this.popCancelTv = popCancelTv;
    this.popContentTv = popContentTv;
    this.popSureTv = popSureTv;
    this.popTitle = popTitle;
    this.tvAgree = tvAgree;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopGroupGlobalUpTopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopGroupGlobalUpTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToRoot is false lets the inflater build layout params for the
    // root from parent's type without attaching it. With a null parent, the root element's layout
    // attributes get no such params.
    View root = inflater.inflate(R.layout.pop_group_global_up_top, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent, or this call throws NullPointerException;
      // the root is added before bind runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopGroupGlobalUpTopBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores the ID in id before its lookup, so a break out of this labelled block
    // leaves id naming the view that was missing. Lookups run in the listed order and stop at the
    // first failure.
    missingId: {
      id = R.id.pop_cancel_tv;
      TextView popCancelTv = ViewBindings.findChildViewById(rootView, id);
      if (popCancelTv == null) {
        break missingId;
      }

      id = R.id.pop_content_tv;
      TextView popContentTv = ViewBindings.findChildViewById(rootView, id);
      if (popContentTv == null) {
        break missingId;
      }

      id = R.id.pop_sure_tv;
      TextView popSureTv = ViewBindings.findChildViewById(rootView, id);
      if (popSureTv == null) {
        break missingId;
      }

      id = R.id.pop_title;
      TextView popTitle = ViewBindings.findChildViewById(rootView, id);
      if (popTitle == null) {
        break missingId;
      }

      id = R.id.tv_agree;
      AppCompatTextView tvAgree = ViewBindings.findChildViewById(rootView, id);
      if (tvAgree == null) {
        break missingId;
      }

      // The root itself is never looked up, only cast, so an inflated root that is not a
      // ConstraintLayout throws ClassCastException here.
      return new PopGroupGlobalUpTopBinding((ConstraintLayout) rootView, popCancelTv, popContentTv,
          popSureTv, popTitle, tvAgree);
    }
    // Example: if pop_cancel_tv is found but pop_content_tv is not, id still holds
    // R.id.pop_content_tv, and the message ends with its resource name in
    // package:id/pop_content_tv form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
