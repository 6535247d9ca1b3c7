/*
 * Drives the sign-in screen: it lets a user log in with a login and password, or with a Google
 * account, or continue without an account, and it opens the password recovery and registration
 * screens. onCreate binds the views, builds the Google client and wires a UserAuth whose callbacks
 * switch the UI between idle and loading and, on success, store the User through App and move to
 * MainActivity. onStart runs after onCreate and skips the screen at once when Firebase already
 * holds a signed-in user. Google sign-in goes out through startActivityForResult and comes back in
 * onActivityResult, which hands the account to UserAuth.
 */
package br.com.melmera.orcamento.login;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import br.com.melmera.orcamento.App;
import br.com.melmera.orcamento.BaseActivity;
import br.com.melmera.orcamento.MainActivity;
import br.com.melmera.orcamento.R;
import br.com.melmera.orcamento.UserAuth;
import br.com.melmera.orcamento.entity.User;
import br.com.melmera.orcamento.register.PasswordRecoverActivity;
import br.com.melmera.orcamento.register.RegisterActivity;
import br.com.melmera.orcamento.util.Util;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.textfield.TextInputEditText;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra key whose boolean value onCreate copies into isChangeLanguage.
     */
    public static final String EXTRA_IS_CHANGE_LANGUAGE = "extraIsChangeLanguage";
    /**
     * Log tag taken from the runtime class's simple name, so a subclass logs under its own name.
     */
    private final String TAG = getClass().getSimpleName();
    /**
     * Stored references to this, so the anonymous Runnable and listener classes below can reach
     * the activity, because inside them this means the inner object.
     */
    private Activity mActivity = this;
    private Context mContext = this;
    private FirebaseAuth mAuth;
    private GoogleSignInClient mGoogleSignInClient;
    private UserAuth userAuth;
    private User mUsuario = null;
    private ProgressDialog pDialog = null;
    private TextInputEditText editTextPassword;
    private TextInputEditText editTextLogin;
    private Button buttonLogin;
    private Button buttonLoginGoogle;
    private Button buttonLoginFacebook;
    private TextView btnWithoutUser;
    private TextView btnForgotPassword;
    private TextView btnRegister;
    private ProgressBar progressBarLoading;
    private ProgressBar progressBarLoadingGoogle;
    private ProgressBar progressBarLoadingFacebook;
    /**
     * Stays false unless the launching Intent carries EXTRA_IS_CHANGE_LANGUAGE.
     */
    private boolean isChangeLanguage = false;

    @Override
    public void onStart() {
        try {
            super.onStart();
            // mAuth is assigned in onCreate, which runs first; it stays null only if onCreate
            // threw before that line, and then the signed-in check is skipped.
            if (mAuth != null) {
                // Check if user is signed in (non-null) and update UI accordingly.
                FirebaseUser currentUser = mAuth.getCurrentUser();
                updateUI(currentUser);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Navigates only when a user is given; a null user leaves the screen as it is, which is what
     * the Google failure and sign-out paths rely on.
     */
    public void updateUI(FirebaseUser user) {
        if (user != null) {

            Log.d(TAG, "email: " + user.getEmail());

            goHome();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.d(TAG, "===> LoginActivity - onCreate");

        // Verifying if the app will change language on re-creating the activity
        try {
            // Both checks are needed: hasExtra alone would still read false from getBooleanExtra's
            // default, but the extras guard avoids touching a null bundle.
            if (getIntent().getExtras() != null &&
                    getIntent().hasExtra(EXTRA_IS_CHANGE_LANGUAGE)) {

                isChangeLanguage = getIntent().getBooleanExtra(EXTRA_IS_CHANGE_LANGUAGE, false);
            }

            setContentView(R.layout.activity_login);

            mAuth = FirebaseAuth.getInstance();
            progressBarLoading = findViewById(R.id.progressBarLoading);
            progressBarLoadingGoogle = findViewById(R.id.progressBarLoadingGoogle);
            progressBarLoadingFacebook = findViewById(R.id.progressBarLoadingFacebook);

            editTextPassword = findViewById(R.id.editTextPassword);
            editTextLogin = findViewById(R.id.editTextLogin);
            buttonLogin = findViewById(R.id.buttonLogin);
            buttonLoginGoogle = findViewById(R.id.buttonLoginGoogle);
            buttonLoginFacebook = findViewById(R.id.buttonLoginFacebook);
            btnWithoutUser = findViewById(R.id.btnWithoutUser);

            buttonLogin.setOnClickListener(this);
            buttonLoginGoogle.setOnClickListener(this);
            btnWithoutUser.setOnClickListener(this);

            btnForgotPassword = findViewById(R.id.btnForgotPassword);
            btnForgotPassword.setOnClickListener(this);

            btnRegister = findViewById(R.id.btnRegister);
            btnRegister.setOnClickListener(this);

            TextView textViewVersionName = findViewById(R.id.textViewVersionName);
            String versionName = "2.6.2";
            textViewVersionName.setText(
                    "v" + versionName
            );

            // Configure Google Sign In
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestIdToken(getString(R.string.default_web_client_id))
                    .requestEmail()
                    .build();

            mGoogleSignInClient = GoogleSignIn.getClient(this, gso);

            // UserAuth reports progress through these callbacks; each one is posted with
            // runOnUiThread so view changes and navigation happen on the main thread whatever
            // thread UserAuth calls from.
            userAuth = new UserAuth(mActivity, new UserAuth.OnItemLoad() {
                @Override
                public void onStarted() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            startLoading();
                        }
                    });
                }

                @Override
                public void onFinished(User usuario) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The user is stored before goHome so MainActivity can read it once it
                            // starts.
                            App.setUser(mContext, usuario);
                            goHome();
                        }
                    });
                }

                @Override
                public void onFinished(String string) {

                }

                @Override
                public void onError(String error) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Util.showSnackbar(mActivity, error);
                            // Restores the login and Google buttons so the user can try again
                            // after the error message.
                            finishLoading();
                        }
                    });
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void goHome() {
        try {

            // Starting MainActivity and then calling finish removes this screen from the back
            // stack, so Back from home does not return to login; the transition override must
            // follow startActivity or finish to take effect.
            startActivity(new Intent(mContext, MainActivity.class));
            finish();
            overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);

        } catch (Exception e) {
            e.printStackTrace();
            // Even if navigation fails, this activity is closed rather than left half way.
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        // Dispatch is by view identity against the stored fields, so any view not bound in
        // onCreate never matches.
        if (view.equals(buttonLogin)) {
            validaFormularioLogin();
        } else if (view.equals(buttonLoginFacebook)) {

        } else if (view.equals(buttonLoginGoogle)) {
            signInGoogle();
        } else if (view.equals(btnForgotPassword)) {
            startActivity(new Intent(mContext, PasswordRecoverActivity.class));
            overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        } else if (view.equals(btnWithoutUser)) {
            // Unlike goHome, this path does not call finish, so Back from MainActivity comes back
            // to the login screen.
            startActivity(new Intent(mContext, MainActivity.class));
            overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        } else if (view.equals(btnRegister)) {
            startActivity(new Intent(mContext, RegisterActivity.class));
            overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        }
    }

    private void validaFormularioLogin() {
        try {

            // The login is checked before the password, so only one message shows at a time; auth
            // is called only when both fields pass Util.isNullOrEmpty.
            String name = editTextLogin.getText().toString();
            String password = editTextPassword.getText().toString();

            if (Util.isNullOrEmpty(name)) {
                Util.showSnackbar(mActivity, getString(R.string.login_msg_empty_username));
            } else if (Util.isNullOrEmpty(password)) {
                Util.showSnackbar(mActivity, getString(R.string.login_msg_empty_password));
            } else {
                userAuth.auth(name, password);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Util.showShortToastMessage(mContext, getString(R.string.msg_error_complete_request));
        }
    }

    @Override
    public void onBackPressed() {
        // Closes the screen with the reverse slide of the forward transitions used elsewhere.
        finish();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    private void startLoading() {
        // INVISIBLE keeps the login button's layout space while the progress bar shows, and
        // disabling the Google button stops a second sign-in from starting during the request;
        // finishLoading undoes all three changes.
        buttonLogin.setVisibility(View.INVISIBLE);
        progressBarLoading.setVisibility(View.VISIBLE);
        buttonLoginGoogle.setEnabled(false);
    }

    private void finishLoading() {
        buttonLogin.setVisibility(View.VISIBLE);
        progressBarLoading.setVisibility(View.GONE);
        buttonLoginGoogle.setEnabled(true);
    }

    /**
     * Request code shared by startActivityForResult in signInGoogle and the check in
     * onActivityResult; results with other codes are ignored here.
     */
    private static final int RC_SIGN_IN = 9001;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Log.d(TAG, "onActivityResult requestCode:" + requestCode + " resultCode:" + resultCode);

        // Result returned from launching the Intent from GoogleSignInApi.getSignInIntent(...);
        if (requestCode == RC_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                // Google Sign In was successful, authenticate with Firebase
                GoogleSignInAccount account = task.getResult(ApiException.class);
                userAuth.firebaseAuthWithGoogle(account);
            } catch (ApiException e) {
                // Google Sign In failed, update UI appropriately
                Log.w(TAG, "Google sign in failed", e);
                // Null leaves the user on this screen, since updateUI navigates only for a
                // signed-in user.
                updateUI(null);
            }
        }
    }

    private void signInGoogle() {
        // Signing out first clears the cached Google account so the chooser appears again; the
        // sign-out is asynchronous and the sign-in intent is launched without waiting for it to
        // finish.
        signOutGoogle();
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    private void signOutGoogle() {
        // Firebase sign-out happens at once, while the Google client sign-out completes later on
        // its task.
        mAuth.signOut();
        // Binding the listener to this activity ties it to the activity's lifecycle; on completion
        // updateUI(null) keeps the screen in place.
        mGoogleSignInClient.signOut()
                .addOnCompleteListener(this, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        updateUI(null);
                    }
                });
    }

    private void revokeAccessGoogle() {
        mAuth.signOut();
        // revokeAccess goes further than signOut by disconnecting the app from the Google account,
        // so the next sign-in asks for consent again.
        mGoogleSignInClient.revokeAccess()
                .addOnCompleteListener(this, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        updateUI(null);
                    }
                });
    }
}
