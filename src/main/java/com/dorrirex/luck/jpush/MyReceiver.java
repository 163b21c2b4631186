/*
 * Handles JPush broadcasts. onReceive reads the intent's extras, logs them through printBundle and
 * then branches on the action. A custom message is sent on as a local broadcast and also shown as
 * a system notification. On some devices that notification is built with NotificationCompat and a
 * reflective MIUI badge count. An opened notification parses the extra JSON into a PushModel to
 * choose which activity to start. The other actions, such as registration, rich push callback and
 * connection change, are only logged.
 */
package com.dorrirex.luck.jpush;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dorrirex.luck.R;
import com.dorrirex.luck.ui.MainActivity;
import com.dorrirex.luck.ui.my.activity.MyProfitActivity;
import com.google.gson.Gson;
import com.evletor.library.utils.RLog;

import java.lang.reflect.Field;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Dispatches on the JPush intent action. All branches share one try, so any exception ends
 * handling of that broadcast; it is logged.
 */
public class MyReceiver extends BroadcastReceiver {
    /**
     * Log tag used for exceptions caught in onReceive; the Logger calls repeat the same text as a
     * literal.
     */
    private static final String TAG = "JIGUANG-Example";
    /**
     * Action of the local broadcast that processCustomMessage sends.
     */
    public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
    public static final String KEY_TITLE = "title";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";

    public MyReceiver() {
    }

    public void onReceive(Context context, Intent intent) {
        try {
            Bundle bundle = intent.getExtras();
            // printBundle runs before any branch, so a broadcast with no extras throws a
            // NullPointerException at bundle.keySet(), which the outer catch logs.
            Logger.d("JIGUANG-Example", "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));
            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
                String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
                Logger.d("JIGUANG-Example", "[MyReceiver] 接收Registration Id : " + regId);
            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
                Logger.d("JIGUANG-Example", "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));

                String message = bundle.getString("cn.jpush.android.MESSAGE");
                // The local broadcast goes out first, then the visible notification; both use the
                // same MESSAGE string.
                this.processCustomMessage(context, bundle);
                this.notifyPushMessage(context, message);
            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
                Logger.d("JIGUANG-Example", "[MyReceiver] 接收到推送下来的通知");
                // Bundle.getInt returns 0 when the key is absent.
                int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
                Logger.d("JIGUANG-Example", "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
                String msg = bundle.getString("cn.jpush.android.EXTRA");
                RLog.e("MyReceiver", msg);
                PushModel pushModel = new Gson().fromJson(msg, PushModel.class);

            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                Logger.d("JIGUANG-Example", "[MyReceiver] 用户点击打开了通知");
                String msg = bundle.getString("cn.jpush.android.EXTRA");
                RLog.e("MyReceiver", msg);
                // Gson returns null for a null or empty extra string, which the null check below
                // turns into the MainActivity case.
                PushModel pushModel = new Gson().fromJson(msg, PushModel.class);

                Intent i;
                // Type "10000" opens MyProfitActivity; any other type, or a push with no extra
                // data, opens MainActivity.
                if (pushModel != null && "10000".equals(pushModel.getType())) {
                    i = new Intent(context, MyProfitActivity.class);
                } else {
                    i = new Intent(context, MainActivity.class);
                }

                // Copies every JPush extra onto the launch intent so the target activity can read
                // the push payload.
                i.putExtras(bundle);

                // NEW_TASK is needed because a receiver context is not an Activity. CLEAR_TOP
                // brings an existing instance of the target forward and removes the activities
                // above it.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(i);
            } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
                Logger.d("JIGUANG-Example", "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));
            } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
                // Defaults to false when the extra is missing.
                boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
                Logger.w("JIGUANG-Example", "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
            } else {
                Logger.d("JIGUANG-Example", "[MyReceiver] Unhandled intent - " + intent.getAction());
            }
        } catch (Exception e) {
            e.printStackTrace();
            RLog.e(TAG, e.getMessage());
        }

    }

    /**
     * Builds one "\nkey:..., value:..." line per bundle key. It reads the known int and boolean
     * keys with the matching getter and everything else as a string. The EXTRA key is expanded
     * into one line per top-level JSON field. An empty EXTRA adds nothing, and JSON that fails to
     * parse also adds nothing for that key while keeping the lines already built.
     */
    private static String printBundle(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        Iterator keyIterator = bundle.keySet().iterator();

        while (keyIterator.hasNext()) {
            String key = (String) keyIterator.next();
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    Logger.i("JIGUANG-Example", "This message has no Extra data");
                    continue;
                }

                try {
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator it = json.keys();

                    while (it.hasNext()) {
                        String myKey = (String) it.next();
                        // Each line repeats the bundle key and then shows the JSON field as
                        // "[field - value]"; optString gives "" for a missing field.
                        sb.append("\nkey:" + key + ", value: [" + myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    Logger.e("JIGUANG-Example", "Get message extra JSON error!");
                }
            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }

        return sb.toString();
    }

    /**
     * Always sends a MESSAGE_RECEIVED_ACTION local broadcast carrying the message text. KEY_EXTRAS
     * is attached only when the extra string parses as a JSON object with at least one field. So
     * "{}" and text that is not valid JSON are both dropped without any log.
     */
    private void processCustomMessage(Context context, Bundle bundle) {
        String message = bundle.getString("cn.jpush.android.MESSAGE");
        String extras = bundle.getString("cn.jpush.android.EXTRA");
        Intent msgIntent = new Intent(MESSAGE_RECEIVED_ACTION);
        msgIntent.putExtra(KEY_MESSAGE, message);
        if (!ExampleUtil.isEmpty(extras)) {
            try {
                JSONObject extraJson = new JSONObject(extras);
                if (extraJson.length() > 0) {
                    msgIntent.putExtra(KEY_EXTRAS, extras);
                }
            } catch (JSONException e) {
            }
        }

        LocalBroadcastManager.getInstance(context).sendBroadcast(msgIntent);
    }

    @SuppressLint({"NewApi"})
    private void notifyPushMessage(Context context, String s) {
        // Xiaomi devices go through sendToXiaoMi with a badge count of 0; other makers get a plain
        // Notification.Builder notification.
        if (Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {
            this.sendToXiaoMi(0, context, s);
        } else {
            Intent intents = new Intent(context, MainActivity.class);
            // Request code 0 and the same target intent give every call the same PendingIntent
            // identity, so FLAG_CANCEL_CURRENT cancels the one held by an earlier notification.
            // FLAG_IMMUTABLE keeps the intent from being changed by whoever fires it.
            PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intents, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            Notification notification = (new Notification.Builder(context)).setSmallIcon(R.mipmap.ic_logo).setTicker(context.getResources().getString(R.string.app_name)).setContentTitle(context.getResources().getString(R.string.app_name)).setContentText(s).setContentIntent(contentIntent).build();
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            // 7 is the bitwise OR of DEFAULT_SOUND (1), DEFAULT_VIBRATE (2) and DEFAULT_LIGHTS
            // (4).
            notification.defaults = 7;
            // The notification id is the current time in milliseconds cut to 32 bits, so later
            // pushes get new ids and show beside earlier ones instead of replacing them.
            notificationManager.notify((int) System.currentTimeMillis(), notification);
        }

    }

    /**
     * Builds the notification with NotificationCompat and then sets the MIUI badge count through
     * reflection. If any step throws, for example because MiuiNotification is absent on that ROM,
     * showOnExit becomes false and no notification is shown. On success the finally block adds
     * auto-cancel and sound to the lights default and posts it.
     */
    private void sendToXiaoMi(int num, Context context, String title) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = null;
        // stays true unless an Exception was handled; the finally block then shows the notification
        boolean showOnExit = true;

        try {
            Intent resultIntent = new Intent(context, MainActivity.class);
            PendingIntent contentIntent = PendingIntent.getActivity(context, 0, resultIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            builder.setContentTitle(context.getResources().getString(R.string.app_name));
            builder.setTicker(context.getResources().getString(R.string.app_name));
            builder.setAutoCancel(true);
            builder.setSmallIcon(R.mipmap.ic_logo);
            builder.setDefaults(Notification.DEFAULT_LIGHTS);
            builder.setContentIntent(contentIntent);
            builder.setContentText(title);
            n = builder.build();
            // MIUI badge count is set through the hidden MiuiNotification extra
            Class miuiNotificationClass = Class.forName("android.app.MiuiNotification");
            Object miuiNotification = miuiNotificationClass.newInstance();
            Field field = miuiNotification.getClass().getDeclaredField("messageCount");
            field.setAccessible(true);
            field.set(miuiNotification, num);
            // getField finds only public fields, while the MiuiNotification lookup above uses
            // getDeclaredField.
            field = n.getClass().getField("extraNotification");
            field.setAccessible(true);
            field.set(n, miuiNotification);
            if (n == null) {
                return;
            }
        } catch (Exception e) {
            showOnExit = false;
            e.printStackTrace();
            Intent localIntent = new Intent("android.intent.action.APPLICATION_MESSAGE_UPDATE");
            localIntent.putExtra("android.intent.extra.update_application_message_text", num);
            return;
        } finally {
            // Both return paths pass through here; a caught exception has set showOnExit to false,
            // so only a fully built notification is posted.
            if (showOnExit && n != null) {
                n.flags |= Notification.FLAG_AUTO_CANCEL;
                n.defaults |= Notification.DEFAULT_SOUND;
                nm.notify((int) System.currentTimeMillis(), n);
            }
        }
    }
}
