/*
 * Runs the login screen: it checks for an existing Firebase session on start, signs in with email
 * and password or with a Google account, and opens the main screen on success. Both sign-in routes
 * go through one FbUserAuth instance built in onCreate, whose callbacks switch to the UI thread to
 * toggle the loading state, store the user in App and navigate. Google sign-in first signs out,
 * then launches the account picker, and the picker's result comes back through onActivityResult
 * under RC_SIGN_IN. Other buttons open the register, password-recovery or main screens without
 * logging in.
 */
package br.com.melmera.orcamento.ui.login;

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

import br.com.melmera.orcamento.R;
import br.com.melmera.orcamento.entity.User;
import br.com.melmera.orcamento.helpers.util.Util;
import br.com.melmera.orcamento.repository.remote.firebase.FbUserAuth;
import br.com.melmera.orcamento.ui.App;
import br.com.melmera.orcamento.ui.BaseActivity;
import br.com.melmera.orcamento.ui.MainActivity;
import br.com.melmera.orcamento.ui.register.PasswordRecoverActivity;
import br.com.melmera.orcamento.ui.register.RegisterActivity;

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
     * Intent extra key read in onCreate; when the extra is missing, isChangeLanguage keeps its
     * default of false.
     */
    public static final String EXTRA_IS_CHANGE_LANGUAGE = "extraIsChangeLanguage";

    private final String TAG = this.getClass().getSimpleName();
    /**
     * mActivity and mContext point at this activity so the anonymous callbacks below can reach it,
     * since `this` inside them is the callback object.
     */
    private Activity mActivity = this;

    private TextView btnForgotPassword;
    private TextView btnRegister;
    private TextView btnWithoutUser;

    private Context mContext = this;
    private User mUsuario = null;
    private ProgressDialog pDialog = null;
    private Button buttonLogin;
    private Button buttonLoginFacebook;
    private TextInputEditText editTextPassword;
    private TextInputEditText editTextLogin;
    private ProgressBar progressBarLoading;
    private ProgressBar progressBarLoadingGoogle;
    private boolean isChangeLanguage = false;

    /**
     * Request code that links the startActivityForResult call in signInGoogle to the matching
     * branch in onActivityResult; results with any other code are ignored there.
     */
    private static final int RC_SIGN_IN = 9001;
    private GoogleSignInClient mGoogleSignInClient;
    private Button buttonLoginGoogle;
    private FirebaseAuth mAuth;

    @Override
    public void onStart() {
        try {
            super.onStart();

            if(mAuth != null) {
                // Check if user is signed in (non-null) and update UI accordingly.
                FirebaseUser currentUser = mAuth.getCurrentUser();
                updateUI(currentUser);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Acts only on a non-null user, by going home; passing null does nothing, so the sign-out and
     * failure paths that call it leave the screen as it is.
     */
    public void updateUI(FirebaseUser user) {
        if(user!=null) {
            Log.d(TAG, "email: "+user.getEmail());
            goHome();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "===> LoginActivity - onCreate");
        try {
            // The extra is read only when the intent actually carries it; otherwise the field
            // stays false.
            if(getIntent().getExtras() != null && getIntent().hasExtra(EXTRA_IS_CHANGE_LANGUAGE)){
                isChangeLanguage = getIntent().getBooleanExtra(EXTRA_IS_CHANGE_LANGUAGE, false);
            }

            setContentView(R.layout.activity_login);

            // Initialize Firebase Auth
            mAuth = FirebaseAuth.getInstance();

            progressBarLoading = findViewById(R.id.progressBarLoading);
            progressBarLoadingGoogle = findViewById(R.id.progressBarLoadingGoogle);

            editTextPassword = findViewById(R.id.editTextPassword);
            editTextLogin = findViewById(R.id.editTextLogin);

            buttonLogin = findViewById(R.id.buttonLogin);

            buttonLoginGoogle = findViewById(R.id.buttonLoginGoogle);

            btnWithoutUser = findViewById(R.id.btnWithoutUser);

            buttonLogin.setOnClickListener(this);
            buttonLoginGoogle.setOnClickListener(this);
            btnWithoutUser.setOnClickListener(this);

            btnForgotPassword = findViewById(R.id.btnForgotPassword);
            btnForgotPassword.setOnClickListener(this);

            btnRegister =  findViewById(R.id.btnRegister);
            btnRegister.setOnClickListener(this);

            TextView textViewVersionName = findViewById(R.id.textViewVersionName);
            String appVersionName = "v2.6.6";
            textViewVersionName.setText(appVersionName);

            // Configure Google Sign In
            // Configure sign-in to request the user's ID, email address, and basic
            // profile. ID and basic profile are included in DEFAULT_SIGN_IN.
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestIdToken(getString(R.string.default_web_client_id)).requestEmail().build();
            // Build a GoogleSignInClient with the options specified by gso.
            mGoogleSignInClient = GoogleSignIn.getClient(this, gso);

            // One FbUserAuth serves both email/password and Google sign-in. Each callback wraps
            // its work in runOnUiThread because views and navigation must be touched on the main
            // thread.
            userAuth = new FbUserAuth(mActivity, new FbUserAuth.OnItemLoad() {
                @Override
                public void onStarted() {
                    runOnUiThread(() -> {
                        startLoading();
                    });
                }

                @Override
                public void onFinished(String object) {
                }

                // Success stores the user and leaves; the loading state is not reset because
                // goHome finishes this activity.
                @Override
                public void onFinished(User objects) {
                    runOnUiThread(() -> {
                        App.setUser(mContext, objects);
                        goHome();
                    });
                }

                // Failure shows the message and restores the login button and Google button, so
                // the user can try again.
                @Override
                public void onError(String msg) {
                    runOnUiThread(() -> {
                        Util.showSnackbar(mActivity, msg);
                        finishLoading();
                    });
                }
            });

        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * finish() removes the login screen from the back stack, so Back from the main screen does not
     * return here. The transition is applied after finish, and the activity still finishes if
     * starting the next screen throws.
     */
    private void goHome(){
        try {
            startActivity(new Intent(mContext, MainActivity.class));
            finish();

            overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        } catch (Exception e){
            e.printStackTrace();
            finish();
        }
    }

    /**
     * Assigned in onCreate; clicks use it, so it must be set before any login attempt.
     */
    private FbUserAuth userAuth;

    @Override
    public void onClick(View view) {
        // Dispatches by comparing the clicked view with the views registered in onCreate; views
        // with no matching branch are ignored.
        if(view.equals(buttonLogin)) {
            validateFormLogin();
        } else if(view.equals(buttonLoginFacebook)){
            // Facebook login does nothing
        } else if(view.equals(buttonLoginGoogle)) {
            signInGoogle();
        } else if(view.equals(btnForgotPassword)) {
            startActivity(new Intent(mContext, PasswordRecoverActivity.class));
            overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        } else if(view.equals(btnWithoutUser)) {
            // Unlike goHome, this does not finish, so this screen stays under the main screen and
            // Back returns to it.
            startActivity(new Intent(mContext, MainActivity.class));

            overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        }  else if(view.equals(btnRegister)) {
            startActivity(new Intent(mContext, RegisterActivity.class));
            overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        }
    }

    /**
     * Checks run in order and stop at the first failure; with both fields empty, only the
     * empty-username message appears. Authentication starts only when both fields are non-empty,
     * and any exception becomes a generic toast.
     */
    private void validateFormLogin() {
        try {
            String login = editTextLogin.getText().toString();
            String password = editTextPassword.getText().toString();

            if(Util.isNullOrEmpty(login)) {
                Util.showSnackbar(mActivity, getString(R.string.login_msg_empty_username));
            } else if(Util.isNullOrEmpty(password)) {
                Util.showSnackbar(mActivity, getString(R.string.login_msg_empty_password));
            } else {
                userAuth.auth(login, password);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Util.showShortToastMessage(mContext, getString(R.string.msg_error_complete_request));
        }
    }

    @Override
    public void onBackPressed() {
        // Uses the reverse slide animation to match leaving toward the left-hand side.
        finish();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    /**
     * Hides the login button and disables the Google button while a request runs, so a second
     * attempt cannot start; finishLoading undoes exactly these three changes.
     */
    private void startLoading(){
        buttonLogin.setVisibility(View.INVISIBLE);
        progressBarLoading.setVisibility(View.VISIBLE);
        buttonLoginGoogle.setEnabled(false);
    }

    private void finishLoading(){
        buttonLogin.setVisibility(View.VISIBLE);
        progressBarLoading.setVisibility(View.GONE);
        buttonLoginGoogle.setEnabled(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Log.d(TAG, "onActivityResult requestCode:"+requestCode+" resultCode:"+resultCode);

        // Only the Google picker's result is handled here.
        if (requestCode == RC_SIGN_IN) {
            // The Task returned from this call is always completed, no need to attach a listener.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                // Google Sign In was successful, authenticate with Firebase
                GoogleSignInAccount account = task.getResult(ApiException.class);
                userAuth.firebaseAuthWithGoogle(account);
            } catch (ApiException e) {
                // Google Sign In failed, update UI appropriately
                Log.w(TAG, "Google sign in failed", e);
                // Because updateUI ignores null, a failed Google sign-in leaves the form
                // unchanged; startLoading has not run yet, so nothing needs resetting.
                updateUI(null);
            }
        }
    }

    private void signInGoogle() {
        // Signs out of Firebase and Google first so the picker asks for an account again instead
        // of reusing the last one. The Google sign-out is asynchronous and not awaited before the
        // picker is launched.
        signOutGoogle(); //força a seleção da conta
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    private void signOutGoogle() {
        // Firebase sign out
        mAuth.signOut();

        // Google sign out
        mGoogleSignInClient.signOut().addOnCompleteListener(this,
            new OnCompleteListener<Void>() {
                @Override
                public void onComplete(Task<Void> task) {
                    // Null makes this callback a no-op, so finishing the sign-out never navigates.
                    updateUI(null);
                }
        });
    }

    /**
     * Same as signOutGoogle, except that it revokes the app's Google access instead of just
     * signing out; its completion callback is likewise a no-op.
     */
    private void revokeAccessGoogle() {
        // Firebase sign out
        mAuth.signOut();

        // Google revoke access
        mGoogleSignInClient.revokeAccess().addOnCompleteListener(this,
                new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        updateUI(null);
                    }
            });
    }

}
