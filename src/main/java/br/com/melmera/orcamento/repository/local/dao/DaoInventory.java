/*
 * Works with inventory records in Firebase and in the local SQLite "event" table. On the Firebase
 * side, create, remove and the two queries mirror DaoOrder, using the "inventories/" Realtime
 * Database path and Firestore collection. On the local side, getValues maps an Inventory to a row
 * and setValues maps a cursor row back. getAllByUserUid runs the colunas projection through
 * setValues. LoadDataFromDatabaseTask calls getAllByUserUid off the main thread and passes the
 * list to OnResult.onQueryResult on the main thread.
 */
package br.com.melmera.orcamento.repository.local.dao;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.util.Log;

import br.com.melmera.orcamento.R;
import br.com.melmera.orcamento.repository.remote.firebase.FbProduct;
import br.com.melmera.orcamento.repository.remote.firebase.FbUserAuth;
import br.com.melmera.orcamento.entity.Inventory;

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

/**
 * DAO for inventory records. It writes them through FbProduct, removes and queries them in
 * Firebase for the signed-in user, and reads rows from local SQLite. Outcomes go to OnResult
 * rather than return values; only getAllByUserUid returns its result.
 */
public class DaoInventory extends Dao {

    private final String TAG = "DaoOrder";
    /**
     * Used as the Realtime Database path prefix, as in "inventories/<uid>", and also as the
     * Firestore collection name.
     */
    private final String REFERENCE = "inventories/";

    private FbUserAuth userAuth;
    Context mContext;
    Activity mActivity;
    OnResult mOnResult;

    private FirebaseAuth mAuth;
    /**
     * Captured at construction; the Firebase methods check FirebaseAuth again on each call.
     */
    private FirebaseUser currentUser;

    /**
     * SQLite handle from Dao.open, used by getAllByUserUid; inside remove and query(boolean), a
     * local Firestore variable named db shadows it.
     */
    private SQLiteDatabase db;

    public DaoInventory(Activity activity, OnResult onResult) {
        this.mOnResult = onResult;
        this.mActivity = activity;
        this.mContext = this.mActivity.getApplicationContext();
        mAuth = FirebaseAuth.getInstance();
        currentUser = mAuth.getCurrentUser();
        this.db = super.open(this.mActivity);
    }

    /**
     * Builds an "event" row: event_type_uid is always "inventory" and description is always empty,
     * whatever the Inventory holds.
     */
    private ContentValues getValues(Inventory p){
        ContentValues values = new ContentValues();
        values.put("id", p.getId());
        values.put("uid", p.getUid());
        values.put("user_uid", p.getUserUid());

        values.put("event_type_uid", "inventory");
        values.put("name", p.getNome());
        values.put("description", "");

        values.put("total_price", p.getValorTotal());
        values.put("quantity", p.getQuantidadeTotal());

        // procedimento para verificar se não é null
        if(p.getPlace() != null) {
            // Without a place, place_uuid, latitude and longitude are left out of the values
            // entirely rather than set to null.
            values.put("place_uuid", p.getPlace().getUid());
            values.put("latitude", p.getPlace().getLatitude());
            values.put("longitude", p.getPlace().getLongitude());
        }

        // Stored as an integer, 1 for active and 0 otherwise; setValues reads any value above zero
        // back as true.
        values.put("enable", p.isAtivo() ? 1 : 0);

        return values;
    }
    /**
     * Restores only id, uid, user_uid, total_price, quantity and enable, leaving name, place and
     * the other selected columns at the Inventory defaults. The cursor must sit on a row that has
     * these six columns, because getColumnIndex returns -1 for a missing column.
     */
    public static Inventory setValues(Cursor c){
        Inventory p = new Inventory();
        p.setId(c.getInt(c.getColumnIndex("id")));
        p.setUid(c.getString(c.getColumnIndex("uid")));
        p.setUserUid(c.getString(c.getColumnIndex("user_uid")));

        p.setValorTotal(c.getFloat(c.getColumnIndex("total_price")));
        p.setQuantidadeTotal(c.getInt(c.getColumnIndex("quantity")));
        p.setAtivo(c.getInt(c.getColumnIndex("enable")) > 0);
        return p;
    }
    /**
     * Same contract as DaoOrder.OnOrder, typed for Inventory; onLoadOrder receives the single
     * record read by query(String).
     */
    public interface OnResult {

        void onError(String message);
        void onFinished(String message);
        void onStarted();
        void onRemove();
        void onQueryResult(List<Inventory> result);
        void onLoadOrder(Inventory result);

    }
    public void create(Inventory inventory) {
        try {
            // Active before saving; query(boolean) only returns documents whose ativo is true.
            inventory.setAtivo(true);
            mOnResult.onStarted();
            FbProduct.saveInventory(this.mContext, inventory);
            // Success is reported once saveInventory returns without throwing; an exception
            // becomes onError with the generic error string.
            mOnResult.onFinished(mActivity.getString(R.string.msg_success));
        } catch (Exception e) {
            e.printStackTrace();
            mOnResult.onError(mActivity.getString(R.string.msg_error));
        }
    }

    /**
     * There is no try/catch here, so an exception from Firebase reaches the caller; with no
     * signed-in user the method does nothing and makes no callback.
     */
    public void remove(Inventory p) {
        FirebaseAuth auth = FirebaseAuth.getInstance();
        if (auth != null && auth.getCurrentUser() != null) {
            FirebaseDatabase.getInstance().getReference(REFERENCE + p.getUid()).removeValue();

            p.setAtivo(false);
            FirebaseFirestore db = FirebaseFirestore.getInstance();
            FirebaseFirestoreSettings settings = new FirebaseFirestoreSettings.Builder()
                    .build();
            db.setFirestoreSettings(settings);

            db.collection(REFERENCE).document(p.getUid())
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

            // Sent right after both deletes are started, before they finish; delete failures only
            // reach the log.
            mOnResult.onRemove();
        }
    }
    public void query(final boolean isArchived) {

        try {
            mOnResult.onStarted();
            FirebaseAuth auth = FirebaseAuth.getInstance();

            if (auth != null && auth.getCurrentUser() != null) {
                Log.d(TAG, "===========> FIRESTORE");
                FirebaseFirestore db = FirebaseFirestore.getInstance();
                FirebaseFirestoreSettings settings = new FirebaseFirestoreSettings.Builder()
                        .build();
                db.setFirestoreSettings(settings);

                com.google.firebase.firestore.Query q;
                // Only the signed-in user's documents with ativo true are fetched from the server.
                q = db.collection(REFERENCE)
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
                        List<Inventory> listaStr = new ArrayList<>();
                        if (task.isSuccessful()) {
                            for (QueryDocumentSnapshot document : task.getResult()) {
                                Inventory p = document.toObject(Inventory.class);
                                if(p != null) {
                                    Log.d(TAG, p.getUid() + " => " + p.getNome());
                                    // Archived filtering happens here: a record is kept only when
                                    // its archived flag equals isArchived, so passing false keeps
                                    // only unarchived records.
                                    if(isArchived == p.isArchived()) listaStr.add(p);
                                }
                            }
                            Log.d(TAG, "not found");
                            // An empty list is still a success; onError is used only when the task
                            // fails.
                            mOnResult.onQueryResult(listaStr);
                        } else {
                            Log.d(TAG, "get failed with ", task.getException());
                            Log.d(TAG, "not found");
                            mOnResult.onError("Não encontrado");
                        }
                    }
                });
            }else {
                mOnResult.onError("Usário não esta logado");
            }
        } catch (Exception e) {
            // Guards against an exception from the caller's own onError; that case ends in one
            // more onError with an empty message.
            try {
                e.printStackTrace();
                mOnResult.onError("Falha na consulta");
            }catch (Exception ex) {
                ex.printStackTrace();
                mOnResult.onError("");
            }
        }

    }
    public void query(String uid) {

        try {
            if(mOnResult != null) mOnResult.onStarted();
            try{
                Log.d(TAG, "==> query key: " + uid);

                FirebaseAuth auth = FirebaseAuth.getInstance();

                if (auth != null && auth.getCurrentUser() != null) {
                    // Single read of inventories/<uid> in the Realtime Database; with no signed-in
                    // user no request is made and nothing follows onStarted.
                    final DatabaseReference refItem = FirebaseDatabase
                            .getInstance()
                            .getReference(REFERENCE + uid);

                    ValueEventListener dataFetchListener = new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            try{
                                Log.d(TAG, "onDataChange Item");
                                // If no node exists at the path, getValue returns null and
                                // onLoadOrder receives null.
                                Inventory item = dataSnapshot.getValue(Inventory.class);
                                mOnResult.onLoadOrder(item);

                            } catch (Exception e) {
                                e.printStackTrace();
                                mOnResult.onError("");
                            }
                        }

                        @Override
                        public void onCancelled(DatabaseError databaseError) {
                            Log.d(TAG, "onCancelled");
                            mOnResult.onError("");
                        }
                    };

                    // Fires once with the current value and then detaches.
                    refItem.addListenerForSingleValueEvent(dataFetchListener);

                }

            } catch (Exception e) {
                e.printStackTrace();
                mOnResult.onError("");
            }

        } catch (Exception e) {
            e.printStackTrace();
            mOnResult.onError("");
        }

    }
    /**
     * Synchronous read of the local "event" table for one user, sorted by name. Returns an empty
     * list when there are no rows or on any exception; the cursor is closed in every case.
     */
    public List<Inventory> getAllByUserUid(String userUid){

        Cursor cursor = null;
        List<Inventory> lista = new ArrayList<Inventory>();
        try{

            // userUid is bound as a selection argument, so it is passed as a value and not spliced
            // into the SQL text.
            cursor = this.db.query(
                    "event",
                    colunas,
                    "user_uid = ?",
                    new String[] {userUid},
                    null,null,
                    "name ASC"
            );
            // The count check matters: on an empty cursor moveToFirst fails, and the do-while
            // would otherwise call setValues with no current row.
            if(cursor.getCount() > 0){
                cursor.moveToFirst();
                do{
                    lista.add(setValues(cursor));
                }while(cursor.moveToNext());
            }

        }catch(Exception e){
            e.printStackTrace();
        }finally{
            if(cursor!=null){
                cursor.close();
            }
        }
        return lista;
    }

    private boolean loadResultFireBase = false;

    /**
     * Projection for getAllByUserUid; setValues reads six of these fourteen columns.
     */
    private String[] colunas = new String[] {
            "id",
            "uid",
            "user_uid",
            "event_type_uid",
            "place_uuid",
            "name",
            "description",
            "total_price",
            "quantity",
            "latitude",
            "longitude",
            "start_date",
            "end_date",
            "enable"
    };



    ////////////////////////////////////////////////////////////////////////////////////////////////
    // AsyncTask
    ////////////////////////////////////////////////////////////////////////////////////////////////
    class LoadDataFromDatabaseTask extends AsyncTask<Void, Void, Void> {
        /**
         * Starts true and turns false only if doInBackground throws; getAllByUserUid catches its
         * own errors, so this happens when there is no current user and getUid is called on null.
         */
        boolean isLoaded = true;
        List<Inventory> inventoryList = new ArrayList<>();
        @Override
        protected void onPreExecute() {}
        @Override
        protected Void doInBackground(Void... params) {
            Log.i("DaoOrder", "LoadDataFromDatabaseTask - doInBackground");
            try {

                // Runs on the AsyncTask worker thread, which keeps the SQLite query off the main
                // thread.
                inventoryList = getAllByUserUid(mAuth.getCurrentUser().getUid());

            } catch (Exception e) {
                e.printStackTrace();
                isLoaded = false;
            }
            return (null);
        }
        @Override
        protected void onPostExecute(Void result) {
            try {
                Log.i("DaoOrder", "LoadDataFromDatabaseTask - onPostExecute - isLoaded:"+isLoaded);
                // Runs on the main thread and always sends the list, which stays empty after a
                // failure; isLoaded is only logged.
                mOnResult.onQueryResult(inventoryList);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
