/*
 * Receives broadcasts from the JPush push SDK, logs each one, and when a notification is tapped
 * opens the matching notice detail screen. onReceive dumps the extras through printBundle, then
 * branches on the action; only the notification-opened action does work, passing the intent to
 * gotoActivity. gotoActivity pulls a notice id out of the JSON extra, and startHomeOrDetial
 * chooses between opening the detail screen alone or the home screen with the detail stacked above
 * it. That choice depends on whether the app process is running, in the foreground, or still has
 * activities. Every exception in onReceive is swallowed.
 */
package com.drasato.ucan.uteacher.receiver;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bratetec.R;
import com.bratetec.primary.BrateTecApp;
import com.bratetec.ui.home.HomeActivity;
import com.drasato.ucan.uteacher.activity.universal.SystemNoticeDetailActivity;
import com.drasato.ucan.uteacher.api.bean.ReturnData;
import com.drasato.ucan.uteacher.common.base.ActivityController;
import com.drasato.ucan.uteacher.entity.JpushVO;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class JpushReceiver extends BroadcastReceiver {
    private static final String TAG = "jpush";

    /**
     * Builds a log string of every extra, reading each key with the getter for its known type; for
     * the JSON extra it lists each inner key and value on its own line, and an empty one is
     * skipped with only a log entry.
     */
    private static String printBundle(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                // The continue moves on to the next bundle key, so an empty extra adds nothing to
                // the text.
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    Log.i(TAG, "This message has no Extra data");
                    continue;
                }

                try {
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it = json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next();
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    Log.e(TAG, "Get message extra JSON error!");
                }

            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

    /**
     * Returns true when any running process has exactly the given name; here that is the app's
     * package name, which is the default name of an app's main process.
     */
    public static boolean isAppAlive(Context context, String packageName) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfos = activityManager.getRunningAppProcesses();

        for (int i = 0; i < processInfos.size(); i++) {
            if (processInfos.get(i).processName.equals(packageName)) {
                return true;
            }
        }

        return false;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // A null extras bundle makes printBundle throw before any branch runs; the empty catch
            // below absorbs it, so the broadcast is dropped silently.
            Bundle bundle = intent.getExtras();
            Log.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

            // Only the notification-opened branch acts; the registration, message, notification,
            // rich push and connection branches just log what they receive.
            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
                String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
                Log.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);


            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
                Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));

            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
                Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
                int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
                Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);

            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                Log.d(TAG, "[MyReceiver] 用户点击打开了通知");

                gotoActivity(context, intent);

            } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
                Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

            } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
                boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
                Log.w(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);

            } else {
                Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
            }
        } catch (Exception e) {
        }
    }

    /**
     * 接受自定义消息处理
     */
    private void processCustomMessage(Context context, Bundle bundle) {
        String msg = bundle.getString("cn.jpush.android.MESSAGE");

        try {
            Gson gson = new Gson();
            ReturnData<JpushVO> data = gson.fromJson(msg, new TypeToken<ReturnData<JpushVO>>() {
            }.getType());
        } catch (Exception e) {
        }
    }

    private void showNotice(Context context, String title, String msg, int id, PendingIntent intent) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.message_icon)
                .setContentTitle(title)
                .setContentText(msg)
                .setAutoCancel(true)
                .setContentIntent(intent);

        nm.notify(id, builder.build());
    }

    /**
     * 从bundle里面解析跳转参数,并进行跳转
     */
    public void gotoActivity(Context context, Intent intent) {
        // The notice id comes from the "result" entry of the JSON extra parsed as a string map; a
        // missing bundle, extra or key, or text that isn't such an object, leaves noticeId null,
        // and then nothing is opened.
        Bundle bundle = intent.getExtras();
        Gson gson = new Gson();
        String noticeId = null;
        try {
            if (bundle != null) {
                // 可以获取自定义参数
                String extra = bundle.getString("cn.jpush.android.EXTRA");
                HashMap<String, String> map = gson.fromJson(extra, new TypeToken<HashMap<String, String>>() {
                }.getType());
                noticeId = map.get("result");
            }
        } catch (Exception e) {
        }

        if (noticeId != null) {
            startHomeOrDetial(context, noticeId);
        }
    }

    /**
     * There are four outcomes. If the process is running and the app is in the foreground, only
     * the detail opens. If it is running in the background, only the detail opens while
     * ActivityController still holds activities, and home plus detail open when it is empty. If no
     * process is running, home plus detail open.
     */
    public void startHomeOrDetial(Context context, String noticeId) {
        //APP是否处于运行中
        if (isAppAlive(context, context.getPackageName())) {
            if (BrateTecApp.app.isForeground()) {
                SystemNoticeDetailActivity.start(context, false, noticeId);
            } else {//程序在后台运行
                if (ActivityController.getInstance().isEmpty()) {
                    startHomeAndDetail(context, noticeId);
                } else {//Activity在栈中
                    SystemNoticeDetailActivity.start(context, false, noticeId);
                }
            }
        } else {
            startHomeAndDetail(context, noticeId);
        }
    }

    public void startHomeAndDetail(Context context, String noticeId) {
        // Both intents need FLAG_ACTIVITY_NEW_TASK because a receiver's Context is not an
        // Activity.
        Intent mainIntent = new Intent(context, HomeActivity.class);
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Intent detailIntent = new Intent(context, SystemNoticeDetailActivity.class);
        detailIntent.putExtra("noticeId", noticeId);
        detailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // startActivities puts the last intent on top, so the detail screen shows first and back
        // returns to HomeActivity; the id travels in the "noticeId" extra.
        Intent[] is = new Intent[2];
        is[0] = mainIntent;
        is[1] = detailIntent;
        context.startActivities(is);

    }
}
