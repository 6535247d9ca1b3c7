/*
 * Looks up and stores products by barcode, using a local SQLite table, Firestore collections and
 * product pages scraped from the web. A lookup starts in load and tries the signed-in user's
 * Firestore products, then the shared Firestore product collection. Only after both does it open
 * hidden WebViews on several lookup sites; each page's HTML comes back through a JavaScript
 * bridge, is parsed with Jsoup and is merged into searchProduct by onResult. The loadResult flags,
 * progressValue, searchProduct and timerSearch are shared by Firestore callbacks, the UI thread,
 * the JavaScript bridge thread and the timeout timer, and loadResultFinished decides which of them
 * may still report. Every outcome reaches the caller through the OnResult listener given to the
 * constructor, and stopSearch tears down the timer and WebViews once a result has been reported.
 */
package br.com.melmera.orcamento.dao;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import br.com.melmera.orcamento.R;
import br.com.melmera.orcamento.entity.Product;
import br.com.melmera.orcamento.util.DownloadTask;
import br.com.melmera.orcamento.util.NetworkUtil;
import br.com.melmera.orcamento.util.Translate;
import br.com.melmera.orcamento.util.Util;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreSettings;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.apache.commons.text.WordUtils;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Attribute;
import org.jsoup.nodes.Attributes;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Extends Dao, whose open method supplies the database handle. All search state lives in instance
 * fields, so a second call to load overwrites the state of a search still running on the same
 * instance.
 */
public class DaoProduct extends Dao {

    /**
     * Firestore paths: a user's own products live under users/<uid>/produtos, and shared products
     * live in the top-level produtos collection.
     */
    public static final String COLLETCTION_PATH_USERS = "users";
    public static final String COLLETCTION_PATH_PRODUCTS = "produtos";
    private static final String TAG = "DaoProduct";

    /**
     * One hidden WebView per lookup site; each loader creates its view fresh and stopSearch
     * destroys it.
     */
    WebView mWebViewAtCosmos;
    WebView mWebViewAtEan;
    WebView mWebViewAtUPC;
    WebView mWebViewAtGoogle;
    WebView mWebViewAtBarcodeLookup;

    Context mContext;
    Activity mActivity;
    OnResult mOnResult;
    /**
     * Timeout for the web phase. It also marks the search as still running for the delayed
     * loaders, which check that it is not null; stopSearch sets it to null.
     */
    Timer timerSearch;
    /**
     * Accumulator that onResult fills field by field from each site's result; stopSearch replaces
     * it with an empty Product.
     */
    private Product searchProduct;
    private String searchProductImage;
    String mBarcode;
    private boolean loadResultFromWeb = false;
    /**
     * Each flag turns true once its site's page has been parsed or its parse threw. onResult reads
     * the Cosmos, UPC, BarcodeLookup and Google flags to decide whether to start Google early or
     * to end as not found.
     */
    private boolean loadResultCosmos = false;
    private boolean loadResultEanSearch = false;
    private boolean loadResultUPCSearch = false;
    private boolean loadResultBarcodeLookup = false;
    private boolean loadResultGoogle = false;
    /**
     * True while idle. load sets it false for a new search, and the first stage that reports sets
     * it back to true, after which onResult and the timeout ignore late pages.
     */
    private boolean loadResultFinished = true;

    /**
     * Projection for every read. setValues looks columns up by name, so this list must include
     * every column it reads.
     */
    private String[] colunas = new String[]{"uid", "user_uid", "gtin_ean", "product_code", "product_price", "name", "brand", "owner", "country", "metric", "description", "image", "average_price", "is_weight", "enable"};
    private SQLiteDatabase db;
    /**
     * Progress reported to the listener: loadFromWeb resets it to 0, each finished page adds 33,
     * and a final merge sets 100.
     */
    private int progressValue = 0;

    /**
     * Opens the database at construction and keeps the handle for the object's lifetime. The
     * application context is used for resources and network checks, and the activity for running
     * work on the UI thread and creating most WebViews.
     */
    public DaoProduct(Activity activity, OnResult onResult) {
        mOnResult = onResult;
        mActivity = activity;
        mContext = activity.getApplicationContext();
        db = super.open(mActivity);
    }

    /**
     * Maps each persisted Product field to its column. Booleans are stored as 1 or 0 because
     * SQLite has no boolean type, and setValues reverses this.
     */
    private ContentValues getValues(Product produto) {
        ContentValues values = new ContentValues();
        values.put("uid", produto.getUid());
        values.put("user_uid", produto.getUserUid());
        values.put("gtin_ean", produto.getCodigoBarra());
        values.put("product_code", produto.getProductCode());
        values.put("product_price", produto.getPreco());
        values.put("name", produto.getNome());
        values.put("brand", produto.getMarca());
        values.put("owner", produto.getFabricante());
        values.put("country", produto.getPais());
        values.put("metric", produto.getTipo());
        values.put("description", produto.getDescricao());
        values.put("image", produto.getFoto());
        values.put("average_price", produto.getPrecoMedio());
        values.put("is_weight", produto.isWeight() ? 1 : 0);
        values.put("enable", produto.isAtivo() ? 1 : 0);
        return values;
    }

    /**
     * Reads the row the cursor is currently on, so the caller must position it first. A stored
     * value above 0 in is_weight or enable reads as true.
     */
    public static Product setValues(Cursor c) {
        Product produto = new Product();

        // getColumnIndex returns -1 for a column missing from the projection, so the cursor must
        // come from a query that includes every column read here, as colunas does.
        produto.setUid(c.getString(c.getColumnIndex("uid")));
        produto.setUserUid(c.getString(c.getColumnIndex("user_uid")));
        produto.setCodigoBarra(c.getString(c.getColumnIndex("gtin_ean")));
        produto.setProductCode(c.getString(c.getColumnIndex("product_code")));
        produto.setPreco(c.getFloat(c.getColumnIndex("product_price")));
        produto.setNome(c.getString(c.getColumnIndex("name")));
        produto.setMarca(c.getString(c.getColumnIndex("brand")));
        produto.setFabricante(c.getString(c.getColumnIndex("owner")));
        produto.setPais(c.getString(c.getColumnIndex("country")));
        produto.setTipo(c.getString(c.getColumnIndex("metric")));
        produto.setDescricao(c.getString(c.getColumnIndex("description")));
        produto.setFoto(c.getString(c.getColumnIndex("image")));
        produto.setPrecoMedio(c.getString(c.getColumnIndex("average_price")));
        produto.setWeight(c.getInt(c.getColumnIndex("is_weight")) > 0);
        produto.setAtivo(c.getInt(c.getColumnIndex("enable")) > 0);
        return produto;
    }

    /**
     * Always replaces the product's uid before inserting, using a random UUID with its dashes
     * removed (32 hex characters), so the caller sees the new uid on the same object. Returns the
     * new row id, or -1 on failure or exception.
     */
    public long insert(Product produto) {
        try {
            produto.setUid(UUID.randomUUID().toString().replace("-", ""));
            ContentValues values = getValues(produto);
            return db.insert("product", null, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Matches on both uid and user_uid, so a row owned by another user is never changed. Returns
     * the number of rows changed (0 when nothing matched), or -1 if an exception is thrown.
     */
    public int update(Product produto) {
        try {
            ContentValues values = getValues(produto);
            String where = "uid = ? AND user_uid = ?";
            String[] whereArgs = new String[]{produto.getUid(), produto.getUserUid()};
            return db.update("product", values, where, whereArgs);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Calls update when a row with both the product's uid and user_uid exists, and insert
     * otherwise. If either key is null or empty no query runs, the cursor stays null, and the
     * product is inserted with a new uid. The update count is widened to long, so the return value
     * is a row id after an insert but a row count after an update.
     */
    public long insertOrUpdate(Product produto) {
        String where = "uid = ? AND user_uid = ?";
        Cursor cursor = null;
        try {
            if (!Util.isNullOrEmpty(produto.getUid()) && !Util.isNullOrEmpty(produto.getUserUid()))
                cursor = db.query("product", new String[]{"uid"}, where, new String[]{produto.getUid(), produto.getUserUid()}, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                return update(produto);
            } else {
                return insert(produto);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closes the cursor even when update or insert returned from inside the try.
            if (cursor != null) cursor.close();
        }
        return -1;
    }

    /**
     * Returns the row matching both keys, or null when none matches or the query throws; if
     * several rows match, only the first is read.
     */
    public Product getByUId(String uid, String userUid) {
        String where = "uid = ? AND user_uid = ?";
        Product produto = null;
        Cursor c = null;
        try {
            String[] whereArgs = new String[]{uid, userUid};
            c = db.query("product", colunas, where, whereArgs, null, null, null);

            if (c.getCount() > 0) {
                c.moveToFirst();
                produto = setValues(c);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null)
                c.close();
        }
        return produto;
    }

    /**
     * Returns the user's rows sorted by name, including disabled ones, because no filter on enable
     * is applied. A missing database handle or a failing query yields an empty list rather than
     * null.
     */
    public List<Product> getAllByUserUid(String userUid) {
        List<Product> list = new ArrayList<Product>();
        Cursor c = null;
        try {
            if (db != null) {
                c = db.query("product", colunas, "user_uid = ?", new String[]{userUid}, null, null, "name ASC");

                // The count check keeps setValues off an empty cursor, and moveToFirst followed by
                // do-while reads each row exactly once.
                if (c.getCount() > 0) {
                    c.moveToFirst();
                    do {
                        list.add(setValues(c));
                    } while (c.moveToNext());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) c.close();
        }
        return list;
    }

    /**
     * Deletes by uid alone, whatever the owner, and returns the number of rows removed. Exceptions
     * are not caught here.
     */
    public int delete(String uid) {
        String where = "uid = ?";
        String[] whereArgs = new String[]{uid};
        return db.delete("product", where, whereArgs);
    }

    /**
     * An empty where clause makes SQLiteDatabase delete every row of the product table.
     */
    public int deleteAll() {
        return db.delete("product", "", null);
    }

    /**
     * Starts a lookup for barCode and decides where it goes. A code recognised by
     * Util.checkWeighCodeEAN finishes at once with the product it builds and uses no network.
     * Otherwise loadResultFinished is cleared so later stages may report. A signed-in user is
     * routed to their own Firestore products first, while an anonymous user needs a valid EAN
     * longer than 8 characters before the shared collection is queried.
     */
    public void load(String barCode) {
        try {
            mBarcode = barCode;
            // searchProduct is reset before any stage runs, so web results never merge into an
            // earlier search.
            searchProduct = new Product();
            searchProduct.setCodigoBarra(barCode);
            mOnResult.onStarted();
            Product produto = Util.checkWeighCodeEAN(barCode);
            if (produto != null) {
                mOnResult.onFinished(produto);
            } else {
                loadResultFinished = false;
                loadResultFromWeb = false;
                // The signed-in path skips the EAN validity check; loadFirestoreGeneralProduct
                // still applies the length rule later.
                if (FirebaseAuth.getInstance().getCurrentUser() != null) {
                    loadFirestoreUserProduct();
                } else {
                    Log.d(TAG, "isValidBarCodeEAN : " + Util.isValidBarCodeEAN(barCode));
                    if (!Util.isValidBarCodeEAN(barCode)) {
                        mOnResult.onError(Translate.getResources(mContext).getString(R.string.msg_invalid_barcode), mBarcode);
                    } else if (barCode.length() <= 8) {
                        mOnResult.onError(Translate.getResources(mContext).getString(R.string.msg_product_error), mBarcode);
                    } else {
                        loadFirestoreGeneralProduct();
                    }
                }
            }
        } catch (Exception e) {
            // Any exception while routing is reported to the listener as a product error, together
            // with the barcode.
            e.printStackTrace();
            mOnResult.onError(Translate.getResources(mContext).getString(R.string.msg_product_error), mBarcode);
        }
    }

    /**
     * Queries users/<uid>/produtos for a document whose codigoBarra equals mBarcode. The first
     * document that maps to a Product ends the search. An empty result, a failed task, a missing
     * user or an exception all fall through to loadFirestoreGeneralProduct.
     */
    private void loadFirestoreUserProduct() {
        try {
            Log.d(TAG, "===========> FIRESTORE");
            final FirebaseFirestore firestore = FirebaseFirestore.getInstance();
            FirebaseFirestoreSettings settings = new FirebaseFirestoreSettings.Builder().build();
            firestore.setFirestoreSettings(settings);
            FirebaseAuth firebaseAuth = FirebaseAuth.getInstance();
            if (firebaseAuth.getCurrentUser() != null)
                firestore.collection(COLLETCTION_PATH_USERS).document(firebaseAuth.getCurrentUser().getUid()).collection(COLLETCTION_PATH_PRODUCTS).whereEqualTo("codigoBarra", mBarcode).get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(Task<QuerySnapshot> task) {
                        Log.d(TAG, "===========> FIRESTORE: onComplete ->" + task.isSuccessful());
                        if (task.isSuccessful()) {
                            for (QueryDocumentSnapshot document : task.getResult()) {
                                Product produto = document.toObject(Product.class);
                                if (produto != null) {
                                    Log.d(TAG, produto.getTimestamp() + " => " + produto.getNome());
                                    // Marks the search finished before notifying, so the timeout
                                    // or a late page cannot report a second result.
                                    loadResultFinished = true;
                                    mOnResult.onFinished(produto);
                                    return;
                                }
                            }
                            Log.d(TAG, "not found");
                            loadFirestoreGeneralProduct();
                        } else {
                            Log.d(TAG, "get failed with ", task.getException());
                            Log.d(TAG, "not found");
                            loadFirestoreGeneralProduct();
                        }
                    }
                }).addOnFailureListener(new OnFailureListener() {
                    // The complete listener already handles failed tasks by moving on, so this
                    // listener only logs.
                    @Override
                    public void onFailure(Exception e) {
                        Log.d(TAG, "====> onFailure");
                    }
                });
            else {
                loadFirestoreGeneralProduct();
            }
        } catch (Exception e) {
            e.printStackTrace();
            loadFirestoreGeneralProduct();
        }
    }

    /**
     * Queries the shared produtos collection by codigoBarra. A hit finishes the search, while no
     * hit, a failed or null result, or an exception moves on to loadFromWeb. Codes of 8 or fewer
     * characters end with a product error instead; this also covers the signed-in path, which
     * skipped the check in load.
     */
    private void loadFirestoreGeneralProduct() {
        try {
            if (mBarcode.length() <= 8) {
                mOnResult.onError(Translate.getResources(mContext).getString(R.string.msg_product_error), mBarcode);
            } else {
                Log.d(TAG, "===========> FIRESTORE");
                final FirebaseFirestore firestore = FirebaseFirestore.getInstance();
                FirebaseFirestoreSettings settings = new FirebaseFirestoreSettings.Builder().build();
                firestore.setFirestoreSettings(settings);

                firestore.collection(COLLETCTION_PATH_PRODUCTS).whereEqualTo("codigoBarra", mBarcode).get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(Task<QuerySnapshot> task) {
                        try {
                            Log.d(TAG, "===========> FIRESTORE: onComplete ->" + task.isSuccessful());
                            // A null result is handled like a failed query and sends the search to
                            // the web.
                            if (task.isSuccessful() && task.getResult() != null) {
                                // Only the first document is used, because the loop returns after
                                // it.
                                for (QueryDocumentSnapshot document : task.getResult()) {
                                    Product produto = document.toObject(Product.class);
                                    Log.d(TAG, produto.getTimestamp() + " => " + produto.getNome());
                                    loadResultFinished = true;
                                    mOnResult.onFinished(produto);
                                    return;
                                }
                                Log.d(TAG, "not found");
                                loadFromWeb(mBarcode);
                            } else {
                                Log.d(TAG, "get failed with ", task.getException());
                                Log.d(TAG, "not found");
                                loadFromWeb(mBarcode);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            loadFromWeb(mBarcode);
                        }
                    }
                }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        Log.d(TAG, "====> onFailure");
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "====> onFailure");
            loadFromWeb(mBarcode);
        }

    }

    /**
     * Runs the web phase. It arms a 45-second timeout, resets the per-site flags and starts the
     * Cosmos loader at once. The UPC, BarcodeLookup and Google loaders are posted 400, 1000 and
     * 2200 ms later on the calling thread's looper, which spreads out the page loads.
     */
    private void loadFromWeb(final String barCode) {
        try {
            // A timer left from an earlier search is cancelled so its timeout cannot fire into
            // this one.
            if (timerSearch != null) {
                timerSearch.cancel();
                timerSearch = null;
            }
            timerSearch = new Timer();
            timerSearch.schedule(new TimerTask() {
                @Override
                public void run() {
                    try {
                        if (timerSearch != null) {
                            timerSearch.cancel();
                        }
                        if (mOnResult != null && searchProduct != null && !loadResultFinished) {
                            loadResultFinished = true;
                            if (Util.isNullOrEmpty(searchProduct.getNome())) {
                                Log.d(TAG, "timeout EAN");
                                mOnResult.onError(Translate.getResources(mContext).getString(R.string.msg_product_error_time_out), barCode);
                            } else {
                                mOnResult.onFinished(searchProduct);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 45000);
            // Cleared before any loader starts, so the all-sites-done checks in onResult count
            // only this search's pages.
            loadResultGoogle = loadResultUPCSearch = loadResultCosmos = loadResultEanSearch = loadResultBarcodeLookup = false;
            Log.d(TAG, "====> loadWebViewAtCosmos - TIME");
            loadWebViewAtCosmos(barCode);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Skipped once stopSearch has set timerSearch to null, or when this site's
                    // page was already parsed.
                    if (timerSearch != null && !loadResultUPCSearch) {
                        Log.d(TAG, "====> loadWebViewAtUPC - TIME");
                        loadWebViewAtUPC(barCode);
                    }
                }
            }, 400);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (timerSearch != null && !loadResultBarcodeLookup) {
                        Log.d(TAG, "====> loadResultBarcodeLookup - TIME");
                        loadWebViewAtBarcodeLookup(barCode);
                    }
                }
            }, 1000);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (timerSearch != null && !loadResultGoogle) {
                        Log.d(TAG, "====> loadWebViewAtGoogle - TIME");
                        loadWebViewAtGoogle(barCode);
                    }
                }
            }, 2200);
            // The listener sees 0% at the start of the web phase; MyWebViewClient then adds 33 for
            // each finished page.
            progressValue = 0;
            mOnResult.onProgress(progressValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the WebView on the UI thread, as WebView requires. It enables JavaScript and DOM
     * storage so the site's scripts can render, allows mixed content on API 21 and later, and
     * registers MyJavaScriptInterfaceAtCosmos under HTMLOUT, the name MyWebViewClient calls when
     * the page finishes. Without a connection the listener gets a no-internet error and no page
     * loads.
     */
    private void loadWebViewAtCosmos(final String barCode) {
        try {
            mActivity.runOnUiThread(new Runnable() {
                @SuppressLint("SetJavaScriptEnabled")
                @Override
                public void run() {
                    Log.d(TAG, "======> loadWebViewAtCosmos");
                    if (!NetworkUtil.hasInternetConnection(mContext)) {
                        mOnResult.onError(Translate.getResources(mContext).getString(R.string.no_internet_connection), mBarcode);
                    } else {
                        mWebViewAtCosmos = new WebView(mContext);
                        loadResultCosmos = false;

                        mWebViewAtCosmos.getSettings().setJavaScriptEnabled(true);
                        mWebViewAtCosmos.getSettings().setDomStorageEnabled(true);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            mWebViewAtCosmos.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
                        }
                        mWebViewAtCosmos.addJavascriptInterface(new MyJavaScriptInterfaceAtCosmos(), "HTMLOUT");
                        mWebViewAtCosmos.setWebViewClient(new MyWebViewClient());
                        mWebViewAtCosmos.setWebChromeClient(new WebChromeClient() {
                            @Override
                            public void onProgressChanged(WebView view, int progressAtCosmos) {
                                Log.d(TAG, "progressAtCosmos: " + progressAtCosmos);
                            }
                        });
                        String url = "https://cosmos.bluesoft.com.br/produtos/" + barCode;
                        Log.d(TAG, "URL COSMOS: " + url);
                        mWebViewAtCosmos.loadUrl(url);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            mOnResult.onError(Translate.getResources(mContext).getString(R.string.msg_product_error), mBarcode);
        }
    }

    /**
     * Same setup as the other loaders, but it loads an image search for the barcode and lets
     * scripts open windows. Besides its delayed start in loadFromWeb, onResult calls it early once
     * the other three main sites are parsed without enough fields.
     */
    private void loadWebViewAtGoogle(final String barCode) {
        try {
            Log.d(TAG, "======> loadWebViewAtGoogle");
            mActivity.runOnUiThread(new Runnable() {
                @SuppressLint("SetJavaScriptEnabled")
                @Override
                public void run() {
                    if (!NetworkUtil.hasInternetConnection(mContext)) {
                        mOnResult.onError(Translate.getResources(mContext).getString(R.string.no_internet_connection), mBarcode);
                    } else {
                        loadResultGoogle = false;
                        String url = "https://www.google.co.uk/search?gl=GB&source=lnms&tbm=isch&sa=X&ved=0ahUKEwjzivKwhNTkAhUbDrkGHaPtB8QQ_AUIFCgD&q=" + barCode;
                        mWebViewAtGoogle = new WebView(mActivity);
                        mWebViewAtGoogle.getSettings().setJavaScriptEnabled(true);
                        mWebViewAtGoogle.getSettings().setDomStorageEnabled(true);
                        mWebViewAtGoogle.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            mWebViewAtGoogle.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
                        }
                        mWebViewAtGoogle.addJavascriptInterface(new MyJavaScriptInterfaceAtGoogle(), "HTMLOUT");
                        mWebViewAtGoogle.setWebViewClient(new MyWebViewClient());
                        mWebViewAtGoogle.setWebChromeClient(new WebChromeClient());
                        Log.d(TAG, "===> URL GOOGLE: " + url);
                        mWebViewAtGoogle.loadUrl(url);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            loadResultGoogle = false;
        }
    }

    /**
     * Same pattern as the other loaders: it fetches the EAN search page and hands it to
     * MyJavaScriptInterfaceAtEan. On exception it sets its flag and reports a product error.
     */
    private void loadWebViewAtEan(final String barCode) {
        try {
            Log.d(TAG, "======> loadWebViewAtEan");
            mActivity.runOnUiThread(new Runnable() {
                @SuppressLint("SetJavaScriptEnabled")
                @Override
                public void run() {
                    if (!NetworkUtil.hasInternetConnection(mContext)) {
                        mOnResult.onError(Translate.getResources(mContext).getString(R.string.no_internet_connection), mBarcode);
                    } else {
                        loadResultEanSearch = false;
                        mWebViewAtEan = new WebView(mActivity);
                        mWebViewAtEan.getSettings().setJavaScriptEnabled(true);
                        mWebViewAtEan.getSettings().setDomStorageEnabled(true);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            mWebViewAtEan.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
                        }
                        mWebViewAtEan.addJavascriptInterface(new MyJavaScriptInterfaceAtEan(), "HTMLOUT");
                        mWebViewAtEan.setWebViewClient(new MyWebViewClient());
                        mWebViewAtEan.setWebChromeClient(new WebChromeClient() {
                            @Override
                            public void onProgressChanged(WebView view, int progressAtEan) {
                                Log.d(TAG, "progressAtEan:" + progressAtEan);
                            }
                        });
                        String url = "https://www.ean-search.org/perl/ean-search.pl?ean=" + barCode;
                        Log.d(TAG, "URL EAN: " + url);
                        mWebViewAtEan.loadUrl(url);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            loadResultEanSearch = true;
            mOnResult.onError(Translate.getResources(mContext).getString(R.string.msg_product_error), mBarcode);
        }
    }

    private void loadWebViewAtUPC(final String barCode) {
        try {
            Log.d(TAG, "======> loadWebViewAtUPC");
            mActivity.runOnUiThread(new Runnable() {
                @SuppressLint("SetJavaScriptEnabled")
                @Override
                public void run() {
                    if (!NetworkUtil.hasInternetConnection(mContext)) {
                        mOnResult.onError(Translate.getResources(mContext).getString(R.string.no_internet_connection), mBarcode);
                    } else {
                        loadResultUPCSearch = false;
                        mWebViewAtUPC = new WebView(mActivity);
                        mWebViewAtUPC.getSettings().setJavaScriptEnabled(true);
                        mWebViewAtUPC.getSettings().setDomStorageEnabled(true);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            mWebViewAtUPC.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
                        }
                        mWebViewAtUPC.addJavascriptInterface(new MyJavaScriptInterfaceAtUPC(), "HTMLOUT");
                        mWebViewAtUPC.setWebViewClient(new MyWebViewClient());
                        mWebViewAtUPC.setWebChromeClient(new WebChromeClient() {
                            @Override
                            public void onProgressChanged(WebView view, int progressAtUPC) {
                                Log.d(TAG, "progressAtUPC:" + progressAtUPC);
                            }
                        });
                        String url = "https://www.upcitemdb.com/upc/" + barCode;
                        Log.d(TAG, "URL UPC: " + url);
                        mWebViewAtUPC.loadUrl(url);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            loadResultUPCSearch = true;
            mOnResult.onError(mContext.getString(R.string.msg_product_error), mBarcode);
        }
    }

    /**
     * Unlike the other loaders, it first checks loadResultFinished. If the search has already
     * ended, it calls stopSearch and loads nothing, which also tears down any WebViews still
     * alive.
     */
    private void loadWebViewAtBarcodeLookup(final String barCode) {
        try {
            Log.d(TAG, "======> loadWebViewAtBarcodeLookup");
            if (loadResultFinished) {
                Log.d(TAG, "======> loadWebViewAtBarcodeLookup - STOP TIME");
                stopSearch();
            } else {
                mActivity.runOnUiThread(new Runnable() {
                    @SuppressLint("SetJavaScriptEnabled")
                    @Override
                    public void run() {
                        if (!NetworkUtil.hasInternetConnection(mContext)) {
                            mOnResult.onError(Translate.getResources(mContext).getString(R.string.no_internet_connection), mBarcode);
                        } else {
                            loadResultBarcodeLookup = false;
                            mWebViewAtBarcodeLookup = new WebView(mActivity);
                            mWebViewAtBarcodeLookup.getSettings().setJavaScriptEnabled(true);
                            mWebViewAtBarcodeLookup.getSettings().setDomStorageEnabled(true);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                mWebViewAtBarcodeLookup.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
                            }
                            mWebViewAtBarcodeLookup.addJavascriptInterface(new MyJavaScriptInterfaceAtBarcodeLookup(), "HTMLOUT");
                            mWebViewAtBarcodeLookup.setWebViewClient(new MyWebViewClient());
                            mWebViewAtBarcodeLookup.setWebChromeClient(new WebChromeClient() {
                                @Override
                                public void onProgressChanged(WebView view, int progressAtBarcodeLookup) {
                                    Log.d(TAG, "progressAtBarcodeLoookup:" + progressAtBarcodeLookup);
                                }
                            });
                            String url = "https://www.barcodelookup.com/" + barCode;
                            Log.d(TAG, "URL BarcodeLoookup: " + url);
                            mWebViewAtBarcodeLookup.loadUrl(url);
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            loadResultBarcodeLookup = true;
            mOnResult.onError(mContext.getString(R.string.msg_product_error), mBarcode);
        }
    }

    public void saveUserImage(File image, final Product produtoCompra, final boolean useFirestore) {
        try {
            Log.d(TAG, "saveImage");
            FirebaseStorage storage = FirebaseStorage.getInstance();
            StorageReference storageRef = storage.getReference();
            mOnResult.onStarted();
            StorageReference fileRef = storageRef.child(image.getName());
            StorageReference productRef = storageRef.child("/user/" + produtoCompra.getUserUid() + "/produto/" + image.getName());
            // The encoded path segments mirror productRef's path, with slashes written as %2F and
            // alt=media, so the stored link points at the uploaded object's content.
            final String foto = "https://firebasestorage.googleapis.com/v0/b/YOUR_FIREBASE_PROJECT_ID.appspot.com/o/user%2F" + produtoCompra.getUserUid() + "%2Fproduto%2F" + image.getName() + "?alt=media";
            Log.d(TAG, "======>  foto:" + foto);
            fileRef.getName().equals(productRef.getName());
            fileRef.getPath().equals(productRef.getPath());
            productRef.putFile(Uri.fromFile(image)).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    e.printStackTrace();
                    mOnResult.onError(Translate.getResources(mContext).getString(R.string.msg_save_product_error), mBarcode);
                }
            }).addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                @Override
                public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                    try {
                        Log.d("SQLHelper", "Metadata: " + taskSnapshot.getMetadata().toString());
                        // foto is set only after the upload succeeds, so a failed upload never
                        // saves a link to a missing file.
                        produtoCompra.setFoto(foto);
                        saveUserProduct(produtoCompra, useFirestore);
                    } catch (Exception e) {
                        e.printStackTrace();
                        mOnResult.onError(Translate.getResources(mContext).getString(R.string.msg_save_product_error), mBarcode);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            mOnResult.onError(Translate.getResources(mContext).getString(R.string.msg_save_product_error), mBarcode);
        }
    }

    /**
     * Saves a product for the signed-in user: userUid is filled from the current user when empty,
     * and the product is flagged as a user product. With Firestore, both the document id and the
     * product uid are set to the barcode, so saving the same barcode again overwrites the earlier
     * document. Without Firestore, the local table is upserted through insertOrUpdate. With no
     * signed-in user the method reports an error and saves nothing.
     */
    public void saveUserProduct(final Product produtoCompra, boolean useFirestore) {
        try {
            if (mOnResult != null) mOnResult.onStarted();
            FirebaseAuth firebaseAuth = FirebaseAuth.getInstance();
            if (firebaseAuth.getCurrentUser() == null) {
                Log.d(TAG, "===> Error GET USER");
                mOnResult.onError(mContext.getString(R.string.msg_save_product_error), mBarcode);
            } else {
                Log.d(TAG, "===> saveUserProduct " + produtoCompra.getCodigoBarra());
                if (Util.isNullOrEmpty(produtoCompra.getUserUid())) {
                    Log.d(TAG, "===> setUserUid " + firebaseAuth.getCurrentUser().getUid());
                    produtoCompra.setUserUid(firebaseAuth.getCurrentUser().getUid());
                }
                produtoCompra.setUserProduct(true);
                if (useFirestore) {
                    final FirebaseFirestore firestore = FirebaseFirestore.getInstance();
                    FirebaseFirestoreSettings settings = new FirebaseFirestoreSettings.Builder().build();
                    firestore.setFirestoreSettings(settings);
                    produtoCompra.setUid(produtoCompra.getCodigoBarra());
                    // onSave fires only after Firestore confirms the write.
                    firestore.collection(COLLETCTION_PATH_USERS).document(firebaseAuth.getCurrentUser().getUid()).collection(COLLETCTION_PATH_PRODUCTS).document(produtoCompra.getCodigoBarra()).set(produtoCompra).addOnSuccessListener(v -> {
                        Log.d(TAG, "==> DocumentSnapshot written");
                        mOnResult.onSave(produtoCompra);
                    }).addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            Log.w(TAG, "==> Error adding document", e);
                            mOnResult.onError(Translate.getResources(mContext).getString(R.string.msg_save_product_error), mBarcode);
                        }
                    });
                } else {
                    // The local path reports onSave right after the synchronous upsert.
                    insertOrUpdate(produtoCompra);
                    mOnResult.onSave(produtoCompra);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            mOnResult.onError(Translate.getResources(mContext).getString(R.string.msg_save_product_error), mBarcode);
        }
    }

    /**
     * Delivers the signed-in user's products through onQueryResult. The Firestore path returns
     * only documents with ativo equal to true. The local path reads every row of the user through
     * LoadDataFromDatabaseTask. Not being signed in, or a failed task, gives onError with a fixed
     * message.
     */
    public void queryUserProducts(boolean useFirestore) {
        try {
            mOnResult.onStarted();
            FirebaseAuth firebaseAuth = FirebaseAuth.getInstance();
            if (firebaseAuth != null && firebaseAuth.getCurrentUser() != null) {
                if (useFirestore) {
                    Log.d(TAG, "===========> FIRESTORE");
                    final FirebaseFirestore firestore = FirebaseFirestore.getInstance();
                    FirebaseFirestoreSettings settings = new FirebaseFirestoreSettings.Builder().build();
                    firestore.setFirestoreSettings(settings);

                    firestore.collection(COLLETCTION_PATH_USERS).document(firebaseAuth.getCurrentUser().getUid()).collection(COLLETCTION_PATH_PRODUCTS).whereEqualTo("ativo", true).get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                        @Override
                        public void onComplete(Task<QuerySnapshot> task) {
                            Log.d(TAG, "===========> FIRESTORE: onComplete ->" + task.isSuccessful());
                            // A successful query with no matching documents still delivers an
                            // empty list, not an error.
                            List<Product> produtos = new ArrayList<>();
                            if (task.isSuccessful()) {
                                for (QueryDocumentSnapshot document : task.getResult()) {
                                    Product produto = document.toObject(Product.class);
                                    if (produto != null) {
                                        Log.d(TAG, produto.getUid() + " => " + produto.getNome());
                                        produtos.add(produto);
                                    }
                                }
                                Log.d(TAG, "not found");
                                mOnResult.onQueryResult(produtos);
                            } else {
                                Log.d(TAG, "get failed with ", task.getException());
                                Log.d(TAG, "not found");
                                mOnResult.onError("Não encontrado");
                            }
                        }
                    });
                } else {
                    // executeOnExecutor with the thread pool lets this read run alongside other
                    // AsyncTasks instead of waiting in the default serial queue.
                    new LoadDataFromDatabaseTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }

            } else {
                mOnResult.onError("Usário não esta logado");
            }
        } catch (Exception e) {
            // The nested try keeps a failing listener from throwing out of this method, and
            // retries once with an empty message.
            try {
                e.printStackTrace();
                mOnResult.onError("Falha na consulta");
            } catch (Exception err) {
                err.printStackTrace();
                mOnResult.onError("");
            }
        }
    }

    /**
     * Deletes by barcode in Firestore, because saveUserProduct keys documents by barcode, but by
     * uid in the local table. When no user is signed in, nothing is deleted and the listener gets
     * no callback.
     */
    public void removeUserProduct(final Product produto, boolean useFirestore) {
        try {
            FirebaseAuth firebaseAuth = FirebaseAuth.getInstance();
            if (firebaseAuth != null && firebaseAuth.getCurrentUser() != null) {
                if (useFirestore) {

                    final FirebaseFirestore firestore = FirebaseFirestore.getInstance();
                    FirebaseFirestoreSettings settings = new FirebaseFirestoreSettings.Builder().build();
                    firestore.setFirestoreSettings(settings);

                    firestore.collection(COLLETCTION_PATH_USERS).document(firebaseAuth.getCurrentUser().getUid()).collection(COLLETCTION_PATH_PRODUCTS).document(produto.getCodigoBarra()).delete().addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            Log.d(TAG, "DocumentSnapshot written");
                            mOnResult.onRemove();
                        }
                    }).addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            Log.w(TAG, "Error adding document", e);
                            mOnResult.onError(Translate.getResources(mContext).getString(R.string.msg_remove_product_error));
                        }
                    });
                } else {
                    delete(produto.getUid());
                    mOnResult.onRemove();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            mOnResult.onError(Translate.getResources(mContext).getString(R.string.msg_remove_product_error));
        }
    }

    /**
     * Merges one site's product into searchProduct and decides whether the search is over. Most
     * fields are copied only while still empty, so the first site to supply them wins; Cosmos may
     * replace the name and image, and Google the image. The score counts a filled name, image URL
     * and base64 image, and 2 or more finishes the search. It runs on the JavaScript bridge
     * thread, so listener calls made here are off the UI thread.
     */
    private void onResult(Product searchProductFromOrigin, String origin) {
        try {
            Log.d(TAG, "\n\n ======> onResult Merge - Origin:" + origin + "\n");
            Log.d(TAG, "\n\n ======> onResult Merge - loadResultFinished:" + loadResultFinished + "\n");
            // Pages parsed after a result, the timeout or stopSearch are ignored.
            if (loadResultFinished) return;
            if (!Util.isNullOrEmpty(searchProductFromOrigin.getCodigoBarra())) {
                Log.d(TAG, "\n\n ======> onResult codigoBarras : " + searchProductFromOrigin.getCodigoBarra() + "\n");
                if (Util.isNullOrEmpty(searchProduct.getCodigoBarra()))
                    searchProduct.setCodigoBarra(searchProductFromOrigin.getCodigoBarra());
            }
            if (!Util.isNullOrEmpty(searchProductFromOrigin.getNome())) {
                Log.d(TAG, "\n\n ======> onResult nomeProduto : " + searchProductFromOrigin.getNome() + "\n");
                // Names pass through clearName. A Cosmos name overwrites any earlier name, while
                // other sites only fill an empty one.
                if (Util.isNullOrEmpty(searchProduct.getNome()) || "AtCosmos".equals(origin)) {
                    searchProduct.setNome(clearName(searchProductFromOrigin.getNome()));
                }
            }
            // Example: a name plus an image URL scores 1 + 1 = 2 and ends the search, while a name
            // alone scores 1 and waits for more sites.
            int result = !Util.isNullOrEmpty(searchProduct.getNome()) ? 1 : 0;
            if (!Util.isNullOrEmpty(searchProductFromOrigin.getFoto())) {
                Log.d(TAG, "\n\n ======> onResult imageUrl : " + searchProductFromOrigin.getFoto() + "\n");
                if (Util.isNullOrEmpty(searchProduct.getFoto()) || "AtCosmos".equals(origin) || "AtGoogle".equals(origin))
                    searchProduct.setFoto(searchProductFromOrigin.getFoto());
            }
            result += Util.isNullOrEmpty(searchProduct.getFoto()) ? 0 : 1;
            if (!Util.isNullOrEmpty(searchProductFromOrigin.getFotoBase64())) {
                Log.d(TAG, "\n\n ======> onResult imageUrlBase64 : " + searchProductFromOrigin.getFotoBase64() + "\n");
                if (Util.isNullOrEmpty(searchProduct.getFotoBase64()))
                    searchProduct.setFotoBase64(searchProductFromOrigin.getFotoBase64());
            }
            result += Util.isNullOrEmpty(searchProduct.getFotoBase64()) ? 0 : 1;
            if (!Util.isNullOrEmpty(searchProductFromOrigin.getTipo())) {
                Log.d(TAG, "\n\n ======> onResult tipo : " + searchProductFromOrigin.getTipo() + "\n");
                if (Util.isNullOrEmpty(searchProduct.getTipo()))
                    searchProduct.setTipo(searchProductFromOrigin.getTipo());
            }
            if (!Util.isNullOrEmpty(searchProductFromOrigin.getDescricao())) {
                Log.d(TAG, "\n\n ======> onResult descricao : " + searchProductFromOrigin.getDescricao() + "\n");
                if (Util.isNullOrEmpty(searchProduct.getDescricao()))
                    searchProduct.setDescricao(searchProductFromOrigin.getDescricao());
            }
            if (!Util.isNullOrEmpty(searchProductFromOrigin.getCategoria())) {
                Log.d(TAG, "\n\n ======> onResult categoria : " + searchProductFromOrigin.getCategoria() + "\n");
                if (Util.isNullOrEmpty(searchProduct.getCategoria()))
                    searchProduct.setCategoria(searchProductFromOrigin.getCategoria());
            }
            if (!Util.isNullOrEmpty(searchProductFromOrigin.getMarca())) {
                Log.d(TAG, "\n\n ======> onResult marca : " + searchProductFromOrigin.getMarca() + "\n");
                if (Util.isNullOrEmpty(searchProduct.getMarca()))
                    searchProduct.setMarca(searchProductFromOrigin.getMarca());
            }
            if (!Util.isNullOrEmpty(searchProductFromOrigin.getFabricante())) {
                Log.d(TAG, "\n\n ======> onResult fabricante : " + searchProductFromOrigin.getFabricante() + "\n");
                if (Util.isNullOrEmpty(searchProduct.getFabricante()))
                    searchProduct.setFabricante(searchProductFromOrigin.getFabricante());
            }
            if (!Util.isNullOrEmpty(searchProductFromOrigin.getPais())) {
                Log.d(TAG, "\n\n ======> onResult pais : " + searchProductFromOrigin.getPais() + "\n");
                if (Util.isNullOrEmpty(searchProduct.getPais()))
                    searchProduct.setPais(searchProductFromOrigin.getPais());
            }
            if (!Util.isNullOrEmpty(searchProductFromOrigin.getPrecoMedio())) {
                Log.d(TAG, "\n\n ======> onResult precoMedio : " + searchProductFromOrigin.getPrecoMedio() + "\n");
                if (Util.isNullOrEmpty(searchProduct.getPrecoMedio()))
                    searchProduct.setPrecoMedio(searchProductFromOrigin.getPrecoMedio());
            }
            Log.d(TAG, "\n\n ======> onResult Merge fields " + result + "\n");
            Log.d(TAG, "====> Merge loadResultCosmos:" + loadResultCosmos);
            Log.d(TAG, "====> MergeloadResultUPCSearch:" + loadResultUPCSearch);
            Log.d(TAG, "====> Merge loadResultBarcodeLookup:" + loadResultBarcodeLookup);
            Log.d(TAG, "====> Merge loadResultGoogle:" + loadResultGoogle);
            if (result >= 2) {
                Log.d(TAG, "====> Merge Product Found");
                // The image is downloaded only with external storage permission, and from the
                // contributing site's own URL, which can differ from the merged foto.
                if (!Util.isNullOrEmpty(searchProductFromOrigin.getFoto())) {
                    try {
                        if (Util.checkPermissionExternalStorage(mContext)) {
                            new DownloadTask(mContext, searchProductFromOrigin).execute(searchProductFromOrigin.getFoto());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                progressValue = 100;
                mOnResult.onProgress(progressValue);
                // The merged product is handed to FirebaseDAO.saveProduct before the listener
                // hears of it.
                FirebaseDAO.saveProduct(searchProduct);
                mOnResult.onFinished(searchProduct);
                // stopSearch replaces searchProduct with an empty Product, so the object given to
                // onFinished is no longer changed by the search; onStop then follows onFinished.
                stopSearch();
            } else {
                // When Cosmos, UPC and BarcodeLookup are all parsed but the score is still below
                // 2, Google is started without waiting for its delayed post. The Ean flag takes no
                // part in these checks.
                if (loadResultCosmos && loadResultUPCSearch && loadResultBarcodeLookup && !loadResultGoogle) {
                    Log.d(TAG, "====> Merge loadWebViewAtGoogle - FINISHED OTHER MAIN QUERIES");
                    loadWebViewAtGoogle(mBarcode);
                } else if (loadResultCosmos && loadResultUPCSearch && loadResultBarcodeLookup && loadResultGoogle) {
                    Log.d(TAG, "====> Merge Product Not Found");
                    progressValue = 100;
                    mOnResult.onProgress(progressValue);
                    searchProduct.setCodigoBarra(mBarcode);
                    searchProduct.setNotFound(true);
                    mOnResult.onFinished(searchProduct);
                    stopSearch();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            mOnResult.onError(Translate.getResources(mContext).getString(R.string.msg_product_error_time_out));
        }
    }

    /**
     * Ends the current search. It clears searchProduct, marks the search finished, resets the
     * Google, UPC, Cosmos and Ean flags, notifies onStop, cancels the timeout and destroys every
     * WebView. Each WebView is destroyed in its own try, so one failure does not leave the others
     * alive.
     */
    public void stopSearch() {

        try {
            Log.d(TAG, "====> stopSearch - ALL - TIME");
            searchProduct = new Product();
            loadResultFinished = true;
            loadResultGoogle = loadResultUPCSearch = loadResultCosmos = loadResultEanSearch = false;
            if (mOnResult != null) mOnResult.onStop();
            // Setting timerSearch to null also stops the delayed loaders posted by loadFromWeb,
            // which check it before starting.
            if (timerSearch != null) {
                timerSearch.cancel();
                timerSearch = null;
            }
            if (mWebViewAtCosmos != null) {
                try {
                    destroyWebView(mWebViewAtCosmos);
                    mWebViewAtCosmos = null;

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (mWebViewAtEan != null) {
                try {
                    destroyWebView(mWebViewAtEan);
                    mWebViewAtEan = null;

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (mWebViewAtUPC != null) {
                try {
                    destroyWebView(mWebViewAtUPC);
                    mWebViewAtUPC = null;

                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
            if (mWebViewAtBarcodeLookup != null) {
                try {
                    destroyWebView(mWebViewAtBarcodeLookup);
                    mWebViewAtBarcodeLookup = null;

                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
            if (mWebViewAtGoogle != null) {
                try {
                    destroyWebView(mWebViewAtGoogle);
                    mWebViewAtGoogle = null;

                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * stopLoading and destroy are posted to the UI thread because stopSearch can run on the
     * JavaScript bridge thread, and WebView methods must be called on the UI thread.
     */
    private void destroyWebView(final WebView webView) {
        if (webView == null) return;
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    webView.stopLoading();
                    webView.destroy();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Reads the user's local products off the UI thread and passes them to onQueryResult on the UI
     * thread. If no user is signed in, the null user throws, the exception is caught, isLoaded
     * becomes false, and the listener still receives the empty list.
     */
    class LoadDataFromDatabaseTask extends AsyncTask<Void, Void, Void> {
        /**
         * Only logged in onPostExecute; the listener is not told whether loading failed.
         */
        boolean isLoaded = true;
        List<Product> produtoList = new ArrayList<Product>();

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Void doInBackground(Void... arg0) {
            Log.i(TAG, "LoadDataFromDatabaseTask - doInBackground");
            try {
                FirebaseAuth firebaseAuth = FirebaseAuth.getInstance();
                if (firebaseAuth != null)
                    produtoList = getAllByUserUid(firebaseAuth.getCurrentUser().getUid());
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
                mOnResult.onQueryResult(produtoList);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Page client shared by every loader. It lets the WebView follow links itself and, once per
     * page start, asks the page to pass its body HTML to the HTMLOUT bridge that the loader
     * registered.
     */
    private class MyWebViewClient extends WebViewClient {
        /**
         * Guards against onPageFinished firing more than once for one page, which would parse it
         * again and add progress twice; onPageStarted resets it.
         */
        boolean pageLoad = false;

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.d(TAG, "=======> shouldOverrideUrlLoading " + url + "  <==========");
            try {
                Uri.parse(url);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Returning false lets the WebView load the new URL in place, keeping redirects inside
            // the same hidden view.
            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Log.d(TAG, "onPageStarted");
            pageLoad = false;
            super.onPageStarted(view, url, favicon);
            // Each page start tells the listener work is in progress, so onStarted can fire
            // several times during one search.
            mOnResult.onStarted();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            try {
                if (pageLoad) return;
                pageLoad = true;
                Log.d(TAG, "========> onPageFinished " + url + " <========");
                // Each finished site adds 33, so three finished pages show 99.
                progressValue += 33;
                mOnResult.onProgress(progressValue);
                // Calls showHTML on the object registered as HTMLOUT with the inner HTML of the
                // page body. The call arrives on the WebView's JavaScript bridge thread, not the
                // UI thread.
                view.loadUrl("javascript:window.HTMLOUT.showHTML(document.body.innerHTML);");
            } catch (Exception e) {
                e.printStackTrace();
                mOnResult.onError(mContext.getString(R.string.msg_product_error), mBarcode);
            }
        }

    }

    /**
     * Parses the product page loaded by loadWebViewAtCosmos. Extracted fields are kept on this
     * instance, one instance per WebView, and a product is built only when a name was found.
     */
    private class MyJavaScriptInterfaceAtCosmos {
        String codigoBarras;
        String nomeProduto;
        String tipo;
        String descricao;
        String categoria;
        String marca;
        String fabricante;
        String imageUrl;
        String pais;
        String precoMedio;

        @SuppressWarnings("unused")
        @JavascriptInterface
        public void showHTML(String html) {
            try {
                Log.d(TAG, "========> onPageFinished Cosmos - TIME <========");
                // Set before parsing, so the site counts as done in onResult's checks even when
                // parsing throws. An empty HTML string returns without calling onResult.
                loadResultCosmos = true;
                if (!Util.isNullOrEmpty(html)) {
                    // Undoes &lt; and &gt; escaping so Jsoup parses those parts as tags.
                    String content = html.replace("&lt;", "<").replace("&gt;", ">");
                    Document document = Jsoup.parse(content);
                    Elements sectionHeader = document.select("div.row").select("h1.page-header");
                    // The header's small tag holds the code after a "GTIN/EAN: " prefix. It and
                    // any image are removed next, so the remaining header text is the product
                    // name.
                    codigoBarras = Util.stripHtml(sectionHeader.select("small").outerHtml()).trim().replace("GTIN/EAN: ", "").trim();
                    sectionHeader.select("small").remove();
                    sectionHeader.select("img").remove();
                    nomeProduto = Util.stripHtml(sectionHeader.outerHtml());
                    imageUrl = document.select("div.product-thumbnail").select("img").attr("src");
                    // Image paths containing /assets/product are treated as the site's default
                    // picture and dropped.
                    if (Util.isNullOrEmpty(imageUrl) || (!Util.isNullOrEmpty(imageUrl) && imageUrl.contains("/assets/product"))) {
                        imageUrl = "";
                    }
                    // Each table row lists a GTIN in its first cell and a unit type in the second;
                    // the type is kept only from the row whose GTIN equals the code read from the
                    // header.
                    Elements sectionResults = document.select(".tab-content").select("h4.page-subheader").select("tbody").select("tr");
                    Log.d(TAG, "\n\n ======>  unidadesComerciais : " + sectionResults.size() + " \n\n");
                    if (sectionResults.size() > 0) {
                        for (Element sectionResult : sectionResults) {
                            Elements tds = sectionResult.select("td");
                            String gtin = Util.stripHtml(tds.get(0).outerHtml().trim()).trim();
                            String tipo = Util.stripHtml(tds.get(1).outerHtml().trim()).trim();
                            Log.d(TAG, "\n\n ======>  GTIN/EAN : " + gtin + " \n\n");
                            Log.d(TAG, "\n\n ======>  tipo : " + tipo + " \n\n");
                            if (codigoBarras.equals(gtin)) {
                                this.tipo = tipo;
                            }
                        }
                    }
                    descricao = Util.stripHtml(document.select(".description").outerHtml().trim());
                    Elements produtoDadosGerais = document.select("#dados-gerais");
                    categoria = Util.stripHtml(produtoDadosGerais.select(".gpc-name").outerHtml().trim());
                    marca = Util.stripHtml(produtoDadosGerais.select(".brand-name").outerHtml().trim());
                    // The placeholder brand "Desconhecido" counts as no brand.
                    if (!Util.isNullOrEmpty(marca) && "Desconhecido".equals(marca)) {
                        marca = "";
                    }
                    fabricante = Util.stripHtml(produtoDadosGerais.select(".owner-name").outerHtml().trim());
                    // Country and average price come from the element right after the matching dt
                    // label.
                    if (produtoDadosGerais.select("dt:contains(País de Registro:)").first() != null) {
                        pais = Util.stripHtml(produtoDadosGerais.select("dt:contains(País de Registro:)").first().nextElementSibling().outerHtml());
                    }
                    if (produtoDadosGerais.select("dt:contains(Preço Médio:)").first() != null) {
                        precoMedio = Util.stripHtml(produtoDadosGerais.select("dt:contains(Preço Médio:)").first().nextElementSibling().outerHtml());
                    }
                    Log.d(TAG, "\n\n ======> AtCosmos codigoBarras : " + codigoBarras + "\n");
                    Log.d(TAG, "\n\n ======> AtCosmos nomeProduto : " + nomeProduto + "\n");
                    Log.d(TAG, "\n\n ======> AtCosmos tipo : " + tipo + "\n");
                    Log.d(TAG, "\n\n ======> AtCosmos descricao : " + descricao + "\n");
                    Log.d(TAG, "\n\n ======> AtCosmos categoria : " + categoria + "\n");
                    Log.d(TAG, "\n\n ======> AtCosmos marca : " + marca + "\n");
                    Log.d(TAG, "\n\n ======> AtCosmos fabricante : " + fabricante + "\n");
                    Log.d(TAG, "\n\n ======> AtCosmos imageUrl : " + imageUrl + "\n");
                    Log.d(TAG, "\n\n ======> AtCosmos pais : " + pais + "\n");
                    Log.d(TAG, "\n\n ======> AtCosmos precoMedio : " + precoMedio + "\n");
                    if (!Util.isNullOrEmpty(nomeProduto)) {
                        Product searchProductAtCosmos = new Product();
                        searchProductAtCosmos.setTimestamp(System.currentTimeMillis());
                        searchProductAtCosmos.setNome(nomeProduto);
                        if (!Util.isNullOrEmpty(categoria)) searchProductAtCosmos.setCategoria(categoria);
                        if (!Util.isNullOrEmpty(fabricante)) searchProductAtCosmos.setFabricante(fabricante);
                        if (!Util.isNullOrEmpty(marca)) searchProductAtCosmos.setMarca(marca);
                        if (!Util.isNullOrEmpty(tipo)) searchProductAtCosmos.setTipo(tipo);
                        if (!Util.isNullOrEmpty(imageUrl) && !("/assets/product".contains(imageUrl)))
                            searchProductAtCosmos.setFoto(imageUrl);
                        // The code that was searched for is stored, not the one read from the
                        // page.
                        searchProductAtCosmos.setCodigoBarra(mBarcode);
                        if (!Util.isNullOrEmpty(pais)) searchProductAtCosmos.setPais(pais);
                        if (!Util.isNullOrEmpty(precoMedio))
                            searchProductAtCosmos.setPrecoMedio(precoMedio);
                        searchProductAtCosmos.setAtivo(true);
                        onResult(searchProductAtCosmos, "AtCosmos");
                    } else {
                        // With no name, searchProduct is merged into itself. No field changes, but
                        // onResult still runs its completion checks now that this site is done.
                        onResult(searchProduct, "AtCosmos - null");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                loadResultCosmos = true;
                // An exception still marks the site done and triggers the same completion checks
                // through a self-merge.
                onResult(searchProduct, "AtCosmos - Exception");
            }
        }
    }

    /**
     * Parses the page from loadWebViewAtUPC: the image comes from img.product, the name from the
     * bold text of the first .detailtitle, and the brand and country from the node after their
     * labelled cells in the detail list.
     */
    private class MyJavaScriptInterfaceAtUPC {
        String codigoBarras;
        String nomeProduto;
        String imageUrl;
        String marca;
        String pais;

        @SuppressWarnings("unused")
        @JavascriptInterface
        public void showHTML(String html) {
            try {
                Log.d(TAG, "========> onPageFinished UPC - TIME <========");
                loadResultUPCSearch = true;
                if (!Util.isNullOrEmpty(html)) {
                    String content = html.replace("&lt;", "<").replace("&gt;", ">");
                    Document document = Jsoup.parse(content);
                    Elements sectionResults = document.select(".page-content");
                    if (sectionResults.select("img.product").first() != null)
                        imageUrl = sectionResults.select("img.product").attr("src");
                    if (sectionResults.select(".detailtitle").first() != null && sectionResults.select(".detailtitle").first().select("b").first() != null)
                        nomeProduto = Util.stripHtml(sectionResults.select(".detailtitle").first().select("b").first().outerHtml());
                    if (sectionResults.select(".detail-list").first() != null) {
                        if (sectionResults.select("td:contains(Country of Registration:)").first() != null)
                            pais = Util.stripHtml(sectionResults.select("td:contains(Country of Registration:)").first().nextSibling().outerHtml());
                        if (sectionResults.select("td:contains(Brand:)").first() != null)
                            marca = Util.stripHtml(sectionResults.select("td:contains(Brand:)").first().nextSibling().outerHtml());
                    }
                    Log.d(TAG, "\n\n ======> AtUPC codigoBarras : " + codigoBarras + "\n");
                    Log.d(TAG, "\n\n ======> AtUPC nomeProduto : " + nomeProduto + "\n");
                    Log.d(TAG, "\n\n ======> AtUPC marca : " + marca + "\n");
                    Log.d(TAG, "\n\n ======> AtUPC imageUrl : " + imageUrl + "\n");
                    Log.d(TAG, "\n\n ======> AtUPC pais : " + pais + "\n");
                    if (!Util.isNullOrEmpty(nomeProduto)) {
                        Product searchProductFromUPC = new Product();
                        searchProductFromUPC.setTimestamp(System.currentTimeMillis());
                        searchProductFromUPC.setNome(nomeProduto);
                        if (!Util.isNullOrEmpty(marca)) searchProductFromUPC.setMarca(marca);
                        if (!Util.isNullOrEmpty(imageUrl) && !("/assets/product".contains(imageUrl)))
                            searchProductFromUPC.setFoto(imageUrl);
                        searchProductFromUPC.setCodigoBarra(mBarcode);
                        if (!Util.isNullOrEmpty(pais)) searchProductFromUPC.setPais(pais);
                        searchProductFromUPC.setAtivo(true);
                        onResult(searchProductFromUPC, "AtUPC");
                    } else {
                        onResult(searchProduct, "AtUPC - NULL");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                loadResultUPCSearch = true;
                onResult(searchProduct, "AtUPC - Exception");
            }
        }
    }

    /**
     * Parses the page from loadWebViewAtEan. The name is the element after the "Product name for
     * EAN" paragraph, with the "Não Informado" placeholder removed; the country is that labelled
     * paragraph's text without its label.
     */
    private class MyJavaScriptInterfaceAtEan {
        String codigoBarras;
        String nomeProduto;
        String pais;

        @SuppressWarnings("unused")
        @JavascriptInterface
        public void showHTML(String html) {
            try {
                loadResultEanSearch = true;
                Log.d(TAG, "========> onPageFinished EAN - TIME <========");
                if (!Util.isNullOrEmpty(html)) {
                    String content = html.replace("&lt;", "<").replace("&gt;", ">");
                    Document document = Jsoup.parse(content);
                    Elements results = document.select("#main");
                    if (results.select("p:contains(Product name for EAN)").first() != null) {
                        codigoBarras = Util.stripHtml(results.select("p:contains(Product name for EAN)").first().outerHtml()).replace("Product name for EAN", "").replace(":", "");
                        nomeProduto = Util.stripHtml(results.select("p:contains(Product name for EAN)").first().nextElementSibling().outerHtml());
                        nomeProduto = nomeProduto.replace("Não Informado", "").trim();
                    }
                    if (results.select("p:contains(Issuing country:)").first() != null) {
                        pais = Util.stripHtml(results.select("p:contains(Issuing country:)").first().outerHtml());
                        pais = pais.replace("Issuing country:", "");
                    }
                    Log.d(TAG, "\n\n ======> AtEan codigoBarras : " + mBarcode + "\n");
                    Log.d(TAG, "\n\n ======> AtEan nomeProduto : " + nomeProduto + "\n");
                    Log.d(TAG, "\n\n ======> AtEan pais : " + pais + "\n");
                    if (!Util.isNullOrEmpty(nomeProduto)) {
                        Product searchProductFromEan = new Product();
                        searchProductFromEan.setTimestamp(System.currentTimeMillis());
                        searchProductFromEan.setNome(nomeProduto);
                        searchProductFromEan.setCodigoBarra(mBarcode);
                        if (!Util.isNullOrEmpty(pais)) searchProductFromEan.setPais(pais);
                        searchProductFromEan.setAtivo(true);
                        onResult(searchProductFromEan, "AtEan");
                    } else {
                        onResult(searchProduct, "AtEan - NULL");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                loadResultEanSearch = true;
                onResult(searchProduct, "AtEan - Exception");
            }
        }
    }

    /**
     * Parses the page from loadWebViewAtBarcodeLookup. The image comes from #img_preview and the
     * name from the first h4 in div.product-details. Category, manufacturer and description come
     * from the .product-text inside their labelled blocks, and the manufacturer is stored as the
     * brand.
     */
    private class MyJavaScriptInterfaceAtBarcodeLookup {
        String codigoBarras;
        String nomeProduto;
        String marca;
        String imageUrl;
        String pais;
        String categoria;
        String description;

        @SuppressWarnings("unused")
        @JavascriptInterface
        public void showHTML(String html) {
            try {
                // Set at entry so the page counts as parsed even when nothing is extracted.
                loadResultBarcodeLookup = true;
                Log.d(TAG, "========> onPageFinished Barcodelookup - TIME <========");
                if (!Util.isNullOrEmpty(html)) {
                    String content = html.replace("&lt;", "<").replace("&gt;", ">");
                    Document document = Jsoup.parse(content);
                    Elements section = document.select(".container");
                    if (section.select("#img_preview").first() != null)
                        imageUrl = section.select("#img_preview").attr("src");
                    if (section.select("div.product-details").first() != null && section.select("div.product-details").first().select("h4").first() != null)
                        nomeProduto = Util.stripHtml(section.select("div.product-details").first().select("h4").first().outerHtml());
                    if (section.select(".product-details").first() != null) {
                        Log.d(TAG, "\n\n ======> AtBarcodeLookup product-details\n");
                        if (section.select(".product-text-label:contains(Category:)").first() != null)
                            categoria = Util.stripHtml(section.select(".product-text-label:contains(Category:)").first().select(".product-text").first().outerHtml());
                        if (section.select(".product-text-label:contains(Manufacturer)").first() != null)
                            marca = Util.stripHtml(section.select(".product-text-label:contains(Manufacturer)").first().select(".product-text").first().outerHtml());
                    }
                    if (section.select(".product-meta-data").first() != null) {
                        Log.d(TAG, "\n\n ======> AtBarcodeLookup product-meta-data\n");
                        if (section.select(".product-text-label:contains(Description:)").first() != null) {
                            description = Util.stripHtml(section.select(".product-text-label:contains(Description:)").first().select(".product-text").first().outerHtml());
                        }
                    }
                    Log.d(TAG, "\n\n ======> AtBarcodeLookup codigoBarras : " + codigoBarras + "\n");
                    Log.d(TAG, "\n\n ======> AtBarcodeLookup nomeProduto : " + nomeProduto + "\n");
                    Log.d(TAG, "\n\n ======> AtBarcodeLookup marca : " + marca + "\n");
                    Log.d(TAG, "\n\n ======> AtBarcodeLookup imageUrl : " + imageUrl + "\n");
                    Log.d(TAG, "\n\n ======> AtBarcodeLookup categoria : " + categoria + "\n");
                    Log.d(TAG, "\n\n ======> AtBarcodeLookup description : " + description + "\n");
                    if (!Util.isNullOrEmpty(nomeProduto)) {
                        Product searchProductFromBarcodeLookup = new Product();
                        searchProductFromBarcodeLookup.setTimestamp(System.currentTimeMillis());
                        searchProductFromBarcodeLookup.setNome(nomeProduto);
                        if (!Util.isNullOrEmpty(marca)) searchProductFromBarcodeLookup.setMarca(marca);
                        if (!Util.isNullOrEmpty(imageUrl) && !("/assets/product".contains(imageUrl)))
                            searchProductFromBarcodeLookup.setFoto(imageUrl);
                        searchProductFromBarcodeLookup.setCodigoBarra(mBarcode);
                        if (!Util.isNullOrEmpty(pais)) searchProductFromBarcodeLookup.setPais(pais);
                        if (!Util.isNullOrEmpty(categoria)) searchProductFromBarcodeLookup.setCategoria(categoria);
                        if (!Util.isNullOrEmpty(description)) searchProductFromBarcodeLookup.setDescricao(description);
                        searchProductFromBarcodeLookup.setAtivo(true);
                        onResult(searchProductFromBarcodeLookup, "AtBarcodeLookup");
                    } else {
                        onResult(searchProduct, "AtBarcodeLookup - NULL");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                loadResultBarcodeLookup = true;
                onResult(searchProduct, "AtBarcodeLookup - Exception");
            }
        }
    }

    /**
     * Parses the image search page from loadWebViewAtGoogle. Name candidates are tried in order,
     * each overwriting the one before: a shopping result's data-full-text, the first .VFACy
     * caption, then the first .VFACy caption that skipName does not reject. Images come from the
     * first img with data-src and the first img whose src holds an inline data:image.
     */
    private class MyJavaScriptInterfaceAtGoogle {
        String nomeProduto = "";
        String imageUrl = "";
        String imageUrlAlt = "";
        String imageUrlBase64 = "";
        String imageUrlBase64Alt = "";

        @SuppressWarnings("unused")
        @JavascriptInterface
        public void showHTML(String html) {
            try {
                Log.d(TAG, "========> onPageFinished Google - TIME <========");
                loadResultGoogle = true;
                if (!Util.isNullOrEmpty(html)) {
                    Log.d(TAG, " ======> AtGoogle  HTML Data : " + html);
                    Document document = Jsoup.parse(html);

                    Elements productResults = document.select("div.sh-pr__product-results");
                    if (productResults != null) {
                        Log.d(TAG, " ======> AtGoogle productHTML");
                        Log.d(TAG, productResults.html());
                        Element firstProductResult = productResults.first();
                        if (firstProductResult != null) {
                            Log.d(TAG, " ======> AtGoogle firstProductHTML");
                            Log.d(TAG, firstProductResult.html());
                            Element productInfo = firstProductResult.getElementsByAttribute("data-full-text").first();
                            // Removes the searched barcode from the shopping title, leaving only
                            // the descriptive words.
                            nomeProduto = productInfo.attr("data-full-text").replace(mBarcode, "");
                            Log.d(TAG, " ======> AtGoogle nomeProduto 1:" + nomeProduto);
                            imageUrl = firstProductResult.select("img._-O").attr("src");
                            Log.d(TAG, " ======> AtGoogle imageUrl 1:" + imageUrl);
                            if (Util.isNullOrEmpty(imageUrl)) {
                                imageUrl = firstProductResult.select("img").first().attr("src");
                            }
                        }
                    }

                    Element section = document.body().select("div.rg_bx").first();
                    if (document.body().select(".VFACy").first() != null) {
                        Log.d(TAG, " ======> AtGoogle .VFACy");
                        // The caption's first child is logged as outerHtml, while the name itself
                        // is taken from the same node's toString.
                        String nomeProdutoHTML = document.body().select(".VFACy").first().select(".WGvvNb").first().childNode(0).outerHtml();
                        String attrTitlle = document.body().select(".VFACy").first().parent().attr("title");
                        Log.d(TAG, " ======> AtGoogle nomeProduto html 2:" + nomeProdutoHTML);
                        Log.d(TAG, " ======> AtGoogle nomeProduto title 2:" + attrTitlle);
                        nomeProduto = document.body().select(".VFACy").first().select(".WGvvNb").first().childNode(0).toString();
                        Log.d(TAG, " ======> AtGoogle nomeProduto 2:" + nomeProduto);
                    }
                    // Only logs the attributes of each a.VFACy link; nothing is extracted here.
                    int sizeA = document.body().select("a.VFACy").size();
                    Log.d(TAG, " ======> AtGoogle A sizeA " + sizeA);
                    for (int r = 0; r < sizeA; r++) {
                        Attributes attributes = document.body().select("a.VFACy").get(r).attributes();
                        for (Attribute attribute : attributes) {
                            Log.d(TAG, " ======> AtGoogle attribute:" + attribute.getKey() + ":" + attribute.getValue());
                        }
                    }
                    // Runs in its own try, so a caption without the expected child nodes keeps the
                    // earlier name and image extraction still runs.
                    try {
                        String forChildren = document.body().html();
                        sizeA = document.body().select(".VFACy").size();
                        for (int r = 0; r < sizeA; r++) {
                            String html2 = document.body().select(".VFACy").get(r).html();
                            // Stops at the first caption that is not empty and not rejected by
                            // skipName; if every caption is rejected, the last one read remains
                            // the name.
                            nomeProduto = document.body().select(".VFACy").get(r).select(".WGvvNb").get(0).childNode(0).toString().trim();
                            Log.d(TAG, "===> " + r + " nomeProduto:" + nomeProduto);
                            if (!Util.isNullOrEmpty(nomeProduto) && !skipName(nomeProduto))
                                break;
                        }
                        // Newlines, the word EAN and the barcode are stripped so the caption reads
                        // as a product name.
                        if (!Util.isNullOrEmpty(nomeProduto) && nomeProduto.contains("\n"))
                            nomeProduto = nomeProduto.replace("\n", "");
                        if (!Util.isNullOrEmpty(nomeProduto) && nomeProduto.contains("EAN"))
                            nomeProduto = nomeProduto.replace("EAN", "");
                        if (!Util.isNullOrEmpty(nomeProduto) && nomeProduto.contains(mBarcode))
                            nomeProduto = nomeProduto.replace(mBarcode, "");
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }

                    int sizeImages = document.body().select("img").size();
                    Log.d(TAG, " ======> AtGoogle IMG sizeImages " + sizeImages);
                    // count of images checked until the first one with data-src
                    int c = 0;
                    // c ends as the 1-based position of the first img with data-src, or as the
                    // total image count when no img has one.
                    for (int r = 0; r < sizeImages; r++) {
                        c++;
                        if (!Util.isNullOrEmpty(document.body().select("img").get(r).attr("data-src"))) {
                            String imageUrl = document.body().select("img").get(r).attr("data-src");
                            String imageUrlAlt = document.body().select("img").get(r).attr("alt");
                            Log.d(TAG, " ======> AtGoogle IMG data-src " + r + " :" + this.imageUrl);
                            Log.d(TAG, " ======> AtGoogle IMG alt " + r + " :" + imageUrlAlt);
                            this.imageUrl = imageUrl;
                            this.imageUrlAlt = imageUrlAlt;
                            break;
                        }
                    }
                    sizeImages = document.body().select("img").size();
                    Log.d(TAG, " ======> AtGoogle IMG sizeImages2 " + sizeImages);
                    // count of images checked until the first inline base64 image
                    int cBase64 = 0;
                    // cBase64 ends as the 1-based position of the first img whose src holds an
                    // inline data:image, or as the total image count when no img does.
                    for (int r = 0; r < sizeImages; r++) {
                        cBase64++;
                        if (!Util.isNullOrEmpty(document.body().select("img").get(r).attr("src"))) {
                            String imageUrlBase64 = document.body().select("img").get(r).attr("src");
                            String imageUrlBase64Alt = document.body().select("img").get(r).attr("alt");
                            Log.d(TAG, " ======> AtGoogle IMG data:image " + r + " :" + imageUrlBase64);
                            Log.d(TAG, " ======> AtGoogle IMG alt " + r + " :" + imageUrlBase64Alt);
                            if (imageUrlBase64.contains("data:image")) {
                                this.imageUrlBase64 = imageUrlBase64;
                                if (!Util.isNullOrEmpty(imageUrlBase64)) {
                                    this.imageUrlBase64Alt = imageUrlBase64Alt;
                                }
                                break;
                            }
                        }
                    }
                    // When no data-src URL was found, falls back to the data-iurl of the first img
                    // that has one.
                    if (Util.isNullOrEmpty(imageUrl) && !Util.isNullOrEmpty(document.body().select("img").attr("data-iurl"))) {
                        imageUrl = document.body().select("img").attr("data-iurl");
                        Log.d(TAG, " ======> AtGoogle imageUrl 2:" + imageUrl);
                    }
                    Log.d(TAG, "\n\n ======> AtGoogle codigoBarras : " + mBarcode + "\n");
                    Log.d(TAG, "\n\n ======> AtGoogle nomeProduto : " + nomeProduto + "\n");
                    Log.d(TAG, "\n\n ======> AtGoogle imageUrl c#" + c + ": " + imageUrl + "\n");
                    Log.d(TAG, "\n\n ======> AtGoogle imageUrlBase64 c#" + cBase64 + ": " + imageUrlBase64 + "\n");
                    if (!Util.isNullOrEmpty(nomeProduto)) {
                        Product searchProductAtGoogle = new Product();
                        searchProductAtGoogle.setTimestamp(System.currentTimeMillis());
                        if (Util.isNullOrEmpty(searchProductAtGoogle.getNome()))
                            searchProductAtGoogle.setNome(nomeProduto);
                        if (!Util.isNullOrEmpty(imageUrlBase64)) {
                            Log.d(TAG, "\n\n ======> AtGoogle searchProductAtGoogle.setFotoBase64 : " + imageUrlBase64 + "\n");
                            searchProductAtGoogle.setFotoBase64(imageUrlBase64);
                        }
                        if (!Util.isNullOrEmpty(imageUrl) && !("/assets/product".contains(imageUrl))) {
                            Log.d(TAG, "\n\n ======> AtGoogle searchProductAtGoogle.setFoto : " + imageUrl + "\n");
                            searchProductAtGoogle.setFoto(imageUrl);
                        }
                        searchProductAtGoogle.setCodigoBarra(mBarcode);
                        searchProductAtGoogle.setAtivo(true);
                        // Only when storage permission is granted, an image's alt text replaces
                        // the caption name. When both image kinds exist, the one earlier on the
                        // page wins and the other is cleared. For example, a data:image at
                        // position 3 and a data-src at position 5 give cBase64 3 < c 5, so the
                        // base64 image and its alt are kept and foto is emptied. Without
                        // permission, the caption name and both images pass on unchanged.
                        if (!Util.isNullOrEmpty(imageUrl) || !Util.isNullOrEmpty(imageUrlBase64)) {
                            try {
                                if (Util.checkPermissionExternalStorage(mContext)) {
                                    if (!Util.isNullOrEmpty(imageUrl) && !Util.isNullOrEmpty(imageUrlBase64)) {
                                        if (cBase64 < c) {
                                            Log.d(TAG, "\n\n ======> AtGoogle DownloadTask 1 imageUrlBase64: " + imageUrlBase64 + "\n");
                                            searchProductAtGoogle.setNome(imageUrlBase64Alt);
                                            searchProductAtGoogle.setFoto("");
                                        } else {
                                            Log.d(TAG, "\n\n ======> AtGoogle DownloadTask 1 imageUrl: " + imageUrl + "\n");
                                            searchProductAtGoogle.setNome(imageUrlAlt);
                                            searchProductAtGoogle.setFotoBase64("");
                                        }
                                    } else if (!Util.isNullOrEmpty(imageUrlBase64) && Util.isNullOrEmpty(imageUrl)) {
                                        searchProductAtGoogle.setNome(imageUrlBase64Alt);
                                        Log.d(TAG, "\n\n ======> AtGoogle DownloadTask 2 imageUrlBase64: " + imageUrlBase64 + "\n");
                                    } else if (!Util.isNullOrEmpty(imageUrl) && Util.isNullOrEmpty(imageUrlBase64)) {
                                        searchProductAtGoogle.setNome(imageUrlAlt);
                                        Log.d(TAG, "\n\n ======> AtGoogle DownloadTask 2 imageUrl: " + imageUrl + "\n");
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        onResult(searchProductAtGoogle, "AtGoogle");
                    } else {
                        onResult(searchProduct, "AtGoogle - NULL");
                    }
                }
            } catch (Exception e2) {
                e2.printStackTrace();
                loadResultGoogle = true;
                onResult(searchProduct, "AtGoogle - Exception");
            }
        }
    }

    /**
     * Normalises a scraped name. It lowercases the text, removes placeholder phrases, turns
     * punctuation, &amp; and the listed marketplace and shipping phrases into spaces, collapses
     * runs of spaces and capitalises each word. Example: "BISCOITO-RECHEADO (350g)" becomes
     * "biscoito-recheado (350g)", then "biscoito recheado  350g " after the bracket and hyphen
     * passes, then "Biscoito Recheado 350g". Null or empty input is returned unchanged.
     */
    public String clearName(String nomeProduto) {
        try {
            Log.d(TAG, "\n\n ======> clearName in:" + nomeProduto);
            if (!Util.isNullOrEmpty(nomeProduto)) {
                nomeProduto = nomeProduto.toLowerCase().trim();
                // Phrases are matched in lowercase, which works because the name was lowercased
                // first.
                nomeProduto = nomeProduto.replace("não informado", " ");
                nomeProduto = nomeProduto.replace("(desconhecido)", " ");
                nomeProduto = nomeProduto.replaceAll("[\\[\\´\\`\\?!\\@\\#]", " ");
                nomeProduto = nomeProduto.replaceAll("[\\(\\)\\=\\{\\}\\[\\]\\~\\^\\]]", " ");
                nomeProduto = nomeProduto.replaceAll("[\\;\\+\\'\\:\\;\\/]", " ");
                nomeProduto = nomeProduto.replaceAll("[\\*]", " ");
                nomeProduto = nomeProduto.replaceAll("[\\_]", " ");
                nomeProduto = nomeProduto.replaceAll("[\\-]", " ");
                nomeProduto = nomeProduto.replaceAll("&amp;", " ");
                nomeProduto = nomeProduto.replace("...", " ");
                nomeProduto = nomeProduto.replaceAll("ebay", " ");
                nomeProduto = nomeProduto.replaceAll("mercado livre", " ");
                nomeProduto = nomeProduto.replaceAll("americanas", " ");
                nomeProduto = nomeProduto.replaceAll("frete gratis", " ");
                // Collapses the runs of spaces left behind by the replacements above.
                nomeProduto = nomeProduto.replaceAll("\\s{2,}", " ").trim();
                nomeProduto = nomeProduto.trim();
                // Capitalises the first letter after each whitespace; the rest stays lowercase
                // from the first step.
                nomeProduto = WordUtils.capitalize(nomeProduto);
                Log.d(TAG, "\n\n ======> clearName out: " + nomeProduto + "\n");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return nomeProduto;
    }

    /**
     * Rejects two captions that the Google parser must not take as names. A null name throws
     * inside the try and is treated as not skipped.
     */
    public boolean skipName(String nomeProduto) {
        try {
            if ("Search results".equals(nomeProduto.trim())) {
                return true;
            } else if ("Auge".equals(nomeProduto.trim())) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * True from the moment load starts a Firestore or web lookup until a result, the timeout or
     * stopSearch marks the search finished; the weight-code path never sets it.
     */
    public boolean isLoading() {
        return !loadResultFinished;
    }

    /**
     * Callbacks for every operation. During the web phase they can arrive on the JavaScript bridge
     * or Timer thread, while Firestore callbacks run on the main thread by default.
     */
    public interface OnResult {
        void onStarted();

        void onFinished(Product product);

        void onError(String msg);

        /**
         * This form also carries the barcode being looked up; query, removal and merge errors use
         * the one-argument form.
         */
        void onError(String msg, String codigo);

        void onSave(Product product);

        void onRemove();

        void onStop();

        /**
         * Percentage for a progress display: 0 when the web phase starts, plus 33 per finished
         * page, and 100 after the final merge.
         */
        void onProgress(int progressValue);

        /**
         * Receives the product list from queryUserProducts, which can be empty.
         */
        void onQueryResult(List<Product> list);
    }
}
