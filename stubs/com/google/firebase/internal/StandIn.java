/*
 * Shared plumbing of the Firebase stand-ins (the Firebase SDKs are not served here): completes
 * play-services Tasks on the main looper, as the real SDKs deliver their results, and finds the
 * application Context for the stand-ins whose callers pass none.
 */
package com.google.firebase.internal;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class StandIn {

    private StandIn() {}

    /** Work done at once; its result or exception completes the Task afterwards. */
    public interface Work<T> {
        T run() throws Exception;
    }

    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /** Runs the work now and completes the returned Task on the main looper. */
    public static <T> Task<T> complete(Work<T> work) {
        TaskCompletionSource<T> source = new TaskCompletionSource<>();
        T result = null;
        Exception failure = null;
        try {
            result = work.run();
        } catch (Exception e) {
            failure = e;
        }
        final T r = result;
        final Exception f = failure;
        post(() -> {
            if (f != null) source.setException(f);
            else source.setResult(r);
        });
        return source.getTask();
    }

    /** The running Application (ActivityThread.currentApplication, on a device and under Robolectric), or null. */
    public static Context appContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
