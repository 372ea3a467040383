// Part of the replacement for the Fast Android Networking library (stubs/libs/com/androidnetworking):
// why a request failed.
package com.androidnetworking.error;

public class ANError extends Exception {
    public ANError(String message, Throwable cause) {
        super(message, cause);
    }
}
