/*
 * Background service that tracks the system auto-rotate setting and reports it to the app.
 * onCreate registers an observer on that setting and reads its current value. The observer
 * rewrites the shared SETTING_USER_AUTO_ROTATE field and shows a toast on each change. Every start
 * command broadcasts the field locally under action AUTO_ROTE with extra STATE, and onDestroy
 * unregisters the observer.
 */
package com.vn.dratenia.app_nhandan.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.widget.Toast;

public class MyService extends Service {
    Context context;

    private int rotationState = 0;
    private boolean rotation = false;
    private Sensor sensor;
    /**
     * Holds 0 or 1; written by onCreate and by the observer, both on the main thread because the
     * observer's Handler is created there.
     */
    public int SETTING_USER_AUTO_ROTATE;
    private boolean mExitStatus = false;
    private boolean unrotation = false;
    private boolean setting_rotion_user = false;
    private SettingsContentObserver mSettingsContentObserver;
    private SensorManager sensorManager;
    private SensorEventListener rotationListen;

    @Override
    public IBinder onBind(Intent intent) {
        // TODO: Return the communication channel to the service.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // register state
        mSettingsContentObserver = new SettingsContentObserver(new Handler());
        // Descendant URIs are observed too; the inner observer holds a reference to this service,
        // which is why onDestroy must unregister it.
        getApplicationContext().getContentResolver().registerContentObserver(Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION), true,
                mSettingsContentObserver);
        // A missing setting yields the default 0, treated as off.
        SETTING_USER_AUTO_ROTATE = Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Intent i = new Intent("AUTO_ROTE");
        // STATE is the value read in onCreate, or the last change seen since.
        i.putExtra("STATE", SETTING_USER_AUTO_ROTATE);
        Log.e("SETTING_ROTATE", SETTING_USER_AUTO_ROTATE + "");
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(i);

         // START_STICKY asks the system to restart the service after it is killed; the intent may
         // then be null, which is harmless because this method never reads it.
         return START_STICKY;
    }

    @Override
    public void onDestroy() {
        getApplicationContext().getContentResolver().unregisterContentObserver(mSettingsContentObserver);
        super.onDestroy();
    }


    public class SettingsContentObserver extends ContentObserver {

        public SettingsContentObserver(Handler handler) {
            super(handler);
        }

        @Override
        public boolean deliverSelfNotifications() {
            return super.deliverSelfNotifications();
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            // Rereads the setting instead of using selfChange; any value other than 1 is treated
            // as off.
            rotationState = Settings.System.getInt(getContentResolver(),Settings.System.ACCELEROMETER_ROTATION, 0);
            if (rotationState == 1) {
                SETTING_USER_AUTO_ROTATE=1;
                Toast.makeText(getApplicationContext(), "Rotation ON", Toast.LENGTH_SHORT).show();
            } else {
                SETTING_USER_AUTO_ROTATE=0;
                Toast.makeText(getApplicationContext(), "Rotation OFF", Toast.LENGTH_SHORT).show();
            }

        }
    }
}
