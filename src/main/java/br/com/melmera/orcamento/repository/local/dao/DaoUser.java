/*
 * Reads and writes the signed-in Firebase user's profile in Firestore under users/{auth uid}/user
 * and reports the outcome through an OnResult callback. loadUser queries that subcollection for a
 * document whose uid field equals the auth uid, caches the first match with App.setUser and passes
 * it to onLoad, or passes null when nothing matches. saveUser writes the given User into the same
 * subcollection, keyed by its e-mail, then caches it and calls onSave. Both methods call onError
 * without touching Firestore when no user is signed in. Firestore results arrive in listeners
 * after the method has already returned.
 */
package br.com.melmera.orcamento.repository.local.dao;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import br.com.melmera.orcamento.R;
import br.com.melmera.orcamento.entity.User;
import br.com.melmera.orcamento.helpers.util.CrashlyticsUtil;
import br.com.melmera.orcamento.helpers.util.Translate;
import br.com.melmera.orcamento.ui.App;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;

public class DaoUser extends Dao {

    private static final String TAG = "DaoUser";
    public static final String COLLECTION_PATH_USERS = "users";
    /**
     * Application context taken from the activity in the constructor, used for App.setUser and for
     * loading the translated error string.
     */
    Context mContext;
    Activity mActivity;
    OnResult mOnResult;

    /**
     * Only onLoad, onSave and onError are invoked by this class, and always from Firestore
     * listeners or the synchronous error branches.
     */
    public interface OnResult {
        void onStarted();
        void onLoad(User user);
        void onSave(User user);
        void onError(String msg);
    }

    /**
     * The activity must be non-null, because its application context is read immediately.
     */
    public DaoUser(Activity activity, OnResult onResult) {
        this.mOnResult = onResult;
        this.mActivity = activity;
        this.mContext = mActivity.getApplicationContext();
    }

    public void loadUser(User user) {

        try {

            Log.d(TAG, "===========> FIRESTORE");

            FirebaseFirestore dbFireStore = FirebaseFirestore.getInstance();
            FirebaseAuth mAuth = FirebaseAuth.getInstance();

            // Without a signed-in user there is no uid to build the path, so the error is reported
            // at once and no query is made.
            if (mAuth.getCurrentUser() != null) {

                // The collection is scoped by the auth uid in the path and filtered again by the
                // uid field, so a document stored with a different uid field is not returned.
                dbFireStore.collection(COLLECTION_PATH_USERS)
                        .document(mAuth.getCurrentUser().getUid())
                        .collection("user")
                        .whereEqualTo("uid", mAuth.getCurrentUser().getUid())
                        .get()
                        .addOnCompleteListener(task -> {
                            Log.d(TAG, "===========> FIRESTORE: onComplete ->" + task.isSuccessful());
                            if (task.isSuccessful()) {
                                QuerySnapshot document = task.getResult();
                                // The stored record is handed back; an empty result is no
                                // record yet, reported as onLoad(null).
                                if (document != null && !document.isEmpty()) {
                                    // Only the first matching document is used, even if several
                                    // carry the same uid.
                                    User stored = document.iterator().next().toObject(User.class);
                                    Log.d(TAG, user.getUid() + " => " + user.getName() + " isPremium:" + user.isPremium());
                                    App.setUser(mContext, stored);
                                    mOnResult.onLoad(stored);
                                } else {
                                    Log.d(TAG, "not found 1");
                                    mOnResult.onLoad(null);
                                }
                            } else {
                                Log.d(TAG, "get failed with ", task.getException());
                                Log.d(TAG, "not found 2");
                                mOnResult.onError(Translate.getResources(mContext).getString(R.string.msg_error));
                            }
                        }).addOnFailureListener(e -> {
                    Log.d(TAG, "====> onFailure");
                    Log.d(TAG, "get failed with ", e);
                });
            } else {

                mOnResult.onError(Translate.getResources(mContext).getString(R.string.msg_error));
            }
        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
            mOnResult.onError(Translate.getResources(mContext).getString(R.string.msg_error));
        }
    }

    public void saveUser(User user) {
        try {
            Log.d(TAG, "===> saveUser " + user.getUid());

            // Access a Cloud Firestore instance from your Activity
            FirebaseFirestore db = FirebaseFirestore.getInstance();
            FirebaseAuth mAuth = FirebaseAuth.getInstance();

            // Write the user document, keyed by the user's e-mail
            if (mAuth.getCurrentUser() != null) {

                // set replaces the whole document at users/{uid}/user/{email}, so saving after an
                // e-mail change creates a second document instead of overwriting the first.
                db.collection(COLLECTION_PATH_USERS)
                        .document(mAuth.getCurrentUser().getUid())
                        .collection("user")
                        .document(user.getEmail())
                        .set(user)
                        .addOnSuccessListener(documentReference -> {
                            Log.d(TAG, "==> DocumentSnapshot written");
                            App.setUser(mContext, user);
                            mOnResult.onSave(user);
                        })
                        .addOnFailureListener(e -> {
                            Log.w(TAG, "==> Error adding document", e);
                            mOnResult.onSave(user);
                        });

            } else {

                mOnResult.onError("auth error");
            }
        } catch (Exception e) {

            mOnResult.onError("exception error");
            CrashlyticsUtil.logException(e);
        }
    }
}
