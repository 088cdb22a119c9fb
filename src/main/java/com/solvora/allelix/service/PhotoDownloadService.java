/*
 * A bound service that, when created, loads a fallback text, resolves the path of the
 * application's photos storage directory and starts a single-thread executor. Its binder exposes
 * no methods.
 */
package com.solvora.allelix.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.solvora.allelix.AlleLixApplication;
import com.solvora.allelix.R;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PhotoDownloadService extends Service {
    private final IBinder binder = new PhotoDownloadBinder();

    private String photoDirectory;
    private ExecutorService downloadExecutor;
    private String fallbackText;

    public PhotoDownloadService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        fallbackText = getString(R.string.undefined);
        photoDirectory = AlleLixApplication.Companion.getInstance().getStorageDir("photos").toString();
        // With a single thread, tasks submitted here run one at a time, in submission order.
        downloadExecutor = Executors.newSingleThreadExecutor();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return Service.START_STICKY;
    }

    public class PhotoDownloadBinder extends Binder {

    }
}
