/*
 * Binds the pop_red_envelope layout, whose ConstraintLayout root holds ImageViews, a CardView, a
 * circular image view, TextViews, a LinearLayout and one plain View. inflate produces the view
 * tree and hands it to bind. bind looks up ten child IDs in order and returns a binding only when
 * all are present; otherwise it throws with the name of the first missing ID.
 */
package com.dalletor.im.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalletor.im.chat.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class PopRedEnvelopeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView centerBg;

  @NonNull
  public final CardView contentLayout;

  @NonNull
  public final CircleImageView envelopeSendAvatar;

  @NonNull
  public final TextView envelopeSendNickTv;

  @NonNull
  public final TextView goDetailTv;

  @NonNull
  public final TextView greetingsResultTv;

  @NonNull
  public final ImageView openIv;

  @NonNull
  public final ImageView redEnvelopeCloseIv;

  @NonNull
  public final LinearLayout senderLayout;

  /**
   * Typed as plain View, so any widget under top_bg satisfies the lookup, and callers get only
   * View methods from this field.
   */
  @NonNull
  public final View topBg;

  private PopRedEnvelopeBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView centerBg,
      @NonNull CardView contentLayout, @NonNull CircleImageView envelopeSendAvatar,
      @NonNull TextView envelopeSendNickTv, @NonNull TextView goDetailTv,
      @NonNull TextView greetingsResultTv, @NonNull ImageView openIv,
      @NonNull ImageView redEnvelopeCloseIv, @NonNull LinearLayout senderLayout,
      @NonNull View topBg) {
    this.rootView = rootView;
    this.centerBg = centerBg;
    this.contentLayout = contentLayout;
    this.envelopeSendAvatar = envelopeSendAvatar;
    this.envelopeSendNickTv = envelopeSendNickTv;
    this.goDetailTv = goDetailTv;
    this.greetingsResultTv = greetingsResultTv;
    this.openIv = openIv;
    this.redEnvelopeCloseIv = redEnvelopeCloseIv;
    this.senderLayout = senderLayout;
    this.topBg = topBg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopRedEnvelopeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopRedEnvelopeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is created unattached even when attaching is requested. This keeps a single path
    // into bind, with addView as the only attach step, and that step needs a non-null parent.
    View root = inflater.inflate(R.layout.pop_red_envelope, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopRedEnvelopeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // At each step id holds the ID being sought. A null result from any lookup jumps past the
    // return to the throw below, with id still set to that ID.
    missingId: {
      id = R.id.center_bg;
      ImageView centerBg = ViewBindings.findChildViewById(rootView, id);
      if (centerBg == null) {
        break missingId;
      }

      id = R.id.content_layout;
      CardView contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.envelope_send_avatar;
      CircleImageView envelopeSendAvatar = ViewBindings.findChildViewById(rootView, id);
      if (envelopeSendAvatar == null) {
        break missingId;
      }

      id = R.id.envelope_send_nick_tv;
      TextView envelopeSendNickTv = ViewBindings.findChildViewById(rootView, id);
      if (envelopeSendNickTv == null) {
        break missingId;
      }

      id = R.id.go_detail_tv;
      TextView goDetailTv = ViewBindings.findChildViewById(rootView, id);
      if (goDetailTv == null) {
        break missingId;
      }

      id = R.id.greetings_result_tv;
      TextView greetingsResultTv = ViewBindings.findChildViewById(rootView, id);
      if (greetingsResultTv == null) {
        break missingId;
      }

      id = R.id.open_iv;
      ImageView openIv = ViewBindings.findChildViewById(rootView, id);
      if (openIv == null) {
        break missingId;
      }

      id = R.id.red_envelope_close_iv;
      ImageView redEnvelopeCloseIv = ViewBindings.findChildViewById(rootView, id);
      if (redEnvelopeCloseIv == null) {
        break missingId;
      }

      id = R.id.sender_layout;
      LinearLayout senderLayout = ViewBindings.findChildViewById(rootView, id);
      if (senderLayout == null) {
        break missingId;
      }

      // This is the last of the ten lookups. Getting past it means every required child exists
      // beneath rootView.
      id = R.id.top_bg;
      View topBg = ViewBindings.findChildViewById(rootView, id);
      if (topBg == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order, which matches the field order.
      // Swapping two ImageViews or two TextViews here would still compile, so the order has to be
      // kept by hand.
      return new PopRedEnvelopeBinding((ConstraintLayout) rootView, centerBg, contentLayout,
          envelopeSendAvatar, envelopeSendNickTv, goDetailTv, greetingsResultTv, openIv,
          redEnvelopeCloseIv, senderLayout, topBg);
    }
    // Example: a layout lacking open_iv passes the first six lookups and breaks at the seventh
    // with id equal to R.id.open_iv. The thrown NullPointerException message then names
    // package:id/open_iv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
