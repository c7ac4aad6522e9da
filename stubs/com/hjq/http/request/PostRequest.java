/*
 * Stand-in for EasyHttp (not served by a registry): only the members this app calls.
 */
package com.hjq.http.request;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.hjq.http.EasyConfig;
import com.hjq.http.body.JsonBody;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.http.model.BodyType;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * A POST of the api object's fields (null fields left out) to the server's host plus the api's
 * path. The result reaches the listener on the main thread while its lifecycle is alive.
 */
public class PostRequest {
    private static final Gson GSON = new Gson();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final LifecycleOwner owner;
    private IRequestApi api;

    public PostRequest(LifecycleOwner owner) {
        this.owner = owner;
    }

    public PostRequest api(IRequestApi api) {
        this.api = api;
        return this;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void request(OnHttpListener listener) {
        EasyConfig config = EasyConfig.getInstance();
        Type type = resultType(listener.getClass());
        Call call = config.getClient().newCall(buildRequest(config));
        // the call in flight: the first one, then each retry
        Call[] current = {call};
        LifecycleEventObserver canceller = (source, event) -> {
            if (event == Lifecycle.Event.ON_DESTROY) {
                current[0].cancel();
            }
        };
        // requests start on any thread, and ApplicationLifecycle's registry is not thread-safe
        synchronized (owner.getLifecycle()) {
            owner.getLifecycle().addObserver(canceller);
        }
        listener.onStart(call);
        call.enqueue(new Callback() {
            private int retries;

            @Override
            public void onFailure(@NonNull Call failed, @NonNull IOException e) {
                if (!failed.isCanceled() && retries++ < config.getRetryCount()) {
                    current[0] = failed.clone();
                    current[0].enqueue(this);
                    return;
                }
                deliver(listener, call, config.getHandler().requestFail(api, e), canceller);
            }

            @Override
            public void onResponse(@NonNull Call done, @NonNull Response response) {
                Object result;
                try (Response closing = response) {
                    result = config.getHandler().requestSucceed(api, closing, type);
                } catch (Exception e) {
                    result = config.getHandler().requestFail(api, e);
                }
                deliver(listener, call, result, canceller);
            }
        });
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void deliver(OnHttpListener listener, Call call, Object result, LifecycleEventObserver canceller) {
        MAIN.post(() -> {
            synchronized (owner.getLifecycle()) {
                owner.getLifecycle().removeObserver(canceller);
            }
            if (!owner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.CREATED)) {
                return;
            }
            if (result instanceof Exception) {
                listener.onFail((Exception) result);
            } else {
                listener.onSucceed(result);
            }
            listener.onEnd(call);
        });
    }

    private Request buildRequest(EasyConfig config) {
        String host = config.getServer().getHost();
        String path = api.getApi();
        String url = host.endsWith("/") && path.startsWith("/") ? host + path.substring(1)
                : host.endsWith("/") || path.startsWith("/") ? host + path : host + "/" + path;
        Request.Builder builder = new Request.Builder().url(url).post(buildBody());
        for (Map.Entry<String, String> header : config.getHeaders().entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        return builder.build();
    }

    private RequestBody buildBody() {
        boolean json = api instanceof IRequestType && ((IRequestType) api).getBodyType() == BodyType.JSON;
        JsonObject object = new JsonObject();
        FormBody.Builder form = new FormBody.Builder();
        for (Class<?> c = api.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || Modifier.isTransient(field.getModifiers()) || field.isSynthetic()) {
                    continue;
                }
                field.setAccessible(true);
                Object value;
                try {
                    value = field.get(api);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
                if (value == null) {
                    continue;
                }
                if (json) {
                    object.add(field.getName(), GSON.toJsonTree(value));
                } else {
                    form.add(field.getName(), value instanceof String ? (String) value : GSON.toJson(value));
                }
            }
        }
        return json ? new JsonBody(object.toString()) : form.build();
    }

    /** The first type argument that the listener's class hierarchy fixes, Object when none. */
    private static Type resultType(Class<?> listenerClass) {
        for (Class<?> c = listenerClass; c != null && c != Object.class; c = c.getSuperclass()) {
            List<Type> parents = new ArrayList<>(Arrays.asList(c.getGenericInterfaces()));
            parents.add(0, c.getGenericSuperclass());
            for (Type parent : parents) {
                if (parent instanceof ParameterizedType) {
                    Type argument = ((ParameterizedType) parent).getActualTypeArguments()[0];
                    if (!(argument instanceof TypeVariable)) {
                        return argument;
                    }
                }
            }
        }
        return Object.class;
    }
}
