/*
 * Wraps Firebase Authentication for email/password sign-up and sign-in, Google sign-in, password
 * reset and logout, and turns the signed-in Firebase user into a User entity. That entity goes to
 * DaoUser, whose callbacks are relayed to the OnItemLoad listener. The two sign-in flows first ask
 * DaoUser to load the user and save the built User only when onLoad reports null; the instance
 * waiting for that save is parked in mUser. Sign-up skips the load and saves straight away. Each
 * flow signals onStarted first and ends in either onFinished or onError.
 */
package br.com.melmera.orcamento.repository.remote.firebase;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import br.com.melmera.orcamento.R;
import br.com.melmera.orcamento.entity.User;
import br.com.melmera.orcamento.helpers.util.Translate;
import br.com.melmera.orcamento.repository.local.dao.DaoUser;
import br.com.melmera.orcamento.ui.App;
import br.com.melmera.orcamento.ui.login.LoginActivity;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;

public class FbUserAuth {

    //region Interface
    public interface OnItemLoad {
        void onStarted();
        void onError(String message);
        void onFinished(String message);
        /**
         * Reached through DaoUser's onLoad or onSave; the String overload is used only by
         * recoverPassword.
         */
        void onFinished(User itemObj);
    }
    //endregion

    //region Properties
    private final String TAG                = "DaoProduct";

    Context mContext;
    Activity mActivity;
    OnItemLoad mOnItemLoad;
    private FirebaseAuth mAuth;
    private FirebaseUser currentUser;

    /**
     * Created once in the constructor and shared by all flows, so every DaoUser result goes
     * through the single callback set up below.
     */
    private DaoUser daoUser;
    /**
     * Set by auth and firebaseAuthWithGoogle right before loadUser so the onLoad fallback can save
     * it; createUser does not set it.
     */
    private User mUser;
    //endregion

    //region Initialize
    public FbUserAuth(Activity activity, OnItemLoad onItemLoad) {
        this.mOnItemLoad = onItemLoad;
        this.mActivity   = activity;
        // Application context used for string lookups in recoverPassword's callback, which is not
        // tied to the activity.
        this.mContext    = activity.getApplicationContext();
        mAuth            = FirebaseAuth.getInstance();
        currentUser      = mAuth.getCurrentUser();

        daoUser = new DaoUser(mActivity, new DaoUser.OnResult() {
            @Override
            public void onStarted() {
                Log.d(TAG, "DaoUser:onStarted" );
            }

            @Override
            public void onLoad(User itemObj) {
                Log.d(TAG, "DaoUser:onLoad" );

                try{
                    // A stored user is handed on as is, so the caller gets the stored record
                    // rather than the profile built at sign-in. On null, mUser is saved and onSave
                    // then finishes the flow.
                    if(itemObj != null){
                        mOnItemLoad.onFinished(itemObj);
                    } else {
                        daoUser.saveUser(mUser);
                    }
                } catch (Exception e){
                    // Catches errors from the save call or from the listener's onFinished,
                    // reporting them as a generic load error.
                    e.printStackTrace();
                    mOnItemLoad.onError("Error Load");
                }
            }

            @Override
            public void onSave(User itemObj) {
                Log.d(TAG, "DaoUser:onSave" );
                mOnItemLoad.onFinished(itemObj);
            }

            @Override
            public void onError(String message) {
                Log.d(TAG, "DaoUser:onError" );
                // DaoUser failures are passed through with their original message.
                mOnItemLoad.onError(message);
            }
        });
    }
    //endregion

    //region Methods
    public void createUser(String email, String password) {
        mOnItemLoad.onStarted();
        // The listener is bound to mActivity, so it is scoped to that activity's lifecycle.
        mAuth.createUserWithEmailAndPassword(email, password)
                .addOnCompleteListener(mActivity, task -> {

                    if (task.isSuccessful()) {
                        // Sign in success, update UI with the signed-in user's information
                        currentUser = mAuth.getCurrentUser();

                        // Fields are copied from the Firebase profile; the photo is set only when
                        // the profile has one, otherwise it keeps its default.
                        User usuario = new User();
                        usuario.setUid(currentUser.getUid());
                        usuario.setName(currentUser.getDisplayName());
                        usuario.setEmail(currentUser.getEmail());

                        if(currentUser.getPhotoUrl() != null)
                            usuario.setPhoto(currentUser.getPhotoUrl().toString());

                        usuario.setActive(true);
                        // New accounts are saved without checking for an existing local record;
                        // DaoUser's onSave then completes the flow.
                        daoUser.saveUser(usuario);

                    } else {
                        // If sign in fails, display a message to the user.
                        Log.d(TAG, "createUserWithEmail:failure", task.getException());
                        // The localized message from Firebase's exception is shown as is, such as
                        // for an email already in use.
                        mOnItemLoad.onError(task.getException().getLocalizedMessage());

                    }
                });
    }

    public void auth(String email, String password) {
        mOnItemLoad.onStarted();
        mAuth.signInWithEmailAndPassword(email, password)
                .addOnCompleteListener(mActivity, task -> {

                    if (task.isSuccessful()) {
                        // Sign in success, update UI with the signed-in user's information
                        currentUser = mAuth.getCurrentUser();

                        User usuario = new User();
                        usuario.setUid(currentUser.getUid());
                        usuario.setName(currentUser.getDisplayName());
                        usuario.setEmail(currentUser.getEmail());

                        if(currentUser.getPhotoUrl() != null)
                            usuario.setPhoto(currentUser.getPhotoUrl().toString());

                        usuario.setActive(true);

                        // Keep the built user so DaoUser.onLoad can save it if no stored record
                        // exists.
                        mUser = usuario;
                        daoUser.loadUser(usuario);
                    } else {
                        // If sign in fails, display a message to the user.
                        Log.d(TAG, "signInWithEmailAndPassword:failure", task.getException());
                        mOnItemLoad.onError(task.getException().getLocalizedMessage());
                    }
                });
    }

    public void firebaseAuthWithGoogle(GoogleSignInAccount acct) {
        Log.d(TAG, "firebaseAuthWithGoogle:" + acct.getId());
        mOnItemLoad.onStarted();

        // Only the Google ID token is exchanged; the access token argument is passed as null.
        AuthCredential credential = GoogleAuthProvider.getCredential(acct.getIdToken(), null);
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(mActivity, task -> {

                    if (task.isSuccessful()) {
                        // Sign in success, update UI with the signed-in user's information
                        currentUser = mAuth.getCurrentUser();

                        User usuario = new User();
                        usuario.setUid(currentUser.getUid());
                        usuario.setName(currentUser.getDisplayName());
                        usuario.setEmail(currentUser.getEmail());

                        if(currentUser.getPhotoUrl() != null)
                            usuario.setPhoto(currentUser.getPhotoUrl().toString());

                        usuario.setActive(true);

                        mUser = usuario;
                        daoUser.loadUser(usuario);

                    } else {
                        // If sign in fails, display a message to the user.
                        Log.d(TAG, "signInWithEmailAndPassword:failure", task.getException());
                        mOnItemLoad.onError(task.getException().getLocalizedMessage());
                    }
                });
    }

    /**
     * Unlike the sign-in flows, the listener is not bound to the activity, so the result is
     * delivered even after the activity stops.
     */
    public void recoverPassword(String email){
        mOnItemLoad.onStarted();

        FirebaseAuth auth = FirebaseAuth.getInstance();

        auth.sendPasswordResetEmail(email)
                .addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        Log.d(TAG, "sendPasswordResetEmail:success");
                        mOnItemLoad.onFinished(Translate.getResources(mContext).getString(R.string.rest_msg_success_recover_password));
                    } else {
                        Log.d(TAG, "sendPasswordResetEmail:failure", task.getException());
                        mOnItemLoad.onError(task.getException().getLocalizedMessage());
                    }
                });
    }

    /**
     * Signs out of Firebase, clears the app's stored user, closes the calling activity's task
     * stack when given an activity, and then opens LoginActivity.
     */
    public static void logout(Context context) {
        try {
            Log.i("App", "Logout");
            FirebaseAuth.getInstance().signOut();
            App.setUser(context, null);

            // Only an Activity can be finished or animated; for other contexts only the sign-out
            // and the restart happen.
            if (context instanceof Activity) {
                ((Activity) context).finish();
                ActivityCompat.finishAffinity((Activity) context);
                ((Activity) context).overridePendingTransition(R.anim.in_from_left,  R.anim.out_to_right);
            }

            Intent intent = new Intent(context, LoginActivity.class);
            // NEW_TASK lets a non-activity context start the activity, and CLEAR_TASK drops any
            // remaining screens so Back cannot return into the signed-out session.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            // Errors are only printed; logout never reports failure to its caller.
            e.printStackTrace();
        }
    }
    //endregion

}
