/*
 * Shows a short crash toast from a background thread; Looper.prepare gives that thread a message
 * queue for the toast, and Looper.loop keeps the thread alive so the toast can appear.
 */
package com.evnodor.junfutongnewsdk.evnodor;

import android.os.Looper;
import android.widget.Toast;

final class ExceptionToastRunnable implements Runnable {
    private JFTExceptionHandler handler;

    ExceptionToastRunnable(JFTExceptionHandler jFTExceptionHandler) {
        this.handler = jFTExceptionHandler;
    }

    @Override
    public final void run() {
        Looper.prepare();
        Toast.makeText(this.handler.context, "program quit caused by exception ", Toast.LENGTH_SHORT).show();
        Looper.loop();
    }
}
