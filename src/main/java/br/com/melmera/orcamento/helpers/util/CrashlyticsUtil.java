/*
 * Static crash-logging hooks; AnalyticsTracker routes its caught exceptions here.
 */
package br.com.melmera.orcamento.helpers.util;

public class CrashlyticsUtil {
    // No-op.
    public static void log(String m){
    }

    // No-op.
    public static void logException(Throwable e) {
    }
}
