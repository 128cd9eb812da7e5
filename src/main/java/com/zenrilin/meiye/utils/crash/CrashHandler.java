/*
 * Installs itself as the process-wide handler for uncaught exceptions and writes a crash report
 * before passing the exception on. init must run first: it stores the application context and
 * remembers any previous handler. uncaughtException writes the report, then calls that previous
 * handler.
 */
package com.zenrilin.meiye.utils.crash;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.zenrilin.meiye.utils.StoragePaths;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 全局异常捕获: an uncaught exception's report (time, app version, device, thread and stack trace) is written to a
 * file in the log folder {@link StoragePaths#logDir}, then the default handler ends the process.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    /**
     * An eager singleton, so every init call configures the same handler.
     */
    private static final CrashHandler instance = new CrashHandler();

    private Context context;
    private Thread.UncaughtExceptionHandler defaultHandler;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return instance;
    }

    public void init(Context context) {
        // The application context lives for the whole process, so it is held here instead of
        // whatever context the caller passed.
        this.context = context.getApplicationContext();
        // A second init (a new Application in the same process) must not make this handler its own default.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            // The previous handler is kept so the platform's normal crash handling still runs
            // after the report.
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // context is set, because the handler is installed only by init. If no handler existed
        // before init, nothing runs after the report.
        saveReport(thread, ex);
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }

    private void saveReport(Thread thread, Throwable ex) {
        Date now = new Date();
        File dir = new File(StoragePaths.logDir);
        // The mkdirs result is not checked; if the folder cannot be made, FileWriter throws an
        // IOException, which is caught below.
        dir.mkdirs();
        // Locale.US keeps the digits ASCII. Two crashes in the same second share a name, and
        // FileWriter overwrites the earlier file.
        File file = new File(dir, "crash-" + new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US).format(now) + ".log");
        PrintWriter writer = null;
        try {
            writer = new PrintWriter(new FileWriter(file));
            writer.println("time: " + now);
            writer.println("app: " + context.getPackageName() + " " + versionName());
            writer.println("device: " + Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE);
            writer.println("thread: " + thread.getName());
            ex.printStackTrace(writer);
        } catch (IOException e) {
            // A failed write loses the report, but the previous handler is still called.
            e.printStackTrace();
        } finally {
            if (writer != null) {
                // Closing in finally flushes the text even when a write step throws.
                writer.close();
            }
        }
    }

    private String versionName() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // If package info cannot be found, the version appears blank in the report.
            return "";
        }
    }
}
