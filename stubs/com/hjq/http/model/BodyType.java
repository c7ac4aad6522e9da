/*
 * Stand-in for EasyHttp (not served by a registry): only the members this app calls.
 */
package com.hjq.http.model;

/** How a request's fields are sent: as a form or as one JSON object. */
public enum BodyType {
    FORM,
    JSON
}
