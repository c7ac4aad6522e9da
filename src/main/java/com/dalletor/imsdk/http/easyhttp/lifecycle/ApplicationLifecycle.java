/*
 * Provides one shared LifecycleOwner whose state is set to RESUMED when the class loads and is
 * never moved on afterwards, so anything bound to it never receives a stop or destroy event.
 */
package com.dalletor.imsdk.http.easyhttp.lifecycle;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

/** A lifecycle that never ends, for requests that must outlive the screen that sent them. */
public final class ApplicationLifecycle implements LifecycleOwner {
    private static final ApplicationLifecycle INSTANCE = new ApplicationLifecycle();

    /**
     * createUnsafe skips the main-thread check, so the state can be set from whichever thread
     * first loads the class.
     */
    private final LifecycleRegistry registry = LifecycleRegistry.createUnsafe(this);

    private ApplicationLifecycle() {
        registry.setCurrentState(Lifecycle.State.RESUMED);
    }

    public static ApplicationLifecycle getInstance() {
        return INSTANCE;
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return registry;
    }
}
