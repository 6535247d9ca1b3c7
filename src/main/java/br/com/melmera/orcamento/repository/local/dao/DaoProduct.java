/*
 * Stores products in a local SQLite "product" table and turns a scanned barcode into a Product by
 * searching, in order, the signed-in user's Firestore products, a shared Firestore "produtos"
 * collection, and then the Cosmos GTIN API and a hidden WebView page from barcodelookup.com, which
 * run side by side. The web answers are merged field by field into the shared searchProduct by
 * onResult. It reports a find once two of name, photo and base64 photo are present, or a not-found
 * product once both web sources are done; a 15-second timer ends the search otherwise. The search
 * flags, timer, WebView and searchProduct are instance state that every async callback reads and
 * that stopSearch resets. All outcomes reach the OnResult passed to the constructor, and the save,
 * query and remove methods pick Firestore or local SQLite from a boolean flag.
 */
package br.com.melmera.orcamento.repository.local.dao;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import br.com.melmera.orcamento.R;
import br.com.melmera.orcamento.entity.Product;
import br.com.melmera.orcamento.helpers.util.CrashlyticsUtil;
import br.com.melmera.orcamento.helpers.util.DownloadTask;
import br.com.melmera.orcamento.helpers.util.NetworkUtil;
import br.com.melmera.orcamento.helpers.util.Translate;
import br.com.melmera.orcamento.helpers.util.Util;
import br.com.melmera.orcamento.repository.remote.firebase.FbProduct;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.apache.commons.text.WordUtils;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Uses Dao's open() to get the database handle that every table method below queries directly.
 */
public class DaoProduct extends Dao {
    private static final String TAG = "DaoProduct";
    private SQLiteDatabase db;
    /**
     * Projection used by the reads; setValues looks columns up by name, so this order does not
     * have to match getValues.
     */
    private String[] colunas = new String[]{"uid",
            "user_uid", "gtin_ean",
            "product_code", "product_price",
            "name", "brand",
            "owner", "country", "metric",
            "description", "image",
            "average_price", "is_weight", "enable"};
    /**
     * Receiver of every search, save, query and remove outcome; most paths call it without a null
     * check, so a non-null listener is expected.
     */
    OnResult mOnResult;
    private boolean loadResultFromWeb = false;
    /**
     * Set true once the Cosmos request has ended by any route (parsed, exception or
     * onPostExecute); the not-found branch of onResult needs it.
     */
    private boolean loadResultCosmos = false;
    /**
     * Set true as soon as showHTML receives page HTML or fails, so onResult can tell that the page
     * source has answered.
     */
    private boolean loadResultBarcodeLookup = false;
    /**
     * False while a barcode search is running; starts true, is cleared by load and is set back by
     * a Firestore hit or stopSearch, and isLoading returns its negation.
     */
    private boolean loadResultFinished = true;

    /**
     * Accumulator that onResult fills from each web source; stopSearch replaces it with an empty
     * Product, so callers keep the object they were handed in onFinished.
     */
    private Product searchProduct;
    Context mContext;
    Activity mActivity;
    /**
     * User products live under users/{uid}/produtos, while shared products use the top-level
     * produtos collection.
     */
    public static final String COLLETCTION_PATH_USERS = "users";
    public static final String COLLETCTION_PATH_PRODUCTS = "produtos";
    /**
     * Percentage sent through onProgress: reset to 0 when the web search starts, raised by 33 per
     * finished page and set to 100 when the merge ends.
     */
    private int progressValue = 0;

    /**
     * The application context is used for string resources, and the activity is kept because the
     * WebView and its teardown must be built on its UI thread.
     */
    public DaoProduct(Activity activity, OnResult onResult) {
        this.mOnResult = onResult;
        this.mActivity = activity;
        this.mContext = activity.getApplicationContext();
        this.db = super.open(this.mActivity);
    }

    /**
     * Maps every column to its Product getter; booleans are stored as 1 or 0, and uid is included,
     * so an update writes the same uid back.
     */
    private ContentValues getValues(Product produto) {
        final ContentValues values = new ContentValues();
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
     * Reads a row written by getValues; the cursor must sit on a row that has all these columns,
     * because getColumnIndex gives -1 for a missing one and the read then throws.
     */
    public static Product setValues(Cursor cursor) {
        Product produto = new Product();
        produto.setUid(cursor.getString(cursor.getColumnIndex("uid")));
        produto.setUserUid(cursor.getString(cursor.getColumnIndex("user_uid")));
        produto.setCodigoBarra(cursor.getString(cursor.getColumnIndex("gtin_ean")));
        produto.setProductCode(cursor.getString(cursor.getColumnIndex("product_code")));
        produto.setPreco(cursor.getFloat(cursor.getColumnIndex("product_price")));
        produto.setNome(cursor.getString(cursor.getColumnIndex("name")));
        produto.setMarca(cursor.getString(cursor.getColumnIndex("brand")));
        produto.setFabricante(cursor.getString(cursor.getColumnIndex("owner")));
        produto.setPais(cursor.getString(cursor.getColumnIndex("country")));
        produto.setTipo(cursor.getString(cursor.getColumnIndex("metric")));
        produto.setDescricao(cursor.getString(cursor.getColumnIndex("description")));
        produto.setFoto(cursor.getString(cursor.getColumnIndex("image")));
        produto.setPrecoMedio(cursor.getString(cursor.getColumnIndex("average_price")));
        // Booleans come back as any value above 0 being true, matching the 1 or 0 written by
        // getValues.
        produto.setWeight(cursor.getInt(cursor.getColumnIndex("is_weight")) > 0);
        produto.setAtivo(cursor.getInt(cursor.getColumnIndex("enable")) > 0);
        return produto;
    }

    public long insert(Product produto) {
        try {
            // Every insert gets a fresh 32-character hex id (a UUID with its four dashes removed),
            // overwriting any uid already on the caller's Product.
            produto.setUid(UUID.randomUUID().toString().replace("-", ""));
            ContentValues values = getValues(produto);
            // SQLite's insert gives the new row id, or -1 when the insert fails without throwing.
            return db.insert("product", null, values);
        } catch (Exception ex) {
            ex.printStackTrace();
            return -1;
        }
    }

    public int update(Product produto) {
        try {
            ContentValues values = getValues(produto);
            // Matches on uid and user_uid together, so a row owned by another user is not touched
            // and 0 rows are reported.
            return db.update("product", values, "uid = ? AND user_uid = ?",
                    new String[]{produto.getUid(), produto.getUserUid()});
        } catch (Exception error) {
            error.printStackTrace();
            return -1;
        }
    }

    /**
     * Picks update when a row with this uid and user uid exists, otherwise insert with a new uid.
     * The result is a row count from update but a row id from insert, so only -1 means failure,
     * which is what saveUserProduct tests for.
     */
    public long insertOrUpdate(Product produto) {
        Cursor cursor = null;
        try {
            // With either id empty the cursor stays null and the product is inserted as new.
            if (!Util.isNullOrEmpty(produto.getUid()) && !Util.isNullOrEmpty(produto.getUserUid())) {
                cursor = db.query("product", new String[]{"uid"}, "uid = ? AND user_uid = ?",
                        new String[]{produto.getUid(), produto.getUserUid()}, null, null, null);
            }

            if (cursor != null && cursor.getCount() > 0) {
                return update(produto);
            } else {
                return insert(produto);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return -1;
    }

    /**
     * Returns null when no row matches or the query throws.
     */
    public Product getByUId(String uId, String userUid) {
        Product produto = null;
        Cursor cursor = null;
        try {
            cursor = db.query("product", colunas,
                    "uid = ? AND user_uid = ?", new String[]{uId, userUid}, null, null, null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                produto = setValues(cursor);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return produto;
    }

    /**
     * Returns rows sorted by name; the list is empty when db is null, no row matches or the query
     * fails, and rows read before an exception are kept.
     */
    public List<Product> getAllByUserUid(String userUid) {
        List<Product> produtos = new ArrayList<Product>();
        Cursor cursor = null;
        try {
            if (db != null) {
                cursor = db.query("product", colunas, "user_uid = ?", new String[]{userUid},
                        null, null, "name ASC");
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    // moveToFirst positions on the first row so the do-while reads it before
                    // advancing.
                    do {
                        Product contact = setValues(cursor);
                        produtos.add(contact);
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return produtos;
    }

    /**
     * Deletes by uid alone, across all users, and returns the number of rows removed.
     */
    public int delete(String uId) {
        return db.delete("product", "uid = ?", new String[]{uId});
    }

    public int deleteAll() {
        // An empty where clause adds no WHERE, so every row of every user is removed.
        return db.delete("product", "", null);
    }

    ///-------------------------------------
    /// CLOUD
    ///-------------------------------------
    String mBarcode;
    /**
     * Timeout timer for the web phase; stopSearch nulls it, and the delayed page loads treat null
     * as "search over".
     */
    Timer timerSearch;
    /**
     * Held so stopSearch can stop and destroy the page that is loading.
     */
    WebView mWebViewAtBarcodeLookup;

    /**
     * Entry point of a barcode search. It resets searchProduct, reports onStarted and then either
     * resolves a weight barcode locally or starts the Firestore chain. That chain continues
     * through callbacks and ends in onFinished, onError or the web phase.
     */
    public void load(String mBarcode) {
        try {
            this.mBarcode = mBarcode;
            this.searchProduct = new Product();
            this.searchProduct.setCodigoBarra(mBarcode);
            this.mOnResult.onStarted();

            /// FIXED WEIGHT EAN
            final Product weighProduct = Util.checkWeighCodeEAN(mBarcode);
            // Barcodes recognised by Util as variable-weight codes finish at once without any
            // lookup and before the search flags are changed.
            if (weighProduct != null) {
                this.mOnResult.onFinished(weighProduct);
                return;
            }

            // Marked as running before any async work, so isLoading is true and the timer and
            // merge may still report.
            loadResultFinished = false;
            loadResultFromWeb = false;
            FirebaseAuth auth = FirebaseAuth.getInstance();
            // Signed-in users go to their own products first, skipping the EAN checks below;
            // anonymous users must pass them.
            if (auth.getCurrentUser() != null) {
                ///---- GET Firebase User
                loadFirestoreUserProduct();
            } else {
                Log.d(TAG, "isValidBarCodeEAN : " + Util.isValidBarCodeEAN(mBarcode));
                if (!Util.isValidBarCodeEAN(mBarcode)) {
                    this.mOnResult.onError(Translate.getResources(mContext).getString(R.string.msg_invalid_barcode), this.mBarcode);
                    return;
                }

                // Codes of 8 characters or fewer are refused, so for example an 8-digit EAN-8 that
                // passes the validity check still gets the product error.
                if (mBarcode.length() <= 8) {
                    this.mOnResult.onError(Translate.getResources(mContext).getString(R.string.msg_product_error), this.mBarcode);
                    return;
                }

                ///---- GET Firebase General
                loadFirestoreGeneralProduct();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            this.mOnResult.onError(Translate.getResources(mContext).getString(R.string.msg_product_error), this.mBarcode);
        }
    }

    ///--------------------------------
    ///--- SEARCH FIREBASE USER
    ///--------------------------------
    private void loadFirestoreUserProduct() {
        try {
            Log.d(TAG, "===========> FIRESTORE");
            ///---- GET Firestore
            FirebaseFirestore db = FirebaseFirestore.getInstance();

            ///---- GET Firestore Current User UID
            FirebaseAuth auth = FirebaseAuth.getInstance();
            if (auth.getCurrentUser() != null) {
                // Looks for the barcode in users/{uid}/produtos; the first document that maps to a
                // Product ends the search, while no match or a failed task falls through to the
                // shared collection.
                db.collection(COLLETCTION_PATH_USERS)
                        .document(auth.getCurrentUser().getUid())
                        .collection(COLLETCTION_PATH_PRODUCTS)
                        .whereEqualTo("codigoBarra", mBarcode)
                        .get()
                        .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                            @Override
                            public void onComplete(Task<QuerySnapshot> task) {
                                Log.d(TAG, "===========> FIRESTORE: onComplete ->" + task.isSuccessful());
                                if (task.isSuccessful()) {
                                    for (QueryDocumentSnapshot document : task.getResult()) {
                                        Product product = document.toObject(Product.class);
                                        if (product != null) {
                                            Log.d(TAG, product.getTimestamp() + " => " + product.getNome());
                                            // Marking the search finished keeps the timeout task
                                            // and isLoading from treating it as still running.
                                            loadResultFinished = true;
                                            mOnResult.onFinished(product);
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
                    // Failure is already handled by the complete listener above, so this one only
                    // logs.
                    @Override
                    public void onFailure(Exception e) {
                        Log.d(TAG, "====> onFailure");
                    }
                });
            } else {
                loadFirestoreGeneralProduct();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            loadFirestoreGeneralProduct();
        }
    }

    ///--------------------------------
    ///--- SEARCH FIREBASE
    ///--------------------------------
    private void loadFirestoreGeneralProduct() {
        try {
            // Repeated because the signed-in path reaches this method without load's length check.
            if (mBarcode.length() <= 8) {
                this.mOnResult.onError(Translate.getResources(mContext).getString(R.string.msg_product_error), this.mBarcode);
                return;
            }

            Log.d(TAG, "===========> FIRESTORE");
            ///---- GET Firestore
            FirebaseFirestore db = FirebaseFirestore.getInstance();
            // Queries the shared produtos collection by codigoBarra; the first document returned
            // is reported as is, and an empty result or failed task moves on to the web sources.
            db.collection(COLLETCTION_PATH_PRODUCTS).whereEqualTo("codigoBarra", mBarcode).get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                @Override
                public void onComplete(Task<QuerySnapshot> task) {
                    try {
                        Log.d(TAG, "===========> FIRESTORE: onComplete ->" + task.isSuccessful());
                        if (task.isSuccessful() && task.getResult() != null) {
                            for (QueryDocumentSnapshot document : task.getResult()) {
                                Product product = document.toObject(Product.class);
                                Log.d(TAG, product.getTimestamp() + " => " + product.getNome());
                                // Same finish marker as the user lookup, so the timeout task stays
                                // silent.
                                loadResultFinished = true;
                                mOnResult.onFinished(product);
                                return;
                            }
                            Log.d(TAG, "not found");
                            loadFromWeb(mBarcode);
                        } else {
                            Log.d(TAG, "get failed with ", task.getException());
                            Log.d(TAG, "not found");
                            loadFromWeb(mBarcode);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        loadFromWeb(mBarcode);
                    }
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    Log.d(TAG, "====> onFailure");
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.d(TAG, "====> onFailure");
            loadFromWeb(mBarcode);
        }
    }

    ///--------------------------------
    ///--- SEARCH FROM WEB
    ///--------------------------------
    private void loadFromWeb(String barcode) {
        try {
            // Cancels any earlier timeout so only one is pending for the current search.
            if (timerSearch != null) {
                timerSearch.cancel();
                timerSearch = null;
            }

            timerSearch = new Timer();
            // Runs on the Timer's own thread when time runs out. If the search is still open it
            // reports the partial searchProduct when it has a name, otherwise a timeout error, and
            // stopSearch then resets all state.
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    try {
                        // A Timer whose task is running can be cancelled to drop its thread; the
                        // field is nulled later by stopSearch.
                        if (timerSearch != null) {
                            timerSearch.cancel();
                        }

                        if (mOnResult != null) {
                            // Holds only when nothing finished the search first, because
                            // stopSearch sets loadResultFinished to true.
                            if (searchProduct != null) {
                                if (!loadResultFinished) {
                                    /// CHECK BY EAN
                                    if (Util.isNullOrEmpty(searchProduct.getNome())) {
                                        Log.d(TAG, "timeout EAN");
                                        mOnResult.onError(Translate.getResources(mContext).getString(R.string.msg_product_error_time_out), barcode);
                                    } else {
                                        mOnResult.onFinished(searchProduct);
                                    }
                                }
                            } else {
                                mOnResult.onError(Translate.getResources(mContext).getString(R.string.msg_product_error_time_out), barcode);
                            }
                        }
                    } catch (Exception error) {
                        mOnResult.onError(Translate.getResources(mContext).getString(R.string.msg_product_error_time_out), barcode);
                        CrashlyticsUtil.logException(error);
                    } finally {
                        stopSearch();
                    }
                }
            };
            // 1500 * 10 gives 15000 ms, so the web phase has 15 seconds before the timeout task
            // runs.
            timerSearch.schedule(timerTask, 1500 * 10);

            // Both source flags start false for this search, so the not-found branch of onResult
            // waits for both sources again.
            loadResultCosmos = false;
            loadResultBarcodeLookup = false;

            /// LOAD FROM Cosmos
            Log.d(TAG, "====> loadWebViewAtCosmos - TIME");
            // Cosmos starts right away on a background AsyncTask.
            loadCosmosAPI(barcode);

            /// LOAD FROM BARCODELOOKUP
            new Handler().postDelayed(() -> {
                // Skipped when stopSearch has already cleared the timer or the page has already
                // delivered its HTML.
                if (timerSearch != null && !loadResultBarcodeLookup) {
                    Log.d(TAG, "====> loadResultBarcodeLookup - TIME");
                    loadWebViewAtBarcodeLookup(barcode);
                }
            }, 500);

            /// LOAD FROM BARCODELOOKUP 2
            new Handler().postDelayed(() -> {
                if (timerSearch != null && !loadResultBarcodeLookup) {
                    Log.d(TAG, "====> loadResultBarcodeLookup 2 - TIME");
                    loadWebViewAtBarcodeLookup(barcode);
                }
            }, 1000);

            // The progress bar restarts at 0 for the web phase.
            progressValue = 0;
            mOnResult.onProgress(progressValue);
        } catch (Exception error) {
            CrashlyticsUtil.logException(error);
            this.mOnResult.onError(Translate.getResources(mContext).getString(R.string.msg_product_error_time_out), barcode);
        }
    }

    /**
     * GETs gtins/{barcode}.json with the token header on an AsyncTask background thread. It turns
     * description into the name, brand.name into the brand and thumbnail into the photo, then
     * hands the result to onResult.
     */
    public void loadCosmosAPI(String barcode) {
        String tokenCosmos = "YOUR_COSMOS_TOKEN";
        String urlString = "https://api.cosmos.bluesoft.com.br/gtins/" + barcode + ".json";
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                try {
                    loadResultCosmos = false;
                    // A non-2xx reply makes getInputStream throw, which lands in the catch below
                    // and marks Cosmos as done.
                    HttpURLConnection urlConnection = (HttpURLConnection) new URL(urlString).openConnection();
                    urlConnection.setRequestMethod("GET");
                    urlConnection.setRequestProperty("Content-Type", "application/json");
                    urlConnection.setRequestProperty("X-Cosmos-Token", tokenCosmos);

                    BufferedReader br = new BufferedReader(
                            new InputStreamReader(urlConnection.getInputStream())
                    );

                    StringBuilder response = new StringBuilder();
                    String inputLine;
                    while ((inputLine = br.readLine()) != null) {
                        response.append(inputLine);
                    }
                    br.close();
                    urlConnection.disconnect();

                    JSONObject jsonResponse = new JSONObject(response.toString());
                    // Built only for the log line in onPostExecute; the merge uses the Product
                    // made below.
                    JSONObject productInfo = new JSONObject();
                    productInfo.put("description", jsonResponse.optString("description"));
                    productInfo.put("thumbnail", jsonResponse.optString("thumbnail"));

                    String description = jsonResponse.optString("description");
                    String imageUrl = jsonResponse.optString("thumbnail");
                    JSONObject brandObj = jsonResponse.optJSONObject("brand");
                    String marca = "";
                    // brand is optional in the reply, so the brand name stays empty when the
                    // object is absent.
                    if (brandObj != null) {
                        marca = brandObj.optString("name");
                    }

                    // The description is the only field that makes a Cosmos answer count as a
                    // product.
                    if (!Util.isNullOrEmpty(description)) {
                        loadResultCosmos = true;
                        Product produto = new Product();
                        produto.setTimestamp(System.currentTimeMillis());
                        produto.setNome(description);
                        produto.setCodigoBarra(mBarcode);
                        produto.setAtivo(true);
                        if (!Util.isNullOrEmpty(marca)) {
                            produto.setMarca(marca);
                        }
                        // The generic placeholder image under "/assets/product" is skipped.
                        if (!Util.isNullOrEmpty(imageUrl) && !imageUrl.contains("/assets/product")) {
                            produto.setFoto(imageUrl);
                            // Stopping first resets searchProduct and the flags, so the merge
                            // starts from an empty product and this name plus photo alone reach
                            // the two-field threshold; for example a reply with a description and
                            // a real thumbnail gives onStop and then onFinished.
                            stopSearch();
                        }
                        onResult(produto, "AtCosmos");
                    } else {
                        // loadResultCosmos is still false at this point, so this call can only
                        // finish a search the other source has already filled.
                        onResult(searchProduct, "AtCosmos - NULL");
                    }
                    return productInfo.toString();
                } catch (Exception ex) {
                    loadResultCosmos = true;
                    // Merging searchProduct into itself changes nothing but re-runs the finish
                    // checks with Cosmos now marked done.
                    onResult(searchProduct, "AtCosmos - Exception");
                }
                return null;
            }

            @Override
            protected void onPostExecute(String result) {
                // Runs on the UI thread after doInBackground; the returned JSON is only logged.
                loadResultCosmos = true;
                if (result != null) {
                    Log.d("Product Info", result);
                } else {
                    Log.e("Product Info", "Failed to fetch product info.");
                }
            }
        }.execute();
    }

    /**
     * Registered on the WebView as "HTMLOUT"; MyWebViewClient calls showHTML with the page body
     * once loading ends. Each WebView gets a new instance, so the fields below start null for
     * every page.
     */
    private class MyJavaScriptInterfaceAtBarcodeLookup {
        String codigoBarras;
        String nomeProduto;
        String categoria;
        String marca;
        String description;
        String imageUrl;
        String pais;

        @JavascriptInterface
        public void showHTML(String html) {
            try {
                // Flagged first so onResult sees this source as answered whatever the parse
                // yields.
                loadResultBarcodeLookup = true;
                Log.d(TAG, "========> onPageFinished Barcodelookup - TIME <========");
                if (!Util.isNullOrEmpty(html)) {
                    // Unescapes angle brackets so that markup arriving entity-encoded parses as
                    // elements.
                    html = html.replace("&lt;", "<");
                    html = html.replace("&gt;", ">");
                    Document doc = Jsoup.parse(html);
                    Elements container = doc.select(".container");
                    Element imageElement = doc.select("#largeProductImage").first();
                    if (imageElement != null) {
                        imageUrl = imageElement.select("img").attr("src");
                    }
                    // The product name is the first h4 inside the first div.product-details, with
                    // its tags removed by Util.stripHtml.
                    if (container.select("div.product-details").first() != null
                            && container.select("div.product-details").first().select("h4").first() != null) {
                        nomeProduto = Util.stripHtml(container.select("div.product-details").first().select("h4").first().outerHtml());
                    }
                    if (container.select(".product-details").first() != null) {
                        Log.d(TAG, "\n\n ======> AtBarcodeLookup product-details\n");

                        // If a label is present without a .product-text child, the resulting
                        // NullPointerException goes to the catch, which still reports the source
                        // as done.
                        if (container.select(".product-text-label:contains(Category:)").first() != null) {
                            categoria = Util.stripHtml(container.select(".product-text-label:contains(Category:)").first().select(".product-text").first().outerHtml());
                        }
                        if (container.select(".product-text-label:contains(Manufacturer)").first() != null) {
                            // The Manufacturer label fills the brand, not the manufacturer field.
                            marca = Util.stripHtml(container.select(".product-text-label:contains(Manufacturer)").first().select(".product-text").first().outerHtml());
                        }
                    }

                    if (container.select(".product-meta-data").first() != null) {
                        Log.d(TAG, "\n\n ======> AtBarcodeLookup product-meta-data\n");
                        if (container.select(".product-text-label:contains(Description:)").first() != null) {
                            description = Util.stripHtml(container.select(".product-text-label:contains(Description:)").first().select(".product-text").first().outerHtml());
                        }
                    }
                    Log.d(TAG, "\n\n ======> AtBarcodeLookup codigoBarras : " + codigoBarras + "\n");
                    Log.d(TAG, "\n\n ======> AtBarcodeLookup nomeProduto : " + nomeProduto + "\n");
                    Log.d(TAG, "\n\n ======> AtBarcodeLookup marca : " + marca + "\n");
                    Log.d(TAG, "\n\n ======> AtBarcodeLookup imageUrl : " + imageUrl + "\n");
                    Log.d(TAG, "\n\n ======> AtBarcodeLookup categoria : " + categoria + "\n");
                    Log.d(TAG, "\n\n ======> AtBarcodeLookup description : " + description + "\n");

                    // Without a name the page counts as empty, and only the current searchProduct
                    // is re-checked.
                    if (!Util.isNullOrEmpty(nomeProduto)) {
                        Product produto = new Product();
                        produto.setTimestamp(System.currentTimeMillis());
                        produto.setNome(nomeProduto);
                        if (!Util.isNullOrEmpty(marca)) {
                            produto.setMarca(marca);
                        }
                        // The generic placeholder image under "/assets/product" is skipped.
                        if (!Util.isNullOrEmpty(imageUrl) && !imageUrl.contains("/assets/product")) {
                            produto.setFoto(imageUrl);
                        }
                        produto.setCodigoBarra(mBarcode);
                        if (!Util.isNullOrEmpty(pais)) {
                            produto.setPais(pais);
                        }
                        if (!Util.isNullOrEmpty(categoria)) {
                            produto.setCategoria(categoria);
                        }
                        if (!Util.isNullOrEmpty(description)) {
                            produto.setDescricao(description);
                        }
                        produto.setAtivo(true);
                        onResult(produto, "AtBarcodeLookup");
                    } else {
                        onResult(searchProduct, "AtBarcodeLookup - NULL");
                    }
                }
            } catch (Exception error) {
                error.printStackTrace();
                loadResultBarcodeLookup = true;
                onResult(searchProduct, "AtBarcodeLookup - Exception");
            }

        }
    }

    private class MyWebViewClient extends WebViewClient {
        boolean pageLoad = false;
        /**
         * Returns true, blocking the navigation, for any URL that is not https on
         * barcodelookup.com or its subdomains, so redirects away from the site stay unloaded.
         */
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.d(TAG, "=======> shouldOverrideUrlLoading " + url + "  <==========");
            return !isBarcodeLookupUrl(url);
        }

        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Log.d(TAG, "onPageStarted");
            // Re-arms the guard in onPageFinished for each new navigation.
            pageLoad = false;
            super.onPageStarted(view, url, favicon);
            mOnResult.onStarted();
        }

        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            try {
                // onPageFinished can fire more than once for one load; only the first one after
                // onPageStarted adds progress and injects the script.
                if (pageLoad) {
                    return;
                }
                pageLoad = true;
                Log.d(TAG, "========> onPageFinished " + url + " <========");
                // Each finished page adds 33, so the two page attempts bring the bar to 66 before
                // the merge sets 100.
                progressValue += 33;
                mOnResult.onProgress(progressValue);
                if (!isBarcodeLookupUrl(url)) {
                    return;
                }
                // Injects script that passes the body HTML to showHTML through the "HTMLOUT"
                // interface, and only on the expected host.
                view.loadUrl("javascript:window.HTMLOUT.showHTML(document.body.innerHTML);");
            } catch (Exception ex) {
                ex.printStackTrace();
                mOnResult.onError(mContext.getString(R.string.msg_product_error), mBarcode);
            }
        }
    }

    private static boolean isBarcodeLookupUrl(String url) {
        try {
            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            return "https".equalsIgnoreCase(uri.getScheme()) && host != null
                    && ("barcodelookup.com".equalsIgnoreCase(host)
                    || host.toLowerCase().endsWith(".barcodelookup.com"));
        } catch (Exception ex) {
            return false;
        }
    }

    private void loadWebViewAtBarcodeLookup(String code) {
        try {
            Log.d(TAG, "======> loadWebViewAtBarcodeLookup");
            // A search already finished by Cosmos or Firestore needs no page, so the state is
            // reset instead.
            if (loadResultFinished) {
                Log.d(TAG, "======> loadWebViewAtBarcodeLookup - STOP TIME");
                stopSearch();
                return;
            }
            // WebView objects must be created and driven on the UI thread, so the whole setup is
            // posted there.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!NetworkUtil.hasInternetConnection(mContext)) {
                        mOnResult.onError(Translate.getResources(mContext).getString(R.string.no_internet_connection), mBarcode);
                        return;
                    }

                    // Cleared so the merge waits for this page again.
                    loadResultBarcodeLookup = false;
                    mWebViewAtBarcodeLookup = new WebView(mActivity);
                    // JavaScript is needed for the injected showHTML call, and DOM storage for
                    // pages that rely on it.
                    mWebViewAtBarcodeLookup.getSettings().setJavaScriptEnabled(true); // enable javascript
                    mWebViewAtBarcodeLookup.getSettings().setDomStorageEnabled(true);
                    // Blocks http resources inside the https page.
                    mWebViewAtBarcodeLookup.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
                    mWebViewAtBarcodeLookup.addJavascriptInterface(new DaoProduct.MyJavaScriptInterfaceAtBarcodeLookup(), "HTMLOUT");
                    mWebViewAtBarcodeLookup.setWebViewClient(new MyWebViewClient());

                    mWebViewAtBarcodeLookup.setWebChromeClient(new WebChromeClient() {
                        public void onProgressChanged(WebView view, int progresValue) {
                            Log.d(TAG, "progressAtBarcodeLoookup:" + progresValue);
                        }
                    });
                    String url = "https://www.barcodelookup.com/" + code;
                    Log.d(TAG, "URL BarcodeLoookup: " + url);
                    mWebViewAtBarcodeLookup.loadUrl(url);
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
            loadResultBarcodeLookup = true;
            mOnResult.onError(mContext.getString(R.string.msg_product_error), mBarcode);
        }
    }

    /**
     * Uploads the file to Firebase Storage under user/{userUid}/produto/{file name}. On success it
     * sets the product photo to a direct download URL and then saves the product, so the product
     * save runs only after the upload succeeds.
     */
    public void saveUserImage(File foto, Product produtoCompra, boolean firebase) {
        try {
            Log.d(TAG, "saveImage");

            ///--- Salvar Foto
            FirebaseStorage storage = FirebaseStorage.getInstance();
            StorageReference storageRef = storage.getReference();
            this.mOnResult.onStarted();
            // fileRef sits at the bucket root and is only compared with imageRef; the upload goes
            // to imageRef.
            final StorageReference fileRef = storageRef.child(foto.getName());
            final StorageReference imageRef = storageRef.child("/user/" + produtoCompra.getUserUid() + "/produto/" + foto.getName());
            // Slashes in the object path are written as %2F, as the Storage download URL form
            // needs, and alt=media makes the URL return the file bytes.
            final String pathUrl = "https://firebasestorage.googleapis.com/v0/b/your-project-id.appspot.com/o/user%2F" + produtoCompra.getUserUid() + "%2Fproduto%2F" + foto.getName() + "?alt=media";
            Log.d(TAG, "======>  foto:" + pathUrl);
            fileRef.getName().equals(imageRef.getName()); /// true
            fileRef.getPath().equals(imageRef.getPath()); // false
            UploadTask uploadTask = imageRef.putFile(Uri.fromFile(foto));
            uploadTask.addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception exception) {
                    exception.printStackTrace();
                    mOnResult.onError(Translate.getResources(mContext).getString(R.string.msg_save_product_error), mBarcode);
                }
            }).addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                @Override
                public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                    try {
                        Log.d("SQLHelper", "Metadata: " + taskSnapshot.getMetadata().toString());
                        produtoCompra.setFoto(pathUrl);
                        saveUserProduct(produtoCompra, firebase);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        mOnResult.onError(Translate.getResources(mContext).getString(R.string.msg_save_product_error), mBarcode);
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
            this.mOnResult.onError(Translate.getResources(mContext).getString(R.string.msg_save_product_error), mBarcode);
        }
    }

    /**
     * Needs a signed-in user and stamps the product with that user's uid when it has none. It then
     * writes to Firestore or to local SQLite depending on the firebase flag and answers with
     * onSave or onError.
     */
    public void saveUserProduct(Product produtoCompra, boolean firebase) {
        try {
            if (this.mOnResult != null) {
                this.mOnResult.onStarted();
            }
            final FirebaseAuth auth = FirebaseAuth.getInstance();
            if (auth.getCurrentUser() == null) {
                Log.d(TAG, "===> Error GET USER");
                this.mOnResult.onError(mContext.getString(R.string.msg_save_product_error), this.mBarcode);
                return;
            }

            Log.d(TAG, "===> saveUserProduct " + produtoCompra.getCodigoBarra());
            if (Util.isNullOrEmpty(produtoCompra.getUserUid())) {
                Log.d(TAG, "===> setUserUid " + auth.getCurrentUser().getUid());
                produtoCompra.setUserUid(auth.getCurrentUser().getUid());
            }
            // Marks the product as a user product before either write.
            produtoCompra.setUserProduct(true);
            if (firebase) {
                FirebaseFirestore db = FirebaseFirestore.getInstance();
                // The document id is the barcode, so saving the same barcode again replaces the
                // earlier document for this user.
                db.collection(DaoProduct.COLLETCTION_PATH_USERS)
                        .document(auth.getCurrentUser().getUid()).collection(DaoProduct.COLLETCTION_PATH_PRODUCTS).document(produtoCompra.getCodigoBarra())
                        .set(produtoCompra)
                        .addOnSuccessListener(new OnSuccessListener<Void>() {
                            @Override
                            public void onSuccess(Void aVoid) {
                                Log.d(TAG, "==> DocumentSnapshot written");
                                mOnResult.onSave(produtoCompra);
                            }
                        }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        Log.w(TAG, "==> Error adding document", e);
                        mOnResult.onError(Translate.getResources(mContext).getString(R.string.msg_save_product_error), mBarcode);
                    }
                });
            } else {
                ///---- Save Local
                // onSave fires only when insertOrUpdate did not return -1.
                if (insertOrUpdate(produtoCompra) == -1) {
                    mOnResult.onError(Translate.getResources(mContext).getString(R.string.msg_save_product_error), mBarcode);
                } else {
                    mOnResult.onSave(produtoCompra);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            this.mOnResult.onError(Translate.getResources(mContext).getString(R.string.msg_save_product_error), this.mBarcode);
        }
    }

    /**
     * Lists the signed-in user's products: from Firestore only documents with ativo true, from
     * SQLite every row of the user through a background task. The result arrives in onQueryResult.
     */
    public void queryUserProducts(boolean firebase) {
        try {
            this.mOnResult.onStarted();
            FirebaseAuth auth = FirebaseAuth.getInstance();
            if (auth != null && auth.getCurrentUser() != null) {
                if (firebase) {
                    Log.d(TAG, "===========> FIRESTORE");
                    ///---- GET Firestore
                    FirebaseFirestore db = FirebaseFirestore.getInstance();
                    db.collection(COLLETCTION_PATH_USERS)
                            .document(auth.getCurrentUser().getUid())
                            .collection(COLLETCTION_PATH_PRODUCTS)
                            .whereEqualTo("ativo", true)
                            .get()
                            .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                                @Override
                                public void onComplete(Task<QuerySnapshot> task) {
                                    Log.d(TAG, "===========> FIRESTORE: onComplete ->" + task.isSuccessful());
                                    List<Product> products = new ArrayList<>();
                                    if (task.isSuccessful()) {
                                        // Documents that do not map to a Product are skipped; a
                                        // successful query with no matches still yields an empty
                                        // list.
                                        for (QueryDocumentSnapshot document : task.getResult()) {
                                            Product product = document.toObject(Product.class);
                                            if (product != null) {
                                                Log.d(TAG, product.getUid() + " => " + product.getNome());
                                                products.add(product);
                                            }
                                        }
                                        Log.d(TAG, "not found");
                                        mOnResult.onQueryResult(products);
                                    } else {
                                        Log.d(TAG, "get failed with ", task.getException());
                                        Log.d(TAG, "not found");
                                        mOnResult.onError("Não encontrado");
                                    }
                                }
                            });
                } else {
                    LoadDataFromDatabaseTask loadData = new LoadDataFromDatabaseTask();
                    loadData.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            } else {
                mOnResult.onError("Usário não esta logado");
            }
        } catch (Exception ex) {
            // If reporting the error throws as well, a second attempt is made with an empty
            // message.
            try {
                ex.printStackTrace();
                this.mOnResult.onError("Falha na consulta");
            } catch (Exception error) {
                error.printStackTrace();
                this.mOnResult.onError("");
            }
        }
    }

    /**
     * Reads the local products off the UI thread in doInBackground and delivers them on the UI
     * thread in onPostExecute.
     */
    class LoadDataFromDatabaseTask extends AsyncTask<Void, Void, Void> {
        List<Product> productList = new ArrayList<>();
        /**
         * Only logged; a failed read still delivers a list, empty unless rows were read before the
         * failure.
         */
        boolean isLoaded = true;

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            Log.i(TAG, "LoadDataFromDatabaseTask - doInBackground");
            try {
                FirebaseAuth auth = FirebaseAuth.getInstance();
                if (auth != null) {
                    // With no signed-in user getCurrentUser() is null, and the exception leaves
                    // the list empty.
                    productList = getAllByUserUid(auth.getCurrentUser().getUid());
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                isLoaded = false;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            try {
                Log.i(TAG, "LoadDataFromDatabaseTask - onPostExecute - isLoaded:" + isLoaded);
                mOnResult.onQueryResult(productList);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Firestore removal targets the document named by the barcode, while local removal uses the
     * uid. When no user is signed in neither branch runs and no callback fires.
     */
    public void removeUserProduct(Product product, boolean firebase) {
        try {
            FirebaseAuth auth = FirebaseAuth.getInstance();
            if (auth.getCurrentUser() != null) {
                if (firebase) {
                    FirebaseFirestore db = FirebaseFirestore.getInstance();
                    db.collection(COLLETCTION_PATH_USERS)
                            .document(auth.getCurrentUser().getUid())
                            .collection(COLLETCTION_PATH_PRODUCTS).document(product.getCodigoBarra())
                            .delete()
                            .addOnSuccessListener(new OnSuccessListener<Void>() {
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
                    ///---- Remove Local
                    delete(product.getUid());
                    // The local branch reports onRemove whatever number of rows delete removed.
                    mOnResult.onRemove();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            this.mOnResult.onError(Translate.getResources(mContext).getString(R.string.msg_remove_product_error));
        }
    }

    /**
     * Merges one source's product into searchProduct. Name and photo fill empty slots, and Cosmos
     * (and "AtGoogle" for the photo) may overwrite them; other fields only fill empty slots. It
     * counts name, photo and base64 photo, finishing at two or more, or with not-found once both
     * sources are done. For example a page with only a name gives 1 with Cosmos pending, so
     * nothing is reported and the timeout later returns that partial product.
     */
    private void onResult(Product produto, String webView) {
        try {
            int fields = 0;

            Log.d(TAG, "\n\n ======> onResult Merge - Origin:" + webView + "\n");
            Log.d(TAG, "\n\n ======> onResult Merge - loadResultFinished:" + loadResultFinished + "\n");

            if (!Util.isNullOrEmpty(produto.getCodigoBarra())) {
                Log.d(TAG, "\n\n ======> onResult codigoBarras : " + produto.getCodigoBarra() + "\n");
                if (Util.isNullOrEmpty(this.searchProduct.getCodigoBarra())) {
                    this.searchProduct.setCodigoBarra(produto.getCodigoBarra());
                }
            }

            if (!Util.isNullOrEmpty(produto.getNome())) {
                Log.d(TAG, "\n\n ======> onResult nomeProduto : " + produto.getNome() + "\n");
                if (Util.isNullOrEmpty(this.searchProduct.getNome())
                        || "AtCosmos".equals(webView)) {
                    // Names pass through clearName, so searchProduct holds the cleaned form while
                    // the source product keeps the raw text.
                    this.searchProduct.setNome(clearName(produto.getNome()));
                }
            }
            // Counted on the merged product, so values from earlier sources also count toward the
            // threshold.
            if (!Util.isNullOrEmpty(this.searchProduct.getNome())) {
                fields++;
            }

            if (!Util.isNullOrEmpty(produto.getFoto())) {
                Log.d(TAG, "\n\n ======> onResult imageUrl : " + produto.getFoto() + "\n");
                if (Util.isNullOrEmpty(this.searchProduct.getFoto())
                        || "AtCosmos".equals(webView)
                        || "AtGoogle".equals(webView)) {
                    this.searchProduct.setFoto(produto.getFoto());
                }
            }
            if (!Util.isNullOrEmpty(this.searchProduct.getFoto())) {
                fields++;
            }

            if (!Util.isNullOrEmpty(produto.getFotoBase64())) {
                Log.d(TAG, "\n\n ======> onResult imageUrlBase64 : " + produto.getFotoBase64() + "\n");
                if (Util.isNullOrEmpty(this.searchProduct.getFotoBase64())) {
                    this.searchProduct.setFotoBase64(produto.getFotoBase64());
                }
            }
            if (!Util.isNullOrEmpty(this.searchProduct.getFotoBase64())) {
                fields++;
            }

            // The remaining fields only fill empty slots and do not count toward the threshold.
            if (!Util.isNullOrEmpty(produto.getTipo())) {
                Log.d(TAG, "\n\n ======> onResult tipo : " + produto.getTipo() + "\n");
                if (Util.isNullOrEmpty(this.searchProduct.getTipo())) {
                    this.searchProduct.setTipo(produto.getTipo());
                }
            }

            if (!Util.isNullOrEmpty(produto.getDescricao())) {
                Log.d(TAG, "\n\n ======> onResult descricao : " + produto.getDescricao() + "\n");
                if (Util.isNullOrEmpty(this.searchProduct.getDescricao())) {
                    this.searchProduct.setDescricao(produto.getDescricao());
                }
            }
            if (!Util.isNullOrEmpty(produto.getCategoria())) {
                Log.d(TAG, "\n\n ======> onResult categoria : " + produto.getCategoria() + "\n");
                if (Util.isNullOrEmpty(this.searchProduct.getCategoria())) {
                    this.searchProduct.setCategoria(produto.getCategoria());
                }
            }
            if (!Util.isNullOrEmpty(produto.getMarca())) {
                Log.d(TAG, "\n\n ======> onResult marca : " + produto.getMarca() + "\n");
                if (Util.isNullOrEmpty(this.searchProduct.getMarca())) {
                    this.searchProduct.setMarca(produto.getMarca());
                }
            }
            if (!Util.isNullOrEmpty(produto.getFabricante())) {
                Log.d(TAG, "\n\n ======> onResult fabricante : " + produto.getFabricante() + "\n");
                if (Util.isNullOrEmpty(this.searchProduct.getFabricante())) {
                    this.searchProduct.setFabricante(produto.getFabricante());
                }
            }
            if (!Util.isNullOrEmpty(produto.getPais())) {
                Log.d(TAG, "\n\n ======> onResult pais : " + produto.getPais() + "\n");
                if (Util.isNullOrEmpty(this.searchProduct.getPais())) {
                    this.searchProduct.setPais(produto.getPais());
                }
            }
            if (!Util.isNullOrEmpty(produto.getPrecoMedio())) {
                Log.d(TAG, "\n\n ======> onResult precoMedio : " + produto.getPrecoMedio() + "\n");
                if (Util.isNullOrEmpty(this.searchProduct.getPrecoMedio())) {
                    this.searchProduct.setPrecoMedio(produto.getPrecoMedio());
                }
            }

            Log.d(TAG, "\n\n ======> onResult Merge fields " + fields + "\n");
            Log.d(TAG, "====> Merge loadResultCosmos:" + loadResultCosmos);
            Log.d(TAG, "====> Merge loadResultBarcodeLookup:" + loadResultBarcodeLookup);

            if (fields >= 2) {
                Log.d(TAG, "====> Merge Product Found");
                /// save
                if (!Util.isNullOrEmpty(produto.getFoto())) {
                    try {
                        if (Util.checkPermissionExternalStorage(mContext)) {
                            DownloadTask downloadTask = new DownloadTask(mContext, produto);
                            downloadTask.execute(produto.getFoto());
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                progressValue = 100;
                mOnResult.onProgress(progressValue);
                // Found products are also written to the shared Firestore collection through
                // FbProduct.
                FbProduct.saveProduct(this.searchProduct);
                mOnResult.onFinished(this.searchProduct);
                // Stopping after onFinished replaces searchProduct with a new object, so the
                // listener keeps the one it received; onStop follows onFinished.
                stopSearch();
            } else if (loadResultCosmos && loadResultBarcodeLookup) {
                Log.d(TAG, "====> Merge Product Not Found");
                progressValue = 100;
                mOnResult.onProgress(progressValue);
                // Restores the barcode, because an earlier stopSearch may have swapped in an empty
                // searchProduct.
                this.searchProduct.setCodigoBarra(mBarcode);
                this.searchProduct.setNotFound(true);
                mOnResult.onFinished(this.searchProduct);
                stopSearch();
            }
        } catch (Exception error) {
            CrashlyticsUtil.logException(error);
            this.mOnResult.onError(Translate.getResources(mContext).getString(R.string.msg_product_error_time_out));
        }
    }

    public boolean isLoading() {
        return !loadResultFinished;
    }

    /**
     * Ends a search from any thread: it resets the merge state and flags, fires onStop and cancels
     * the timer. It also destroys the WebView on the UI thread, and the Timer task, the Cosmos
     * task, onResult and outside callers all use it.
     */
    public void stopSearch() {
        try {
            Log.d(TAG, "====> stopSearch - ALL - TIME");
            // The new empty product means late results from a source merge into a fresh
            // accumulator rather than into the finished one.
            this.searchProduct = new Product();
            loadResultFinished = true;
            loadResultCosmos = false;
            loadResultBarcodeLookup = false;

            if (mOnResult != null) {
                this.mOnResult.onStop();
            }

            if (timerSearch != null) {
                timerSearch.cancel();
                timerSearch = null;
            }

            if (mWebViewAtBarcodeLookup != null) {
                try {
                    // Captured in a local so the field can be nulled at once while the posted
                    // runnable still tears down the right view.
                    final WebView webView = mWebViewAtBarcodeLookup;
                    mActivity.runOnUiThread(() -> {
                        webView.stopLoading();
                        // The bridge is removed before destroy so the page can no longer call
                        // showHTML.
                        webView.removeJavascriptInterface("HTMLOUT");
                        webView.destroy();
                    });
                    mWebViewAtBarcodeLookup = null;
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } catch (Exception error) {
            CrashlyticsUtil.logException(error);
        }
    }

    /**
     * Lowercases the name, replaces the listed phrases, punctuation and marketplace words with
     * spaces, collapses spaces and capitalises each word. For example "LEITE_INTEGRAL (1L) - frete
     * gratis" becomes "Leite Integral 1l". Null or empty input comes back unchanged, and after an
     * exception the partly cleaned text is returned.
     */
    public String clearName(String name) {
        try {
            Log.d(TAG, "\n\n ======> clearName in:" + name);

            if (Util.isNullOrEmpty(name)) {
                return name;
            }

            name = name.toLowerCase();
            name = name.trim();

            ///
            name = name.replace("não informado", " ");
            name = name.replace("(desconhecido)", " ");


            //
            name = name.replaceAll("[\\[\\´\\`\\?\\!\\@\\#]", " ");
            name = name.replaceAll("[\\(\\)\\=\\{\\}\\[\\]\\~\\^\\]]", " ");
            name = name.replaceAll("[\\;\\+\\'\\:\\;\\/]", " ");
            name = name.replaceAll("[\\*]", " ");
            name = name.replaceAll("[\\_]", " ");
            name = name.replaceAll("[\\-]", " ");
            name = name.replaceAll("&amp;", " ");
            name = name.replace("...", " ");

            ///---
            name = name.replaceAll("ebay", " ");
            name = name.replaceAll("mercado livre", " ");
            name = name.replaceAll("americanas", " ");
            name = name.replaceAll("frete gratis", " ");

            // Runs of two or more whitespace characters shrink to one space before capitalising.
            name = name.replaceAll("\\s{2,}", " ").trim();
            name = name.trim();

            ///--
            name = WordUtils.capitalize(name);

            Log.d(TAG, "\n\n ======> clearName out: " + name + "\n");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return name;
    }

    /**
     * True only for the exact, case-sensitive trimmed texts "Search results" or "Auge"; a null
     * name throws inside the try and gives false.
     */
    public boolean skipName(String name) {
        try {
            if ("Search results".equals(name.trim())) {
                return true;
            }

            if ("Auge".equals(name.trim())) {
                return true;
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * Callbacks for one DaoProduct; they may arrive on the UI thread, the Timer thread or
     * AsyncTask and WebView background threads, depending on the path that reports.
     */
    public interface OnResult {
        void onStarted();

        void onProgress(int progress);

        /**
         * Message-only form used by query, remove and merge errors.
         */
        void onError(String message);

        /**
         * Form used by search and save errors, carrying the barcode that was being handled.
         */
        void onError(String message, String codeEAN);

        void onFinished(Product produto);

        void onSave(Product produtoCompra);

        void onQueryResult(List<Product> list);

        void onRemove();

        /**
         * Sent by every stopSearch, including right after onFinished and after a timeout.
         */
        void onStop();
    }
}
