/*
 * Stand-in for EasyHttp (not served by a registry): only the members this app calls.
 */
package com.hjq.http.config;

/** Where requests go: the base URL that each request's path is appended to. */
public interface IRequestServer {
    String getHost();
}
