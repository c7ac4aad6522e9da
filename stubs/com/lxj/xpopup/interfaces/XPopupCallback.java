/*
 * Stand-in for the XPopup library (not served by a registry): a shown popup's callback, with the
 * one member this app calls.
 */
package com.lxj.xpopup.interfaces;

import com.lxj.xpopup.core.BasePopupView;

public interface XPopupCallback {
    /** The keyboard's height changed while the popup is shown. */
    void onKeyBoardStateChanged(BasePopupView popupView, int height);
}
