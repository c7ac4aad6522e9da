/*
 * Wraps the inflated chat screen layout so callers get typed references to its 25 child views
 * instead of calling findViewById themselves. Both inflate overloads inflate the layout detached,
 * optionally add it to the parent, and then pass the root to bind. bind looks up each required id
 * in a fixed order and fails fast with a NullPointerException naming the first id it cannot find.
 * A binding is built only when every lookup succeeds, so each public field is non-null for the
 * life of the object.
 */
package com.dalletor.im.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalletor.base.view.custom.LoadingView;
import com.dalletor.base.view.custom.expandablelayout.ExpandableLayout;
import com.dalletor.im.chat.R;
import com.dalletor.im.chat.view.ChatBottomBar;
import com.dalletor.im.chat.view.GroupUpTopView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public final class ActivityChatBinding implements ViewBinding {
  /**
   * Root of the bound layout, returned by getRoot; it is typed LinearLayout because bind casts the
   * root view to that class before building the binding.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * None of the public view fields can be null, because the constructor is private and bind calls
   * it only after every lookup has returned a view.
   */
  @NonNull
  public final ExpandableLayout areaCallPanel;

  @NonNull
  public final LinearLayout areaGroupNotice;

  @NonNull
  public final LinearLayout areaLink;

  @NonNull
  public final LinearLayout bottomMultiLl;

  @NonNull
  public final ImageView btGroupNoticeClose;

  @NonNull
  public final ImageView btLinkAdd;

  @NonNull
  public final ImageView btLinkNetCheck;

  @NonNull
  public final ImageView btLinkSetting;

  @NonNull
  public final ChatBottomBar chatBottomBar;

  @NonNull
  public final SmartRefreshLayout chatRefresh;

  @NonNull
  public final RecyclerView chatRv;

  @NonNull
  public final TextView deleteTv;

  @NonNull
  public final FrameLayout flMultiple;

  @NonNull
  public final GroupUpTopView groupUpTopView;

  @NonNull
  public final View holderLink;

  @NonNull
  public final ImageView ivGroupNotice;

  @NonNull
  public final LoadingView loadingView;

  @NonNull
  public final TextView mergeForwardTv;

  @NonNull
  public final ConstraintLayout rlChatContentListRoot;

  @NonNull
  public final RecyclerView rvLink;

  @NonNull
  public final CardView scrollBottomIv;

  @NonNull
  public final TextView singleForwardTv;

  @NonNull
  public final TextView tvGroupNotice;

  @NonNull
  public final TextView tvMultiple;

  @NonNull
  public final View vLine;

  /**
   * The argument order must match the call in bind. Several parameters share a type, such as the
   * five ImageViews and five TextViews, so a swapped pair would still compile but would bind the
   * wrong widgets.
   */
  private ActivityChatBinding(@NonNull LinearLayout rootView,
      @NonNull ExpandableLayout areaCallPanel, @NonNull LinearLayout areaGroupNotice,
      @NonNull LinearLayout areaLink, @NonNull LinearLayout bottomMultiLl,
      @NonNull ImageView btGroupNoticeClose, @NonNull ImageView btLinkAdd,
      @NonNull ImageView btLinkNetCheck, @NonNull ImageView btLinkSetting,
      @NonNull ChatBottomBar chatBottomBar, @NonNull SmartRefreshLayout chatRefresh,
      @NonNull RecyclerView chatRv, @NonNull TextView deleteTv, @NonNull FrameLayout flMultiple,
      @NonNull GroupUpTopView groupUpTopView, @NonNull View holderLink,
      @NonNull ImageView ivGroupNotice, @NonNull LoadingView loadingView,
      @NonNull TextView mergeForwardTv, @NonNull ConstraintLayout rlChatContentListRoot,
      @NonNull RecyclerView rvLink, @NonNull CardView scrollBottomIv,
      @NonNull TextView singleForwardTv, @NonNull TextView tvGroupNotice,
      @NonNull TextView tvMultiple, @NonNull View vLine) {
    this.rootView = rootView;
    this.areaCallPanel = areaCallPanel;
    this.areaGroupNotice = areaGroupNotice;
    this.areaLink = areaLink;
    this.bottomMultiLl = bottomMultiLl;
    this.btGroupNoticeClose = btGroupNoticeClose;
    this.btLinkAdd = btLinkAdd;
    this.btLinkNetCheck = btLinkNetCheck;
    this.btLinkSetting = btLinkSetting;
    this.chatBottomBar = chatBottomBar;
    this.chatRefresh = chatRefresh;
    this.chatRv = chatRv;
    this.deleteTv = deleteTv;
    this.flMultiple = flMultiple;
    this.groupUpTopView = groupUpTopView;
    this.holderLink = holderLink;
    this.ivGroupNotice = ivGroupNotice;
    this.loadingView = loadingView;
    this.mergeForwardTv = mergeForwardTv;
    this.rlChatContentListRoot = rlChatContentListRoot;
    this.rvLink = rvLink;
    this.scrollBottomIv = scrollBottomIv;
    this.singleForwardTv = singleForwardTv;
    this.tvGroupNotice = tvGroupNotice;
    this.tvMultiple = tvMultiple;
    this.vLine = vLine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same instance on every call: the view created by inflate, or the view handed to
    // bind.
    return rootView;
  }

  @NonNull
  public static ActivityChatBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root's own layout_* attributes have no parent to resolve against, so the
    // caller's container decides its layout params when it adds the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here keeps the inflater from attaching the view. LayoutInflater returns the
    // parent rather than the new view when it attaches, and bind needs the inflated root itself.
    // The parent still supplies LayoutParams, and attaching is done by hand on the next line.
    View root = inflater.inflate(R.layout.activity_chat, parent, false);
    // Precondition: parent must be non-null when attachToParent is true, otherwise addView is
    // called on null and throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChatBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // The block can only end by returning a binding or by breaking out, so code after it runs only
    // on failure, with id still set to the lookup that failed.
    missingId: {
      id = R.id.area_call_panel;
      // findChildViewById is generic, so the cast happens at this assignment. A view with this id
      // but of another class throws ClassCastException here rather than returning null.
      ExpandableLayout areaCallPanel = ViewBindings.findChildViewById(rootView, id);
      if (areaCallPanel == null) {
        break missingId;
      }

      id = R.id.area_group_notice;
      LinearLayout areaGroupNotice = ViewBindings.findChildViewById(rootView, id);
      if (areaGroupNotice == null) {
        break missingId;
      }

      id = R.id.area_link;
      LinearLayout areaLink = ViewBindings.findChildViewById(rootView, id);
      if (areaLink == null) {
        break missingId;
      }

      id = R.id.bottom_multi_ll;
      LinearLayout bottomMultiLl = ViewBindings.findChildViewById(rootView, id);
      if (bottomMultiLl == null) {
        break missingId;
      }

      id = R.id.bt_group_notice_close;
      ImageView btGroupNoticeClose = ViewBindings.findChildViewById(rootView, id);
      if (btGroupNoticeClose == null) {
        break missingId;
      }

      id = R.id.bt_link_add;
      ImageView btLinkAdd = ViewBindings.findChildViewById(rootView, id);
      if (btLinkAdd == null) {
        break missingId;
      }

      id = R.id.bt_link_net_check;
      ImageView btLinkNetCheck = ViewBindings.findChildViewById(rootView, id);
      if (btLinkNetCheck == null) {
        break missingId;
      }

      id = R.id.bt_link_setting;
      ImageView btLinkSetting = ViewBindings.findChildViewById(rootView, id);
      if (btLinkSetting == null) {
        break missingId;
      }

      id = R.id.chat_bottom_bar;
      ChatBottomBar chatBottomBar = ViewBindings.findChildViewById(rootView, id);
      if (chatBottomBar == null) {
        break missingId;
      }

      // Example: if chat_refresh is absent, the nine earlier lookups succeed, this check breaks
      // out with id set to R.id.chat_refresh, and the exception message names that id.
      id = R.id.chat_refresh;
      SmartRefreshLayout chatRefresh = ViewBindings.findChildViewById(rootView, id);
      if (chatRefresh == null) {
        break missingId;
      }

      id = R.id.chat_rv;
      RecyclerView chatRv = ViewBindings.findChildViewById(rootView, id);
      if (chatRv == null) {
        break missingId;
      }

      id = R.id.delete_tv;
      TextView deleteTv = ViewBindings.findChildViewById(rootView, id);
      if (deleteTv == null) {
        break missingId;
      }

      id = R.id.fl_multiple;
      FrameLayout flMultiple = ViewBindings.findChildViewById(rootView, id);
      if (flMultiple == null) {
        break missingId;
      }

      id = R.id.groupUpTopView;
      GroupUpTopView groupUpTopView = ViewBindings.findChildViewById(rootView, id);
      if (groupUpTopView == null) {
        break missingId;
      }

      id = R.id.holder_link;
      View holderLink = ViewBindings.findChildViewById(rootView, id);
      if (holderLink == null) {
        break missingId;
      }

      id = R.id.iv_group_notice;
      ImageView ivGroupNotice = ViewBindings.findChildViewById(rootView, id);
      if (ivGroupNotice == null) {
        break missingId;
      }

      id = R.id.loading_view;
      LoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.merge_forward_tv;
      TextView mergeForwardTv = ViewBindings.findChildViewById(rootView, id);
      if (mergeForwardTv == null) {
        break missingId;
      }

      id = R.id.rl_chat_content_list_root;
      ConstraintLayout rlChatContentListRoot = ViewBindings.findChildViewById(rootView, id);
      if (rlChatContentListRoot == null) {
        break missingId;
      }

      id = R.id.rv_link;
      RecyclerView rvLink = ViewBindings.findChildViewById(rootView, id);
      if (rvLink == null) {
        break missingId;
      }

      id = R.id.scroll_bottom_iv;
      CardView scrollBottomIv = ViewBindings.findChildViewById(rootView, id);
      if (scrollBottomIv == null) {
        break missingId;
      }

      id = R.id.single_forward_tv;
      TextView singleForwardTv = ViewBindings.findChildViewById(rootView, id);
      if (singleForwardTv == null) {
        break missingId;
      }

      id = R.id.tv_group_notice;
      TextView tvGroupNotice = ViewBindings.findChildViewById(rootView, id);
      if (tvGroupNotice == null) {
        break missingId;
      }

      id = R.id.tv_multiple;
      TextView tvMultiple = ViewBindings.findChildViewById(rootView, id);
      if (tvMultiple == null) {
        break missingId;
      }

      id = R.id.v_line;
      View vLine = ViewBindings.findChildViewById(rootView, id);
      if (vLine == null) {
        break missingId;
      }

      // The root is cast only after all lookups pass. A root that is not a LinearLayout therefore
      // throws ClassCastException only when every child was found.
      return new ActivityChatBinding((LinearLayout) rootView, areaCallPanel, areaGroupNotice,
          areaLink, bottomMultiLl, btGroupNoticeClose, btLinkAdd, btLinkNetCheck, btLinkSetting,
          chatBottomBar, chatRefresh, chatRv, deleteTv, flMultiple, groupUpTopView, holderLink,
          ivGroupNotice, loadingView, mergeForwardTv, rlChatContentListRoot, rvLink, scrollBottomIv,
          singleForwardTv, tvGroupNotice, tvMultiple, vLine);
    }
    // getResourceName gives the full form package:id/entry, so the message names the layout id
    // precisely. It throws Resources.NotFoundException instead if the id is not a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
