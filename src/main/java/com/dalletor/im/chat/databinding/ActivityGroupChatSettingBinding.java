/*
 * Gives typed access to the group chat settings screen: the member list, two switches and two text
 * rows. inflate builds the view tree and passes it to bind, which looks up the five views in a
 * fixed order. If one is absent, bind throws and names the first missing view, so a returned
 * binding has every field non-null.
 */
package com.dalletor.im.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalletor.im.chat.R;

/** Binding for the activity_group_chat_setting layout: members, switches, admins and clearing the history. */
public final class ActivityGroupChatSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvMember;

  @NonNull
  public final Switch swInvite;

  @NonNull
  public final Switch swMuteAll;

  @NonNull
  public final TextView tvClearHistory;

  @NonNull
  public final TextView tvSetManager;

  /**
   * Only bind calls this constructor, and only after every lookup has succeeded.
   */
  private ActivityGroupChatSettingBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView rvMember, @NonNull Switch swInvite, @NonNull Switch swMuteAll, @NonNull TextView tvClearHistory, @NonNull TextView tvSetManager) {
    this.rootView = rootView;
    this.rvMember = rvMember;
    this.swInvite = swInvite;
    this.swMuteAll = swMuteAll;
    this.tvClearHistory = tvClearHistory;
    this.tvSetManager = tvSetManager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGroupChatSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGroupChatSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is not asked to attach, but a non-null parent still shapes the root's layout
    // parameters. Passing attachToParent as true needs that parent.
    View root = inflater.inflate(R.layout.activity_group_chat_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGroupChatSettingBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order. The first null breaks out with id still holding that view's id,
    // so later views are not searched. For example, if sw_mute_all is absent, rv_member and
    // sw_invite are found, the break happens at the third check, and the message names
    // sw_mute_all.
    missingId: {
      id = R.id.rv_member;
      RecyclerView rvMember = ViewBindings.findChildViewById(rootView, id);
      if (rvMember == null) {
        break missingId;
      }
      id = R.id.sw_invite;
      Switch swInvite = ViewBindings.findChildViewById(rootView, id);
      if (swInvite == null) {
        break missingId;
      }
      id = R.id.sw_mute_all;
      Switch swMuteAll = ViewBindings.findChildViewById(rootView, id);
      if (swMuteAll == null) {
        break missingId;
      }
      id = R.id.tv_clear_history;
      TextView tvClearHistory = ViewBindings.findChildViewById(rootView, id);
      if (tvClearHistory == null) {
        break missingId;
      }
      id = R.id.tv_set_manager;
      TextView tvSetManager = ViewBindings.findChildViewById(rootView, id);
      if (tvSetManager == null) {
        break missingId;
      }
      // The cast throws ClassCastException if the layout's root is not a LinearLayout.
      return new ActivityGroupChatSettingBinding((LinearLayout) rootView, rvMember, swInvite, swMuteAll, tvClearHistory, tvSetManager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
