/*
 * Binds the view_group_up_top layout, whose root is a FrameLayout holding a RecyclerView, an
 * ImageView, a TextView and a ViewPager2. Both inflate overloads inflate that layout and pass the
 * root to bind. bind finds the four children by ID and returns the binding, or throws on the first
 * ID not present.
 */
package com.dalletor.im.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.dalletor.im.chat.R;

public final class ViewGroupUpTopBinding implements ViewBinding {
  /**
   * The root is held as FrameLayout, so getRoot returns that concrete type, and bind must cast the
   * view it receives to it.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView indicatorRecyclerView;

  @NonNull
  public final ImageView ivUpTop;

  @NonNull
  public final TextView tvUpTop;

  @NonNull
  public final ViewPager2 viewPager;

  private ViewGroupUpTopBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView indicatorRecyclerView, @NonNull ImageView ivUpTop,
      @NonNull TextView tvUpTop, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.indicatorRecyclerView = indicatorRecyclerView;
    this.ivUpTop = ivUpTop;
    this.tvUpTop = tvUpTop;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewGroupUpTopBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater cannot build layout params from the root element's layout
    // attributes, so those attributes have no effect.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewGroupUpTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A true attachToParent with a null parent throws NullPointerException at addView, after
    // inflation has already happened.
    View root = inflater.inflate(R.layout.view_group_up_top, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewGroupUpTopBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.indicatorRecyclerView;
      RecyclerView indicatorRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (indicatorRecyclerView == null) {
        break missingId;
      }

      id = R.id.iv_up_top;
      ImageView ivUpTop = ViewBindings.findChildViewById(rootView, id);
      if (ivUpTop == null) {
        break missingId;
      }

      id = R.id.tv_up_top;
      TextView tvUpTop = ViewBindings.findChildViewById(rootView, id);
      if (tvUpTop == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // A root that is not a FrameLayout throws ClassCastException here, after all four children
      // were already found.
      return new ViewGroupUpTopBinding((FrameLayout) rootView, indicatorRecyclerView, ivUpTop,
          tvUpTop, viewPager);
    }
    // Example: if only viewPager is absent, the first three lookups succeed, id ends as
    // R.id.viewPager, and the message names package:id/viewPager.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
