/*
 * Stand-in for the XPopup library (not served by a registry): the settings a popup is shown with.
 */
package com.lxj.xpopup.core;

import android.view.View;

public class PopupInfo {
    /** The view an attached popup points at. */
    public View atView;
    /** Whether the popup moves up above the soft keyboard (short name as the app calls it). */
    public boolean q = true;
    /** Told when the keyboard's height changes while the popup is shown (short name as called). */
    public KeyboardListener p;

    /** Hears the keyboard's height while a popup is shown. */
    public interface KeyboardListener {
        void onKeyboardChanged(BasePopupView popupView, int height);
    }
}
