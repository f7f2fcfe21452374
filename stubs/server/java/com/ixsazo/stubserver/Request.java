// Stand-in chat server of the app (stubs/server): not part of the app, used by its tests and start command.
package com.ixsazo.stubserver;

import com.google.gson.JsonElement;
import com.sun.net.httpserver.Headers;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One HTTP request as the handlers see it: the query and form fields in one map (form fields win),
 * the values of the {name} segments of the route, and the JSON body if one was sent.
 */
final class Request {

    final String method;
    /** Path without leading or trailing "/", e.g. "profile/login". */
    final String path;
    final Map<String, String> params;
    final Map<String, String> pathVars;
    /** The parsed JSON body, or null. */
    final JsonElement json;
    /** The file parts of a multipart body by their form name (its plain fields are in params). */
    final Map<String, Multipart.Part> files = new LinkedHashMap<>();
    /** The request's headers (set by HttpApi); names in any letter case. */
    Headers headers = new Headers();

    Request(String method, String path, Map<String, String> params, Map<String, String> pathVars, JsonElement json) {
        this.method = method;
        this.path = path;
        this.params = params;
        this.pathVars = pathVars;
        this.json = json;
    }

    /** The field's value, or null when it was not sent. */
    String param(String name) {
        return params.get(name);
    }

    /** The header's first value, or null when it was not sent. */
    String header(String name) {
        return headers.getFirst(name);
    }

    /** The field's value, or def when it was not sent. */
    String param(String name, String def) {
        String value = params.get(name);
        return value == null ? def : value;
    }

    /** The field's value; a missing or blank field is a parameter error. */
    String require(String name) {
        String value = params.get(name);
        if (value == null || value.trim().isEmpty()) {
            throw new ApiException(Codes.PARAM_ERROR, "missing parameter " + name);
        }
        return value;
    }

    long requireLong(String name) {
        String value = require(name).trim();
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            throw new ApiException(Codes.PARAM_ERROR, "parameter " + name + " is not a number: " + value);
        }
    }

    int requireInt(String name) {
        long value = requireLong(name);
        if (value < Integer.MIN_VALUE || value > Integer.MAX_VALUE) {
            throw new ApiException(Codes.PARAM_ERROR, "parameter " + name + " is out of range: " + value);
        }
        return (int) value;
    }

    /** The int value of an optional field, def when it was not sent. */
    int intParam(String name, int def) {
        String value = params.get(name);
        if (value == null || value.trim().isEmpty()) {
            return def;
        }
        return requireInt(name);
    }
}
