/*
 * Validates the typed login and password when the register button is tapped, then hands them to
 * FbUserAuth.createUser. The callback object built in onCreate turns the auth events into UI
 * changes: onStarted swaps the button for the progress bar, and an error shows a snackbar and
 * restores the button. A created user is stored with App.setUser, then MainActivity starts and the
 * task's activities are finished. Each callback posts its work through runOnUiThread, so the views
 * are only touched on the main thread whichever thread reports.
 */
package br.com.melmera.orcamento.ui.register;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.core.app.ActivityCompat;

import br.com.melmera.orcamento.R;
import br.com.melmera.orcamento.entity.User;
import br.com.melmera.orcamento.helpers.util.Util;
import br.com.melmera.orcamento.repository.remote.firebase.FbUserAuth;
import br.com.melmera.orcamento.ui.App;
import br.com.melmera.orcamento.ui.BaseActivity;
import br.com.melmera.orcamento.ui.MainActivity;

import com.google.android.material.textfield.TextInputEditText;

/**
 * Creates an e-mail account through FbUserAuth.createUser. The new account is signed in, so
 * success opens MainActivity and closes the login screens.
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Both fields alias this instance, one typed as Activity and one as Context, for the helpers
     * and intents that take each type.
     */
    private Activity mActivity = this;
    private Context mContext = this;

    private TextInputEditText editTextLogin;
    private TextInputEditText editTextPassword;
    private Button buttonRegister;
    private ProgressBar progressBarLoading;

    private FbUserAuth userAuth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        editTextLogin = findViewById(R.id.editTextLogin);
        editTextPassword = findViewById(R.id.editTextPassword);
        progressBarLoading = findViewById(R.id.progressBarLoading);
        buttonRegister = findViewById(R.id.buttonRegister);
        // The activity itself is the listener, so onClick checks which view was tapped.
        buttonRegister.setOnClickListener(this);

        userAuth = new FbUserAuth(mActivity, new FbUserAuth.OnItemLoad() {
            @Override
            public void onStarted() {
                runOnUiThread(() -> startLoading());
            }

            @Override
            public void onFinished(String object) {
            }

            @Override
            public void onFinished(User objects) {
                runOnUiThread(() -> {
                    // The user is stored before MainActivity is started, so it is already in App
                    // when the next screen opens.
                    App.setUser(mContext, objects);
                    startActivity(new Intent(mContext, MainActivity.class));
                    // finishAffinity closes this screen and every activity below it in the task,
                    // so back from MainActivity cannot return to the login or register screens.
                    ActivityCompat.finishAffinity(mActivity);
                    overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                });
            }

            @Override
            public void onError(String msg) {
                runOnUiThread(() -> {
                    Util.showSnackbar(mActivity, msg);
                    finishLoading();
                });
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.equals(buttonRegister)) {
            // Only the login is trimmed; the password is passed with any leading or trailing
            // spaces as typed.
            String login = editTextLogin.getText().toString().trim();
            String password = editTextPassword.getText().toString();

            // The login is checked first, so with both fields empty only the username message is
            // shown.
            if (Util.isNullOrEmpty(login)) {
                Util.showSnackbar(mActivity, getString(R.string.login_msg_empty_username));
            } else if (Util.isNullOrEmpty(password)) {
                Util.showSnackbar(mActivity, getString(R.string.login_msg_empty_password));
            } else {
                userAuth.createUser(login, password);
            }
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    /**
     * INVISIBLE keeps the button's space in the layout while the bar shows; finishLoading reverses
     * this and hides the bar with GONE.
     */
    private void startLoading() {
        buttonRegister.setVisibility(View.INVISIBLE);
        progressBarLoading.setVisibility(View.VISIBLE);
    }

    private void finishLoading() {
        buttonRegister.setVisibility(View.VISIBLE);
        progressBarLoading.setVisibility(View.GONE);
    }
}
