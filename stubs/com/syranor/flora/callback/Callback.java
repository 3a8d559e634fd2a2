// Stand-in for the Flora image compressor's Callback: receives the result of a compression.
package com.syranor.flora.callback;

public interface Callback<T> {
    void callback(T t);
}
