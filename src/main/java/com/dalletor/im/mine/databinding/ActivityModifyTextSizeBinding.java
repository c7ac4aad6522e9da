/*
 * Wraps the text-size screen's layout. inflate turns the layout resource into a view tree and
 * hands it to bind. bind looks up the preview TextView and the FontResizeView by ID and keeps them
 * with the root LinearLayout. Callers then reach those views through the public fields instead of
 * looking them up again.
 */
package com.dalletor.im.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalletor.base.view.FontResizeView;
import com.dalletor.im.mine.R;

/**
 * Holds the views of the activity_modify_text_size layout: the preview text and the size slider.
 */
public final class ActivityModifyTextSizeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvPreview;

  @NonNull
  public final FontResizeView frv;

  private ActivityModifyTextSizeBinding(@NonNull LinearLayout rootView, @NonNull TextView tvPreview, @NonNull FontResizeView frv) {
    this.rootView = rootView;
    this.tvPreview = tvPreview;
    this.frv = frv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityModifyTextSizeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout params written on the XML root are not applied until the view is
    // added to some container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityModifyTextSizeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false and adding the view afterwards keeps the layout params
    // built for parent while attachToParent decides the attachment. attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_modify_text_size, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityModifyTextSizeBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the ID of the latest lookup, so breaking out of this block lets the code
    // below name the view that was absent.
    missingId: {
      id = R.id.tv_preview;
      TextView tvPreview = ViewBindings.findChildViewById(rootView, id);
      if (tvPreview == null) {
        break missingId;
      }

      id = R.id.frv;
      FontResizeView frv = ViewBindings.findChildViewById(rootView, id);
      if (frv == null) {
        break missingId;
      }

      // The root is cast to LinearLayout to match the layout's root element; a root of another
      // type throws ClassCastException here.
      return new ActivityModifyTextSizeBinding((LinearLayout) rootView, tvPreview, frv);
    }
    // getResourceName turns the numeric ID into its resource name for the message, e.g. the
    // tv_preview entry when the preview view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
