package com.bratetec.aliyun;

import java.util.ArrayList;
import java.util.List;

/**
 * Runnables run together, in the order they were added, when the group runs.
 */
public class CallbackGroup implements Runnable {

    private final List<Runnable> mCallbacks = new ArrayList<>();

    public void add(Runnable runnable) {
        mCallbacks.add(runnable);
    }

    @Override
    public void run() {
        for (Runnable callback : mCallbacks) {
            callback.run();
        }
    }
}
