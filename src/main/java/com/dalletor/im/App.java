package com.dalletor.im;

import android.app.Application;

import com.blankj.utilcode.util.Utils;

/** Sets up what the screens expect before any of them starts. */
public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        // utilcode's helpers, SPUtils (behind SPUtil) among them, reach the app through Utils
        Utils.init(this);
    }
}
