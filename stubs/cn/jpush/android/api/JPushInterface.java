// Stand-in for the JPush push SDK's JPushInterface: there is no push service, so setAlias accepts
// the alias and answers success (code 0) through the callback on the main thread. Push intents
// reach JpushReceiver only when sent to it directly (it reads the "cn.jpush.android.*" action and
// extra names as plain strings, matching the manifest's receiver filter).
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class JPushInterface {

    /** The push service is not rebuilt: nothing to start. */
    public static void init(Context context) {
    }

    public static void setAlias(Context context, final String alias, final TagAliasCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.gotResult(0, alias, null);
            }
        });
    }
}
