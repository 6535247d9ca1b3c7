/*
 * Stores per-user product stock records in Cloud Firestore under users/{uid}/productStock and
 * reports every outcome through the OnResult callbacks supplied at construction. save, remove and
 * query each read the signed-in user from FirebaseAuth at call time, start an asynchronous
 * Firestore task and return at once. Results arrive later on the task listeners as onSave,
 * onRemove, onQueryResult or onError. save and query signal onStarted before doing any work, while
 * remove does not.
 */
package br.com.melmera.orcamento.repository.remote.firebase;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import br.com.melmera.orcamento.R;
import br.com.melmera.orcamento.entity.ProductStock;
import br.com.melmera.orcamento.helpers.util.Translate;
import br.com.melmera.orcamento.helpers.util.Util;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.ArrayList;
import java.util.List;

public class FbProductStock {

    //region Interface
    public interface OnResult{
        /**
         * save and query call this synchronously, before the signed-in check, so an onError can
         * follow it in the same call.
         */
        void onStarted();
        void onError(String message);
        void onLoad(ProductStock itemObj);
        void onFinished(String message);
        void onQueryResult(List<ProductStock> itemObjs);
        void onSave(ProductStock item);
        void onRemove();
    }
    //endregion

    private final String TAG                = "DaoProductStock";
    /**
     * Name of the subcollection under each user's document; every path here is users/{currentUid}/
     * plus this value.
     */
    private final String REFERENCE          = "productStock/";

    //region Properties
    Context mContext;
    Activity mActivity;
    OnResult mOnResult;

    private FirebaseAuth mAuth;
    private FirebaseUser currentUser;

    private FbUserAuth userAuth;
    private boolean loadResultFireBase      = false;
    //endregion

    //region Initialize
    public FbProductStock(Activity activity, OnResult onResult) {
        this.mOnResult   = onResult;
        this.mActivity   = activity;
        // The application context outlives the activity and is the one used for string lookups
        // inside the asynchronous callbacks.
        this.mContext    = activity.getApplicationContext();
        mAuth            = FirebaseAuth.getInstance();
        // Snapshot taken once at construction; the methods below re-read
        // FirebaseAuth.getInstance().getCurrentUser() on each call, so a later sign-in or sign-out
        // is still seen.
        currentUser      = mAuth.getCurrentUser();
    }
    //endregion

    //region Methods
    public void save(ProductStock productStockObj){
        try {
            // Fired even when the user turns out to be signed out, so listeners get onStarted
            // followed by onError.
            mOnResult.onStarted();

            Log.d(TAG, "===> save " + productStockObj.getName());

            FirebaseFirestore db = FirebaseFirestore.getInstance();
            FirebaseAuth mAuth = FirebaseAuth.getInstance();

            // With no signed-in user nothing is written and onSave is never called.
            if(mAuth.getCurrentUser() == null) {
                mOnResult.onError(Translate.getResources(mContext).getString(R.string.msg_save_product_error));
                return;
            }

            // -------------------------------  ROOT -------------------------------------------------------
            DocumentReference reference;
            // An empty uid means a new record: document() with no argument generates a random id,
            // which is copied back into the object before set(), so the caller's instance and the
            // one passed to onSave carry it. A non-empty uid overwrites the existing document with
            // that id.
            if(Util.isNullOrEmpty(productStockObj.getUid())) {
                reference = db.collection("users").document(mAuth.getCurrentUser().getUid()).collection(REFERENCE).document();
                productStockObj.setUid(reference.getId());
            } else {
                reference = db.collection("users").document(mAuth.getCurrentUser().getUid()).collection(REFERENCE).document(productStockObj.getUid());
            }


            //------------------------------- CALLBACK ---------------------------------------------
            if(Util.isNullOrEmpty(productStockObj.getUserUid())){
                Log.d(TAG, "===> setUserUid " + mAuth.getCurrentUser().getUid());
                productStockObj.setUserUid(mAuth.getCurrentUser().getUid());
            }

            // set() replaces the whole document with the serialized object; the listeners run
            // after save() has already returned.
            reference.set(productStockObj)
                    .addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            Log.d(TAG, "DocumentSnapshot written");
                            mOnResult.onSave(productStockObj);
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            Log.w(TAG, "Error adding document", e);
                            mOnResult.onError(Translate.getResources(mContext).getString(R.string.msg_save_product_error));
                        }
                    });

        } catch (Exception e){
            // Only synchronous failures land here, for example a null productStockObj failing at
            // getName(); Firestore write errors go to the failure listener instead.
            e.printStackTrace();
            mOnResult.onError(mActivity.getString(R.string.msg_error));
        }
    }

    /**
     * Deletes the record whose uid is set on the object; when no user is signed in it returns
     * without invoking any callback.
     */
    public void remove(ProductStock productStockObj){
        FirebaseAuth mAuth = FirebaseAuth.getInstance();
        if(mAuth.getCurrentUser() != null) {

            FirebaseFirestore db = FirebaseFirestore.getInstance();

            db.collection("users").document(mAuth.getCurrentUser().getUid()).collection(REFERENCE).document(productStockObj.getUid())
                    .delete()
                    .addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            Log.d(TAG, "DocumentSnapshot written");
                            // onRemove carries no argument, so callers must remember which item
                            // they asked to delete.
                            mOnResult.onRemove();
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            Log.w(TAG, "Error adding document", e);
                            mOnResult.onError(Translate.getResources(mContext).getString(R.string.msg_error));
                        }
                    });
        }
    }

    /**
     * Loads the signed-in user's stock records and delivers them as one list through
     * onQueryResult, or a message through onError.
     */
    public void query(){
        try {
            mOnResult.onStarted();

            FirebaseAuth mAuth = FirebaseAuth.getInstance();
            if(mAuth.getCurrentUser() != null){
                Log.d(TAG, "===========> FIRESTORE");

                FirebaseFirestore db = FirebaseFirestore.getInstance();

                CollectionReference colRef = db.collection("users").document(mAuth.getCurrentUser().getUid()).collection(REFERENCE);

                // Only documents whose enable field equals true are returned; disabled records are
                // filtered on the server.
                Query firebaseQuery = colRef.whereEqualTo("enable", true);

                firebaseQuery.get()
                        .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                            @Override
                            public void onComplete(@NonNull Task<QuerySnapshot> task) {

                                Log.d(TAG, "===========> FIRESTORE: onComplete ->"+ task.isSuccessful());

                                // Built fresh on every completion, so a successful query with no
                                // matches yields an empty list through onQueryResult, not an
                                // error.
                                List<ProductStock> productStockObjs = new ArrayList<>();
                                if (task.isSuccessful()) {
                                    for (QueryDocumentSnapshot document : task.getResult()) {
                                        ProductStock productStockObj = document.toObject(ProductStock.class);

                                        // Documents that fail to map to ProductStock are skipped
                                        // rather than aborting the whole result.
                                        if (productStockObj != null) {
                                            Log.d(TAG, productStockObj + " => " + productStockObj.getName());

                                            productStockObjs.add(productStockObj);
                                        }
                                    }
                                    Log.d(TAG, "not found");
                                    mOnResult.onQueryResult(productStockObjs);
                                } else {
                                    Log.d(TAG, "get failed with ", task.getException());
                                    Log.d(TAG, "not found");
                                    mOnResult.onError("Não encontrado");
                                }
                            }
                        });
            } else {
                mOnResult.onError("Usário não esta logado");
            }

        } catch (Exception e){
            // The inner try covers the case where the listener's own onError throws; it then
            // retries once with an empty message.
            try {
                e.printStackTrace();
                mOnResult.onError("Falha na consulta");
            } catch (Exception ex) {
                ex.printStackTrace();
                mOnResult.onError("");
            }
        }
    }
    //endregion

}
