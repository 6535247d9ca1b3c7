/*
 * Orders are stored in Firebase: create hands the order to FbProduct, remove deletes the same id
 * from both the Realtime Database and the Firestore productList collection, query(boolean) lists
 * the signed-in user's active orders from Firestore, and query(String) reads one Realtime Database
 * node. Every operation reports back through the OnOrder callbacks passed to the constructor,
 * mostly from Firebase completion listeners that run after the method has returned. The
 * package-private loadResultFireBase flag and mOnOrder are shared with OrderListListener and
 * OrderTimeoutTask, so a delivered result can stop a later timeout from reporting an error.
 */
package br.com.melmera.orcamento.repository.local.dao;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import br.com.melmera.orcamento.R;
import br.com.melmera.orcamento.entity.Order;
import br.com.melmera.orcamento.repository.remote.firebase.FbProduct;
import br.com.melmera.orcamento.repository.remote.firebase.FbUserAuth;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.ArrayList;
import java.util.List;

public class DaoOrder extends Dao {
    private final String TAG = "DaoOrder";

    private FirebaseAuth mAuth;

    /**
     * mActivity is used to look up string resources, while mContext holds the application context
     * that is passed on to FbProduct and Translate.
     */
    Activity mActivity;
    Context mContext;
    /**
     * Receives every result and error; it is package-private so OrderListListener and
     * OrderTimeoutTask can call it directly.
     */
    OnOrder mOnOrder;

    // FIREBASE
    private FirebaseUser currentUser;
    private FbUserAuth userAuth;

    /**
     * False while a Realtime Database read is unanswered; OrderListListener sets it to true on any
     * outcome and OrderTimeoutTask reports a timeout only while it is still false.
     */
    boolean loadResultFireBase = false;


    /**
     * onStarted comes before the work, onQueryResult and onLoadOrder carry data, and onError
     * carries a message that is sometimes an empty string.
     */
    public interface OnOrder {
        public void onStarted();

        public void onQueryResult(List<Order> list);

        public void onFinished(String msg);

        public void onError(String msg);

        public void onRemove();

        public void onLoadOrder(Order item);

    }

    /**
     * The activity must be non-null because its application context is taken at once. currentUser
     * is read only here, while the query and remove methods ask FirebaseAuth again on every call.
     */
    public DaoOrder(Activity activity, OnOrder onOrder) {
        super();
        this.mOnOrder = onOrder;
        mActivity = activity;
        mContext = activity.getApplicationContext();
        // FIREBASE - Inicializacao
        mAuth = FirebaseAuth.getInstance();
        currentUser = mAuth.getCurrentUser();

        // Keeps the handle returned by the base class's open for this activity.
        db = super.open(mActivity);
    }

    /**
     * Marks the order active before saving so that it passes the ativo == true filter in
     * query(boolean). onFinished is sent as soon as saveProdutList returns without throwing; any
     * exception raised during the call becomes onError with the generic error string.
     */
    public void create(Order order) {
        try {
            order.setAtivo(true);
            mOnOrder.onStarted();
            FbProduct.saveProdutList(mContext, order);

            mOnOrder.onFinished(mActivity.getString(R.string.msg_success));

        } catch (Exception e) {
            e.printStackTrace();
            mOnOrder.onError(mActivity.getString(R.string.msg_error));
        }
    }

    /**
     * Deletes the order under its uid in both stores, the Realtime Database node productList/<uid>
     * and the Firestore document productList/<uid>. Nothing is reported when no user is signed in,
     * and exceptions are only printed.
     */
    public void remove(Order order) {

        try {
            FirebaseAuth auth = FirebaseAuth.getInstance();
            if (auth != null && auth.getCurrentUser() != null) {

                FirebaseDatabase.getInstance()
                        .getReference("productList/" + order.getUid())
                        .removeValue();

                // Only the in-memory object is marked inactive; this method does not write the
                // change back to either store.
                order.setAtivo(false);

                FirebaseFirestore.getInstance()
                        .collection("productList")
                        .document(order.getUid())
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

                // onRemove fires right after both requests are issued and does not wait for either
                // delete to finish; the Firestore listeners above only log.
                mOnOrder.onRemove();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lists the signed-in user's active orders from Firestore and passes them to onQueryResult
     * from the completion callback. onStarted is always sent first, and a missing user ends in
     * onError.
     */
    public void query(final boolean archived) {
        try {
            mOnOrder.onStarted();

            FirebaseAuth auth = FirebaseAuth.getInstance();
            if (auth != null && auth.getCurrentUser() != null) {
                // Cleared at the start of each request; OrderListListener sets it back to true and
                // OrderTimeoutTask reads it.
                loadResultFireBase = false;

                Log.d(TAG, "===========> FIRESTORE");
                // The server-side filter covers the owner and the ativo flag; the archived state
                // is matched on the client below.
                Query query = FirebaseFirestore.getInstance()
                        .collection("productList")
                        .whereEqualTo("userUid", auth.getUid())
                        .whereEqualTo("ativo", true);

                if (archived) {
                    query.whereEqualTo("archived", true);
                }

                query.get()
                        .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                            @Override
                            public void onComplete(Task<QuerySnapshot> task) {
                                Log.d(TAG, "===========> FIRESTORE: onComplete ->" + task.isSuccessful());
                                List<Order> orderList = new ArrayList<Order>();
                                if (task.isSuccessful()) {
                                    for (QueryDocumentSnapshot document : task.getResult()) {
                                        Order order = document.toObject(Order.class);
                                        if (order != null) {
                                            Log.d(TAG, order.getUid() + " => " + order.getNome());

                                            // Keeps only orders whose archived flag equals the
                                            // argument. With archived = false, an order whose
                                            // isArchived() is true is dropped, so one order never
                                            // appears in both lists.
                                            if(archived == order.isArchived())
                                                orderList.add(order);
                                        }
                                    }

                                    Log.d(TAG, "not found");
                                    // The list may be empty when nothing matches; an empty result
                                    // is delivered as a normal result here, unlike the local path
                                    // of DaoPlace.query.
                                    mOnOrder.onQueryResult(orderList);
                                } else {
                                    Log.d(TAG, "get failed with ", task.getException());
                                    Log.d(TAG, "not found");
                                    // A failed query reports a fixed Portuguese message instead of
                                    // the exception text.
                                    mOnOrder.onError("Não encontrado");
                                }
                            }
                        });

            }else{

                mOnOrder.onError("Usário não esta logado");
            }
        } catch (Exception e) {

            // The nested try covers the case where onError itself throws; the fallback then calls
            // onError again with an empty message.
            try {
                e.printStackTrace();
                mOnOrder.onError("Falha na consulta");
            } catch (Exception e1) {
                e1.printStackTrace();
                mOnOrder.onError("");
            }

        }
    }

    /**
     * Reads the Realtime Database node productList/<uid> once and passes the mapped Order to
     * onLoadOrder. When the node holds no data, getValue yields null, so callers must accept a
     * null order.
     */
    public void query(String uid) {
        try {
            mOnOrder.onStarted();
            try {


                FirebaseAuth auth = FirebaseAuth.getInstance();
                // With no signed-in user, nothing follows onStarted: neither a result nor an error
                // is reported.
                if (auth != null && auth.getCurrentUser() != null) {
                    final DatabaseReference refItem = FirebaseDatabase.getInstance()
                            .getReference("productList/" + uid);

                    ValueEventListener dataFetchEventListener = new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            try {
                                Log.d(TAG, "onDataChange Item");
                                Order order = dataSnapshot.getValue(Order.class);
                                mOnOrder.onLoadOrder(order);
                            } catch (Exception e) {
                                e.printStackTrace();
                                mOnOrder.onError("");
                            }
                        }

                        @Override
                        public void onCancelled(DatabaseError databaseError) {
                            Log.d(TAG, "onCancelled");
                            mOnOrder.onError("");
                        }
                    };
                    // A single-value listener fires at most once and is then detached by Firebase,
                    // so no removal is needed afterwards.
                    refItem.addListenerForSingleValueEvent(dataFetchEventListener);
                }
            } catch (Exception e) {
                e.printStackTrace();
                mOnOrder.onError("");
            }
        } catch (Exception e) {
            e.printStackTrace();
            mOnOrder.onError("");
        }
    }



}
