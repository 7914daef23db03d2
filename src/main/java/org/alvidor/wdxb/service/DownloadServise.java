package org.alvidor.wdxb.service;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInstaller;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Bound with the APK's URL in the extra "download_url", this downloads it in the background into the
 * app's own storage, reports the fraction done to the listener (on the main thread) and 2.0 once the
 * file is whole, then hands the APK to the system's package installer. A failed download is logged
 * and reports nothing more.
 */
public class DownloadServise extends Service {

    private static final String TAG = "DownloadServise";

    /** What the listener gets once the file is whole. */
    public static final float DONE = 2.0F;

    public interface OnProgressListener {
        void onProgress(float progress);
    }

    public class DownloadBinder extends Binder {
        public DownloadServise getService() {
            return DownloadServise.this;
        }
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnProgressListener listener;
    private boolean done;

    /** A listener set after the download is whole still learns that it is. */
    public void setOnProgressListener(OnProgressListener listener) {
        this.listener = listener;
        if (done) {
            listener.onProgress(DONE);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        final String url = intent.getStringExtra("download_url");
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    install(download(url));
                } catch (IOException e) {
                    Log.e(TAG, "APK update failed: " + url, e);
                }
            }
        }).start();
        return new DownloadBinder();
    }

    private File download(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            long total = connection.getContentLengthLong();
            File file = new File(getFilesDir(), "update.apk");
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                copy(in, out, total);
            }
            report(DONE);
            return file;
        } finally {
            connection.disconnect();
        }
    }

    /** Copies in to out; with a known total, reports each new whole percent as a fraction. */
    private void copy(InputStream in, OutputStream out, long total) throws IOException {
        byte[] buffer = new byte[8192];
        long read = 0;
        int percent = -1;
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
            read += n;
            if (total > 0 && (int) (100 * read / total) > percent) {
                percent = (int) (100 * read / total);
                report((float) read / total);
            }
        }
    }

    private void report(final float progress) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                done = progress == DONE;
                if (listener != null) {
                    listener.onProgress(progress);
                }
            }
        });
    }

    /** Writes the APK into a package installer session; the system asks the user to confirm. */
    private void install(File apk) throws IOException {
        PackageInstaller installer = getPackageManager().getPackageInstaller();
        int sessionId = installer.createSession(
                new PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL));
        try (PackageInstaller.Session session = installer.openSession(sessionId)) {
            try (OutputStream out = session.openWrite(apk.getName(), 0, apk.length());
                 InputStream in = new FileInputStream(apk)) {
                copy(in, out, 0);
                session.fsync(out);
            }
            PendingIntent status = PendingIntent.getService(this, sessionId,
                    new Intent(this, DownloadServise.class), PendingIntent.FLAG_MUTABLE);
            session.commit(status.getIntentSender());
        }
    }

    /** The installer's status: where it asks for the user's confirmation, show it. */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Intent confirm = intent == null ? null : intent.getParcelableExtra(Intent.EXTRA_INTENT);
        if (confirm != null) {
            startActivity(confirm.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }
}
