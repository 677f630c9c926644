/*
 * Keeps one current download worker. start records the file paths in preferences and writes a cfg
 * file holding url, md5 and size, then launches a Worker thread. Every status change goes through
 * the synchronized report, which drops messages from any worker that is no longer mWorker, so
 * pause and cancel work by clearing that field rather than stopping the thread. resume rebuilds
 * the request from the cfg file and calls start again, and the new worker continues from the tmp
 * file's current length.
 */
package com.zenlanor.cma.clauncher.download;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;

import com.zenlanor.cma.clauncher.util.BitmapLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Properties;

/**
 * Downloads a launcher APK through a tmp file, going on from where it stopped, and reports each
 * change to the bound handler as a message (arg1 status, arg2 percent). The state is kept in the
 * "download_record" preferences. Intent extra "action": 0 report, 1 start (url, md5, size),
 * 2 cancel, 3 pause, 4 go on.
 */
public class DownloadService extends Service {

    /**
     * This preferences file is also read by DownloadHelper.getDownloadedFilePath, through the same
     * "status" and "dst_file" keys.
     */
    static final String RECORD = "download_record";
    public static final int STATUS_NONE = 0;
    public static final int STATUS_DOWNLOADING = 1;
    public static final int STATUS_PAUSED = 2;
    public static final int STATUS_DONE = 4;
    public static final int STATUS_FAILED = 5;
    /**
     * Sent to the handler but never stored, so the recorded status stays STATUS_DONE after the
     * install message.
     */
    public static final int STATUS_INSTALL = 6;

    private SharedPreferences mRecord;
    /**
     * Set by the bound client through DownloadBinder. Until then, reports are stored but not sent.
     * report calls it from whichever thread reports, including Worker threads.
     */
    private Handler mHandler;
    /**
     * Read and written under this object's lock through the synchronized methods. A worker
     * compares itself with this field to learn whether it may go on.
     */
    private Worker mWorker;

    public class DownloadBinder extends Binder {
        public void setHandler(Handler handler) {
            mHandler = handler;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mRecord = getSharedPreferences(RECORD, MODE_PRIVATE);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new DownloadBinder();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A missing or unknown action falls through to the default report branch.
        switch (intent.getIntExtra("action", 0)) {
            case 1:
                start(intent.getStringExtra("url"), intent.getStringExtra("md5"),
                        intent.getIntExtra("size", 0));
                break;
            case 2:
                cancel();
                break;
            case 3:
                pause();
                break;
            case 4:
                resume();
                break;
            default:
                // Re-sends the stored status with progress worked out from the tmp file, so a
                // newly bound screen can catch up.
                report(null, mRecord.getInt("status", STATUS_NONE), percent());
                break;
        }
        // If the system kills the service it is not restarted with a null intent, so an
        // interrupted download waits for a resume action.
        return START_NOT_STICKY;
    }

    private synchronized void start(String url, String md5, int size) {
        // The file is named after the URL's last path segment, so starting the same URL again
        // reuses the same tmp file and continues where it stopped.
        File dst = BitmapLoader.getFile(this, "Download", DownloadHelper.getFileName(url));
        File tmp = new File(dst.getPath() + ".tmp");
        File cfg = new File(dst.getPath() + ".cfg");
        Properties properties = new Properties();
        properties.setProperty("url", url);
        properties.setProperty("md5", md5);
        properties.setProperty("size", String.valueOf(size));
        mRecord.edit().putString("tmp_file", tmp.getPath()).putString("cfg_file", cfg.getPath())
                .putString("dst_file", dst.getPath()).apply();
        // Replacing mWorker makes any earlier worker fail its next report or isCurrent check, so
        // that worker stops.
        mWorker = new Worker(url, md5, size, tmp, dst, cfg);
        try {
            OutputStream out = new FileOutputStream(cfg);
            try {
                properties.store(out, null);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            report(mWorker, STATUS_FAILED, 0);
            return;
        }
        // The starting percent comes from what is already on disk; for example, 3,000,000 of
        // 12,000,000 bytes gives 25.
        report(mWorker, STATUS_DOWNLOADING, (int) (tmp.length() * 100 / size));
        mWorker.start();
    }

    /**
     * Clearing mWorker first makes the running worker stop at its next check, and the three
     * recorded files are then deleted.
     */
    private synchronized void cancel() {
        mWorker = null;
        new File(mRecord.getString("tmp_file", "")).delete();
        new File(mRecord.getString("cfg_file", "")).delete();
        new File(mRecord.getString("dst_file", "")).delete();
        report(null, STATUS_NONE, 0);
    }

    /**
     * The tmp and cfg files are kept, so a later resume picks up from the tmp file's length.
     */
    private synchronized void pause() {
        mWorker = null;
        report(null, STATUS_PAUSED, percent());
    }

    /**
     * Not synchronized itself, because start takes the lock. Without a readable cfg file there is
     * nothing to resume, so the status resets to none.
     */
    private void resume() {
        Properties cfg = readCfg();
        if (cfg == null) {
            report(null, STATUS_NONE, 0);
        } else {
            start(cfg.getProperty("url"), cfg.getProperty("md5"),
                    Integer.parseInt(cfg.getProperty("size")));
        }
    }

    /**
     * Returns null when no cfg path is recorded or the file cannot be opened or read.
     */
    private Properties readCfg() {
        Properties properties = new Properties();
        try {
            InputStream in = new FileInputStream(mRecord.getString("cfg_file", ""));
            try {
                properties.load(in);
            } finally {
                in.close();
            }
            return properties;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * How much of the tmp file is there, as a percent of the size that the cfg file keeps.
     */
    private int percent() {
        Properties cfg = readCfg();
        int size = cfg == null ? 0 : Integer.parseInt(cfg.getProperty("size", "0"));
        // For example, a tmp file of 6,000,000 bytes with a size of 12,000,000 gives 50. The
        // length is a long, so multiplying by 100 does not overflow int. A size of 0 or a missing
        // cfg file gives 0.
        return size > 0 ? (int) (new File(mRecord.getString("tmp_file", "")).length() * 100 / size) : 0;
    }

    /**
     * Records the status and tells the handler. A worker that was paused or cancelled is no longer
     * heard: false tells it to stop.
     */
    private synchronized boolean report(Worker from, int status, int percent) {
        // A null from means the service itself is reporting a command, which is always heard. The
        // check runs under the same lock as pause and cancel, so once they return, the old
        // worker's reports are dropped.
        if (from != null && from != mWorker) {
            return false;
        }
        if (status != STATUS_INSTALL) {
            mRecord.edit().putInt("status", status).apply();
        }
        if (mHandler != null) {
            mHandler.obtainMessage(0, status, percent).sendToTarget();
        }
        return true;
    }

    /**
     * Lets a worker confirm it is still current without sending a message when the percent has not
     * changed.
     */
    private synchronized boolean isCurrent(Worker worker) {
        return worker == mWorker;
    }

    private final class Worker extends Thread {
        final String url;
        final String md5;
        final int size;
        final File tmp;
        final File dst;
        final File cfg;

        Worker(String url, String md5, int size, File tmp, File dst, File cfg) {
            this.url = url;
            this.md5 = md5;
            this.size = size;
            this.tmp = tmp;
            this.dst = dst;
            this.cfg = cfg;
        }

        @Override
        public void run() {
            // Bytes already in the tmp file from an earlier run; they are not requested again.
            long done = tmp.length();
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                // Asks only for the remainder; after 3,000,000 bytes the header is
                // "bytes=3000000-". A fresh download sends no Range header.
                if (done > 0) {
                    connection.setRequestProperty("Range", "bytes=" + done + "-");
                }
                int code = connection.getResponseCode();
                // Any status other than 2xx becomes an IOException and is handled below as a
                // failure.
                if (code / 100 != 2) {
                    throw new IOException("HTTP " + code);
                }
                // A server that ignores the range sends the whole file again.
                if (code != HttpURLConnection.HTTP_PARTIAL) {
                    done = 0;
                }
                InputStream in = connection.getInputStream();
                // Appends when resuming a partial answer and overwrites when starting over, so the
                // tmp file matches the count held in done.
                OutputStream out = new FileOutputStream(tmp, done > 0);
                try {
                    byte[] buffer = new byte[8192];
                    // Starts from the percent already on disk, so a report is sent only once a new
                    // whole percent is crossed.
                    int reported = (int) (done * 100 / size);
                    for (int n; (n = in.read(buffer)) > 0;) {
                        out.write(buffer, 0, n);
                        done += n;
                        int percent = (int) (done * 100 / size);
                        // Within the same percent only isCurrent is checked, which avoids a
                        // message for every buffer; crossing a percent sends a report. A false
                        // result from either means pause or cancel replaced this worker, so the
                        // thread stops.
                        if (!(percent == reported ? isCurrent(this)
                                : report(this, STATUS_DOWNLOADING, percent))) {
                            return;
                        }
                        reported = percent;
                    }
                } finally {
                    // Closed in finally, even when the worker stops early or a read fails.
                    out.close();
                    in.close();
                }
                // The whole tmp file must match the expected md5 before it becomes dst. On a
                // mismatch or a failed rename, tmp is deleted, so the next start downloads again
                // from zero.
                if (DownloadHelper.checkMd5(tmp, md5) && tmp.renameTo(dst)) {
                    cfg.delete();
                    // The install message follows only while this worker is still current, after
                    // DONE has been stored.
                    if (report(this, STATUS_DONE, 100)) {
                        report(this, STATUS_INSTALL, 100);
                    }
                } else {
                    tmp.delete();
                    report(this, STATUS_FAILED, 0);
                }
            } catch (IOException e) {
                // Reports the percent reached before the error. The tmp file is kept, so a resume
                // continues from it.
                report(this, STATUS_FAILED, (int) (done * 100 / size));
            }
        }
    }
}
