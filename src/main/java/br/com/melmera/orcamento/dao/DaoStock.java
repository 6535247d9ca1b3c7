/*
 * Stores, deletes and searches stock records in Cloud Firestore under the signed-in Firebase
 * user's document, at users/{authUid}/stock/{stockUid}. Results go to the caller's OnResult
 * listener, not to return values. Each operation reads the current user from FirebaseAuth when it
 * is called. The Firestore work is asynchronous: the public methods return at once and the
 * listener is invoked later from the Task callbacks, so the callbacks are the only signal that an
 * operation has finished.
 */
package br.com.melmera.orcamento.dao;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import br.com.melmera.orcamento.R;
import br.com.melmera.orcamento.UserAuth;
import br.com.melmera.orcamento.entity.Product;
import br.com.melmera.orcamento.entity.Stock;
import br.com.melmera.orcamento.util.Translate;
import br.com.melmera.orcamento.util.Util;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreSettings;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.ArrayList;
import java.util.List;

public class DaoStock {
    private final String TAG = "DaoStock";
    private final String REFERENCE = "stock/";

    Context mContext;
    Activity mActivity;
    OnResult mOnResult;

    private boolean loadResultFireBase = false;
    private UserAuth userAuth;
    private FirebaseAuth mAuth;
    private FirebaseUser currentUser;

    /**
     * Callback contract for the caller. save and query send onStarted before their checks, and
     * remove does not. None of the methods in this class call onFinished or onLoad.
     */
    public interface OnResult {
        void onStarted();

        void onFinished(String productUid);

        void onError(String message);

        void onLoad(Stock stock);

        void onSave(Stock stock);

        void onRemove();

        void onQueryResult(List<Stock> stockList);
    }

    /**
     * Resource lookups for error text go through the application context, and the activity is used
     * only for the generic msg_error string.
     */
    public DaoStock(Activity activity, OnResult onResult) {
        this.mOnResult = onResult;
        this.mActivity = activity;
        this.mContext = activity.getApplicationContext();

        mAuth = FirebaseAuth.getInstance();
        currentUser = mAuth.getCurrentUser();

    }

    public void save(Stock stock) {
        try {
            // This fires before the sign-in check, so a caller may receive onStarted and then an
            // immediate onError when no user is signed in.
            mOnResult.onStarted();

            Log.d(TAG, "===> save " + stock.getProductBarcode());
            FirebaseFirestore firestore = FirebaseFirestore.getInstance();
            FirebaseFirestoreSettings settings = new FirebaseFirestoreSettings.Builder().build();
            firestore.setFirestoreSettings(settings);
            FirebaseAuth mAuth = FirebaseAuth.getInstance();
            // When no user is signed in, the caller gets the save-error message and nothing is
            // written.
            if (mAuth.getCurrentUser() == null) {
                mOnResult.onError(Translate.getResources(mContext).getString(R.string.msg_save_product_error));
                return;
            }
            DocumentReference ref;
            if (Util.isNullOrEmpty(stock.getUid())) {
                ref = firestore.collection(DaoUser.COLLETCTION_PATH_USERS).document(mAuth.getCurrentUser().getUid()).collection(REFERENCE).document();
                stock.setUid(ref.getId());
            } else {
                ref = firestore.collection(DaoUser.COLLETCTION_PATH_USERS).document(mAuth.getCurrentUser().getUid()).collection(REFERENCE).document(stock.getUid());
            }

            // The owner is filled in only when it is missing, so a record keeps any userUid it
            // already has.
            if (Util.isNullOrEmpty(stock.getUserUid())) {
                Log.d(TAG, "===> setUserUid " + mAuth.getCurrentUser().getUid());
                stock.setUserUid(mAuth.getCurrentUser().getUid());
            }

            // set replaces the whole document with the serialized Stock fields, and onSave
            // receives this same instance, including the uid assigned above.
            ref.set(stock)
                    .addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            Log.d(TAG, "DocumentSnapshot written");
                            mOnResult.onSave(stock);
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            Log.w(TAG, "Error adding document", e);
                            mOnResult.onError(Translate.getResources(mContext).getString(R.string.msg_save_product_error));
                        }
                    });

        } catch (Exception ex) {
            // A synchronous exception thrown before the write is queued ends up here and is
            // reported with the generic error text instead of the save-specific one.
            ex.printStackTrace();
            mOnResult.onError(mActivity.getString(R.string.msg_error));
        }
    }

    /**
     * Deletes the document whose id is the stock's uid. It sends no onStarted, and when no user is
     * signed in it returns without calling the listener at all. In Firestore, deleting an id that
     * does not exist still succeeds, so onRemove follows in that case too.
     */
    public void remove(Stock stock) {
        FirebaseAuth mAuth = FirebaseAuth.getInstance();
        if (mAuth != null && mAuth.getCurrentUser() != null) {
            FirebaseFirestore firestore = FirebaseFirestore.getInstance();
            FirebaseFirestoreSettings settings = new FirebaseFirestoreSettings.Builder().build();
            firestore.setFirestoreSettings(settings);
            firestore.collection(DaoUser.COLLETCTION_PATH_USERS)
                    .document(mAuth.getCurrentUser().getUid())
                    .collection(REFERENCE)
                    .document(stock.getUid())
                    .delete()
                    .addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            Log.d(TAG, "DocumentSnapshot written");
                            mOnResult.onRemove();
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            Log.w(TAG, "Error adding document", e);
                            mOnResult.onError(mActivity.getString(R.string.msg_error));
                        }
                    });
        }
    }

    /**
     * Delivers through onQueryResult the user's stock records whose datetime lies strictly between
     * the two bounds, oldest first, optionally narrowed to one product.
     */
    public void query(String startDate, String endDate, Product product) {
        Task<QuerySnapshot> task;
        try {
            mOnResult.onStarted();

            FirebaseAuth mAuth = FirebaseAuth.getInstance();
            if (mAuth != null && mAuth.getCurrentUser() != null) {
                Log.d(TAG, "===========> FIRESTORE");

                FirebaseFirestore db = FirebaseFirestore.getInstance();
                FirebaseFirestoreSettings settings = new FirebaseFirestoreSettings.Builder().build();
                db.setFirestoreSettings(settings);
                // With a product, the records must also match its barcode exactly. Firestore needs
                // a composite index for this equality filter combined with the datetime range.
                if (product != null) {
                    // The bounds are built by appending digits to the given strings and parsing
                    // the result as a long: startDate "123" becomes 123000000, and endDate "123"
                    // becomes 123240000. Both comparisons are strict. A non-numeric string throws
                    // NumberFormatException, which the outer catch reports as "Falha na consulta".
                    task = db.collection(DaoUser.COLLETCTION_PATH_USERS)
                            .document(mAuth.getCurrentUser().getUid()).collection(REFERENCE)
                            .whereGreaterThan("datetime", Long.valueOf(startDate + "000000"))
                            .whereLessThan("datetime", Long.valueOf(endDate + "240000"))
                            .whereEqualTo("productBarcode", product.getCodigoBarra())
                            .orderBy("datetime", Query.Direction.ASCENDING)
                            .get();
                } else {
                    task = db.collection(DaoUser.COLLETCTION_PATH_USERS)
                            .document(mAuth.getCurrentUser().getUid()).collection(REFERENCE)
                            .whereGreaterThan("datetime", Long.valueOf(startDate + "000000"))
                            .whereLessThan("datetime", Long.valueOf(endDate + "240000"))
                            .orderBy("datetime", Query.Direction.ASCENDING)
                            .get();
                }
                // Without an executor argument, Task listeners run on the main thread, so
                // onQueryResult and onError arrive there.
                task.addOnCompleteListener(task1 -> {
                    Log.d(TAG, "===========> FIRESTORE: onComplete ->" + task1.isSuccessful());

                    List<Stock> list = new ArrayList<>();

                    // A successful query with no matches still calls onQueryResult with an empty
                    // list. Documents whose conversion yields null are skipped.
                    if (task1.isSuccessful()) {
                        for (QueryDocumentSnapshot document : task1.getResult()) {
                            Stock obj = document.toObject(Stock.class);
                            if (obj != null) {
                                Log.d(TAG, obj + " => " + obj.getProductName());
                                list.add(obj);
                            }
                        }
                        Log.d(TAG, "not found");
                        mOnResult.onQueryResult(list);
                    } else {
                        Log.d(TAG, "get failed with ", task1.getException());
                        Log.d(TAG, "not found");
                        // Every failed task, whatever its cause, is reported with the same fixed
                        // text.
                        mOnResult.onError("Não encontrado");
                    }
                });
            } else {
                mOnResult.onError("Usário não esta logado");
            }
        } catch (Exception e) {
            try {
                e.printStackTrace();
                mOnResult.onError("Falha na consulta");
            } catch (Exception e2) {
                e2.printStackTrace();
                mOnResult.onError("");
            }
        }
    }

}
