/*
 * Handles crashes for the whole process: init stores a context and installs this object as the
 * default uncaught-exception handler, keeping the handler it replaced. On a crash it starts a
 * toast thread, appends the stack traces to a timestamped file under the app's files directory,
 * waits three seconds so the toast can show, then kills the process. getInstance always returns
 * the one object from InstanceHolder, and init must run first because writeCrashLog and the toast
 * both read the context.
 */
package com.evnodor.junfutongnewsdk.evnodor;

import android.content.Context;
import android.os.Process;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class JFTExceptionHandler implements Thread.UncaughtExceptionHandler {
    /**
     * One formatter per thread, because SimpleDateFormat keeps mutable state.
     */
    private static final ThreadLocal<SimpleDateFormat> dateFormat = new TimestampFormatHolder();
    Context context;
    private Thread.UncaughtExceptionHandler previousHandler;

    JFTExceptionHandler() {
    }

    private void writeCrashLog(Throwable ex) {
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        ex.printStackTrace(printWriter);
        // printStackTrace already prints the Caused by sections, so each cause is written again as
        // its own full trace after the top one.
        for (Throwable cause = ex.getCause(); cause != null; cause = cause.getCause()) {
            cause.printStackTrace(printWriter);
        }
        printWriter.close();
        String result = writer.toString();
        // Names follow crash_yyyy-MM-dd-HH-mm-ss.log; because the writer opens in append mode, two
        // crashes in the same second end up in one file.
        String fileName = "crash_" + dateFormat.get().format(new Date()) + ".log";
        String path = this.context.getFilesDir().getAbsolutePath() + "/crash_log/";
        FileWriter fileWriter = null;
        File dir = new File(path);
        if (dir.exists() || dir.mkdirs()) {
            try {
                fileWriter = new FileWriter(path + fileName, true);
                fileWriter.write(result);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (fileWriter != null) {
                    try {
                        fileWriter.close();
                    } catch (IOException e2) {
                        e2.printStackTrace();
                    }
                }
            }
        }
    }

    public static JFTExceptionHandler getInstance() {
        return InstanceHolder.instance;
    }

    public void init(Context context) {
        this.context = context;
        this.previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        boolean handled = false;
        if (ex != null) {
            handled = true;
            new Thread(new ExceptionToastRunnable(this)).start();
            writeCrashLog(ex);
            try {
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // Any non-null exception sets handled, so the saved previous handler is reached only when
        // ex is null.
        if (handled || this.previousHandler == null) {
            Process.killProcess(Process.myPid());
            return;
        }
        this.previousHandler.uncaughtException(thread, ex);
    }
}
