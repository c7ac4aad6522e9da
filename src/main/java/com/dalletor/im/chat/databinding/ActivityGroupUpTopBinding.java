/*
 * Binds the activity_group_up_top layout, whose root is a LinearLayout, to seven final references
 * to its child views. Inflate creates the view tree and passes it to bind, which finds each view
 * by ID in a fixed order and calls the private constructor only if all were found. A missing view
 * ends binding with an exception naming its ID.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalletor.base.view.custom.LoadingView;
import com.dalletor.im.chat.R;

public final class ActivityGroupUpTopBinding implements ViewBinding {
  /**
   * Returned by getRoot; callers pass it to setContentView or add it to a container.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout areaBack;

  @NonNull
  public final RecyclerView chatRv;

  @NonNull
  public final ImageView headerLeftBackIv;

  @NonNull
  public final TextView headerNicknameTv;

  @NonNull
  public final LoadingView loadingView;

  @NonNull
  public final ConstraintLayout rlChatContentListRoot;

  @NonNull
  public final CardView scrollBottomIv;

  /**
   * Reached only from bind, after every argument has been checked as non-null.
   */
  private ActivityGroupUpTopBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout areaBack,
      @NonNull RecyclerView chatRv, @NonNull ImageView headerLeftBackIv,
      @NonNull TextView headerNicknameTv, @NonNull LoadingView loadingView,
      @NonNull ConstraintLayout rlChatContentListRoot, @NonNull CardView scrollBottomIv) {
    this.rootView = rootView;
    this.areaBack = areaBack;
    this.chatRv = chatRv;
    this.headerLeftBackIv = headerLeftBackIv;
    this.headerNicknameTv = headerNicknameTv;
    this.loadingView = loadingView;
    this.rlChatContentListRoot = rlChatContentListRoot;
    this.scrollBottomIv = scrollBottomIv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGroupUpTopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGroupUpTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the layout root itself is returned, then attaches manually if
    // asked, which requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_group_up_top, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGroupUpTopBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A failed lookup breaks to the exception below with id still holding the missing view's ID;
    // falling through to the return means all seven views were found.
    missingId: {
      id = R.id.area_back;
      LinearLayout areaBack = ViewBindings.findChildViewById(rootView, id);
      if (areaBack == null) {
        break missingId;
      }

      id = R.id.chat_rv;
      RecyclerView chatRv = ViewBindings.findChildViewById(rootView, id);
      if (chatRv == null) {
        break missingId;
      }

      id = R.id.header_left_back_iv;
      ImageView headerLeftBackIv = ViewBindings.findChildViewById(rootView, id);
      if (headerLeftBackIv == null) {
        break missingId;
      }

      id = R.id.header_nickname_tv;
      TextView headerNicknameTv = ViewBindings.findChildViewById(rootView, id);
      if (headerNicknameTv == null) {
        break missingId;
      }

      // The lookup is generic, so the result is cast to LoadingView by assignment; if the layout
      // declared a different view type under this ID, this line throws ClassCastException instead
      // of returning null.
      id = R.id.loading_view;
      LoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.rl_chat_content_list_root;
      ConstraintLayout rlChatContentListRoot = ViewBindings.findChildViewById(rootView, id);
      if (rlChatContentListRoot == null) {
        break missingId;
      }

      id = R.id.scroll_bottom_iv;
      CardView scrollBottomIv = ViewBindings.findChildViewById(rootView, id);
      if (scrollBottomIv == null) {
        break missingId;
      }

      // Assumes the layout root is a LinearLayout; a tree with another root type fails with a
      // ClassCastException at this cast.
      return new ActivityGroupUpTopBinding((LinearLayout) rootView, areaBack, chatRv,
          headerLeftBackIv, headerNicknameTv, loadingView, rlChatContentListRoot, scrollBottomIv);
    }
    // Resolves the numeric ID to its resource name so the NullPointerException message identifies
    // which layout entry was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
