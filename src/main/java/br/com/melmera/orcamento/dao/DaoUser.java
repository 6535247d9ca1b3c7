/*
 * Loads and saves the signed-in user's profile in Firestore under users/{authUid}/user. After a
 * load, and after a successful save, it keeps a copy in the app through App.setUser.
 * COLLETCTION_PATH_USERS is also the root that DaoStock nests its records under, so every per-user
 * path starts at users/{authUid}. Results arrive asynchronously through the OnResult listener, and
 * neither method calls onStarted.
 */
package br.com.melmera.orcamento.dao;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import br.com.melmera.orcamento.App;
import br.com.melmera.orcamento.R;
import br.com.melmera.orcamento.entity.User;
import br.com.melmera.orcamento.util.Translate;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreSettings;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

public class DaoUser extends Dao {
    private static final String TAG = "DaoUser";
    /**
     * DaoStock also references this constant, so a rename must cover both classes.
     */
    public static final String COLLETCTION_PATH_USERS = "users";
    Context mContext;
    Activity mActivity;
    OnResult mOnResult;


    public interface OnResult {
        void onStarted();

        void onError(String message);

        void onLoad(User user);

        void onSave(User user);
    }

    public DaoUser(Activity activity, OnResult onResult) {
        this.mOnResult = onResult;
        this.mActivity = activity;
        this.mContext = activity.getApplicationContext();
    }

    /**
     * saveUser keys the profile document by username, so this lookup queries on the uid field
     * instead of reading a single document by id.
     */
    public void loadUser() {
        try {
            Log.d(TAG, "===========> FIRESTORE");

            FirebaseFirestore db = FirebaseFirestore.getInstance();
            FirebaseFirestoreSettings settings = new FirebaseFirestoreSettings.Builder().build();
            db.setFirestoreSettings(settings);

            FirebaseAuth mAuth = FirebaseAuth.getInstance();
            if (mAuth.getCurrentUser() != null) {
                db.collection(COLLETCTION_PATH_USERS).document(mAuth.getCurrentUser().getUid()).collection("user")
                        .whereEqualTo("uid", mAuth.getCurrentUser().getUid())
                        .get()
                        .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                            @Override
                            public void onComplete(Task<QuerySnapshot> task) {
                                Log.d(TAG, "===========> FIRESTORE: onComplete ->" + task.isSuccessful());


                                // If several documents match, each non-null one is cached in turn
                                // and onLoad receives the last one converted. With no match,
                                // onLoad is called with null rather than onError.
                                User obj = null;

                                if (task.isSuccessful()) {
                                    for (QueryDocumentSnapshot document : task.getResult()) {
                                        obj = document.toObject(User.class);
                                        if (obj != null) {
                                            Log.d(TAG, obj.getUid() + " => " + obj.getNome() + " isProAdmin:" + obj.isProAdmin());
                                            App.setUser(mContext, obj);
                                        }
                                    }
                                    Log.d(TAG, "not found 1");

                                    mOnResult.onLoad(obj);

                                } else {
                                    Log.d(TAG, "get failed with ", task.getException());
                                    Log.d(TAG, "not found 2");
                                    mOnResult.onError(Translate.getResources(mContext).getString(R.string.msg_error));
                                }
                            }
                        }).addOnFailureListener(new OnFailureListener() {
                    // A failed task reaches both this listener and the else branch of the
                    // completion listener above, so one failure produces two onError calls.
                    @Override
                    public void onFailure(Exception e) {
                        Log.d(TAG, "====> onFailure");
                        mOnResult.onError(Translate.getResources(mContext).getString(R.string.msg_error));
                    }
                });
            } else {
                // A signed-out state is reported as the generic error, not as a null load.
                mOnResult.onError(Translate.getResources(mContext).getString(R.string.msg_error));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            mOnResult.onError(Translate.getResources(mContext).getString(R.string.msg_error));
        }
    }

    /**
     * Writes the profile to users/{authUid}/user/{username}, replacing any document with that id.
     * A null username makes document() throw, which the catch reports as "exception error".
     */
    public void saveUser(User user) {
        try {
            Log.d(TAG, "===> saveUser " + user.getUid());
            FirebaseFirestore firestore = FirebaseFirestore.getInstance();
            FirebaseFirestoreSettings settings = new FirebaseFirestoreSettings.Builder().build();
            firestore.setFirestoreSettings(settings);
            FirebaseAuth mAuth = FirebaseAuth.getInstance();
            if (mAuth.getCurrentUser() == null) {
                mOnResult.onError("auth error");
                return;
            }
            firestore.collection(COLLETCTION_PATH_USERS).document(mAuth.getCurrentUser().getUid()).collection("user").document(user.getUsername()).set(user)
                    .addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            Log.d(TAG, "==> DocumentSnapshot written");
                            // The local copy is updated only after Firestore confirms the write,
                            // and it is set before the listener runs so the listener can read it.
                            App.setUser(mContext, user);
                            mOnResult.onSave(user);
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            Log.w(TAG, "==> Error adding document", e);
                            mOnResult.onSave(user);
                        }
                    });
        } catch (Exception e) {
            mOnResult.onError("exception error");
            e.printStackTrace();
        }
    }

}
