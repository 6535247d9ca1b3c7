/*
 * Application subclass that adds nothing to the platform's default startup.
 */
package br.com.melmera.orcamento;

import android.app.Application;

public class SampleApplication extends Application {

    public SampleApplication() {

    }

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
