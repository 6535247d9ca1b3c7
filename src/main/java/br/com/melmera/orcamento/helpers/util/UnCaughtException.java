package br.com.melmera.orcamento.helpers.util;

import android.content.Context;
import android.util.Log;

/**
 * Process-wide handler for uncaught exceptions: it logs and reports the error, then hands it to
 * the handler that was installed before the first UnCaughtException, so the usual crash
 * behaviour still follows.
 */
public class UnCaughtException implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "UnCaughtException";

    private final Context mContext;
    private final Thread.UncaughtExceptionHandler defaultHandler;

    public UnCaughtException(Context context) {
        mContext = context;
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        // Each screen installs a new instance; chaining to an older one would report twice.
        if (previous instanceof UnCaughtException) {
            previous = ((UnCaughtException) previous).defaultHandler;
        }
        defaultHandler = previous;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        Log.e(TAG, "Uncaught exception in " + thread.getName() + " (" + mContext.getClass().getSimpleName() + ")", throwable);
        CrashlyticsUtil.logException(throwable);
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, throwable);
        }
    }
}
