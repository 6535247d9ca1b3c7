/*
 * Acts as the launch screen. Its onCreate applies the locale, sets the layout, records the screen
 * name, installs UnCaughtException as the default handler and reads the launch flags from the
 * intent. It then loads the user, resets preferences on the first launch and shows the version
 * label. Last, it schedules a redirect that opens MainActivity after SPLASH_TIME_WAIT milliseconds
 * and finishes the splash. If any setup step throws, the error is logged, a toast is shown and the
 * activity finishes.
 */
package br.com.melmera.orcamento;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ProgressBar;
import android.widget.TextView;

import br.com.melmera.orcamento.entity.User;
import br.com.melmera.orcamento.util.AnalyticsTracker;
import br.com.melmera.orcamento.util.CrashlyticsUtil;
import br.com.melmera.orcamento.util.LocaleHelper;
import br.com.melmera.orcamento.util.UnCaughtException;
import br.com.melmera.orcamento.util.Util;

public class SplashActivity extends BaseActivity {

    public static final String EXTRA_IS_FROM_NOTIFICATION = "extraIsFromNotification";
    public static final String EXTRA_IS_CHANGE_LANGUAGE = "extraIsChangeLanguage";
    public static final String EXTRA_DEPENDENT_ID = "extraDependentId";
    public static final String EXTRA_DEPENDENT_OBJ = "extraDependentObj";
    public static final String EXTRA_IS_GO_TO_MAIN = "extraIsGoToMain";

    private static final int REQUIRE_ALL_PERMISSION = 2;

    Activity mActivity = this;
    Context mContext = this;

    private ProgressBar progressBarLoading;
    private TextView textViewMessage;

    private boolean isGoToMain = false;
    private boolean isGoToDependent = false;
    private boolean isFromNotification = false;
    private boolean isChangeLanguage = false;
    private static final String TAG = "SplashActivity";

    /**
     * Delay before the redirect, in milliseconds.
     */
    private static final int SPLASH_TIME_WAIT = 350;

    User mUser;

    private final Handler mHandler = new Handler();
    /**
     * A single Runnable instance is kept so that onDestroy can remove exactly the callback that
     * was posted; a new lambda there would not match it.
     */
    private final Runnable mRedirectRunnable = this::redirect;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            LocaleHelper.changeAppLocale(mContext);

            setContentView(R.layout.activity_splash);

            AnalyticsTracker.sendScreenName(mActivity, "app / splash");

            // This replaces the process-wide default handler, so uncaught exceptions on any thread
            // go to UnCaughtException from here on.
            Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(this));

            // Read the launch flags from the intent extras
            if (getIntent().getExtras() != null) {

                // Each flag stays false unless its extra is present.
                if (getIntent().hasExtra(EXTRA_IS_GO_TO_MAIN)) {
                    isGoToMain = getIntent().getBooleanExtra(EXTRA_IS_GO_TO_MAIN, false);
                }

                if (getIntent().hasExtra(EXTRA_IS_FROM_NOTIFICATION)) {
                    isFromNotification = getIntent().getBooleanExtra(EXTRA_IS_FROM_NOTIFICATION, false);
                }

                if (getIntent().hasExtra(EXTRA_IS_FROM_NOTIFICATION)) {
                    isFromNotification = getIntent().getBooleanExtra(EXTRA_IS_FROM_NOTIFICATION, false);
                }

                if (getIntent().hasExtra(EXTRA_IS_CHANGE_LANGUAGE)) {
                    isChangeLanguage = getIntent().getBooleanExtra(EXTRA_IS_CHANGE_LANGUAGE, false);
                }
            }

            // Get User
            mUser = App.getUser(mContext);

            // mUser was read before this reset, so on a first launch it holds the value stored
            // before the preferences were cleared.
            if (App.isFirstTimeLaunch(mContext)) {
                App.resetPrefsData(mContext);
            }

            progressBarLoading = (ProgressBar) findViewById(R.id.progressBarLoading);
            textViewMessage = (TextView) findViewById(R.id.textViewMessage);

            String version = getString(R.string.label_version) + " 2.6.2";
            TextView textViewVersionName = (TextView) findViewById(R.id.textViewVersionName);
            textViewVersionName.setText(version);

            // Kept last in the try block, so a failure in any earlier step skips scheduling the
            // redirect and goes to the catch block.
            showSplash();


        } catch (Exception ex) {
            // Any setup failure is logged to Crashlytics, a toast is shown and the splash closes
            // without opening MainActivity.
            CrashlyticsUtil.logException(ex);
            Util.showShortToastMessage(mActivity, getString(R.string.msg_error_complete_request));
            finish();
        }
    }

    private void showSplash() {
        // The handler is bound to the main thread's looper. The posted redirect is removed in
        // onDestroy, so it does not run if the activity closes sooner.
        mHandler.postDelayed(mRedirectRunnable, SPLASH_TIME_WAIT);
    }

    @Override
    protected void onDestroy() {
        // Removing the callback before super stops a pending redirect from starting MainActivity
        // after the splash has been destroyed.
        mHandler.removeCallbacks(mRedirectRunnable);
        super.onDestroy();
    }

    private void redirect() {
        try {
            startActivity(new Intent(mContext, MainActivity.class));
            // Finishing removes the splash from the back stack, so pressing Back in MainActivity
            // does not return to it.
            finish();

        } catch (Exception e) {
            // A failed start is only logged, and the splash stays open.
            CrashlyticsUtil.logException(e);
        }
    }
}
