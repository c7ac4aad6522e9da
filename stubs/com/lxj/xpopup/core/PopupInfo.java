/*
 * Stand-in for the XPopup library (not served by a registry): the settings a popup is shown with.
 */
package com.lxj.xpopup.core;

import android.view.View;

public class PopupInfo {
    /** The view an attached popup points at. */
    public View atView;
}
