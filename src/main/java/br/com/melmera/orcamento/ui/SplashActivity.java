/*
 * Shows the splash screen, prepares the app, then after a short delay opens MainActivity and
 * closes itself. Setup in onCreate applies the locale, installs a process-wide uncaught-exception
 * handler, reads the launch flags from the intent extras, loads the user, resets the stored
 * preferences on first launch and starts a Remote Config fetch. The redirect is posted to a
 * Handler and removed in onDestroy. Any exception during setup is logged, a toast is shown and the
 * activity finishes without redirecting.
 */
package br.com.melmera.orcamento.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ProgressBar;
import android.widget.TextView;

import br.com.melmera.orcamento.R;
import br.com.melmera.orcamento.entity.User;
import br.com.melmera.orcamento.helpers.util.AnalyticsTracker;
import br.com.melmera.orcamento.helpers.util.CrashlyticsUtil;
import br.com.melmera.orcamento.helpers.util.LocaleHelper;
import br.com.melmera.orcamento.helpers.util.UnCaughtException;
import br.com.melmera.orcamento.helpers.util.Util;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

public class SplashActivity extends BaseActivity {
    private static final String TAG = SplashActivity.class.getSimpleName();

    /**
     * Delay in milliseconds between the end of setup and the switch to the main screen.
     */
    private static final int SPLASH_TIME_WAIT = 350;
    /**
     * Keys that other screens can put in the intent that launches this activity.
     */
    public static final String EXTRA_DEPENDENT_ID = "extraDependentId";
    public static final String EXTRA_DEPENDENT_OBJ = "extraDependentObj";
    public static final String EXTRA_IS_GO_TO_MAIN = "extraIsGoToMain";
    public static final String EXTRA_IS_FROM_NOTIFICATION = "extraIsFromNotification";
    public static final String EXTRA_IS_CHANGE_LANGUAGE= "extraIsChangeLanguage";

    private User mUser;
    private ProgressBar progressBarLoading;
    private TextView textViewMessage;
    /**
     * Both fields refer to this activity itself, used in its Activity and Context roles.
     */
    private Activity mActivity = this;
    private Context mContext = this;
    private boolean isGoToMain = false;
    private boolean isGoToDependent = false;
    private boolean isFromNotification = false;
    private boolean isChangeLanguage = false;

    private static final int REQUIRE_ALL_PERMISSION = 2;

    private final Handler mHandler = new Handler();
    /**
     * Kept as one instance so removeCallbacks in onDestroy matches the exact runnable that was
     * posted.
     */
    private final Runnable mRedirectRunnable = this::redirect;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            LocaleHelper.changeAppLocale(mContext);
            setContentView(R.layout.activity_splash);
            AnalyticsTracker.sendScreenName(mActivity, "app / splash");

            // From here on this handler replaces the default for every thread in the process, not
            // just this screen.
            Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(this));

            // Each flag is read only when its key is present; absent keys leave the field false.
            if (getIntent().getExtras() != null) {
                if (getIntent().hasExtra(EXTRA_IS_GO_TO_MAIN))
                    isGoToMain = getIntent().getBooleanExtra(EXTRA_IS_GO_TO_MAIN, false);

                if (getIntent().hasExtra(EXTRA_IS_FROM_NOTIFICATION))
                    isFromNotification = getIntent().getBooleanExtra(EXTRA_IS_FROM_NOTIFICATION, false);

                if (getIntent().hasExtra(EXTRA_IS_FROM_NOTIFICATION))
                    isFromNotification = getIntent().getBooleanExtra(EXTRA_IS_FROM_NOTIFICATION, false);

                if (getIntent().hasExtra(EXTRA_IS_CHANGE_LANGUAGE))
                    isChangeLanguage = getIntent().getBooleanExtra(EXTRA_IS_CHANGE_LANGUAGE, false);
            }

            mUser = App.getUser(mContext);

            // On first launch the stored preferences are cleared, after the user has already been
            // read.
            if (App.isFirstTimeLaunch(mContext))
                App.resetPrefsData(mContext);

            initRemoteConfig();

            progressBarLoading = findViewById(R.id.progressBarLoading);
            textViewMessage = findViewById(R.id.textViewMessage);

            String version = getString(R.string.label_version) + " 2.6.6";
            TextView textViewVersionName = findViewById(R.id.textViewVersionName);
            textViewVersionName.setText(version);

            showSplash();
        } catch (Exception ex) {
            // Setup failures end the splash here, so the redirect is never posted.
            CrashlyticsUtil.logException(ex);
            Util.showShortToastMessage(mActivity, getString(R.string.msg_error_complete_request));
            finish();
        }
    }

    private void initRemoteConfig() {
        try {
            final FirebaseRemoteConfig firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
            // Defaults come from the XML resource, and the fetch is started without waiting for
            // it, so the splash never blocks on the network; the catch sees only errors thrown at
            // once.
            firebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
            firebaseRemoteConfig.fetchAndActivate();
        } catch (Exception ex) {
            CrashlyticsUtil.logException(ex);
        }
    }

    private void showSplash() {
        int time = SPLASH_TIME_WAIT;
        // The Handler binds to the looper of the thread creating it, which is the main thread
        // here, so redirect runs there. onDestroy removes it, so a closed splash starts nothing.
        mHandler.postDelayed(mRedirectRunnable, time);
    }

    @Override
    protected void onDestroy() {
        // Cancels a pending redirect so a splash closed early does not open the main screen.
        mHandler.removeCallbacks(mRedirectRunnable);
        super.onDestroy();
    }

    private void redirect() {
        try {
            startActivity(new Intent(mContext, MainActivity.class));
            // Finishing here removes the splash from the back stack, so Back from the main screen
            // does not return to it.
            finish();
        } catch (Exception ex) {
            CrashlyticsUtil.logException(ex);
        }
    }
}
