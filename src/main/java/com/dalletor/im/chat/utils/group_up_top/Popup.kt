/*
 * Shows confirmation popups on top of any Context, with title and body text taken from string
 * resources. The cancel and single-item variants all go through a private helper. That helper
 * builds a CustomRightBluePopup labelled with the cancel and confirm strings and shows it through
 * XPopup without a shadow background. The global variant builds a GroupGlobalUpTopPop instead and
 * forwards the Boolean its confirm listener reports.
 */
package com.dalletor.im.chat.utils.group_up_top

import android.content.Context
import androidx.annotation.StringRes
import com.dalletor.base.view.custom.CustomRightBluePopup
import com.dalletor.im.chat.R
import com.dalletor.im.chat.pop.GroupGlobalUpTopPop
import com.lxj.xpopup.XPopup

/**
 * 展示蓝色确认弹窗
 */
private fun Context.showBluePopup(@StringRes title: Int, @StringRes content:Int,
        onConfirm: (() -> Unit)? = null,
        onCancel: (() -> Unit)? = null
) {
    val popup = CustomRightBluePopup(
        this,
        getString(R.string.cancel),
        getString(R.string.ps_confirm),
        getString(title),
        getString(content)
    ).apply {
        setOnConfirmClickListener {
            onConfirm?.invoke()
        }

        setOnCancelClickListener {
            onCancel?.invoke()
        }
    }
    XPopup.Builder(this)
        .destroyOnDismiss(false)
        .hasShadowBg(false)
        .asCustom(popup).show()
}

/**
 * 展示取消全局置顶弹窗
 */
fun Context.showCancelGlobalUpTopDialog(onCancel: () -> Unit = {}, onConfirm: () -> Unit) {
    // The helper takes onConfirm before onCancel, so the arguments are passed in that order;
    // swapping them would run the caller's cancel action when the user confirms.
    showBluePopup(R.string.cancel_global_top, R.string.cancel_global_top_desc, onConfirm, onCancel)
}

/**
 * 展示取消置顶弹窗
 */
fun Context.showCancelSingleUpTopDialog(onCancel: () -> Unit = {}, onConfirm: () -> Unit) {
    showBluePopup(R.string.conversation_top_cancel, R.string.cancel_top_confirm_desc, onConfirm, onCancel)
}

/**
 * 展示全局置顶弹窗
 */
fun Context.showGlobalUpTopDialog(isGroup: Boolean, onConfirm: ((includeMe: Boolean) -> Unit)? = null) {
    val pop = GroupGlobalUpTopPop(this, isGroup).apply {
        setOnConfirmClickListener {
            // Passes the popup's Boolean on unchanged as includeMe; with no callback the choice is
            // dropped.
            onConfirm?.invoke(it)
        }
    }
    XPopup.Builder(this)
        .destroyOnDismiss(false)
        .hasShadowBg(false)
        .asCustom(pop).show()
}

/**
 * 展示单个置顶弹窗
 */
fun Context.showSingleUpTopDialog(onCancel: () -> Unit = {}, onConfirm: () -> Unit) {
    showBluePopup(R.string.set_top_message, R.string.set_top_message_desc, onConfirm, onCancel)
}
