/*
 * Wraps the group activity settings layout so callers get typed references to its views, including
 * a nested action bar binding rather than a raw view. inflate creates the layout detached,
 * optionally adds it to a parent, and then hands the root to bind. bind resolves 17 ids in a fixed
 * order and throws a NullPointerException naming the first id it cannot find. A binding is only
 * built once every lookup succeeds, so every public field is non-null.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalletor.base.databinding.ActionBarBinding;
import com.dalletor.im.chat.R;
import com.dalletor.im.chat.view.StrokeTextView;

public final class ActivityGroupActiveConfigBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds a binding for the included action bar layout rather than the view itself, so callers
   * reach the bar's own children through it.
   */
  @NonNull
  public final ActionBarBinding flActionBar;

  @NonNull
  public final ImageView ivChatGroupActiveConfigLevelBg;

  @NonNull
  public final ImageView ivGroupOnline;

  @NonNull
  public final ImageView ivGroupSpeak;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final TextView tvGroupOnline;

  @NonNull
  public final TextView tvGroupOnlineTips;

  @NonNull
  public final TextView tvGroupSpeak;

  @NonNull
  public final TextView tvGroupSpeakTips;

  @NonNull
  public final TextView tvHierarchyTips;

  @NonNull
  public final StrokeTextView tvLevelName;

  @NonNull
  public final TextView tvLevelNumber;

  @NonNull
  public final TextView tvLevelTips;

  @NonNull
  public final TextView tvUpperLimit;

  @NonNull
  public final TextView tvUpperLimitTips;

  @NonNull
  public final View viewBg;

  @NonNull
  public final View viewLine;

  /**
   * Only bind calls this constructor. Its argument order must match that call, since nine
   * parameters are TextViews and a swap would still compile.
   */
  private ActivityGroupActiveConfigBinding(@NonNull LinearLayout rootView,
      @NonNull ActionBarBinding flActionBar, @NonNull ImageView ivChatGroupActiveConfigLevelBg,
      @NonNull ImageView ivGroupOnline, @NonNull ImageView ivGroupSpeak, @NonNull RecyclerView rv,
      @NonNull TextView tvGroupOnline, @NonNull TextView tvGroupOnlineTips,
      @NonNull TextView tvGroupSpeak, @NonNull TextView tvGroupSpeakTips,
      @NonNull TextView tvHierarchyTips, @NonNull StrokeTextView tvLevelName,
      @NonNull TextView tvLevelNumber, @NonNull TextView tvLevelTips, @NonNull TextView tvUpperLimit,
      @NonNull TextView tvUpperLimitTips, @NonNull View viewBg, @NonNull View viewLine) {
    this.rootView = rootView;
    this.flActionBar = flActionBar;
    this.ivChatGroupActiveConfigLevelBg = ivChatGroupActiveConfigLevelBg;
    this.ivGroupOnline = ivGroupOnline;
    this.ivGroupSpeak = ivGroupSpeak;
    this.rv = rv;
    this.tvGroupOnline = tvGroupOnline;
    this.tvGroupOnlineTips = tvGroupOnlineTips;
    this.tvGroupSpeak = tvGroupSpeak;
    this.tvGroupSpeakTips = tvGroupSpeakTips;
    this.tvHierarchyTips = tvHierarchyTips;
    this.tvLevelName = tvLevelName;
    this.tvLevelNumber = tvLevelNumber;
    this.tvLevelTips = tvLevelTips;
    this.tvUpperLimit = tvUpperLimit;
    this.tvUpperLimitTips = tvUpperLimitTips;
    this.viewBg = viewBg;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGroupActiveConfigBinding inflate(@NonNull LayoutInflater inflater) {
    // The inflated root has no parent, so its layout params are left for whichever container later
    // adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGroupActiveConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater must not attach the view, because with attachment it would return the parent
    // rather than the inflated root that bind expects. The parent only supplies LayoutParams here.
    View root = inflater.inflate(R.layout.activity_group_active_config, parent, false);
    // parent must be non-null whenever attachToParent is true, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGroupActiveConfigBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.fl_action_bar;
      // The action bar is looked up as a plain View because it is the root of an included layout
      // that gets its own binding below.
      View flActionBar = ViewBindings.findChildViewById(rootView, id);
      if (flActionBar == null) {
        break missingId;
      }
      // The nested binding is created as soon as its root is found, before the remaining lookups,
      // so any failure inside it surfaces ahead of later missing ids.
      ActionBarBinding binding_flActionBar = ActionBarBinding.bind(flActionBar);

      id = R.id.iv_chat_group_active_config_level_bg;
      ImageView ivChatGroupActiveConfigLevelBg = ViewBindings.findChildViewById(rootView, id);
      if (ivChatGroupActiveConfigLevelBg == null) {
        break missingId;
      }

      id = R.id.iv_group_online;
      ImageView ivGroupOnline = ViewBindings.findChildViewById(rootView, id);
      if (ivGroupOnline == null) {
        break missingId;
      }

      id = R.id.iv_group_speak;
      ImageView ivGroupSpeak = ViewBindings.findChildViewById(rootView, id);
      if (ivGroupSpeak == null) {
        break missingId;
      }

      id = R.id.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      id = R.id.tv_group_online;
      TextView tvGroupOnline = ViewBindings.findChildViewById(rootView, id);
      if (tvGroupOnline == null) {
        break missingId;
      }

      id = R.id.tv_group_online_tips;
      TextView tvGroupOnlineTips = ViewBindings.findChildViewById(rootView, id);
      if (tvGroupOnlineTips == null) {
        break missingId;
      }

      id = R.id.tv_group_speak;
      TextView tvGroupSpeak = ViewBindings.findChildViewById(rootView, id);
      if (tvGroupSpeak == null) {
        break missingId;
      }

      id = R.id.tv_group_speak_tips;
      TextView tvGroupSpeakTips = ViewBindings.findChildViewById(rootView, id);
      if (tvGroupSpeakTips == null) {
        break missingId;
      }

      id = R.id.tv_hierarchy_tips;
      TextView tvHierarchyTips = ViewBindings.findChildViewById(rootView, id);
      if (tvHierarchyTips == null) {
        break missingId;
      }

      id = R.id.tv_level_name;
      // The generic lookup casts at this assignment, so a view with this id that is not a
      // StrokeTextView throws ClassCastException instead of breaking out.
      StrokeTextView tvLevelName = ViewBindings.findChildViewById(rootView, id);
      if (tvLevelName == null) {
        break missingId;
      }

      id = R.id.tv_level_number;
      TextView tvLevelNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvLevelNumber == null) {
        break missingId;
      }

      id = R.id.tv_level_tips;
      TextView tvLevelTips = ViewBindings.findChildViewById(rootView, id);
      if (tvLevelTips == null) {
        break missingId;
      }

      id = R.id.tv_upper_limit;
      TextView tvUpperLimit = ViewBindings.findChildViewById(rootView, id);
      if (tvUpperLimit == null) {
        break missingId;
      }

      id = R.id.tv_upper_limit_tips;
      TextView tvUpperLimitTips = ViewBindings.findChildViewById(rootView, id);
      if (tvUpperLimitTips == null) {
        break missingId;
      }

      id = R.id.view_bg;
      View viewBg = ViewBindings.findChildViewById(rootView, id);
      if (viewBg == null) {
        break missingId;
      }

      id = R.id.view_line;
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      // The nested ActionBarBinding is stored, not the raw view found for fl_action_bar. The root
      // is cast to LinearLayout only after every lookup has passed.
      return new ActivityGroupActiveConfigBinding((LinearLayout) rootView, binding_flActionBar,
          ivChatGroupActiveConfigLevelBg, ivGroupOnline, ivGroupSpeak, rv, tvGroupOnline,
          tvGroupOnlineTips, tvGroupSpeak, tvGroupSpeakTips, tvHierarchyTips, tvLevelName,
          tvLevelNumber, tvLevelTips, tvUpperLimit, tvUpperLimitTips, viewBg, viewLine);
    }
    // Reached only by a break, with id holding the first lookup that returned null.
    // getResourceName turns it into package:id/entry for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
