/*
 * Stand-in for EasyHttp (not served by a registry): only the members this app calls.
 */
package com.hjq.http.config;

import androidx.annotation.NonNull;

/** A request: its path below the server's host; its fields are the request's parameters. */
public interface IRequestApi {
    @NonNull
    String getApi();
}
