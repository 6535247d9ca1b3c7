/*
 * Saves, removes and lists ProductStock objects in a Firestore subcollection under the signed-in
 * user's document, with no local storage. Each operation runs asynchronously and reports through
 * the OnResult callback passed to the constructor. save and query call onStarted first, then
 * onSave, onQueryResult or onError once Firestore answers, while remove calls onRemove without
 * waiting. Each call checks again who is signed in and builds the document path from that user's
 * uid and REFERENCE.
 */
package br.com.melmera.orcamento.dao;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import br.com.melmera.orcamento.R;
import br.com.melmera.orcamento.UserAuth;
import br.com.melmera.orcamento.entity.ProductStock;
import br.com.melmera.orcamento.util.Translate;
import br.com.melmera.orcamento.util.Util;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreSettings;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.ArrayList;
import java.util.List;

public class DaoProductStock {

    private final String TAG = "DaoProductStock";

    /**
     * Subcollection name placed under users/{uid} by save, remove and query.
     */
    private final String REFERENCE = "productStock/";
    private boolean loadResultFireBase = false;
    private UserAuth userAuth;
    private FirebaseAuth mAuth;
    private FirebaseUser currentUser;

    /**
     * Application context, which Translate uses to look up the save error message inside the
     * listeners.
     */
    Context mContext;
    Activity mActivity;

    OnResult mOnResult;

    /**
     * Only stores the callback and contexts; no database is opened, because all storage goes
     * through Firestore.
     */
    public DaoProductStock(Activity activity, OnResult onResult) {
        mOnResult = onResult;

        mActivity = activity;
        mContext = activity.getApplicationContext();

        // Initialize Firebase Auth
        mAuth = FirebaseAuth.getInstance();
        currentUser = mAuth.getCurrentUser();
    }

    /**
     * FIREBASE
     */

    public void save(final ProductStock obj) {

        try {

            // onStarted fires first. onError follows at once if nobody is signed in or an
            // exception is thrown; otherwise onSave or onError comes later from the write
            // listeners.
            mOnResult.onStarted();
            Log.d(TAG, "===> save " + obj.getName());

            // Access a Cloud Firestore instance from your Activity
            FirebaseFirestore db = FirebaseFirestore.getInstance();

            FirebaseFirestoreSettings settings = new FirebaseFirestoreSettings.Builder()
                    .build();
            db.setFirestoreSettings(settings);

            DocumentReference collection;

            FirebaseAuth mAuth = FirebaseAuth.getInstance();
            // Sign-in is checked on every call, through a local that shadows the field, rather
            // than relying on the constructor's snapshot.
            if (mAuth.getCurrentUser() == null) {
                mOnResult.onError(Translate.getResources(mContext).getString(R.string.msg_save_product_error));
                return;
            }

            // With no uid, document() generates an id, and that id is copied into obj before the
            // write, so the stored object carries its own document id. With a uid, that document
            // is created or replaced.
            if (Util.isNullOrEmpty(obj.getUid())) {
                collection = db.collection("users").document(mAuth.getCurrentUser().getUid())
                        .collection(REFERENCE).document();
                obj.setUid(collection.getId());
            } else {
                collection = db.collection("users").document(mAuth.getCurrentUser().getUid())
                        .collection(REFERENCE).document(obj.getUid());
            }

            // The owner is set only when missing, so an existing userUid is kept as it is.
            if (Util.isNullOrEmpty(obj.getUserUid())) {
                Log.d(TAG, "===> setUserUid " + mAuth.getCurrentUser().getUid());
                obj.setUserUid(mAuth.getCurrentUser().getUid());
            }

            // set replaces the whole document with obj's serialized fields. On success the same
            // obj, now with uid and userUid filled, goes to onSave.
            collection
                    .set(obj)
                    .addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            Log.d(TAG, "DocumentSnapshot written");
                            mOnResult.onSave(obj);
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            Log.w(TAG, "Error adding document", e);
                            mOnResult.onError(Translate.getResources(mContext).getString(R.string.msg_save_product_error));
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
            // Unexpected exceptions get the generic message, resolved through the activity.
            mOnResult.onError(mActivity.getString(R.string.msg_error));
        }
    }

    /**
     * Deletes obj's document for the signed-in user and does nothing, not even a callback, when
     * nobody is signed in. onRemove is called as soon as the delete is issued, before its outcome
     * is known. Both listeners only log.
     */
    public void remove(ProductStock obj) {

        FirebaseAuth mAuth = FirebaseAuth.getInstance();
        if (mAuth != null && mAuth.getCurrentUser() != null) {

            // Access a Cloud Firestore instance from your Activity
            FirebaseFirestore db = FirebaseFirestore.getInstance();
            db.setFirestoreSettings(new FirebaseFirestoreSettings.Builder().build());
            db.collection("users").document(mAuth.getCurrentUser().getUid())
                    .collection(REFERENCE).document(obj.getUid())
                    .delete()
                    .addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            Log.d(TAG, "DocumentSnapshot written");
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            Log.w(TAG, "Error adding document", e);
                        }
                    });

            mOnResult.onRemove();
        }
    }

    /**
     * Lists only documents whose enable field equals true. A successful query with no matches
     * reaches onQueryResult as an empty list. A failed task, or no signed-in user, is reported
     * through onError after onStarted.
     */
    public void query() {

        try {
            mOnResult.onStarted();

            FirebaseAuth mAuth = FirebaseAuth.getInstance();
            if (mAuth != null && mAuth.getCurrentUser() != null) {

                Log.d(TAG, "===========> FIRESTORE");

                // Access a Cloud Firestore instance from your Activity
                final FirebaseFirestore db = FirebaseFirestore.getInstance();
                db.setFirestoreSettings(new FirebaseFirestoreSettings.Builder().build());

                db.collection("users").document(mAuth.getCurrentUser().getUid())
                        .collection(REFERENCE)
                        .whereEqualTo("enable", true)
                        .get()
                        .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                            @Override
                            public void onComplete(Task<QuerySnapshot> task) {
                                Log.d(TAG, "===========> FIRESTORE: onComplete ->" + task.isSuccessful());

                                List<ProductStock> list = new ArrayList<>();
                                if (task.isSuccessful()) {
                                    for (QueryDocumentSnapshot document : task.getResult()) {
                                        // Each document's fields are mapped onto a new
                                        // ProductStock, and null results are skipped.
                                        final ProductStock productStock = document.toObject(ProductStock.class);
                                        if (productStock != null) {
                                            Log.d(TAG, productStock + " => " + productStock.getName());
                                            list.add(productStock);
                                        }
                                    }
                                    Log.d(TAG, "not found");
                                    mOnResult.onQueryResult(list);
                                } else {
                                    Log.d(TAG, "get failed with ", task.getException());
                                    Log.d(TAG, "not found");
                                    mOnResult.onError("Não encontrado");
                                }
                            }
                        });

            } else {
                // No user is signed in
                mOnResult.onError("Usário não esta logado");
            }

        } catch (Exception e) {
            // If reporting the failure itself throws, a second attempt sends an empty message.
            try {
                e.printStackTrace();
                mOnResult.onError("Falha na consulta");
            } catch (Exception e1) {
                e1.printStackTrace();
                mOnResult.onError("");
            }
        }
    }

    /**
     * Implemented by the caller to receive the results of save, remove and query.
     */
    public interface OnResult {
        void onStarted();

        void onLoad(ProductStock obj);

        void onSave(ProductStock obj);

        void onRemove();

        void onFinished(String message);

        void onQueryResult(List<ProductStock> lista);

        void onError(String message);
    }
}
