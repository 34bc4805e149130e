/*
 * Registers the screen-off receiver in onCreate and unregisters it in onDestroy, so it stays
 * registered exactly as long as the service lives. The static helpers start and stop the service
 * from any context.
 */
package com.mibelio.door.lockscreen.Services;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.util.Log;

/**
 * Runs while the lock is enabled and shows the lock overlay (DoorLockService) each time the screen
 * turns off, so it is in place when the screen comes back on.
 */
public class DoorLockLiveService extends Service {
    /**
     * Registered in code because screen-off broadcasts reach only receivers registered at runtime,
     * not ones declared in the manifest.
     */
    private final BroadcastReceiver screenOffReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            DoorLockService.ensureRunning(context);
        }
    };

    public static void startServiceIfNeeded(Context context) {
        context.startService(new Intent(context, DoorLockLiveService.class));
    }

    /**
     * Any runtime failure while stopping is logged and swallowed, so callers never see it.
     */
    public static void stopServiceSafely(Context context) {
        try {
            context.stopService(new Intent(context, DoorLockLiveService.class));
        } catch (RuntimeException e) {
            Log.i("DoorLockLiveService", "stop failed", e);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        registerReceiver(screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Repeated starts do nothing more, since the receiver is registered only in onCreate;
        // START_STICKY asks the system to restart the service after its process is killed.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(screenOffReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
