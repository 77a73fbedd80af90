/*
 * Schedules a one-time WorkManager job that carries the FcmData as a JSON string in its input
 * data, with an optional tag so it can be cancelled by tag. When the job runs, doWork parses the
 * JSON back and creates the notification channel on Android O and later. It then posts a
 * notification whose tap starts the app's launch activity with two extras. The notification id and
 * the PendingIntent request code both come from the work's UUID, so separate jobs do not replace
 * each other's notifications.
 */
package com.soldalin.game.work;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.google.gson.Gson;
import com.soldalin.game.model.FcmData;

import java.util.concurrent.TimeUnit;

/**
 * A local notification the game schedules: after FcmData's delay (seconds) the work posts it on
 * FcmData's channel; tapping it opens the launch screen with MergePushTag and MergePushData set.
 */
public class FcmWork extends Worker {
    private static final String KEY_FCM_DATA = "fcm_data";

    public FcmWork(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    public static void create(Context context, FcmData fcmData) {
        // Data holds only simple values, so the whole FcmData goes in as one JSON string. The
        // delay is in seconds, so a delayTime of 3600 posts the notification an hour later.
        OneTimeWorkRequest.Builder request = new OneTimeWorkRequest.Builder(FcmWork.class)
                .setInitialDelay(fcmData.delayTime, TimeUnit.SECONDS)
                .setInputData(new Data.Builder().putString(KEY_FCM_DATA, new Gson().toJson(fcmData)).build());
        if (!TextUtils.isEmpty(fcmData.tag)) {
            // Work without a tag can be removed only by cancelAllWork.
            request.addTag(fcmData.tag);
        }
        WorkManager.getInstance(context).enqueue(request.build());
    }

    public static void cancelAllWork(Context context) {
        WorkManager.getInstance(context).cancelAllWork();
    }

    public static void cancelAllWorkByTag(Context context, String tag) {
        WorkManager.getInstance(context).cancelAllWorkByTag(tag);
    }

    @NonNull
    @Override
    public Result doWork() {
        Context context = getApplicationContext();
        FcmData fcmData = new Gson().fromJson(getInputData().getString(KEY_FCM_DATA), FcmData.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists does not add a second one, so this runs
            // on every job.
            NotificationChannel channel = new NotificationChannel(fcmData.channelId, fcmData.channelName, fcmData.importance);
            channel.setDescription(fcmData.channelDesc);
            context.getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }
        Intent open = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // With no tag, the key name is used instead, so the launch screen always gets a non-empty
        // MergePushTag.
        open.putExtra("MergePushTag", TextUtils.isEmpty(fcmData.tag) ? KEY_FCM_DATA : fcmData.tag);
        open.putExtra("MergePushData", fcmData.data);
        // Masking the sign bit keeps the id non-negative. For example, low bits 0xFFFFFFFF80000005
        // give 5.
        int id = (int) (getId().getLeastSignificantBits() & 0x7fffffff);
        // Using the id as the request code keeps each job's PendingIntent distinct. With a shared
        // code, FLAG_UPDATE_CURRENT would overwrite the extras of an earlier notification's
        // intent.
        PendingIntent tap = PendingIntent.getActivity(context, id, open, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationManagerCompat.from(context).notify(fcmData.tag, id, new NotificationCompat.Builder(context, fcmData.channelId)
                .setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle(fcmData.title)
                .setContentText(fcmData.content)
                .setPriority(fcmData.importance - 3)
                .setContentIntent(tap)
                .setAutoCancel(true)
                .build());
        // Every completed run reports success, so WorkManager does not rerun the job.
        return Result.success();
    }
}
