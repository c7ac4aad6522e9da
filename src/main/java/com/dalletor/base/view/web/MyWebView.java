/*
 * A WebView that sends every action-mode request, whether plain, typed or for a child view,
 * through startActionModeInternal. That method returns no mode while the hosting Activity is
 * finishing or destroyed, and hands a null callback straight to the framework. Otherwise it asks
 * the framework first and switches to createFallbackActionMode when the framework returns null or
 * throws anything but BadTokenException. The fallback mode's FallbackCallback offers Copy and
 * Select all, each carried out by running JavaScript in this WebView. Below API level M, each
 * constructor gets a context built from a fresh, empty Configuration instead of the given one.
 */
package com.dalletor.base.view.web;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import unnamed.JsonUtils;
import unnamed.TagLog;

public class MyWebView extends WebView {

    private static final String LOG_TAG = "MyWebView";

    public MyWebView(@NonNull Context context) {
        super(wrapContext(context));
    }

    public MyWebView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(wrapContext(context), attrs);
    }

    public MyWebView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(wrapContext(context), attrs, defStyleAttr);
    }

    /**
     * Static because it runs inside the super(...) argument, before the instance exists; from M
     * upward the context passes through unchanged.
     */
    public static Context wrapContext(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return context;
        }
        return context.createConfigurationContext(new Configuration());
    }

    /**
     * Never throws: each failure is logged and gives null. The type is used only when there is no
     * originalView and the API level is M or higher. Calling super skips this class's own
     * overrides, so the fallback does not go back into startActionModeInternal.
     */
    public final ActionMode createFallbackActionMode(@Nullable View originalView, int type) {
        try {
            Context context = getContext();

            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                if (activity.isFinishing() || activity.isDestroyed()) {
                    TagLog.debug(LOG_TAG, "Activity is finishing or destroyed, skip creating fallback ActionMode");
                    return null;
                }
            }

            // The callback keeps this WebView so that its menu items can run JavaScript in the
            // page.
            ActionMode.Callback fallbackCallback = new FallbackCallback(context, this);

            if (originalView != null) {
                return super.startActionModeForChild(originalView, fallbackCallback);
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return super.startActionMode(fallbackCallback, type);
            }
            return super.startActionMode(fallbackCallback);

        } catch (WindowManager.BadTokenException e) {
            TagLog.error(LOG_TAG, "BadTokenException in createFallbackActionMode, Activity window token is invalid, " + e);
            return null;
        } catch (Exception e) {
            TagLog.error(LOG_TAG, "Failed to create fallback ActionMode, " + e);
            return null;
        }
    }

    /**
     * Builds a two-item menu and never changes it, since onPrepareActionMode returns true and does
     * nothing else, and onDestroyActionMode is empty.
     */
    public static class FallbackCallback implements ActionMode.Callback {
        public final Context context;
        public final WebView webView;

        public FallbackCallback(Context context, WebView webView) {
            this.context = context;
            this.webView = webView;
        }

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            try {
                // The English words are used only when the system string is missing, through
                // getStringOrDefault.
                String copyText = getStringOrDefault(android.R.string.copy, "Copy");
                String selectAllText = getStringOrDefault(android.R.string.selectAll, "Select all");

                // Orders 0 and 1 put Copy before Select all.
                menu.add(Menu.NONE, android.R.id.copy, 0, copyText)
                        .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);

                menu.add(Menu.NONE, android.R.id.selectAll, 1, selectAllText)
                        .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);

                // Returning false after an exception tells the framework to abort the mode, so a
                // failed menu build shows nothing.
                return true;
            } catch (Exception e) {
                TagLog.error(LOG_TAG, "Error in onCreateActionModeFallback, " + e);
                return false;
            }
        }

        /**
         * Only Resources.NotFoundException is caught here; any other error reaches the catch in
         * onCreateActionMode.
         */
        public final String getStringOrDefault(int stringId, String defaultValue) {
            try {
                return context.getString(stringId);
            } catch (Resources.NotFoundException e) {
                TagLog.error(LOG_TAG, "System string resource not found: " + stringId + ", using default: " + defaultValue);
                return defaultValue;
            }
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return true;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            try {
                int itemId = item.getItemId();

                // evaluateJavascript hands the result to the callback later, as a JSON value, so
                // the mode is finished at once without waiting for the copy.
                if (itemId == android.R.id.copy) {
                    if (webView != null) {
                        webView.evaluateJavascript(
                                "(function(){var text = window.getSelection().toString(); if(text){return text;} return '';})()",
                                value -> {
                                    copySelectedText(value);
                                });
                        mode.finish();
                        return true;
                    }
                } else if (itemId == android.R.id.selectAll) {
                    if (webView != null) {
                        webView.evaluateJavascript(
                                "(function(){var range = document.createRange(); range.selectNodeContents(document.body); var selection = window.getSelection(); selection.removeAllRanges(); selection.addRange(range);})()",
                                null);
                        return true;
                    }
                }
            } catch (Exception e) {
                TagLog.error(LOG_TAG, "Error in onActionItemClickedFallback, " + e);
            }
            // Reached for any other item id, for a null webView or after an exception, so the item
            // is not reported as handled.
            return false;
        }

        private void copySelectedText(String text) {
            // The literal "null" and an empty JSON string "\"\"" mean nothing was selected.
            // The JSON string is decoded, so "\"a\\nb\"" gives the two lines a and b.
            if (text != null && !text.equals("null") && !text.equals("\"\"")) {
                String cleanText = JsonUtils.getGson().fromJson(text, String.class);
                // Only an empty result is skipped, so a selection made only of spaces is still
                // copied.
                if (!cleanText.isEmpty()) {
                    copyToClipboard(cleanText);
                }
            }
        }

        /**
         * The clip is labelled "WebView Selection"; a null clipboard service is skipped and any
         * other failure is only logged.
         */
        public final void copyToClipboard(String text) {
            try {
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("WebView Selection", text);
                if (clipboard != null) {
                    clipboard.setPrimaryClip(clip);
                }
            } catch (Exception e) {
                TagLog.error(LOG_TAG, "Error copying to clipboard, " + e);
            }
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
        }
    }

    /**
     * All three public overrides end here, with a type of 0 when the caller gave none. The
     * Activity check comes first, so no mode is made for a closing window in any case.
     */
    public final ActionMode startActionModeInternal(@Nullable View originalView, ActionMode.Callback callback, int type) {
        Context context = getContext();
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing() || activity.isDestroyed()) {
                TagLog.debug(LOG_TAG, "Activity is finishing or destroyed, skip creating ActionMode");
                return null;
            }
        }
        // A null callback goes to the framework with no try/catch and no fallback, so its
        // exceptions reach the caller.
        if (null == callback) {
            if (originalView != null) {
                return super.startActionModeForChild(originalView, callback);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return super.startActionMode(callback, type);
            }
            return super.startActionMode(callback);
        }
        try {
            ActionMode result = null;

            // The same branch order as the fallback: child view first, then the typed call from M
            // upward, then the untyped call.
            if (originalView != null) {
                result = super.startActionModeForChild(originalView, callback);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                result = super.startActionMode(callback, type);
            } else {
                result = super.startActionMode(callback);
            }

            if (result != null) {
                TagLog.debug(LOG_TAG, "ActionMode created successfully");
                return result;
            }

            // Example: the framework returns null, so the same originalView and type go on to the
            // fallback, which may itself give null.
            TagLog.debug(LOG_TAG, "ActionMode returned null, trying fallback");
            return createFallbackActionMode(originalView, type);

        } catch (WindowManager.BadTokenException e) {
            TagLog.error(LOG_TAG, "BadTokenException in startActionMode, Activity window token is invalid, " + e);
            return null;
        } catch (Resources.NotFoundException e) {
            TagLog.error(LOG_TAG, "ResourcesNotFoundException in startActionMode, using fallback, " + e);
            return createFallbackActionMode(originalView, type);
        } catch (Exception e) {
            TagLog.error(LOG_TAG, "Unexpected error in startActionMode, using fallback, " + e);
            return createFallbackActionMode(originalView, type);
        }
    }

    /**
     * Type 0 equals ActionMode.TYPE_PRIMARY, and below M the type is ignored anyway.
     */
    @Override
    public ActionMode startActionMode(ActionMode.Callback callback) {
        TagLog.debug(LOG_TAG, "startActionMode called, callback: " + (callback != null ? callback.getClass() : "null"));
        return startActionModeInternal(null, callback, 0);
    }

    @Override
    public ActionMode startActionMode(ActionMode.Callback callback, int type) {
        TagLog.debug(LOG_TAG, "startActionMode called with type: " + type + ", callback: " + (callback != null ? callback.getClass() : "null"));
        return startActionModeInternal(null, callback, type);
    }

    /**
     * Child requests also go through the internal path, so a child inside the WebView gets the
     * same checks and fallback.
     */
    @Override
    public ActionMode startActionModeForChild(View originalView, ActionMode.Callback callback) {
        TagLog.debug(LOG_TAG, "startActionModeForChild called, originalView: " +
                (originalView != null ? originalView.getClass() : "null") +
                ", callback: " + (callback != null ? callback.getClass() : "null"));
        return startActionModeInternal(originalView, callback, 0);
    }
}
