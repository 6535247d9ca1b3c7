/*
 * Keeps Place records in two stores: a local SQLite table named place, reached through the handle
 * opened in the constructor, and a Firestore subcollection under the signed-in user's document.
 * The SQLite methods run synchronously and return ids, counts or objects directly, with getValues
 * and setValues converting between Place objects and rows. save and query run asynchronously and
 * report through the OnResult callback given at construction, calling onStarted first and later
 * onSave, onQueryResult or onError. The local branch of query runs getAllByUserUid on a background
 * task, using the auth instance captured by the constructor.
 */
package br.com.melmera.orcamento.dao;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.util.Log;

import br.com.melmera.orcamento.R;
import br.com.melmera.orcamento.UserAuth;
import br.com.melmera.orcamento.entity.Place;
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
import java.util.UUID;

public class DaoPlace extends Dao {

    private final String TAG = "DaoPlace";

    /**
     * Firestore subcollection name placed under users/{uid}; save, remove and query all build
     * their document path from it.
     */
    private final String REFERENCE = "places/";
    private boolean loadResultFireBase = false;
    private UserAuth userAuth;
    private FirebaseAuth mAuth;
    private FirebaseUser currentUser;

    /**
     * Handle returned by open in the constructor; every SQLite method below uses it.
     */
    private SQLiteDatabase db;
    /**
     * Columns fetched by getById, getByUId and getAllByUserUid. setValues looks each column up by
     * name, so their order here does not matter, but every name it reads must appear in this list.
     */
    private String[] colunas = new String[]{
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
            "enable"
    };

    /**
     * Application context, which Translate uses to look up the save error message inside the
     * Firestore listeners.
     */
    Context mContext;
    Activity mActivity;

    OnResult mOnResult;

    public DaoPlace(Activity activity, OnResult onResult) {
        mOnResult = onResult;

        mActivity = activity;
        mContext = activity.getApplicationContext();

        // Initialize Firebase Auth
        mAuth = FirebaseAuth.getInstance();
        currentUser = mAuth.getCurrentUser();

        // open comes from Dao, so the table is usable as soon as construction finishes.
        db = open(mActivity);
    }

    /**
     * id is left out on purpose: on insert SQLite assigns it, and on update the row keeps its id.
     * enable is stored as 1 or 0 because SQLite has no boolean type.
     */
    private ContentValues getValues(Place obj) {

        ContentValues values = new ContentValues();
        values.put("uid", obj.getUid());
        values.put("user_uid", obj.getUserUid());
        values.put("name", obj.getName());
        values.put("description", obj.getDescription());
        values.put("phone", obj.getPhone());
        values.put("addresss", obj.getAddresss());
        values.put("image", obj.getImage());
        values.put("latitude", obj.getLatitude());
        values.put("longitude", obj.getLongitude());

        int enable = obj.isEnable() ? 1 : 0;
        values.put("enable", enable);

        return values;
    }

    /**
     * Reads the row the cursor currently points at, so the caller must move the cursor onto a row
     * first. Columns are found by name. enable becomes true for any stored value above 0, so a
     * stored 1 gives true and a stored 0 gives false.
     */
    public static Place setValues(Cursor cursor) {

        Place obj = new Place();

        obj.setId(cursor.getInt(cursor.getColumnIndex("id")));
        obj.setUid(cursor.getString(cursor.getColumnIndex("uid")));
        obj.setUserUid(cursor.getString(cursor.getColumnIndex("user_uid")));
        obj.setName(cursor.getString(cursor.getColumnIndex("name")));
        obj.setDescription(cursor.getString(cursor.getColumnIndex("description")));
        obj.setPhone(cursor.getString(cursor.getColumnIndex("phone")));
        obj.setAddresss(cursor.getString(cursor.getColumnIndex("addresss")));
        obj.setImage(cursor.getString(cursor.getColumnIndex("image")));
        obj.setLatitude(cursor.getFloat(cursor.getColumnIndex("latitude")));
        obj.setLongitude(cursor.getFloat(cursor.getColumnIndex("longitude")));

        int enable = cursor.getInt(cursor.getColumnIndex("enable"));
        obj.setEnable(enable > 0);

        return obj;
    }

    private long insert(Place obj) {
        try {

            // Every insert gets a fresh uid and overwrites any uid obj already had. The
            // 36-character UUID text loses its four hyphens, which leaves 32 hex characters.
            obj.setUid(UUID.randomUUID().toString().replace("-", ""));
            ContentValues values = getValues(obj);
            // SQLiteDatabase.insert returns the new row id, or -1 on failure. That value is
            // written back into obj either way.
            long id = db.insert("place", null, values);
            obj.setId((int) id);

            return id;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached only after an exception, and callers read -1 as failure.
        return -1;
    }

    private int update(Place obj) {
        try {

            ContentValues values = getValues(obj);
            // Returns the number of rows whose id matched, so it is 0 when the row has since been
            // deleted.
            return db.update("place", values, "id = ?", new String[]{String.valueOf(obj.getId())});
        } catch (Exception e) {
            e.printStackTrace();
        }

        return -1;
    }

    /**
     * Updates when a row with obj's id exists and inserts otherwise. For example, id 0 skips the
     * lookup and inserts. Id 7 with no matching row also inserts, and the new row gets a fresh id
     * and uid rather than 7. The return value is the update count, the new row id, or -1.
     */
    public long insertOrUpdate(Place obj) {

        long result = -1;
        Cursor cursor = null;

        try {

            // An id of 0 or less counts as never saved, so no query runs and cursor stays null,
            // which forces the insert branch.
            if (obj.getId() > 0)
                cursor = db.query("place", new String[]{"id"}, "id = ?", new String[]{String.valueOf(obj.getId())}, null, null, null);

            if (cursor != null && cursor.getCount() > 0)
                result = update(obj);
            else
                result = insert(obj);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The cursor is closed even when update or insert throws.
            if (cursor != null)
                cursor.close();
        }

        return result;
    }

    /**
     * Returns the row with this id, or null when nothing matches or the query throws.
     */
    public Place getById(int id) {

        Place obj = null;
        Cursor cursor = null;

        try {
            cursor = db.query("place", colunas, "id = ?", new String[]{String.valueOf(id)}, null, null, null);

            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                obj = setValues(cursor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return obj;
    }

    /**
     * Same lookup as getById but keyed on uid; returns null when nothing matches or the query
     * fails.
     */
    public Place getByUId(String uid) {

        Place obj = null;
        Cursor cursor = null;

        try {
            cursor = db.query("place", colunas, "uid = ?", new String[]{uid}, null, null, null);

            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                obj = setValues(cursor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return obj;
    }

    /**
     * Returns every row owned by user_uid, ordered by name and with no filter on enable. The list
     * is never null: it is empty when nothing matches, and it holds the rows read so far if an
     * exception stops the loop.
     */
    public List<Place> getAllByUserUid(String user_uid) {

        List<Place> listMessage = new ArrayList<>();
        Cursor cursor = null;

        try {
            cursor = db.query("place", colunas, "user_uid = ?", new String[]{user_uid}, null, null, "name ASC");
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();

                // The do-while is safe because the count check and moveToFirst guarantee the
                // cursor is already on a row before the first read.
                do
                    listMessage.add(setValues(cursor));
                while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return listMessage;
    }

    /**
     * Returns how many rows were removed, 0 when the id is absent. Unlike the readers, this method
     * lets database exceptions reach the caller.
     */
    public int delete(int id) {
        Log.i(TAG, "Delete id:" + id);
        int count = db.delete("place", "id = ?", new String[]{String.valueOf(id)});
        return count;
    }

    /**
     * Removes by uid and returns how many rows went.
     */
    public int delete(String uid) {
        Log.i(TAG, "Delete uid:" + uid);
        int count = db.delete("place", "uid = ?", new String[]{uid});
        return count;
    }

    /**
     * Removes every row in the table whatever its owner, and returns the count.
     */
    public int deleteAll() {
        return db.delete("place", "", null);
    }

    /**
     * FIREBASE
     **/

    public void save(Place obj) {

        try {

            // Writes only to Firestore; the SQLite table is left as it is. onStarted fires first.
            // onError follows at once if nobody is signed in or an exception is thrown; otherwise
            // onSave or onError comes later from the write listeners.
            mOnResult.onStarted();
            Log.d(TAG, "===> save " + obj.getName());

            // Access a Cloud Firestore instance from your Activity
            FirebaseFirestore db = FirebaseFirestore.getInstance();

            FirebaseFirestoreSettings settings = new FirebaseFirestoreSettings.Builder()
                    .build();
            db.setFirestoreSettings(settings);

            DocumentReference collection;

            FirebaseAuth mAuth = FirebaseAuth.getInstance();
            // Sign-in is checked again on each call, through a local that shadows the field,
            // rather than relying on the state captured by the constructor.
            if (mAuth.getCurrentUser() == null) {
                mOnResult.onError(Translate.getResources(mContext).getString(R.string.msg_save_product_error));
                return;
            }

            if (Util.isNullOrEmpty(obj.getUid())) {
                collection = db.collection("users").document(mAuth.getCurrentUser().getUid())
                        .collection(REFERENCE).document();
                obj.setUid(collection.getId());
            } else {
                collection = db.collection("users").document(mAuth.getCurrentUser().getUid())
                        .collection(REFERENCE).document(obj.getUid());
            }

            // The owner is filled in only when it is missing, so an existing userUid is kept as it
            // is.
            if (Util.isNullOrEmpty(obj.getUserUid())) {
                Log.d(TAG, "===> setUserUid " + mAuth.getCurrentUser().getUid());
                obj.setUserUid(mAuth.getCurrentUser().getUid());
            }

            // set replaces the whole document with obj's serialized fields. On success the same
            // obj is handed back, now with uid and userUid set.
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
     * Deletes obj's document for the signed-in user and does nothing at all, not even a callback,
     * when nobody is signed in. onRemove is called as soon as the delete is issued, before its
     * outcome is known. Both listeners only log.
     */
    public void remove(Place obj) {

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
     * isFireStoreDatabase chooses the source. True reads the enabled places from the user's
     * Firestore subcollection. False loads that user's SQLite rows on a background thread.
     * onStarted fires before the sign-in check, so an anonymous call still gets onStarted and then
     * onError.
     */
    public void query(boolean isFireStoreDatabase) {

        try {
            mOnResult.onStarted();

            FirebaseAuth mAuth = FirebaseAuth.getInstance();
            if (mAuth != null && mAuth.getCurrentUser() != null) {

                if (isFireStoreDatabase) {

                    Log.d(TAG, "===========> FIRESTORE");

                    // Access a Cloud Firestore instance from your Activity
                    final FirebaseFirestore db = FirebaseFirestore.getInstance();
                    db.setFirestoreSettings(new FirebaseFirestoreSettings.Builder().build());

                    // Only documents whose enable field equals true are returned. A successful
                    // query with no matches still reaches onQueryResult, as an empty list.
                    db.collection("users").document(mAuth.getCurrentUser().getUid())
                            .collection(REFERENCE)
                            .whereEqualTo("enable", true)
                            .get()
                            .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                                @Override
                                public void onComplete(Task<QuerySnapshot> task) {
                                    Log.d(TAG, "===========> FIRESTORE: onComplete ->" + task.isSuccessful());

                                    List<Place> list = new ArrayList<>();
                                    if (task.isSuccessful()) {
                                        for (QueryDocumentSnapshot document : task.getResult()) {
                                            // Each document's fields are mapped onto a new Place,
                                            // and null results are skipped.
                                            final Place place = document.toObject(Place.class);
                                            if (place != null) {
                                                Log.d(TAG, place + " => " + place.getName());
                                                list.add(place);
                                            }
                                        }
                                        Log.d(TAG, "not found");
                                        mOnResult.onQueryResult(list);
                                    } else {
                                        // A failed task is reported as onError, and the exception
                                        // is only logged.
                                        Log.d(TAG, "get failed with ", task.getException());
                                        Log.d(TAG, "not found");
                                        mOnResult.onError("Não encontrado");
                                    }
                                }
                            });
                } else {
                    LoadDataFromDatabaseTask taskLoadProduct = new LoadDataFromDatabaseTask();
                    // THREAD_POOL_EXECUTOR lets this load run alongside other AsyncTasks instead
                    // of waiting in the default serial queue.
                    taskLoadProduct.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            } else {
                // No user is signed in
                mOnResult.onError("Usário não esta logado");
            }

        } catch (Exception e) {
            // If reporting the failure itself throws, a second attempt sends an empty message.
            try {
                e.printStackTrace();
                mOnResult.onError("Falha na consulta");
            } catch (Exception e1){
                e1.printStackTrace();
                mOnResult.onError("");
            }
        }
    }

    /**
     * Loads the signed-in user's rows off the main thread and reports back from onPostExecute.
     * Unlike the Firestore path, it does not filter on enable, and it reports an empty result as
     * onError instead of an empty list.
     */
    class LoadDataFromDatabaseTask extends AsyncTask<Void, Void, Void> {

        boolean isLoaded = true;
        List<Place> placeList = new ArrayList<>();

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Void doInBackground(Void... voids) {
            Log.i(TAG, "LoadDataFromDatabaseTask - doInBackground");
            try {
                // Uses the mAuth captured by the constructor. If nobody is signed in, getUid
                // throws, the catch leaves placeList empty, and onPostExecute reports onError.
                placeList = getAllByUserUid(mAuth.getCurrentUser().getUid());
            } catch (Exception e) {
                e.printStackTrace();
                isLoaded = false;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void voids) {
            try {
                Log.i(TAG, "LoadDataFromDatabaseTask - onPostExecute - isLoaded:" + isLoaded);
                // Only the list size decides the outcome; isLoaded is just logged.
                if (placeList.size() > 0) {
                    mOnResult.onQueryResult(placeList);
                } else {
                    mOnResult.onError("Não encontrado");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Implemented by the caller to receive the results of save, remove and query.
     */
    public interface OnResult {
        void onStarted();

        void onLoad(Place obj);

        void onSave(Place obj);

        void onRemove();

        void onFinished(String message);

        void onQueryResult(List<Place> lista);

        void onError(String message);
    }
}
