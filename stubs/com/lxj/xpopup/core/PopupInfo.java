/*
 * Stand-in for the XPopup library (not served by a registry): the settings a popup is shown with.
 */
package com.lxj.xpopup.core;

import android.view.View;

import com.lxj.xpopup.interfaces.XPopupCallback;

public class PopupInfo {
    /** The view an attached popup points at. */
    public View atView;
    /** Whether the popup moves up above the soft keyboard. */
    public boolean isMoveUpToKeyboard = true;
    /** Told when the keyboard's height changes while the popup is shown. */
    public XPopupCallback xPopupCallback;
}
