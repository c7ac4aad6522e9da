/*
 * Holds typed references to the views of the item_group_up_top_message_text_to layout, whose root
 * is a ConstraintLayout. The inflate overloads inflate that layout and hand its root to bind; bind
 * can also be called on a view that is already inflated. bind resolves each child id in a fixed
 * order and stops at the first one that is missing. One child, checkBox, is stored as a nested
 * ItemMessageCheckBoxBinding built from the view found under that id, not as a plain view. Every
 * field is fixed at construction.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalletor.im.chat.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class ItemGroupUpTopMessageTextToBinding implements ViewBinding {
  /**
   * The ConstraintLayout given to bind, returned by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout areaContent;

  @NonNull
  public final LinearLayout areaLongClick;

  @NonNull
  public final View bgItem;

  /**
   * A nested binding, not a view. bind builds it by passing the view found under R.id.checkBox to
   * ItemMessageCheckBoxBinding.bind.
   */
  @NonNull
  public final ItemMessageCheckBoxBinding checkBox;

  @NonNull
  public final View dividerTranslate;

  @NonNull
  public final CircleImageView itemMessageTextAvatar;

  @NonNull
  public final TextView itemMessageTextContentTv;

  @NonNull
  public final TextView itemMessageTextNicknameTv;

  @NonNull
  public final TextView itemMessageTextRole;

  @NonNull
  public final ImageView itemMessageTextStatusIv;

  @NonNull
  public final TextView itemMessageTextTimeTv;

  @NonNull
  public final LinearLayout llItemName;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTranslate;

  /**
   * Private, so instances exist only through bind. It stores the arguments without checks; bind
   * has already ensured that none of the looked-up views is null.
   */
  private ItemGroupUpTopMessageTextToBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout areaContent, @NonNull LinearLayout areaLongClick, @NonNull View bgItem,
      @NonNull ItemMessageCheckBoxBinding checkBox, @NonNull View dividerTranslate,
      @NonNull CircleImageView itemMessageTextAvatar, @NonNull TextView itemMessageTextContentTv,
      @NonNull TextView itemMessageTextNicknameTv, @NonNull TextView itemMessageTextRole,
      @NonNull ImageView itemMessageTextStatusIv, @NonNull TextView itemMessageTextTimeTv,
      @NonNull LinearLayout llItemName, @NonNull TextView tvTime, @NonNull TextView tvTranslate) {
    this.rootView = rootView;
    this.areaContent = areaContent;
    this.areaLongClick = areaLongClick;
    this.bgItem = bgItem;
    this.checkBox = checkBox;
    this.dividerTranslate = dividerTranslate;
    this.itemMessageTextAvatar = itemMessageTextAvatar;
    this.itemMessageTextContentTv = itemMessageTextContentTv;
    this.itemMessageTextNicknameTv = itemMessageTextNicknameTv;
    this.itemMessageTextRole = itemMessageTextRole;
    this.itemMessageTextStatusIv = itemMessageTextStatusIv;
    this.itemMessageTextTimeTv = itemMessageTextTimeTv;
    this.llItemName = llItemName;
    this.tvTime = tvTime;
    this.tvTranslate = tvTranslate;
  }

  /**
   * Returns the ConstraintLayout passed to bind, the view a caller attaches to a parent.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with a null parent, so the root's layout_ attributes are dropped by LayoutInflater;
   * pass the real parent through the other overload to keep them.
   */
  @NonNull
  public static ItemGroupUpTopMessageTextToBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGroupUpTopMessageTextToBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root, which bind needs to search
    // and cast; attaching to the parent is done separately below.
    View root = inflater.inflate(R.layout.item_group_up_top_message_text_to, parent, false);
    // attachToParent set to true needs a non-null parent, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be this layout's root, a ConstraintLayout that contains every listed id,
   * including the one wrapped as checkBox.
   */
  @NonNull
  public static ItemGroupUpTopMessageTextToBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A failed lookup breaks out of the labeled block with id left at the missing view's id, and
    // success returns from inside the block. For example, if ll_item_name is absent, id ends as
    // R.id.ll_item_name, and that name appears in the exception message.
    missingId: {
      id = R.id.area_content;
      LinearLayout areaContent = ViewBindings.findChildViewById(rootView, id);
      if (areaContent == null) {
        break missingId;
      }

      id = R.id.area_long_click;
      LinearLayout areaLongClick = ViewBindings.findChildViewById(rootView, id);
      if (areaLongClick == null) {
        break missingId;
      }

      id = R.id.bg_item;
      View bgItem = ViewBindings.findChildViewById(rootView, id);
      if (bgItem == null) {
        break missingId;
      }

      id = R.id.checkBox;
      // Looked up as a plain View because it is stored as the nested binding built from it, not as
      // this view.
      View checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }
      // Runs only after the null check, so the nested bind always receives a found view. It runs
      // before the remaining lookups, so it is called even when a later id turns out to be
      // missing.
      ItemMessageCheckBoxBinding binding_checkBox = ItemMessageCheckBoxBinding.bind(checkBox);

      id = R.id.divider_translate;
      View dividerTranslate = ViewBindings.findChildViewById(rootView, id);
      if (dividerTranslate == null) {
        break missingId;
      }

      id = R.id.item_message_text_avatar;
      CircleImageView itemMessageTextAvatar = ViewBindings.findChildViewById(rootView, id);
      if (itemMessageTextAvatar == null) {
        break missingId;
      }

      id = R.id.item_message_text_content_tv;
      TextView itemMessageTextContentTv = ViewBindings.findChildViewById(rootView, id);
      if (itemMessageTextContentTv == null) {
        break missingId;
      }

      id = R.id.item_message_text_nickname_tv;
      TextView itemMessageTextNicknameTv = ViewBindings.findChildViewById(rootView, id);
      if (itemMessageTextNicknameTv == null) {
        break missingId;
      }

      id = R.id.item_message_text_role;
      TextView itemMessageTextRole = ViewBindings.findChildViewById(rootView, id);
      if (itemMessageTextRole == null) {
        break missingId;
      }

      id = R.id.item_message_text_status_iv;
      ImageView itemMessageTextStatusIv = ViewBindings.findChildViewById(rootView, id);
      if (itemMessageTextStatusIv == null) {
        break missingId;
      }

      id = R.id.item_message_text_time_tv;
      TextView itemMessageTextTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (itemMessageTextTimeTv == null) {
        break missingId;
      }

      id = R.id.ll_item_name;
      LinearLayout llItemName = ViewBindings.findChildViewById(rootView, id);
      if (llItemName == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_translate;
      TextView tvTranslate = ViewBindings.findChildViewById(rootView, id);
      if (tvTranslate == null) {
        break missingId;
      }

      // The ConstraintLayout cast runs only after every lookup succeeds; a root of another type
      // throws ClassCastException rather than the missing-view error.
      return new ItemGroupUpTopMessageTextToBinding((ConstraintLayout) rootView, areaContent,
          areaLongClick, bgItem, binding_checkBox, dividerTranslate, itemMessageTextAvatar,
          itemMessageTextContentTv, itemMessageTextNicknameTv, itemMessageTextRole,
          itemMessageTextStatusIv, itemMessageTextTimeTv, llItemName, tvTime, tvTranslate);
    }
    // getResourceName gives the package:type/name form of the id that was not found. It throws
    // Resources.NotFoundException if that id is unknown to these Resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
