/*
 * Places are kept in two stores: a local SQLite table named place, read and written through cursor
 * and ContentValues helpers, and a Firestore subcollection under users/<uid> named by REFERENCE.
 * The local methods run synchronously and return counts, ids or entities directly. save, remove
 * and query instead report through the OnResult callbacks given to the constructor. query(boolean)
 * picks the store: Firestore for the remote case, or LoadDataFromDatabaseTask, which reads the
 * local table for the signed-in user on a background thread and posts the result back. getValues
 * and setValues are the two halves of one column mapping and must agree with colunas.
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
import br.com.melmera.orcamento.entity.Place;
import br.com.melmera.orcamento.helpers.util.Translate;
import br.com.melmera.orcamento.helpers.util.Util;
import br.com.melmera.orcamento.repository.remote.firebase.FbUserAuth;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class DaoPlace extends Dao {
    private final String TAG = "DaoPlace";
    /**
     * Name of the Firestore subcollection under each user document; save, remove and query all
     * build their paths from it.
     */
    private final String REFERENCE = "places/";

    Activity mActivity;
    Context mContext;
    OnResult mOnResult;

    /**
     * This class keeps its own SQLite handle, set in the constructor from the base class's open;
     * every local method goes through it.
     */
    private SQLiteDatabase db;

    private boolean loadResultFireBase = false;

    // FIREBASE
    private FirebaseAuth mAuth;
    private FirebaseUser currentUser;
    private FbUserAuth userAuth;

    /**
     * Projection used for entity reads. It must contain every column that setValues looks up,
     * because getColumnIndex returns -1 for a column that is absent and the following read then
     * fails.
     */
    private String colunas[] = new String[]{
            "id",
            "uid",
            "user_uid",
            "name",
            "description",
            "phone",
            "addresss",
            "image",
            "latitude",
            "longitude",
            "enable"};

    public interface OnResult {
        public void onStarted();

        public void onLoad(Place item);

        public void onQueryResult(List<Place> list);

        public void onFinished(String msg);

        public void onError(String msg);

        public void onRemove();

        public void onSave(Place place);

    }

    /**
     * The activity must be non-null because its application context is taken at once. currentUser
     * is captured only here; save, remove and query ask FirebaseAuth again on each call, and
     * LoadDataFromDatabaseTask reads mAuth's current user when it runs.
     */
    public DaoPlace(Activity activity, OnResult onResult) {
        super();
        this.mOnResult = onResult;
        mActivity = activity;
        mContext = activity.getApplicationContext();

        // FIREBASE - Inicializacao
        mAuth = FirebaseAuth.getInstance();
        currentUser = mAuth.getCurrentUser();

        db = super.open(mActivity);
    }

    /**
     * Builds the row used by insert and update. The id is left out so SQLite assigns it on insert
     * and update never changes it; enable is stored as 1 or 0 because SQLite has no boolean type.
     */
    private ContentValues getValues( Place item) {
        ContentValues values = new ContentValues();
        values.put("uid", item.getUid());
        values.put("user_uid", item.getUserUid());
        values.put("name", item.getName());
        values.put("description", item.getDescription());
        values.put("phone", item.getPhone());
        // Endereço do lugar
        values.put("addresss", item.getAddresss());
        values.put("image", item.getImage());
        values.put("latitude", item.getLatitude());
        values.put("longitude", item.getLongitude());
        values.put("enable", item.isEnable() ? 1 : 0);
        return values;
    }

    /**
     * Maps the cursor's current row to a Place; the cursor must already be on a row and must
     * include every column in colunas. enable reads back as true for any value above zero, which
     * undoes the 1/0 encoding in getValues.
     */
    public static Place setValues( Cursor cursor) {
        Place item = new Place();
        item.setId(cursor.getInt(cursor.getColumnIndex("id")));
        item.setUid(cursor.getString(cursor.getColumnIndex("uid")));
        item.setUserUid(cursor.getString(cursor.getColumnIndex("user_uid")));
        item.setName(cursor.getString(cursor.getColumnIndex("name")));
        item.setDescription(cursor.getString(cursor.getColumnIndex("description")));
        item.setPhone(cursor.getString(cursor.getColumnIndex("phone")));
        item.setAddresss(cursor.getString(cursor.getColumnIndex("addresss")));
        item.setImage(cursor.getString(cursor.getColumnIndex("image")));
        item.setLatitude(cursor.getFloat(cursor.getColumnIndex("latitude")));
        item.setLongitude(cursor.getFloat(cursor.getColumnIndex("longitude")));
        item.setEnable(cursor.getInt(cursor.getColumnIndex("enable")) > 0);

        return item;
    }

    /**
     * Always gives the item a new uid first, even when it already had one: a random UUID with its
     * dashes removed, which is 32 hex characters. The row id from SQLite is copied back into the
     * item; SQLiteDatabase.insert returns -1 on failure, so the item's id then becomes -1.
     */
    private long insert( Place item) {
        long id = -1;
        try {
            item.setUid(UUID.randomUUID().toString().replace("-",""));
            ContentValues values = getValues(item);
            id = db.insert("place", null, values);
            item.setId((int) id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }

    /**
     * Returns the number of rows changed: 0 when no row has the item's id, and -1 when an
     * exception was caught.
     */
    private int update( Place item) {
        int qtd = -1;
        try {
            ContentValues values = getValues(item);
            qtd = db.update("place", values, "id = ?", new String[]{String.valueOf(item.getId())});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return qtd;
    }

    /**
     * Chooses between update and insert from the id. An item with id 0 is inserted without any
     * lookup; an item with id 7 is updated only if a row with id 7 exists, and otherwise it is
     * inserted with a new id and a new uid. The return value is therefore a row id after an
     * insert, or a row count after an update.
     */
    public long insertOrUpdate( Place item) {
        Cursor cursor = null;
        long qtd = -1;
        try {
            if (item.getId() > 0) {
                cursor = db.query("place", new String[]{"id"}, "id = ?", new String[]{String.valueOf(item.getId())}, null, null, null);
            }
            if (cursor != null && cursor.getCount() > 0) {
                qtd = update(item);
            } else {
                qtd = insert(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The lookup cursor is closed on every path, including when update or insert throws.
            if (cursor != null)
                cursor.close();
        }

        return qtd;
    }

    /**
     * Returns null when no row has the id or when the query throws.
     */
    public Place getById(int id) {
        Cursor cursor = null;
        Place item = null;
        try {
            cursor = db.query("place", colunas,
                    "id = ?", new String[]{String.valueOf(id)}, null, null, null);

            if (cursor.getCount() > 0) {
                // A fresh cursor sits before its first row, so it has to be moved before setValues
                // can read it.
                cursor.moveToFirst();
                item = setValues(cursor);
            }
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (cursor != null)
                cursor.close();
        }
        return item;
    }

    /**
     * Same lookup by uid instead of id; if several rows share a uid, only the first row returned
     * is used.
     */
    public Place getByUId(String uid) {
        Cursor cursor = null;
        Place item = null;
        try {
            cursor = db.query("place", colunas,
                    "uid = ?",
                    new String[]{uid},
                    null, null, null);

            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                item = setValues(cursor);
            }
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (cursor != null)
                cursor.close();
        }
        return item;
    }

    /**
     * Returns the user's places sorted by name in ascending order. The result is an empty list,
     * never null, when there are no rows or the query fails.
     */
    public List<Place> getAllByUserUid(String userUid) {
        List<Place> list = new ArrayList();
        Cursor cursor = null;
        try {
            cursor = db.query("place",
                    colunas,
                    "user_uid = ?",
                    new String[]{userUid},
                    null, null, "name ASC");

            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                // The do/while reads the row that moveToFirst selected before advancing, so a
                // single matching row still yields one item.
                do {
                    Place Order = setValues(cursor);
                    list.add(Order);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (cursor != null)
                cursor.close();
        }
        return list;
    }

    /**
     * Returns the number of rows deleted, which is 0 when the id is absent. Unlike the read
     * methods, this one does not catch exceptions.
     */
    public int delete(int id) {
        Log.i(TAG, "Delete id:" + id);
        return db.delete("place", "id = ?", new String[]{String.valueOf(id)});
    }

    public int delete(String uid) {
        Log.i(TAG, "Delete uid:" + uid);
        return db.delete("place", "uid = ?", new String[]{uid});
    }

    /**
     * An empty where clause makes SQLiteDatabase.delete remove every row in the table, for all
     * users, and return how many were removed.
     */
    public int deleteAll() {
        return db.delete("place", "", null);
    }

    /**
     * Writes the place to Firestore at users/<current uid>/REFERENCE/<place uid> and, on success,
     * passes the same object to onSave. The local SQLite table is left untouched.
     */
    public void save(final Place place) {
        try {
            mOnResult.onStarted();
            Log.d(TAG, "===> save " + place.getName());

            // This local db hides the SQLite field for the rest of the method.
            FirebaseFirestore db = FirebaseFirestore.getInstance();
            FirebaseAuth auth = FirebaseAuth.getInstance();

            if (auth.getCurrentUser() != null) {
                DocumentReference docPath;

                // A place without a uid gets a Firestore-generated document id, which is copied
                // into the place before set() so the stored document carries its own id. A place
                // that already has a uid overwrites that document.
                if (Util.isNullOrEmpty(place.getUid())) {
                    docPath = db.collection("users")
                            .document(auth.getCurrentUser().getUid())
                            .collection(REFERENCE).document();
                    place.setUid(docPath.getId());

                } else {

                    docPath = db.collection("users")
                            .document(auth.getCurrentUser().getUid())
                            .collection(REFERENCE).document(place.getUid());
                }

                // The owner is filled in only when it is missing, so an existing userUid is kept
                // as it is.
                if (Util.isNullOrEmpty(place.getUserUid())) {
                    Log.d(TAG, "===> setUserUid " + auth.getCurrentUser().getUid());
                    place.setUserUid(auth.getCurrentUser().getUid());
                }

                // set() without merge options replaces the whole document with the place's current
                // fields.
                docPath.set(place)
                        .addOnSuccessListener(
                                new OnSuccessListener<Void>() {
                                    @Override
                                    public void onSuccess(Void aVoid) {
                                        Log.d(TAG, "DocumentSnapshot written");
                                        mOnResult.onSave(place);
                                    }
                                })
                        .addOnFailureListener(
                                new OnFailureListener() {
                                    @Override
                                    public void onFailure(Exception e) {
                                        Log.w(TAG, "Error adding document", e);
                                        mOnResult.onError(
                                                Translate.getResources(mContext)
                                                        .getString(R.string.msg_save_product_error));
                                    }
                                });
            } else {
                // With no signed-in user, the save-error message is reported and nothing is
                // written.
                mOnResult.onError(Translate.getResources(mContext).getString(R.string.msg_save_product_error));
            }
        } catch (Exception e) {
            e.printStackTrace();
            mOnResult.onError(mActivity.getString(R.string.msg_error));
        }
    }

    /**
     * Deletes the place's Firestore document under the current user. onRemove is sent as soon as
     * the delete is issued, not when it completes, and the listeners only log. Nothing is reported
     * when no user is signed in.
     */
    public void remove(Place place) {

        FirebaseAuth auth = FirebaseAuth.getInstance();
        if (auth.getCurrentUser() != null) {

            FirebaseFirestore.getInstance()
                    .collection("users")
                    .document(auth.getCurrentUser().getUid())
                    .collection(REFERENCE)
                    .document(place.getUid())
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
     * Lists places from Firestore when isRemote is true, keeping only documents with enable ==
     * true, or from the local table otherwise. Each signed-in path ends in either onQueryResult or
     * onError, always after onStarted.
     */
    public void query(boolean isRemote) {
        try {
            mOnResult.onStarted();

            FirebaseAuth auth = FirebaseAuth.getInstance();
            if (auth.getCurrentUser() != null) {

                if (isRemote) {
                    Log.d(TAG, "===========> FIRESTORE");
                    Query query = FirebaseFirestore.getInstance()
                            .collection("users")
                            .document(auth.getCurrentUser().getUid())
                            .collection(REFERENCE)
                            .whereEqualTo("enable", true);

                    query.get()
                            .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                                @Override
                                public void onComplete(Task<QuerySnapshot> task) {
                                    Log.d(TAG, "===========> FIRESTORE: onComplete ->" + task.isSuccessful());
                                    List<Place> placeList = new ArrayList<>();
                                    if (task.isSuccessful()) {
                                        for (QueryDocumentSnapshot document : task.getResult()) {
                                            Place item = document.toObject(Place.class);
                                            if (item != null) {
                                                Log.d(TAG, item + " => " + item.getName());
                                                placeList.add(item);
                                            }
                                        }

                                        Log.d(TAG, "not found");
                                        // An empty Firestore result is still delivered as an empty
                                        // list rather than as an error.
                                        mOnResult.onQueryResult(placeList);
                                    } else {
                                        Log.d(TAG, "get failed with ", task.getException());
                                        Log.d(TAG, "not found");
                                        mOnResult.onError("Não encontrado");
                                    }
                                }
                            });
                } else {
                    // The local read runs on the shared thread pool so the SQLite query stays off
                    // the calling thread; the answer arrives later in onPostExecute.
                    new LoadDataFromDatabaseTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }

            } else {

                mOnResult.onError("Usário não esta logado");
            }

        } catch (Exception e) {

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
     * An inner class, so it can use the outer getAllByUserUid, mAuth and mOnResult.
     */
    class LoadDataFromDatabaseTask extends AsyncTask<Void, Void, Void> {

        /**
         * Set to false when the background read throws; it is only written to the log.
         */
        boolean isLoaded = true;
        List<Place> list = new ArrayList<Place>();

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Void doInBackground(Void... voids) {
            Log.i(TAG, "LoadDataFromDatabaseTask - doInBackground");
            try {
                // getAllByUserUid already returns an empty list when the query fails, so this
                // catch mainly covers the case where no user is signed in.
                list = getAllByUserUid(mAuth.getCurrentUser().getUid());
            } catch (Exception e) {
                e.printStackTrace();
                isLoaded = false;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            try {
                Log.i(TAG, "LoadDataFromDatabaseTask - onPostExecute - isLoaded:" + isLoaded);
                if (list.size() > 0) {
                    mOnResult.onQueryResult(list);
                } else {
                    mOnResult.onError("Não encontrado");
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }




}
