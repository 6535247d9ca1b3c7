/*
 * Creates, removes and looks up orders in Firebase, and reports every outcome through the OnOrder
 * callbacks instead of return values. remove and both queries first check FirebaseAuth for a
 * signed-in user. They then start an asynchronous request whose listener later calls back into
 * OnOrder. query(boolean) reads the Firestore "productList" collection, query(String) reads one
 * Realtime Database node under "productList/", and remove deletes from both stores. The
 * package-private fields mContext, mOnOrder and loadResultFireBase are shared with
 * OrderTimeoutTask and OrderValueListener, which set or read the flag to decide whether a timeout
 * still needs reporting.
 */
package br.com.melmera.orcamento.dao;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import br.com.melmera.orcamento.R;
import br.com.melmera.orcamento.UserAuth;
import br.com.melmera.orcamento.entity.Order;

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
import com.google.firebase.firestore.FirebaseFirestoreSettings;
import com.google.firebase.firestore.QueryDocumentSnapshot;

import java.util.ArrayList;
import java.util.List;

public class DaoOrder extends Dao {

    private final String TAG = "DaoOrder";

    private UserAuth userAuth;
    /**
     * Application context taken from the activity; OrderTimeoutTask uses it to look up the timeout
     * message.
     */
    Context mContext;
    Activity mActivity;
    /**
     * Receives every result and error, mostly from Firebase listener callbacks that run after the
     * calling method has already returned.
     */
    OnOrder mOnOrder;

    private FirebaseAuth mAuth;
    /**
     * Captured once at construction; the methods below ask FirebaseAuth again on each call instead
     * of using it.
     */
    private FirebaseUser currentUser;

    public DaoOrder(Activity activity, OnOrder onOrder) {
        this.mOnOrder = onOrder;
        this.mActivity = activity;
        this.mContext = this.mActivity.getApplicationContext();
        mAuth = FirebaseAuth.getInstance();
        currentUser = mAuth.getCurrentUser();
        db = super.open(this.mActivity);
    }

    /**
     * onStarted is sent before work begins; the other methods carry the outcomes of create,
     * remove, query(boolean) and query(String), and onError gets either a fixed message or an
     * empty string.
     */
    public interface OnOrder {

        void onError(String message);
        void onFinished(String message);
        void onStarted();
        void onRemove();
        void onQueryResult(List<Order> result);
        void onLoadOrder(Order result);

    }

    public void create(Order order) {
        try {
            // Marks the order active before saving; query(boolean) only returns documents whose
            // ativo field is true.
            order.setAtivo(true);
            mOnOrder.onStarted();
            FirebaseDAO.saveProdutList(mContext, order);
            // Success is reported as soon as saveProdutList returns without throwing; an exception
            // from it becomes onError with the generic error string.
            mOnOrder.onFinished(mActivity.getString(R.string.msg_success));
        } catch (Exception e) {
            e.printStackTrace();
            mOnOrder.onError(mActivity.getString(R.string.msg_error));
        }
    }

    public void remove(Order p) {
        try {
            FirebaseAuth auth = FirebaseAuth.getInstance();
            // With no signed-in user nothing is deleted and no callback is made.
            if (auth != null && auth.getCurrentUser() != null) {
                // Deletes the Realtime Database node productList/<uid>; the returned task is not
                // awaited.
                FirebaseDatabase.getInstance().getReference("productList/" + p.getUid()).removeValue();

                // Only the passed object changes here; nothing in this method writes the flag
                // back.
                p.setAtivo(false);
                FirebaseFirestore db = FirebaseFirestore.getInstance();
                FirebaseFirestoreSettings settings = new FirebaseFirestoreSettings.Builder()
                        .build();
                db.setFirestoreSettings(settings);

                // Deletes the Firestore document with the same uid; its result only reaches the
                // log.
                db.collection("productList").document(p.getUid())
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

                // Sent right after both deletes are started, before either finishes, so the caller
                // gets onRemove even if a delete later fails.
                mOnOrder.onRemove();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void query(final boolean isArchived) {

        try {
            mOnOrder.onStarted();
            FirebaseAuth auth = FirebaseAuth.getInstance();

            if (auth != null && auth.getCurrentUser() != null) {
                // Resets the flag shared with OrderTimeoutTask and OrderValueListener, so a
                // timeout counts as pending until a listener sets it again.
                loadResultFireBase = false;

                Log.d(TAG, "===========> FIRESTORE");
                FirebaseFirestore db = FirebaseFirestore.getInstance();
                FirebaseFirestoreSettings settings = new FirebaseFirestoreSettings.Builder()
                        .build();
                db.setFirestoreSettings(settings);

                com.google.firebase.firestore.Query q;
                // Server-side filters: only the signed-in user's documents whose ativo is true.
                q = db.collection("productList")
                        .whereEqualTo("userUid", auth.getUid())
                        .whereEqualTo("ativo", true);
                if( isArchived){
                    q.whereEqualTo("archived", true);
                }

                q.get()
                .addOnCompleteListener(new OnCompleteListener<com.google.firebase.firestore.QuerySnapshot>() {
                    @Override
                    public void onComplete(Task<com.google.firebase.firestore.QuerySnapshot> task) {
                        Log.d(TAG, "===========> FIRESTORE: onComplete ->"+task.isSuccessful());
                        List<Order> listaStr = new ArrayList<>();
                        if (task.isSuccessful()) {
                            for (QueryDocumentSnapshot document : task.getResult()) {
                                Order p = document.toObject(Order.class);
                                if(p != null) {
                                    Log.d(TAG, p.getUid() + " => " + p.getNome());
                                    // Archived filtering happens here, on the client: a document
                                    // is kept only when its archived flag equals isArchived, so
                                    // with false an archived order is dropped.
                                    if(isArchived == p.isArchived()) listaStr.add(p);
                                }
                            }
                            Log.d(TAG, "not found");
                            // An empty list still counts as success; onError is used only when the
                            // Firestore task itself fails.
                            mOnOrder.onQueryResult(listaStr);
                        } else {
                            Log.d(TAG, "get failed with ", task.getException());
                            Log.d(TAG, "not found");
                            mOnOrder.onError("Não encontrado");
                        }
                    }
                });
            }else {
                // Not signed in: the error is reported and no request is made.
                mOnOrder.onError("Usário não esta logado");
            }
        } catch (Exception e) {
            // The nested try stops an exception thrown by the caller's own onError from escaping;
            // that case ends in one more onError with an empty message.
            try {
                e.printStackTrace();
                mOnOrder.onError("Falha na consulta");
            }catch (Exception ex) {
                ex.printStackTrace();
                mOnOrder.onError("");
            }
        }

    }

    public void query(String key) {

        try {
            mOnOrder.onStarted();
            try{

                FirebaseAuth auth = FirebaseAuth.getInstance();

                if (auth != null && auth.getCurrentUser() != null) {
                    // Reads a single node at productList/<key> in the Realtime Database, unlike
                    // query(boolean), which uses Firestore.
                    final DatabaseReference refItem = FirebaseDatabase
                            .getInstance()
                            .getReference("productList/"+key);

                    ValueEventListener dataFetchListener = new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            try{
                                Log.d(TAG, "onDataChange Item");
                                // If nothing exists at the path this is null, and onLoadOrder
                                // receives null; a mapping failure goes to onError with an empty
                                // message.
                                Order item = dataSnapshot.getValue(Order.class);
                                mOnOrder.onLoadOrder(item);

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

                    // The listener fires once with the current value and then detaches itself.
                    refItem.addListenerForSingleValueEvent(dataFetchListener);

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

    /**
     * Set false by query(boolean) and true by OrderValueListener; OrderTimeoutTask reports a
     * timeout only while it is still false.
     */
    boolean loadResultFireBase = false;
}
