/*
 * Holds a fixed key and value; bounding V by Serializable lets any value go into an Intent through
 * putExtra(String, Serializable).
 */
package com.drasato.ucan.uteacher.common.utils;

import java.io.Serializable;

/**
 * One intent extra: a key and its value.
 */
public class KVPair<V extends Serializable> {
    private final String key;
    private final V value;

    public KVPair(String key, V value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public V getValue() {
        return value;
    }
}
