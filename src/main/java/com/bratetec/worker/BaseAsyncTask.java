package com.bratetec.worker;

import android.os.AsyncTask;

/**
 * Base of the app's background tasks.
 */
public abstract class BaseAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

    /**
     * Starts the task the plain AsyncTask way (AsyncTask.execute).
     */
    public final AsyncTask<Params, Progress, Result> originalExecute(Params... params) {
        return execute(params);
    }
}
