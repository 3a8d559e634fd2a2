/*
 * Starts activities and services, passing KVPair arguments as intent extras. The Context-based
 * gotoActivity with isfinish does the work; the other overloads fill in defaults or fall back to
 * the context from Utils. Launches from an Activity get fade transitions.
 */
package com.drasato.ucan.uteacher.common.utils;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.bratetec.R;

public class LaucherUtils {

    public static void gotoActivity(@NonNull Context from ,@NonNull Class<?> to, boolean isfinish , KVPair...kvs){
        Intent intent = new Intent(from, to);
        // Only an explicitly passed null array is skipped; a null element still throws when getKey
        // is called.
        if(kvs !=null){
            for(int i=0;i<kvs.length;i++){
                intent.putExtra(kvs[i].getKey(), kvs[i].getValue());
            }
        }
        // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity.
        if(!(from instanceof Activity)){
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        from.startActivity(intent);
        if (from instanceof Activity) {
            ((Activity) from).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
        // Finishing happens after startActivity, so the new screen is already launched when the
        // caller closes.
        if(isfinish && from instanceof Activity){
            ((Activity)from).finish();
        }
    }

    public static void gotoActivityForResult(@NonNull Activity from ,@NonNull Class<?> to, int requestCode,KVPair...kvs){
        Intent intent = new Intent(from, to);
        if(kvs !=null){
            for(int i=0;i<kvs.length;i++){
                intent.putExtra(kvs[i].getKey(), kvs[i].getValue());
            }
        }
        if(!(from instanceof Activity)){
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        from.startActivityForResult(intent,requestCode);
        if (from instanceof Activity) {
            from.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
    }

    public static void gotoActivity(@NonNull Context from ,@NonNull Class<?> to, KVPair...kvs){
        gotoActivity(from,to,false,kvs);
    }

    public static void gotoActivity(@NonNull Class<?> to, boolean isfinish,KVPair...kvs){
        Context from = Utils.getContext();
        // Does nothing when Utils returns no context.
        if(from != null){
            gotoActivity(from, to, isfinish, kvs);
        }
    }

    public static void gotoActivity(@NonNull Class<?> to){
        // Calls the varargs overload with an empty KVPair array and isfinish set to false.
        gotoActivity(to, false);
    }

    public static void startService(Context ctx, Class<? extends Service> cls, KVPair...kvs){
        Intent intent = new Intent(ctx, cls);
        // An explicit null kvs throws NullPointerException here; calling with no extras passes an
        // empty array.
        for(int i=0;i<kvs.length;i++){
            intent.putExtra(kvs[i].getKey(), kvs[i].getValue());
        }
        ctx.startService(intent);
    }
}
