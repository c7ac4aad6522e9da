/*
 * Binds the activity_group_send layout to typed, final references: nineteen child views plus one
 * nested ActionBarBinding for the included action bar. Callers either call inflate, which inflates
 * the layout and hands the new view tree to bind, or call bind directly on a tree they already
 * have. Bind looks up every required view by ID and passes them all to the private constructor, so
 * an instance exists only when every reference was found. No view is looked up again after
 * construction, so callers read the public fields directly.
 */
package com.dalletor.im.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalletor.base.databinding.ActionBarBinding;
import com.dalletor.base.view.roundedimageview.RoundedImageView;
import com.dalletor.im.chat.R;

public final class ActivityGroupSendBinding implements ViewBinding {
  /**
   * Top-level view of the layout, kept private and exposed only through getRoot so callers attach
   * or display the whole tree from one place.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView addAttachIv;

  @NonNull
  public final LinearLayout addAttachLl;

  @NonNull
  public final RoundedImageView attachIv;

  @NonNull
  public final RadioButton attachRb;

  @NonNull
  public final TextView attachReselect;

  @NonNull
  public final LinearLayout contentLl;

  @NonNull
  public final ImageView fileIv;

  @NonNull
  public final ConstraintLayout fileLayout;

  @NonNull
  public final TextView fileNameTv;

  @NonNull
  public final TextView fileSizeTv;

  @NonNull
  public final TextView fileSuffixTv;

  /**
   * Unlike the other fields this holds a binding object, not a view, so the action bar's own child
   * views are reached through its fields.
   */
  @NonNull
  public final ActionBarBinding flActionBar;

  @NonNull
  public final RelativeLayout imageVideoLayout;

  @NonNull
  public final EditText labelEdt;

  @NonNull
  public final RecyclerView memberRv;

  @NonNull
  public final TextView sendTv;

  @NonNull
  public final EditText textEdt;

  @NonNull
  public final RadioButton textRb;

  @NonNull
  public final RadioGroup typeRg;

  @NonNull
  public final RoundedImageView videoPlayIv;

  /**
   * Private so that bind is the only way to build an instance; the argument order must match the
   * field assignments below and the call at the end of bind.
   */
  private ActivityGroupSendBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView addAttachIv,
      @NonNull LinearLayout addAttachLl, @NonNull RoundedImageView attachIv,
      @NonNull RadioButton attachRb, @NonNull TextView attachReselect,
      @NonNull LinearLayout contentLl, @NonNull ImageView fileIv,
      @NonNull ConstraintLayout fileLayout, @NonNull TextView fileNameTv,
      @NonNull TextView fileSizeTv, @NonNull TextView fileSuffixTv,
      @NonNull ActionBarBinding flActionBar, @NonNull RelativeLayout imageVideoLayout,
      @NonNull EditText labelEdt, @NonNull RecyclerView memberRv, @NonNull TextView sendTv,
      @NonNull EditText textEdt, @NonNull RadioButton textRb, @NonNull RadioGroup typeRg,
      @NonNull RoundedImageView videoPlayIv) {
    this.rootView = rootView;
    this.addAttachIv = addAttachIv;
    this.addAttachLl = addAttachLl;
    this.attachIv = attachIv;
    this.attachRb = attachRb;
    this.attachReselect = attachReselect;
    this.contentLl = contentLl;
    this.fileIv = fileIv;
    this.fileLayout = fileLayout;
    this.fileNameTv = fileNameTv;
    this.fileSizeTv = fileSizeTv;
    this.fileSuffixTv = fileSuffixTv;
    this.flActionBar = flActionBar;
    this.imageVideoLayout = imageVideoLayout;
    this.labelEdt = labelEdt;
    this.memberRv = memberRv;
    this.sendTv = sendTv;
    this.textEdt = textEdt;
    this.textRb = textRb;
    this.typeRg = typeRg;
    this.videoPlayIv = videoPlayIv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGroupSendBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflated root gets no layout params from a container, which suits an
    // activity that passes the root to setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGroupSendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false so the root view comes back, not the parent, while
    // a non-null parent still supplies layout params for it.
    View root = inflater.inflate(R.layout.activity_group_send, parent, false);
    // When attachToParent is true the parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGroupSendBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup that fails breaks out of this block, skipping the constructor call and falling
    // through to the error below; reaching the return means every view was found.
    missingId: {
      // The ID is stored in the shared variable before each lookup so that, after a break, it
      // still names the view that was missing.
      id = R.id.add_attach_iv;
      ImageView addAttachIv = ViewBindings.findChildViewById(rootView, id);
      if (addAttachIv == null) {
        break missingId;
      }

      id = R.id.add_attach_ll;
      LinearLayout addAttachLl = ViewBindings.findChildViewById(rootView, id);
      if (addAttachLl == null) {
        break missingId;
      }

      id = R.id.attach_iv;
      RoundedImageView attachIv = ViewBindings.findChildViewById(rootView, id);
      if (attachIv == null) {
        break missingId;
      }

      id = R.id.attach_rb;
      RadioButton attachRb = ViewBindings.findChildViewById(rootView, id);
      if (attachRb == null) {
        break missingId;
      }

      id = R.id.attach_reselect;
      TextView attachReselect = ViewBindings.findChildViewById(rootView, id);
      if (attachReselect == null) {
        break missingId;
      }

      id = R.id.content_ll;
      LinearLayout contentLl = ViewBindings.findChildViewById(rootView, id);
      if (contentLl == null) {
        break missingId;
      }

      id = R.id.file_iv;
      ImageView fileIv = ViewBindings.findChildViewById(rootView, id);
      if (fileIv == null) {
        break missingId;
      }

      id = R.id.file_layout;
      ConstraintLayout fileLayout = ViewBindings.findChildViewById(rootView, id);
      if (fileLayout == null) {
        break missingId;
      }

      id = R.id.file_name_tv;
      TextView fileNameTv = ViewBindings.findChildViewById(rootView, id);
      if (fileNameTv == null) {
        break missingId;
      }

      id = R.id.file_size_tv;
      TextView fileSizeTv = ViewBindings.findChildViewById(rootView, id);
      if (fileSizeTv == null) {
        break missingId;
      }

      id = R.id.file_suffix_tv;
      TextView fileSuffixTv = ViewBindings.findChildViewById(rootView, id);
      if (fileSuffixTv == null) {
        break missingId;
      }

      id = R.id.fl_action_bar;
      // Looked up as a plain View because the binding below, not this class, interprets the action
      // bar's contents.
      View flActionBar = ViewBindings.findChildViewById(rootView, id);
      if (flActionBar == null) {
        break missingId;
      }
      // Resolves the action bar's child views by delegating to ActionBarBinding.bind, which runs
      // only after the include's root is known to exist.
      ActionBarBinding binding_flActionBar = ActionBarBinding.bind(flActionBar);

      id = R.id.image_video_layout;
      RelativeLayout imageVideoLayout = ViewBindings.findChildViewById(rootView, id);
      if (imageVideoLayout == null) {
        break missingId;
      }

      id = R.id.label_edt;
      EditText labelEdt = ViewBindings.findChildViewById(rootView, id);
      if (labelEdt == null) {
        break missingId;
      }

      id = R.id.member_rv;
      RecyclerView memberRv = ViewBindings.findChildViewById(rootView, id);
      if (memberRv == null) {
        break missingId;
      }

      id = R.id.send_tv;
      TextView sendTv = ViewBindings.findChildViewById(rootView, id);
      if (sendTv == null) {
        break missingId;
      }

      id = R.id.text_edt;
      EditText textEdt = ViewBindings.findChildViewById(rootView, id);
      if (textEdt == null) {
        break missingId;
      }

      id = R.id.text_rb;
      RadioButton textRb = ViewBindings.findChildViewById(rootView, id);
      if (textRb == null) {
        break missingId;
      }

      id = R.id.type_rg;
      RadioGroup typeRg = ViewBindings.findChildViewById(rootView, id);
      if (typeRg == null) {
        break missingId;
      }

      id = R.id.video_play_iv;
      RoundedImageView videoPlayIv = ViewBindings.findChildViewById(rootView, id);
      if (videoPlayIv == null) {
        break missingId;
      }

      // The cast assumes the layout's root element is a ConstraintLayout; binding a tree with a
      // different root type fails here with a ClassCastException.
      return new ActivityGroupSendBinding((ConstraintLayout) rootView, addAttachIv, addAttachLl,
          attachIv, attachRb, attachReselect, contentLl, fileIv, fileLayout, fileNameTv, fileSizeTv,
          fileSuffixTv, binding_flActionBar, imageVideoLayout, labelEdt, memberRv, sendTv, textEdt,
          textRb, typeRg, videoPlayIv);
    }
    // Turns the numeric ID of the first missing view into its resource name, for example a missing
    // send_tv gives a message ending in the package-qualified name of send_tv, so the exception
    // points at the exact layout entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
