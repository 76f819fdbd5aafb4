package com.brimevia.gameservice.network;

/** A server call that failed: the connection broke, or the server answered with an error. */
public class ActionException extends Exception {
    /**
     * The message is the server's message field, the HTTP status text or an exception's string.
     */
    public ActionException(String message) {
        super(message);
    }
}
