package com.brimevia.gameservice.base;

import com.brimevia.gameservice.network.ActionException;

/** The answer of a server call: handle on success, exception when the call failed. */
public interface Callback<T> {
    /**
     * ActionClient calls exactly one of these two, on a pool thread rather than the calling one.
     */
    void handle(T t);

    void exception(ActionException e);
}
