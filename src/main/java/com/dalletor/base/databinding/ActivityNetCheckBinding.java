/*
 * Gives NetCheckActivity typed access to the result list in activity_net_check. inflate creates
 * the views, and bind checks that ll_result is present before wrapping the root.
 */
package com.dalletor.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalletor.base.R;

/**
 * Holds the views of the activity_net_check layout. The root must be a ScrollView, or bind fails on
 * the cast.
 */
public final class ActivityNetCheckBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * The container that receives one TextView for each diagnosis line.
   */
  @NonNull
  public final LinearLayout llResult;

  private ActivityNetCheckBinding(@NonNull ScrollView rootView, @NonNull LinearLayout llResult) {
    this.rootView = rootView;
    this.llResult = llResult;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNetCheckBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNetCheckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so a parent only supplies layout params; a true attachToParent
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_net_check, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNetCheckBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ll_result;
      // The lookup searches the root's children and their descendants, not the root view itself.
      LinearLayout llResult = ViewBindings.findChildViewById(rootView, id);
      if (llResult == null) {
        break missingId;
      }

      return new ActivityNetCheckBinding((ScrollView) rootView, llResult);
    }
    // Reached only when the lookup fails; getResourceName gives the full package:type/name text
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
