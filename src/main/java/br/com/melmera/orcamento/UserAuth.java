/*
 * Wraps Firebase Authentication for email sign-up, email and Google sign-in, password reset and
 * logout, and reports results to an OnItemLoad listener. Each instance method first calls
 * onStarted. After a successful sign-in it builds a User from the FirebaseUser, keeps it in mUser
 * and asks DaoUser to load the stored record. DaoUser's onLoad then delivers that record, or, if
 * none exists, saves mUser, and the save is delivered through onSave. Sign-up builds the User and
 * saves it directly, and failures from Firebase or DaoUser reach onError.
 */
package br.com.melmera.orcamento;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import br.com.melmera.orcamento.dao.DaoUser;
import br.com.melmera.orcamento.entity.User;
import br.com.melmera.orcamento.login.LoginActivity;
import br.com.melmera.orcamento.util.Translate;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;

public class UserAuth {

    Activity mActivity;
    Context mContext;
    /**
     * Holds the user built by the latest email or Google sign-in; onLoad saves it when no stored
     * record exists. createUser does not set it.
     */
    User mUser;
    DaoUser daoUser;
    private final String TAG = "DaoProduct";
    private FirebaseAuth mAuth;
    private FirebaseUser currentUser;
    private UserAuth userAuth;
    OnItemLoad mOnItemLoad;

    public UserAuth(final Activity activity, OnItemLoad onItemLoad) {
        this.mOnItemLoad = onItemLoad;
        this.mActivity = activity;
        // The application context is kept for the resource lookup in recoverPassword.
        mContext = activity.getApplicationContext();

        // Initialize Firebase Auth
        mAuth = FirebaseAuth.getInstance();
        // Captured once at construction; createUser reads the current user again after the account
        // is made.
        currentUser = mAuth.getCurrentUser();

        // One DaoUser serves every method, and its callbacks send each outcome to mOnItemLoad.
        daoUser = new DaoUser(mActivity, new DaoUser.OnResult() {
            @Override
            public void onStarted() {
                Log.d(TAG, "DaoUser:onStarted");
            }

            @Override
            public void onLoad(User item) {
                Log.d(TAG, "DaoUser:onLoad");
                try {
                    // A null item means no stored record, so mUser is saved and onSave then
                    // delivers it; this relies on mUser having been set before loadUser was
                    // called.
                    if (item != null)
                        mOnItemLoad.onFinished(item);
                    else
                        daoUser.saveUser(mUser);

                } catch (Exception e) {
                    // Exceptions thrown here, including from the listener or saveUser, become a
                    // generic onError.
                    e.printStackTrace();
                    mOnItemLoad.onError("Error Load");
                }
            }

            @Override
            public void onSave(User item) {
                Log.d(TAG, "DaoUser:onSave");
                // Ends both sign-up and a first sign-in that found no stored record.
                mOnItemLoad.onFinished(item);
            }

            @Override
            public void onError(String msgError) {
                Log.d(TAG, "DaoUser:onError");
                mOnItemLoad.onError(msgError);
            }
        });
    }

    public void createUser(final String email, final String password) {
        mOnItemLoad.onStarted();
        mAuth.createUserWithEmailAndPassword(email, password)
                .addOnCompleteListener(mActivity, task -> {
                    if (task.isSuccessful()) {
                        // Account created, build the user from the signed-in account and save it
                        Log.d(TAG, "createUserWithEmail:success");
                        // Read again after creation, because the value captured in the constructor
                        // may be null or belong to an earlier account.
                        currentUser = mAuth.getCurrentUser();

                        User u = new User();

                        u.setUid(currentUser.getUid());
                        u.setNome(currentUser.getDisplayName());
                        u.setUsername(currentUser.getEmail());
                        u.setTelefone(currentUser.getPhoneNumber());

                        // The photo is optional; foto stays unset when the account has no photo
                        // URL.
                        if (currentUser.getPhotoUrl() != null)
                            u.setFoto(currentUser.getPhotoUrl().toString());

                        u.setAtivo(true);

                        // A new account is saved without a prior load, so the result arrives
                        // through onSave and onFinished.
                        daoUser.saveUser(u);

                    } else {
                        // If creation fails, report the error.
                        Log.d(TAG, "createUserWithEmail:failure", task.getException());
                        mOnItemLoad.onError(task.getException().getLocalizedMessage());
                    }
                });
    }

    public void auth(String email, String password) {
        mOnItemLoad.onStarted();
        mAuth.signInWithEmailAndPassword(email, password)
                .addOnCompleteListener(mActivity, task -> {
                    if (task.isSuccessful()) {
                        // Sign in success, build the user from the signed-in account and load it
                        Log.d(TAG, "signInWithEmailAndPassword:success");
                        FirebaseUser user = mAuth.getCurrentUser();

                        User u = new User();

                        u.setUid(user.getUid());
                        u.setNome(user.getDisplayName());
                        u.setUsername(user.getEmail());
                        u.setTelefone(user.getPhoneNumber());

                        if (user.getPhotoUrl() != null)
                            u.setFoto(user.getPhotoUrl().toString());

                        u.setAtivo(true);

                        // Stored before loadUser so that onLoad can save it when no record is
                        // found.
                        mUser = u;
                        daoUser.loadUser();

                    } else {
                        // If sign in fails, report the error.
                        Log.d(TAG, "signInWithEmailAndPassword:failure", task.getException());
                        mOnItemLoad.onError(task.getException().getLocalizedMessage());
                    }
                });
    }

    public void firebaseAuthWithGoogle(GoogleSignInAccount acct) {
        Log.d(TAG, "firebaseAuthWithGoogle:" + acct.getId());
        mOnItemLoad.onStarted();

        // Only the Google ID token is passed; the access token argument is null.
        AuthCredential credential = GoogleAuthProvider.getCredential(acct.getIdToken(), null);
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(mActivity, task -> {
                    if (task.isSuccessful()) {
                        // Sign in success, build the user from the signed-in account and load it
                        Log.d(TAG, "signInWithEmailAndPassword:success");
                        FirebaseUser user = mAuth.getCurrentUser();

                        User u = new User();

                        u.setUid(user.getUid());
                        u.setNome(user.getDisplayName());
                        u.setUsername(user.getEmail());
                        u.setTelefone(user.getPhoneNumber());

                        if (user.getPhotoUrl() != null)
                            u.setFoto(user.getPhotoUrl().toString());

                        u.setAtivo(true);

                        mUser = u;
                        daoUser.loadUser();

                    } else {
                        // If sign in fails, report the error.
                        Log.d(TAG, "signInWithEmailAndPassword:failure", task.getException());
                        mOnItemLoad.onError(task.getException().getLocalizedMessage());
                    }
                });
    }

    public void recoverPassword(final String email) {
        mOnItemLoad.onStarted();

        FirebaseAuth auth = FirebaseAuth.getInstance();
        // No activity is passed here, so this completion listener is not tied to an activity's
        // lifecycle.
        auth.sendPasswordResetEmail(email)
                .addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        Log.d(TAG, "sendPasswordResetEmail:success");
                        // Success goes through the String overload of onFinished, carrying a
                        // localized confirmation message instead of a User.
                        mOnItemLoad.onFinished(Translate.getResources(mContext).getString(R.string.rest_msg_success_recover_password));

                    } else {
                        Log.d(TAG, "sendPasswordResetEmail:failure", task.getException());
                        mOnItemLoad.onError(task.getException().getLocalizedMessage());
                    }
                });
    }

    /**
     * Runs in this order: Firebase sign-out, clear the stored user, close the activity stack when
     * the context is an Activity, then open LoginActivity; any exception is printed and the
     * remaining steps are skipped.
     */
    public static void logout(Context context) {
        try {
            Log.i("App", "Logout");

            //Logout Firebase
            FirebaseAuth.getInstance().signOut();

            //Limpa todos os dados do usuário
            App.setUser(context, null);

            //Close activity
            if (context instanceof Activity) {
                ((Activity) context).finish();

                // this finishes all activities.
                ActivityCompat.finishAffinity((Activity) context);

                ((Activity) context).overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
            }

            //Redireciona para a tela de login
            final Intent intent = new Intent(context, LoginActivity.class);
            // NEW_TASK allows the start from a non-activity context, and CLEAR_TASK empties the
            // task first, so Back cannot return to earlier screens.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * There are two onFinished overloads: the User form ends sign-in and sign-up, and the String
     * form ends a password reset.
     */
    public interface OnItemLoad {
        void onStarted();

        void onFinished(User item);

        void onFinished(String email);

        void onError(String msgError);
    }
}
