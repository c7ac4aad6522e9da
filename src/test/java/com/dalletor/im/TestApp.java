package com.dalletor.im;

import android.app.Activity;
import android.app.Instrumentation;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.blankj.utilcode.util.SPUtils;
import com.dalletor.imsdk.db.greendao.auto.DaoSession;
import com.dalletor.imsdk.netty.request.TcpHttpClient;

import org.robolectric.shadows.ShadowInstrumentation;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.AppPreferences;
import unnamed.DaoManager;
import unnamed.GroupMemberDao;
import unnamed.GroupMemberCache;
import unnamed.ImServerListManager;
import unnamed.ImStateManager;
import unnamed.KeyValueStore;
import unnamed.MessageCache;
import unnamed.OnlineStatusManager;
import unnamed.StickersCache;
import unnamed.TranslateTaskManager;

/**
 * The app as Robolectric starts it for each test (it takes Test + the application's name): a fresh
 * install, so utilcode's preference stores, the cached token, the TCP interceptors, the in-memory
 * caches and the open databases of an earlier test are forgotten. The screens a test started are
 * destroyed when it ends (Robolectric leaves them open), so none stays registered with the app's
 * managers into the next test.
 */
public class TestApp extends App {
    /** The screens not destroyed yet, oldest first, and those of them started and resumed. */
    private static final List<Activity> LIVE = new ArrayList<>();
    /**
     * Identity sets: a screen counts once, however often its callbacks fire.
     */
    private static final Set<Activity> STARTED = new HashSet<>();
    private static final Set<Activity> RESUMED = new HashSet<>();

    @Override
    public void onCreate() {
        // Static fields outlive the app object, so each one is emptied by hand. All of this runs
        // before super.onCreate, so the app's own start-up finds nothing left by an earlier test.
        clear(SPUtils.class, null, "SP_UTILS_MAP");
        clear(TcpHttpClient.class, null, "interceptors");
        clear(TcpHttpClient.class, null, "responseInterceptors");
        KeyValueStore.getInstance().getAll().clear();
        // what a new process holds in memory only (the stand-ins give each test the same ids again),
        // and no database open: one an earlier test left open would be read instead of this test's
        Map<String, DaoSession> sessions = field(DaoManager.class, DaoManager.getInstance(), "sessions");
        // Closed before the map is cleared, because afterwards nothing holds these sessions to
        // close them.
        for (DaoSession session : sessions.values()) {
            session.getDatabase().close();
        }
        sessions.clear();
        GroupMemberDao.clearCache();
        AppPreferences.getInstance().resetCache();
        ImServerListManager.getInstance().clearAll();
        ImStateManager.getInstance().clear(); // the listeners an earlier test's screens left (a quality watcher)
        clear(GroupMemberCache.class, GroupMemberCache.getInstance(), "members");
        clear(MessageCache.class, MessageCache.getInstance(), "lastMessages");
        clear(StickersCache.class, StickersCache.getInstance(), "collected");
        clear(OnlineStatusManager.class, OnlineStatusManager.getInstance(), "online");
        clear(TranslateTaskManager.class, TranslateTaskManager.getInstance(), "pending");
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Appended, so the list stays in creation order and its last entry is the newest
                // screen.
                LIVE.add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                STARTED.add(activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                RESUMED.add(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                RESUMED.remove(activity);
            }

            @Override
            public void onActivityStopped(Activity activity) {
                STARTED.remove(activity);
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                LIVE.remove(activity);
            }
        });
        // Last, after the resets and the callbacks, so the app starts on emptied state and every
        // screen it opens is tracked.
        super.onCreate();
    }

    /** Robolectric calls this when the test is over. */
    @Override
    public void onTerminate() {
        destroyActivities();
        super.onTerminate();
    }

    /** Pauses, stops and destroys the screens still open, newest first. */
    public static void destroyActivities() {
        Instrumentation instrumentation = ShadowInstrumentation.getInstrumentation();
        while (!LIVE.isEmpty()) {
            // The newest goes first, as a back stack would close them.
            Activity activity = LIVE.get(LIVE.size() - 1);
            // remove tells whether the screen was resumed, so only a resumed screen is paused and
            // none is stopped twice. The callbacks' own removes then find nothing.
            if (RESUMED.remove(activity)) {
                instrumentation.callActivityOnPause(activity);
            }
            if (STARTED.remove(activity)) {
                instrumentation.callActivityOnStop(activity);
            }
            // Removed here as well as by onActivityDestroyed, so the loop still ends when destroy
            // is skipped below.
            LIVE.remove(activity);
            // one whose onCreate failed never got to CREATED: there is nothing to undo
            if (!(activity instanceof LifecycleOwner)
                    || ((LifecycleOwner) activity).getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.CREATED)) {
                instrumentation.callActivityOnDestroy(activity);
            }
        }
    }

    /** Empties a map or collection field of the class (static when instance is null). */
    private static void clear(Class<?> owner, Object instance, String field) {
        // A null field ends in a NullPointerException, and any type other than Map or Collection
        // in a ClassCastException.
        Object value = field(owner, instance, field);
        if (value instanceof Map) {
            ((Map<?, ?>) value).clear();
        } else {
            ((Collection<?>) value).clear();
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> T field(Class<?> owner, Object instance, String field) {
        try {
            // Only fields declared on owner itself are found; an inherited one needs its declaring
            // class as owner.
            Field f = owner.getDeclaredField(field);
            f.setAccessible(true);
            // Unchecked cast: a wrong T fails at the caller's assignment, not here.
            return (T) f.get(instance);
        } catch (ReflectiveOperationException e) {
            // A renamed or removed field fails the app's start, and with it every test, with this
            // exception.
            throw new IllegalStateException(e);
        }
    }
}
