/*
 * Gives typed access to the admin-management layout: an admin RecyclerView, a nested LinearLayout
 * and two TextView rows. Both inflate overloads end in bind, which finds the four children in a
 * fixed order. If one is absent, bind throws and names the first missing view rather than
 * returning a partly filled binding.
 */
package com.dalletor.im.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalletor.im.chat.R;

/** Binding for the activity_group_set_manager layout: the owner and admin rows and the admin list. */
public final class ActivityGroupSetManagerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView adminRv;

  /**
   * A nested LinearLayout found by id, separate from the root, which is also typed as
   * LinearLayout.
   */
  @NonNull
  public final LinearLayout groupAdminList;

  /**
   * This row and the next must be a TextView or a subclass in the layout, because the looked-up
   * view is assigned to that type.
   */
  @NonNull
  public final TextView groupChangeAdminLayout;

  @NonNull
  public final TextView groupChangeMasterLayout;

  private ActivityGroupSetManagerBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView adminRv,
      @NonNull LinearLayout groupAdminList, @NonNull TextView groupChangeAdminLayout,
      @NonNull TextView groupChangeMasterLayout) {
    this.rootView = rootView;
    this.adminRv = adminRv;
    this.groupAdminList = groupAdminList;
    this.groupChangeAdminLayout = groupChangeAdminLayout;
    this.groupChangeMasterLayout = groupChangeMasterLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGroupSetManagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGroupSetManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done after inflation through addView, so attachToParent as true cannot be
    // served without a parent.
    View root = inflater.inflate(R.layout.activity_group_set_manager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGroupSetManagerBinding bind(@NonNull View rootView) {
    int id;
    // Each id is stored before its lookup, and a null result breaks out with that id. For example,
    // a missing group_change_admin_layout stops the search before group_change_master_layout is
    // looked up.
    missingId: {
      id = R.id.admin_rv;
      RecyclerView adminRv = ViewBindings.findChildViewById(rootView, id);
      if (adminRv == null) {
        break missingId;
      }
      id = R.id.group_admin_list;
      LinearLayout groupAdminList = ViewBindings.findChildViewById(rootView, id);
      if (groupAdminList == null) {
        break missingId;
      }
      id = R.id.group_change_admin_layout;
      TextView groupChangeAdminLayout = ViewBindings.findChildViewById(rootView, id);
      if (groupChangeAdminLayout == null) {
        break missingId;
      }
      id = R.id.group_change_master_layout;
      TextView groupChangeMasterLayout = ViewBindings.findChildViewById(rootView, id);
      if (groupChangeMasterLayout == null) {
        break missingId;
      }
      // The root is cast to LinearLayout here, and any other root type fails with
      // ClassCastException.
      return new ActivityGroupSetManagerBinding((LinearLayout) rootView, adminRv, groupAdminList,
          groupChangeAdminLayout, groupChangeMasterLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
