/*
 * The screen takes a login from its text field and, if the trimmed value is not empty, asks the
 * auth helper built in onCreate to start recovery. The helper's callbacks drive the view state:
 * onStarted swaps the button for the progress bar, and success or error swaps them back. Each
 * callback posts its view work through runOnUiThread, so views change on the main thread whichever
 * thread the helper calls from.
 */
package br.com.melmera.orcamento.ui.register;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import br.com.melmera.orcamento.R;
import br.com.melmera.orcamento.entity.User;
import br.com.melmera.orcamento.helpers.util.Util;
import br.com.melmera.orcamento.repository.remote.firebase.FbUserAuth;
import br.com.melmera.orcamento.ui.BaseActivity;

import com.google.android.material.textfield.TextInputEditText;

/**
 * Sends the password reset e-mail through FbUserAuth.recoverPassword. The screen stays open and
 * shows the result: green on success, red with the error otherwise.
 */
public class PasswordRecoverActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Held as a field so the anonymous listener can pass the activity, since this inside it names
     * the listener.
     */
    private Activity mActivity = this;

    private TextInputEditText editTextLogin;
    private Button buttonSend;
    private ProgressBar progressBarLoading;

    private FbUserAuth userAuth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_recover);

        editTextLogin = findViewById(R.id.editTextLogin);
        progressBarLoading = findViewById(R.id.progressBarLoading);
        buttonSend = findViewById(R.id.buttonSend);
        buttonSend.setOnClickListener(this);

        userAuth = new FbUserAuth(mActivity, new FbUserAuth.OnItemLoad() {
            @Override
            public void onStarted() {
                runOnUiThread(() -> startLoading());
            }

            @Override
            public void onFinished(String object) {
                runOnUiThread(() -> {
                    Util.showSnackbarGreen(mActivity, object);
                    finishLoading();
                });
            }

            @Override
            public void onFinished(User objects) {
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
        if (view.equals(buttonSend)) {
            String login = editTextLogin.getText().toString().trim();

            // Input such as "  " trims to empty, so it shows the message and sends no request, and
            // the loading state never starts.
            if (Util.isNullOrEmpty(login)) {
                Util.showSnackbar(mActivity, getString(R.string.login_msg_empty_username));
            } else {
                userAuth.recoverPassword(login);
            }
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        // Called right after finish so the closing screen slides out to the right.
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    private void startLoading() {
        // INVISIBLE keeps the button's space in the layout while the progress bar shows.
        buttonSend.setVisibility(View.INVISIBLE);
        progressBarLoading.setVisibility(View.VISIBLE);
    }

    private void finishLoading() {
        buttonSend.setVisibility(View.VISIBLE);
        progressBarLoading.setVisibility(View.GONE);
    }
}
