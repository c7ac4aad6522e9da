/*
 * Inflates, by reflection, each view-binding class named in FIRST_COMMIT that is on the classpath,
 * under the app theme, and asserts that each yields a root view. A name whose class cannot be
 * loaded is skipped, so the list may name bindings the build leaves out without failing the test.
 */
package com.dalletor.im.chat.databinding;

import static org.junit.Assert.assertNotNull;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;

import androidx.viewbinding.ViewBinding;

import com.dalletor.im.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Each binding class of the first commit that is in the build inflates its layout, every view it binds found. */
@RunWith(RobolectricTestRunner.class)
public class FirstCommitBindingsTest {
    /**
     * Simple class names only; the package prefix is added when each class is loaded.
     */
    private static final String[] FIRST_COMMIT = {"ActivityChatBinding", "ActivityGroupActiveConfigBinding",
            "ActivityGroupSendBinding", "ActivityGroupUpTopBinding", "ItemGroupSendListBinding",
            "ItemGroupUpTopMessageTextFromBinding", "ItemGroupUpTopMessageTextToBinding", "PopGroupGlobalUpTopBinding",
            "PopMessageForwardConfirmBinding", "PopRedEnvelopeBinding", "ViewGroupUpTopBinding"};

    @Test
    public void eachInflatesItsLayout() throws Exception {
        // Inflating under R.style.AppTheme lets theme attributes referenced by the layouts
        // resolve.
        LayoutInflater inflater = LayoutInflater.from(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
        for (String name : FIRST_COMMIT) {
            Class<?> binding;
            try {
                binding = Class.forName("com.dalletor.im.chat.databinding." + name);
            } catch (ClassNotFoundException stillExcluded) {
                continue;
            }
            // The generated static inflate(LayoutInflater) is invoked with a null receiver. It
            // looks up every view it binds, so a layout missing one fails here, wrapped in an
            // InvocationTargetException.
            ViewBinding inflated = (ViewBinding) binding.getMethod("inflate", LayoutInflater.class).invoke(null, inflater);
            assertNotNull(name, inflated.getRoot());
        }
    }
}
