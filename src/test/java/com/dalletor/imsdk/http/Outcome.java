package com.dalletor.imsdk.http;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dalletor.imsdk.http.easyhttp.lifecycle.ApplicationLifecycle;
import com.hjq.http.config.IRequestApi;

import unnamed.EmptyHttpListener;
import unnamed.HttpCallback;
import unnamed.HttpRequester;

/** Keeps a request's outcome; each use is an anonymous subclass that fixes the result type. */
public abstract class Outcome<T> extends HttpCallback<T> {
    /**
     * This stays null until a callback runs; send treats null as no outcome yet.
     */
    Object value;

    protected Outcome() {
        super(new EmptyHttpListener<>());
    }

    @Override
    public void onSucceed(T result) {
        value = result;
    }

    @Override
    public void onFail(Exception e) {
        value = e;
    }

    /** Sends through the app's helper and waits on the main looper for the callback's outcome. */
    public static Object send(IRequestApi api, Outcome<?> outcome) throws InterruptedException {
        HttpRequester.request(ApplicationLifecycle.getInstance(), api, outcome);
        // This runs at most 500 rounds of 10 ms, about 5 seconds, and returns null if neither
        // callback ran. A success with a null result looks the same as no outcome.
        for (int i = 0; i < 500 && outcome.value == null; i++) {
            Thread.sleep(10);
            // Idling the main looper lets callbacks posted to it run.
            shadowOf(Looper.getMainLooper()).idle();
        }
        return outcome.value;
    }
}
