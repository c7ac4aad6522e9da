/*
 * Holds typed references to every view of the item_group_send_list layout, whose root is a
 * SwipeMenuLayout. Callers either use an inflate overload, which inflates the layout and hands its
 * root to bind, or call bind directly on a view that is already inflated. bind looks up each child
 * id in a fixed order and stops at the first one it cannot find, so a binding it returns has every
 * field set. The root is exposed twice: through getRoot and through swipeLayout, and both are the
 * same object cast from the view passed to bind.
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
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalletor.base.view.roundedimageview.RoundedImageView;
import com.dalletor.im.chat.R;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

public final class ItemGroupSendListBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind fills it with the same object it also stores in swipeLayout.
   */
  @NonNull
  private final SwipeMenuLayout rootView;

  @NonNull
  public final View contentBottomDivider;

  @NonNull
  public final ImageView contentFileIv;

  @NonNull
  public final TextView contentFileSuffixTv;

  @NonNull
  public final RoundedImageView contentIv;

  @NonNull
  public final View contentTopDivider;

  @NonNull
  public final TextView contentTv;

  /**
   * A ConstraintLayout Group, so a visibility change on it is applied to every view it references;
   * which views those are is set in the layout XML, not in this class.
   */
  @NonNull
  public final Group errorGroup;

  @NonNull
  public final TextView errorListTv;

  /**
   * Also a Group, so its visibility drives the views it references in the layout in the same way
   * as errorGroup.
   */
  @NonNull
  public final Group fileGroup;

  @NonNull
  public final TextView fileNameTv;

  @NonNull
  public final TextView fileSizeTv;

  @NonNull
  public final View fileView;

  @NonNull
  public final TextView itemLabelTv;

  @NonNull
  public final LinearLayout labelLl;

  @NonNull
  public final ImageView playerIv;

  @NonNull
  public final TextView recipientsAllTv;

  @NonNull
  public final TextView recipientsNumTv;

  @NonNull
  public final TextView recipientsTv;

  @NonNull
  public final TextView sendAgainTv;

  @NonNull
  public final TextView sendErrorTv;

  @NonNull
  public final TextView statusTv;

  /**
   * Same instance as rootView, because bind casts the one root view for both fields.
   */
  @NonNull
  public final SwipeMenuLayout swipeLayout;

  /**
   * Private, so instances come only from bind, directly or through inflate. It stores each
   * argument without checking it; the non-null guarantee on the fields rests on the null checks
   * bind makes before calling it.
   */
  private ItemGroupSendListBinding(@NonNull SwipeMenuLayout rootView,
      @NonNull View contentBottomDivider, @NonNull ImageView contentFileIv,
      @NonNull TextView contentFileSuffixTv, @NonNull RoundedImageView contentIv,
      @NonNull View contentTopDivider, @NonNull TextView contentTv, @NonNull Group errorGroup,
      @NonNull TextView errorListTv, @NonNull Group fileGroup, @NonNull TextView fileNameTv,
      @NonNull TextView fileSizeTv, @NonNull View fileView, @NonNull TextView itemLabelTv,
      @NonNull LinearLayout labelLl, @NonNull ImageView playerIv, @NonNull TextView recipientsAllTv,
      @NonNull TextView recipientsNumTv, @NonNull TextView recipientsTv,
      @NonNull TextView sendAgainTv, @NonNull TextView sendErrorTv, @NonNull TextView statusTv,
      @NonNull SwipeMenuLayout swipeLayout) {
    this.rootView = rootView;
    this.contentBottomDivider = contentBottomDivider;
    this.contentFileIv = contentFileIv;
    this.contentFileSuffixTv = contentFileSuffixTv;
    this.contentIv = contentIv;
    this.contentTopDivider = contentTopDivider;
    this.contentTv = contentTv;
    this.errorGroup = errorGroup;
    this.errorListTv = errorListTv;
    this.fileGroup = fileGroup;
    this.fileNameTv = fileNameTv;
    this.fileSizeTv = fileSizeTv;
    this.fileView = fileView;
    this.itemLabelTv = itemLabelTv;
    this.labelLl = labelLl;
    this.playerIv = playerIv;
    this.recipientsAllTv = recipientsAllTv;
    this.recipientsNumTv = recipientsNumTv;
    this.recipientsTv = recipientsTv;
    this.sendAgainTv = sendAgainTv;
    this.sendErrorTv = sendErrorTv;
    this.statusTv = statusTv;
    this.swipeLayout = swipeLayout;
  }

  /**
   * Gives the SwipeMenuLayout that bind received, which is the view a caller adds to a parent or
   * hands to a list.
   */
  @Override
  @NonNull
  public SwipeMenuLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so LayoutInflater has no parent to build layout params from, and the
   * root's layout_ attributes are dropped. Use the three-argument overload when the final parent
   * is known.
   */
  @NonNull
  public static ItemGroupSendListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGroupSendListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. With true, LayoutInflater would return the parent instead
    // of the layout root, and bind would then search and cast the wrong view. Attaching is done
    // separately below.
    View root = inflater.inflate(R.layout.item_group_send_list, parent, false);
    // When attachToParent is true, parent must not be null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the root of this layout. Every listed id must be found among its descendants,
   * and the root itself must be a SwipeMenuLayout, or the cast further down throws
   * ClassCastException.
   */
  @NonNull
  public static ItemGroupSendListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each failed lookup breaks out of this labeled block with id still holding the id that was
    // not found. A full success returns from inside the block, so the code after it runs only on
    // failure. For example, if file_view is absent, the lookups before it succeed, id is left as
    // R.id.file_view, and the message names that view.
    missingId: {
      id = R.id.content_bottom_divider;
      View contentBottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (contentBottomDivider == null) {
        break missingId;
      }

      id = R.id.content_file_iv;
      ImageView contentFileIv = ViewBindings.findChildViewById(rootView, id);
      if (contentFileIv == null) {
        break missingId;
      }

      id = R.id.content_file_suffix_tv;
      TextView contentFileSuffixTv = ViewBindings.findChildViewById(rootView, id);
      if (contentFileSuffixTv == null) {
        break missingId;
      }

      id = R.id.content_iv;
      RoundedImageView contentIv = ViewBindings.findChildViewById(rootView, id);
      if (contentIv == null) {
        break missingId;
      }

      id = R.id.content_top_divider;
      View contentTopDivider = ViewBindings.findChildViewById(rootView, id);
      if (contentTopDivider == null) {
        break missingId;
      }

      id = R.id.content_tv;
      TextView contentTv = ViewBindings.findChildViewById(rootView, id);
      if (contentTv == null) {
        break missingId;
      }

      id = R.id.error_group;
      Group errorGroup = ViewBindings.findChildViewById(rootView, id);
      if (errorGroup == null) {
        break missingId;
      }

      id = R.id.error_list_tv;
      TextView errorListTv = ViewBindings.findChildViewById(rootView, id);
      if (errorListTv == null) {
        break missingId;
      }

      id = R.id.file_group;
      Group fileGroup = ViewBindings.findChildViewById(rootView, id);
      if (fileGroup == null) {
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

      id = R.id.file_view;
      View fileView = ViewBindings.findChildViewById(rootView, id);
      if (fileView == null) {
        break missingId;
      }

      id = R.id.item_label_tv;
      TextView itemLabelTv = ViewBindings.findChildViewById(rootView, id);
      if (itemLabelTv == null) {
        break missingId;
      }

      id = R.id.label_ll;
      LinearLayout labelLl = ViewBindings.findChildViewById(rootView, id);
      if (labelLl == null) {
        break missingId;
      }

      id = R.id.player_iv;
      ImageView playerIv = ViewBindings.findChildViewById(rootView, id);
      if (playerIv == null) {
        break missingId;
      }

      id = R.id.recipients_all_tv;
      TextView recipientsAllTv = ViewBindings.findChildViewById(rootView, id);
      if (recipientsAllTv == null) {
        break missingId;
      }

      id = R.id.recipients_num_tv;
      TextView recipientsNumTv = ViewBindings.findChildViewById(rootView, id);
      if (recipientsNumTv == null) {
        break missingId;
      }

      id = R.id.recipients_tv;
      TextView recipientsTv = ViewBindings.findChildViewById(rootView, id);
      if (recipientsTv == null) {
        break missingId;
      }

      id = R.id.send_again_tv;
      TextView sendAgainTv = ViewBindings.findChildViewById(rootView, id);
      if (sendAgainTv == null) {
        break missingId;
      }

      id = R.id.send_error_tv;
      TextView sendErrorTv = ViewBindings.findChildViewById(rootView, id);
      if (sendErrorTv == null) {
        break missingId;
      }

      id = R.id.status_tv;
      TextView statusTv = ViewBindings.findChildViewById(rootView, id);
      if (statusTv == null) {
        break missingId;
      }

      // The cast happens only after every lookup succeeds, so a wrong root type is reported as
      // ClassCastException, not as a missing view.
      SwipeMenuLayout swipeLayout = (SwipeMenuLayout) rootView;

      return new ItemGroupSendListBinding((SwipeMenuLayout) rootView, contentBottomDivider,
          contentFileIv, contentFileSuffixTv, contentIv, contentTopDivider, contentTv, errorGroup,
          errorListTv, fileGroup, fileNameTv, fileSizeTv, fileView, itemLabelTv, labelLl, playerIv,
          recipientsAllTv, recipientsNumTv, recipientsTv, sendAgainTv, sendErrorTv, statusTv,
          swipeLayout);
    }
    // getResourceName turns the numeric id into its package:type/name form so the message names
    // the view. It throws Resources.NotFoundException if the id is not a resource known to these
    // Resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
