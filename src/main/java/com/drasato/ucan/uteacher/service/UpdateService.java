package com.drasato.ucan.uteacher.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The service IVersionControl names for the update download; nothing starts it.
 */
public class UpdateService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
