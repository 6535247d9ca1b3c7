/*
 * Stores products, order lists and inventories in Firebase and uploads product photos to Firebase
 * Storage. Product, order-list and inventory saves write to both the Realtime Database and
 * Firestore under the same key. Every write is asynchronous: each method returns after starting
 * it, and the listeners only log the result. The photo methods set the photo URL and save the
 * product only after the upload succeeds. The save and upload methods catch and print exceptions
 * raised while starting their work.
 */
package br.com.melmera.orcamento.repository.remote.firebase;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import br.com.melmera.orcamento.entity.Inventory;
import br.com.melmera.orcamento.entity.Order;
import br.com.melmera.orcamento.entity.Product;
import br.com.melmera.orcamento.helpers.util.Util;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class FbProduct {

    /**
     * Firestore collection for products shared by all users, keyed by barcode; each user's own
     * products live in a subcollection of the same name under users/<uid>.
     */
    public static final String COLLETCTION_PATH_PRODUCTS = "produtos";
    public static final String COLLETCTION_PATH_USERS_PRODUCTS = "userProducts";

    public static final String COLLETCTION_PATH_USERS = "users";
    /**
     * Log tag shared by every message here except the upload metadata lines.
     */
    public static final String TAG = "FirebaseDAO";

    /**
     * Attaches a listener to the Realtime Database's .info/connected location, which reports
     * whether this client is connected, and logs each change. Each call adds another listener, and
     * none is removed here.
     */
    public static void checkFireBase(){
        DatabaseReference infoRef = FirebaseDatabase.getInstance().getReference(".info/connected");
        infoRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                boolean connected = snapshot.getValue(Boolean.class);
                if (connected) {
                    Log.d(TAG, "=====> connected");
                } else {
                    Log.d(TAG, "=====> not connected");
                }
            }

            @Override
            public void onCancelled(DatabaseError error) {
                Log.d(TAG, "=======> Listener was cancelled");
            }
        });
    }

    /**
     * Overwrites the product under its barcode in both produto in the Realtime Database and
     * produtos in Firestore. Two products with the same barcode therefore replace each other,
     * since setValue and set replace the whole stored value.
     */
    public static void saveProduct(Product produtoCompra) {
        try {
            Log.d(TAG, "===> saveProduct "+ produtoCompra.getCodigoBarra());

            //Firebase Collectionless
            FirebaseDatabase.getInstance().getReference("produto")
                    .child(produtoCompra.getCodigoBarra()).setValue(produtoCompra);

            FirebaseFirestore db = FirebaseFirestore.getInstance();
            db.collection(COLLETCTION_PATH_PRODUCTS)
                    .document(produtoCompra.getCodigoBarra())
                    .set(produtoCompra)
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
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Runs only for a product with a uid. It overwrites the product's produtos document by
     * barcode, then changes only the nome field of the tasks document whose id is that uid.
     * Firestore's update fails, and here only logs, when that document does not exist.
     */
    private void updateProduct(Product item) {
        FirebaseFirestore db = FirebaseFirestore.getInstance();

        if(!Util.isNullOrEmpty(item.getUid())) {
            DocumentReference taskRef = db.collection("tasks").document(item.getUid());

            db.collection(COLLETCTION_PATH_PRODUCTS)
                    .document(item.getCodigoBarra())
                    .set(item)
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

            Map<String, Object> updates = new HashMap<>();
            updates.put("nome", item.getNome());

            taskRef.update(updates).addOnSuccessListener(new OnSuccessListener<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    Log.d(TAG, "Success update document");
                }
            })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            Log.w(TAG, "Error updating document", e);
                        }
                    });
        }
    }

    /**
     * Without a signed-in user nothing is written. A product with no userUid is first given the
     * signed-in user's uid, but an existing one is kept even when it differs; the path always uses
     * the signed-in user's uid.
     */
    public static void saveUserProduct(Product produtoCompra) {
        try {
            Log.d(TAG, "===> saveUserProduct "+ produtoCompra.getCodigoBarra());

            FirebaseFirestore db = FirebaseFirestore.getInstance();

            final FirebaseAuth auth = FirebaseAuth.getInstance();
            if(auth.getCurrentUser() == null) {
                return;
            }

            if(Util.isNullOrEmpty(produtoCompra.getUserUid())) {
                Log.d(TAG, "===> setUserUid "+ auth.getCurrentUser().getUid());
                produtoCompra.setUserUid(auth.getCurrentUser().getUid());
            }

            // Saved among the signed-in user's own products, by barcode, so another user's product
            // with the same barcode is not overwritten.
            db.collection(COLLETCTION_PATH_USERS)
                    .document(auth.getCurrentUser().getUid()).collection(COLLETCTION_PATH_PRODUCTS)
                    .document(produtoCompra.getCodigoBarra())
                    .set(produtoCompra)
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
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Saves an order under productList in both the Realtime Database and Firestore, reusing its
     * uid as the key or generating a new one.
     */
    public static void saveProdutList(Context context, Order order) {
        try {
            Log.d(TAG, "===> saveProdutList "+ order.getUid());

            final FirebaseAuth auth = FirebaseAuth.getInstance();
            if(auth == null || auth.getCurrentUser() == null) {
                return;
            }

            String key = null;
            DatabaseReference mRef = FirebaseDatabase.getInstance().getReference("productList");

            key = order.getUid();

            Log.d(TAG, "ATUAL KEY " + key);

            // A new key comes from push(), which generates it on the client without a network
            // round trip. Storing it in the order makes the next save of the same order overwrite
            // it instead of creating a duplicate.
            if(Util.isNullOrEmpty(order.getUid())) {
                key = mRef.push().getKey();
                Log.d(TAG, "NEW KEY " + key);
                order.setUid(key);
            }

            Map<String, Object> updates = new HashMap<>();
            // updateChildren writes only the child named by the key and leaves the other orders
            // under productList untouched.
            updates.put(order.getUid(), order);

            // The completion listener does nothing, so only the Firestore write below logs its
            // outcome.
            mRef.updateChildren(updates, new DatabaseReference.CompletionListener() {
                @Override
                public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {

                }
            });

            FirebaseFirestore db = FirebaseFirestore.getInstance();
            // The Firestore document id is the same key, so both stores hold the order under one
            // id.
            db.collection("productList")
                    .document(key)
                    .set(order)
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
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Follows the same steps as saveProdutList for an inventory: a missing uid gets a push key
     * that is written back, then the inventory is stored under inventories in the Realtime
     * Database and Firestore.
     */
    public static void saveInventory(Context context, Inventory inventory) {
        try {
            Log.d(TAG, "===> saveInventory "+ inventory.getUid());

            final FirebaseAuth auth = FirebaseAuth.getInstance();
            if(auth == null || auth.getCurrentUser() == null) {
                return;
            }

            String key = null;
            DatabaseReference mRef = FirebaseDatabase.getInstance().getReference("inventories");

            key = inventory.getUid();

            Log.d(TAG, "ATUAL KEY " + key);

            // An existing uid is reused, so saving the same inventory again overwrites both
            // copies.
            if(Util.isNullOrEmpty(inventory.getUid())) {
                key = mRef.push().getKey();
                Log.d(TAG, "NEW KEY " + key);
                inventory.setUid(key);
            }

            Map<String, Object> updates = new HashMap<>();
            updates.put(inventory.getUid(), inventory);

            mRef.updateChildren(updates, new DatabaseReference.CompletionListener() {
                @Override
                public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {

                }
            });

            FirebaseFirestore db = FirebaseFirestore.getInstance();
            db.collection("inventories")
                    .document(key)
                    .set(inventory)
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
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void saveImage(File f, final Product produtoCompra) {
        try {
            Log.d(TAG, "saveImage");
            //====================================================

            //Salva a imagem remotamente
            FirebaseStorage firebaseStorage = FirebaseStorage.getInstance();

            StorageReference storage = firebaseStorage.getReference();

            StorageReference imagesRef =
                    storage.child(f.getName());

            // The object name is the file's own name, so uploading another file with the same name
            // replaces the earlier image.
            StorageReference fileRef =
                    storage.child("produto/"+f.getName());

            // The URL is built by hand rather than read from the upload result. The path's slash
            // is encoded as %2F, and alt=media asks for the file contents instead of its metadata;
            // for example, file p.jpg gives o/produto%2Fp.jpg?alt=media.
            final String foto = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/produto%2F" +
                    f.getName() + "?alt=media";

            Log.d(TAG, "======>  foto:" + foto);

            String imagesRefName = imagesRef.getName();
            String fileRefName = fileRef.getName();

            String imagesRefPath = imagesRef.getPath();
            String fileRefPath = fileRef.getPath();

            boolean equalsName = imagesRefName.equals(fileRefName);
            boolean equalsPath = imagesRefPath.equals(fileRefPath);

            // putFile starts the upload at once; the listeners below run when it ends.
            final UploadTask uploadTask = fileRef
                    .putFile(Uri.fromFile(f));

            uploadTask.addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception exception) {
                    // Handle unsuccessful uploads
                    exception.printStackTrace();

                }
            }).addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                @Override
                public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {

                    Log.d("SQLHelper", "Metadata: " + taskSnapshot.getMetadata().toString());

                    produtoCompra.setFoto(foto);

                    saveProduct(produtoCompra);
                }
            });

        }catch (Exception e){
            e.printStackTrace();
        }


    }

    public static void saveUserImage(File f, final Product produtoCompra) {
        try {
            Log.d(TAG, "saveImage");
            //====================================================

            //Salva a imagem remotamente
            FirebaseStorage firebaseStorage = FirebaseStorage.getInstance();

            StorageReference storage = firebaseStorage.getReference();

            StorageReference imagesRef =
                    storage.child(f.getName());

            final FirebaseAuth auth = FirebaseAuth.getInstance();
            // An empty userUid is filled from the signed-in user. With no one signed in it stays
            // as it was, and the path and URL below embed it as it then stands.
            if(Util.isNullOrEmpty(produtoCompra.getUserUid()) && auth.getCurrentUser() != null) {
                produtoCompra.setUserUid(auth.getCurrentUser().getUid());
            }

            StorageReference fileRef =
                    storage.child("/user/"+ produtoCompra.getUserUid() + "/produto/" + f.getName());

            // Uses the same URL scheme as saveImage with every path slash encoded; for example,
            // uid u1 and file p.jpg give o/user%2Fu1%2Fproduto%2Fp.jpg?alt=media.
            final String foto = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/user%2F"+
                    produtoCompra.getUserUid() +"%2Fproduto%2F"+
                    f.getName() + "?alt=media";

            Log.d(TAG, "======>  foto:" + foto);

            String imagesRefName = imagesRef.getName();
            String fileRefName = fileRef.getName();

            String imagesRefPath = imagesRef.getPath();
            String fileRefPath = fileRef.getPath();

            boolean equalsName = imagesRefName.equals(fileRefName);
            boolean equalsPath = imagesRefPath.equals(fileRefPath);

            final UploadTask uploadTask = fileRef
                    .putFile(Uri.fromFile(f));

            uploadTask.addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception exception) {
                    // Handle unsuccessful uploads
                    exception.printStackTrace();

                }
            }).addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                @Override
                public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {

                    Log.d("SQLHelper", "Metadata: " + taskSnapshot.getMetadata().toString());

                    // The photo URL is set only after the upload succeeds, and then the product is
                    // saved among the user's own products.
                    produtoCompra.setFoto(foto);

                    // saveUserProduct writes nothing without a signed-in user, so in that case the
                    // upload succeeds but the product is not saved.
                    saveUserProduct(produtoCompra);
                }
            });

        }catch (Exception e){
            e.printStackTrace();
        }


    }
}
