package com.bratetec.protocol.http.callbacks;

/**
 * Callbacks of a streaming (list) request; they report the same way as AbstractCallbacks.
 */
public abstract class AbstractStreamingCallbacks<T> extends AbstractCallbacks<T> {
}
