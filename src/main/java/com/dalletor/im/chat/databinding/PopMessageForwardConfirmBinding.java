/*
 * Binds the pop_message_forward_confirm layout, whose ConstraintLayout root holds TextViews, a
 * RoundedImageView, an ImageView, a nested ConstraintLayout, a ConstraintLayout Group and a
 * RecyclerView. Callers get an instance through either inflate overload or by calling bind on an
 * existing view. Every path ends in bind, which must find all ten child IDs or throws. The fields
 * are final, so one instance stays tied to one inflated view tree.
 */
package com.dalletor.im.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalletor.base.view.roundedimageview.RoundedImageView;
import com.dalletor.im.chat.R;

public final class PopMessageForwardConfirmBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView popMessageForwardContentCancelTv;

  @NonNull
  public final TextView popMessageForwardContentDurationTv;

  @NonNull
  public final RoundedImageView popMessageForwardContentIv;

  @NonNull
  public final ConstraintLayout popMessageForwardContentLayout;

  @NonNull
  public final ImageView popMessageForwardContentPlayIv;

  @NonNull
  public final TextView popMessageForwardContentSureTv;

  @NonNull
  public final TextView popMessageForwardContentTv;

  /**
   * A ConstraintLayout Group draws nothing itself. Setting its visibility applies to every view it
   * references, so one call shows or hides several views together.
   */
  @NonNull
  public final Group popMessageForwardContentVideo;

  @NonNull
  public final RecyclerView popMessageForwardRv;

  @NonNull
  public final TextView popMessageForwardTitle;

  private PopMessageForwardConfirmBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView popMessageForwardContentCancelTv,
      @NonNull TextView popMessageForwardContentDurationTv,
      @NonNull RoundedImageView popMessageForwardContentIv,
      @NonNull ConstraintLayout popMessageForwardContentLayout,
      @NonNull ImageView popMessageForwardContentPlayIv,
      @NonNull TextView popMessageForwardContentSureTv, @NonNull TextView popMessageForwardContentTv,
      @NonNull Group popMessageForwardContentVideo, @NonNull RecyclerView popMessageForwardRv,
      @NonNull TextView popMessageForwardTitle) {
    this.rootView = rootView;
    this.popMessageForwardContentCancelTv = popMessageForwardContentCancelTv;
    this.popMessageForwardContentDurationTv = popMessageForwardContentDurationTv;
    this.popMessageForwardContentIv = popMessageForwardContentIv;
    this.popMessageForwardContentLayout = popMessageForwardContentLayout;
    this.popMessageForwardContentPlayIv = popMessageForwardContentPlayIv;
    this.popMessageForwardContentSureTv = popMessageForwardContentSureTv;
    this.popMessageForwardContentTv = popMessageForwardContentTv;
    this.popMessageForwardContentVideo = popMessageForwardContentVideo;
    this.popMessageForwardRv = popMessageForwardRv;
    this.popMessageForwardTitle = popMessageForwardTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopMessageForwardConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopMessageForwardConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is always inflated unattached, even when attaching is requested, so addView is the
    // only attach step. That step needs a non-null parent.
    View root = inflater.inflate(R.layout.pop_message_forward_confirm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopMessageForwardConfirmBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups follow the order in which the fields are declared. id is updated before each one, so
    // the first null breaks out with id naming exactly that view, and later views are never
    // searched.
    missingId: {
      id = R.id.pop_message_forward_content_cancel_tv;
      // The lookup's return type is inferred from the variable. If the view under this ID is not a
      // TextView, the assignment throws ClassCastException instead of returning null.
      TextView popMessageForwardContentCancelTv = ViewBindings.findChildViewById(rootView, id);
      if (popMessageForwardContentCancelTv == null) {
        break missingId;
      }

      id = R.id.pop_message_forward_content_duration_tv;
      TextView popMessageForwardContentDurationTv = ViewBindings.findChildViewById(rootView, id);
      if (popMessageForwardContentDurationTv == null) {
        break missingId;
      }

      id = R.id.pop_message_forward_content_iv;
      RoundedImageView popMessageForwardContentIv = ViewBindings.findChildViewById(rootView, id);
      if (popMessageForwardContentIv == null) {
        break missingId;
      }

      // Nested containers are found by ID like any leaf view. This inner ConstraintLayout and the
      // views inside it are each searched from rootView, not from one another.
      id = R.id.pop_message_forward_content_layout;
      ConstraintLayout popMessageForwardContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (popMessageForwardContentLayout == null) {
        break missingId;
      }

      id = R.id.pop_message_forward_content_play_iv;
      ImageView popMessageForwardContentPlayIv = ViewBindings.findChildViewById(rootView, id);
      if (popMessageForwardContentPlayIv == null) {
        break missingId;
      }

      id = R.id.pop_message_forward_content_sure_tv;
      TextView popMessageForwardContentSureTv = ViewBindings.findChildViewById(rootView, id);
      if (popMessageForwardContentSureTv == null) {
        break missingId;
      }

      id = R.id.pop_message_forward_content_tv;
      TextView popMessageForwardContentTv = ViewBindings.findChildViewById(rootView, id);
      if (popMessageForwardContentTv == null) {
        break missingId;
      }

      // The Group is a required child like the rest. A layout without it fails here even though it
      // draws nothing.
      id = R.id.pop_message_forward_content_video;
      Group popMessageForwardContentVideo = ViewBindings.findChildViewById(rootView, id);
      if (popMessageForwardContentVideo == null) {
        break missingId;
      }

      id = R.id.pop_message_forward_rv;
      RecyclerView popMessageForwardRv = ViewBindings.findChildViewById(rootView, id);
      if (popMessageForwardRv == null) {
        break missingId;
      }

      id = R.id.pop_message_forward_title;
      TextView popMessageForwardTitle = ViewBindings.findChildViewById(rootView, id);
      if (popMessageForwardTitle == null) {
        break missingId;
      }

      // The cast to ConstraintLayout happens only after all ten children were found. A differently
      // typed root throws ClassCastException at this point, not the missing-view exception.
      return new PopMessageForwardConfirmBinding((ConstraintLayout) rootView,
          popMessageForwardContentCancelTv, popMessageForwardContentDurationTv,
          popMessageForwardContentIv, popMessageForwardContentLayout,
          popMessageForwardContentPlayIv, popMessageForwardContentSureTv, popMessageForwardContentTv,
          popMessageForwardContentVideo, popMessageForwardRv, popMessageForwardTitle);
    }
    // Example: with every view present except pop_message_forward_rv, the block exits at that step
    // with id equal to R.id.pop_message_forward_rv. getResourceName then turns it into
    // package:id/pop_message_forward_rv for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
