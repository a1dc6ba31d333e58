package com.obvator.glolib.sdk.utils.crash;

import android.content.Context;

import com.obvator.glolib.sdk.base.Constants;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

/**
 * Writes an uncaught exception's stack trace to the crash file (Constants.NAME_YGSDK_CRASH) in
 * the app's files dir, then hands the exception on to the handler that was there before.
 */
public class CrashReporter {

    public static void initialize(Context context) {
        final File file = new File(context.getFilesDir(), Constants.NAME_YGSDK_CRASH);
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                try (PrintWriter writer = new PrintWriter(new FileWriter(file, true))) {
                    writer.println(System.currentTimeMillis() + " " + thread.getName());
                    throwable.printStackTrace(writer);
                } catch (Exception ignored) {
                }
                if (previous != null) {
                    previous.uncaughtException(thread, throwable);
                }
            }
        });
    }
}
