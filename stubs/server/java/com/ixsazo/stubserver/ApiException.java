// Stand-in chat server of the app (stubs/server): not part of the app, used by its tests and start command.
package com.ixsazo.stubserver;

/**
 * A refused request: its code (see Codes) and reason go into the answer's envelope.
 */
final class ApiException extends RuntimeException {

    private final int code;

    ApiException(int code, String message) {
        super(message);
        this.code = code;
    }

    int getCode() {
        return code;
    }
}
