/*
 * Wires an activity's search card, a barcode camera fragment and a product DAO into one lookup
 * flow whose outcome is reported through OnResultListener. Typed text (search button or keyboard
 * search action) and camera reads both end in findProduct. findProduct first checks a
 * caller-supplied product list and otherwise asks DaoProduct to load the barcode. DAO callbacks
 * then switch the loading UI on and off on the UI thread and forward the product, or a placeholder
 * "not found" product when the lookup of a valid EAN fails. Beep, vibration and read mode are kept
 * in preferences through static helpers, while lamp and zoom are per-session fields that startScan
 * resets.
 */
package br.com.melmera.orcamento.ui.barcode;

import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import br.com.melmera.orcamento.R;
import br.com.melmera.orcamento.entity.Product;
import br.com.melmera.orcamento.helpers.util.PreferencesStorageUtil;
import br.com.melmera.orcamento.helpers.util.Util;
import br.com.melmera.orcamento.repository.local.dao.DaoProduct;

import com.google.zxing.client.android.BeepManager;
import com.google.zxing.integration.android.IntentIntegrator;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.camera.CameraInstance;

import java.util.ArrayList;
import java.util.List;

public class BarcodeSearch {
    private final String TAG = "BarcodeSearch";
    private Activity mActivity;
    private FragmentManager mFragmentManager;
    private EditText editTextSearch;
    private ImageView buttonScan;
    private ImageView buttonSearch;
    private ImageView buttonClean;
    private LinearLayout linearLayoutButtons;
    private ImageView buttonCancel;
    private ProgressBar progressBarSearching;
    private CardView cardViewSearch;
    private BeepManager beepManager;
    private DaoProduct daoProduct;
    private OnResultListener mOnResultListener;
    /**
     * Only written by setBarcode and read by getBarcode; camera reads and typed searches never
     * change it.
     */
    private String mBarcode;
    private LinearLayout linearLayoutLoading;
    /**
     * Persisted by ordinal through setReadyMode and getReadMode, so reordering these constants
     * changes the meaning of values already saved.
     */
    public enum ReadyMode {
        ADD,
        REMOVE,
        DIALOG
    }
    /**
     * In-memory mode shown by the add/remove icon; the toggle button saves the new mode to
     * preferences and then reloads this field from them.
     */
    private ReadyMode readyMode = ReadyMode.ADD;
    /**
     * Products matched by exact barcode in findProduct before any DAO query; a null or empty list
     * goes straight to the DAO.
     */
    private List<Product> mProductList = new ArrayList<>();
    private RelativeLayout relativeLayoutScanContent;

    public static final String KEY_IS_BEEP_ENABLE = "keyIsBeepEnable";
    public static final String KEY_IS_VIBRATE_ENABLE = "keyIsVibrateEnable";
    public static final String KEY_READ_MODE = "keyReadMode";
    private FrameLayout frameLayout;
    private ImageButton imageButtonProductAddRemove;
    private ImageButton imageButtonStopScan;
    private ImageButton imageButtonBeep;
    private ImageButton imageButtonVibrate;
    private ImageButton imageButtonLamp;
    /**
     * Torch state for the current scan session; startScan resets it to off.
     */
    private boolean lampEnable = false;
    private LinearLayout linearLayoutZoom;
    private TextView textViewZoom;
    /**
     * Whole-number zoom factor; doubling and halving from 1 keeps it at 1, 2, 4 or 8, and
     * startScan resets it to 1.
     */
    private int zoom = 1;
    private int maxZoom = 8;
    private ImageButton imageButtonZoomPlus;
    private ImageButton imageButtonZoomMinus;

    public ReadyMode getReadyMode() {
        return readyMode;
    }

    public void setReadyMode(ReadyMode readyMode) {
        this.readyMode = readyMode;
    }

    public DaoProduct getDaoProduct() {
        return daoProduct;
    }

    /**
     * Shows or hides the read-mode toggle button, which the constructor binds.
     */
    public void enableReadMode(boolean enable){
        imageButtonProductAddRemove.setVisibility(enable?View.VISIBLE:View.GONE);
    }

    /**
     * onStart and onSuccess coming from DAO results are posted with runOnUiThread, while a
     * product-list match calls onSuccess directly on the thread that called findProduct. onError
     * is raised only by performSearch, when the search text is empty.
     */
    public interface OnResultListener {
        void onStart();
        void onSuccess(Product product);
        void onError();
    }

    /**
     * Keeps the reference as given, so later changes the caller makes to the same list are seen by
     * findProduct.
     */
    public void setProductList(List<Product> list) {
        this.mProductList = list;
    }

    /**
     * Replaces the listener given to the constructor; DAO callbacks and performSearch use
     * whichever listener is current.
     */
    public void setOnResultListener(@NonNull OnResultListener onResultListener) {
        mOnResultListener = onResultListener;
    }

    /**
     * All views are looked up by id in the activity, so its layout must already be set. The whole
     * body is one try block: an exception at any step is printed, and every field after that point
     * stays unbound. ADD is written to preferences here, so each new instance starts in add mode.
     */
    public BarcodeSearch(@NonNull final Activity activity, @NonNull FragmentManager fragmentManager, @NonNull final OnResultListener onResultListener) {
        try {
            mFragmentManager = fragmentManager;
            mActivity = activity;
            mOnResultListener = onResultListener;

            cardViewSearch = mActivity.findViewById(R.id.cardViewSearch);
            editTextSearch = mActivity.findViewById(R.id.editTextSearch);
            progressBarSearching = mActivity.findViewById(R.id.progressBarSearching);
            linearLayoutButtons = mActivity.findViewById(R.id.linearLayoutButtons);
            linearLayoutLoading = mActivity.findViewById(R.id.linearLayoutLoading);
            buttonScan = mActivity.findViewById(R.id.buttonScan);
            buttonSearch = mActivity.findViewById(R.id.buttonSearch);
            buttonClean = mActivity.findViewById(R.id.buttonClean);
            buttonCancel = mActivity.findViewById(R.id.buttonCancel);
            setReadyMode(activity, ReadyMode.ADD);

            // Hides the clear button when the field starts empty; after that the TextWatcher keeps
            // the button in step with the text.
            if (Util.isNullOrEmpty(editTextSearch.getText().toString()))
                buttonClean.setVisibility(View.GONE);

            try {
                // BeepManager failures are caught separately so the rest of the constructor still
                // runs; beepManager then stays null, and each later use checks for that.
                beepManager = new BeepManager(activity);
                beepManager.setBeepEnabled(isBeepEnable(activity));
                beepManager.setVibrateEnabled(isVibrateEnable(activity));
            } catch (Exception ignored) {
                ignored.printStackTrace();
            }

            buttonScan.setOnClickListener(view -> {
                try{
                    scanManager();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });

            buttonSearch.setOnClickListener(view -> performSearch());

            buttonClean.setOnClickListener(view -> editTextSearch.setText(""));

            // Only IME_ACTION_SEARCH is consumed; other editor actions return false so their
            // default handling still applies.
            editTextSearch.setOnEditorActionListener((v, actionId, event) -> {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    performSearch();
                    return true;
                }
                return false;
            });
            editTextSearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Empty text hides the clear button and any character shows it, including text
                    // written by findProduct or setBarcode.
                    if (buttonClean != null){
                        if (s.toString().length() == 0){
                            buttonClean.setVisibility(View.GONE);
                        } else {
                            buttonClean.setVisibility(View.VISIBLE);
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable edt) {
                    Log.i(TAG, "Ram: " + edt.toString());
                }
            });

            // Where these setters are called, the bar runs from 0 to 100; setMin is only available
            // from API 26.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                progressBarSearching.setMin(0);
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                progressBarSearching.setMax(100);
            }

            // DAO callbacks drive the loading state: onStarted disables input and shows the
            // loader, while onFinished, onError(msg, barcode) and onStop restore it. The remaining
            // callbacks only log.
            daoProduct = new DaoProduct(mActivity, new DaoProduct.OnResult() {
                @Override
                public void onStarted() {
                    Log.d(TAG, "onStarted");
                    // View changes are posted with runOnUiThread because views may only be touched
                    // on the UI thread.
                    mActivity.runOnUiThread(() -> {
                        try{
                            // This uses mOnResultListener, like onFinished and onError, so after
                            // setOnResultListener onStart goes to the current listener.
                            mOnResultListener.onStart();
                            linearLayoutLoading.setVisibility(View.VISIBLE);
                            buttonClean.setVisibility(View.INVISIBLE);
                            linearLayoutButtons.setVisibility(View.INVISIBLE);
                            // Input stays disabled during loading so no second search can be
                            // typed; findProduct also returns early while daoProduct.isLoading().
                            Util.hideKeyboard(mActivity, editTextSearch);
                            editTextSearch.setEnabled(false);
                            buttonSearch.setEnabled(false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    });
                }

                @Override
                public void onFinished(@NonNull final Product product) {
                    Log.d(TAG, "onFinished");

                    // Controls are restored before onSuccess is called, so the listener sees the
                    // search card usable again.
                    mActivity.runOnUiThread(() -> {
                        try{
                            editTextSearch.setEnabled(true);
                            buttonSearch.setEnabled(true);
                            buttonClean.setVisibility(View.VISIBLE);
                            linearLayoutButtons.setVisibility(View.VISIBLE);
                            linearLayoutLoading.setVisibility(View.GONE);
                            mOnResultListener.onSuccess(product);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    });
                }

                @Override
                public void onSave(@NonNull Product product) {
                    Log.d(TAG, "onSave");
                }

                @Override
                public void onError(String msg, String barcode) {
                    Log.d(TAG, "onError:" + msg + " barcode:" + barcode);
                    mActivity.runOnUiThread(() -> {
                        try{
                            daoProduct.stopSearch();
                            updateUIFinishLoading();
                            // A placeholder is reported only when Util accepts the barcode as a
                            // valid EAN and checkWeighCodeEAN returns null; otherwise the failed
                            // lookup only restores the controls and the listener gets no call.
                            if (Util.isValidBarCodeEAN(barcode) && Util.checkWeighCodeEAN(barcode)==null) {
                                // The placeholder carries quantity 1, the current time, the
                                // localized not-found name and the not-found flag, which is how a
                                // listener can tell it apart from a real DAO result.
                                Product product = new Product();
                                product.setTimestamp(System.currentTimeMillis());
                                product.setNome(mActivity.getString(R.string.product_not_found));
                                product.setCodigoBarra(barcode);
                                product.setQuantidade(1);
                                product.setNotFound(true);
                                mOnResultListener.onSuccess(product);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    });
                }

                @Override
                public void onError(String msg) {
                    Log.d(TAG, "onError:" + msg);
                }

                @Override
                public void onQueryResult(List<Product> list) {
                    Log.d(TAG, "onQueryResult");
                }

                @Override
                public void onProgress(int progressSearch) {
                    // The bar is only updated on API 24 and above, where the animated setProgress
                    // overload exists; below that it keeps its last value.
                    try {
                        Log.d(TAG, "progressSearch:" + progressSearch);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            if (progressBarSearching!=null)
                                progressBarSearching.setProgress(progressSearch, true);
                        }
                    } catch (Exception ignored) {
                        ignored.printStackTrace();
                    }
                }

                @Override
                public void onRemove() {
                    Log.d(TAG, "onRemove");
                }

                @Override
                public void onStop() {
                    try{
                        Log.d(TAG, "onStop");
                        // updateUIFinishLoading posts to the UI thread itself, so this callback
                        // needs no runOnUiThread of its own.
                        updateUIFinishLoading();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            buttonCancel.setOnClickListener(view -> {
                // Only stops the DAO search; this handler changes no views itself.
                if (daoProduct!=null)
                    daoProduct.stopSearch();
            });

            relativeLayoutScanContent = mActivity.findViewById(R.id.relativeLayoutScanContent);
            frameLayout = mActivity.findViewById(R.id.fragment_content_scan);
            // The scan area starts hidden; startScan shows it and scanManager hides it again when
            // it removes the fragment.
            relativeLayoutScanContent.setVisibility(View.GONE);

            imageButtonProductAddRemove = mActivity.findViewById(R.id.imageButtonProductAddRemove);
            imageButtonProductAddRemove.setOnClickListener(view -> {
                try{
                    Log.d(TAG, "imageButtonProductAddRemove");

                    // ADD switches to REMOVE, and REMOVE or DIALOG switch to ADD, so this button
                    // never selects DIALOG.
                    if (readyMode==ReadyMode.ADD) {
                        setReadyMode(mActivity, ReadyMode.REMOVE);
                    } else {
                        setReadyMode(mActivity, ReadyMode.ADD);
                    }
                    // Reads back the saved value instead of assigning the field directly, so the
                    // field matches what getReadMode returns.
                    readyMode = getReadMode(mActivity);
                    readModeUI();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
            imageButtonStopScan = mActivity.findViewById(R.id.imageButtonStopScan);
            imageButtonStopScan.setOnClickListener(view -> {
                try{
                    Log.d(TAG, "imageButtonStopScan");

                    // Same toggle as buttonScan: removes the scanner fragment if it is present,
                    // otherwise starts a new scan.
                    scanManager();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
            imageButtonBeep = mActivity.findViewById(R.id.imageButtonBeep);
            imageButtonBeep.setOnClickListener(view -> {
                try{
                    Log.d(TAG, "imageButtonStopScan");

                    // The preference is flipped first, then the icon and BeepManager are refreshed
                    // from it; a sample beep plays only when beeping has just been turned on.
                    setBeep(mActivity, !isBeepEnable(mActivity));
                    beepUI();
                    if (beepManager!=null) {
                        beepManager.setBeepEnabled(isBeepEnable(mActivity));
                        if (isBeepEnable(mActivity)) {
                            beepManager.playBeepSound();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
            imageButtonVibrate = mActivity.findViewById(R.id.imageButtonVibrate);
            imageButtonVibrate.setOnClickListener(view -> {
                try{
                    Log.d(TAG, "imageButtonStopScan");
                    // Same pattern as the beep button; turning vibration on plays the
                    // beep-and-vibrate sample.
                    setVibrate(mActivity, !isVibrateEnable(mActivity));
                    vibrateUI();
                    if (beepManager!=null) {
                        beepManager.setVibrateEnabled(isVibrateEnable(mActivity));
                        if (isVibrateEnable(mActivity)) {
                            beepManager.playBeepSoundAndVibrate();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
            imageButtonLamp = mActivity.findViewById(R.id.imageButtonLamp);
            imageButtonLamp.setOnClickListener(view -> {
                Log.d(TAG, "imageButtonLamp");
                try{
                    // The flag and the icon change even without a scan fragment; the torch itself
                    // is only switched on the most recently started ScanFragment.
                    lampEnable = !lampEnable;
                    lampUI();
                    if (scanFragment!=null) {
                        if (lampEnable) {
                            scanFragment.barcodeView.setTorchOn();
                        } else {
                            scanFragment.barcodeView.setTorchOff();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });

            linearLayoutZoom = mActivity.findViewById(R.id.linearLayoutZoom);
            textViewZoom = mActivity.findViewById(R.id.textViewZoom);

            imageButtonZoomPlus = mActivity.findViewById(R.id.imageButtonZoomPlus);
            imageButtonZoomPlus.setOnClickListener(view -> {
                try{
                    Log.d(TAG, "imageButtonZoomPlus");

                    // Doubling from 1 gives 2, 4 and 8; at 8 the check fails and the value stays
                    // 8. The camera receives the index picked by zoomIndex for that factor.
                    if (zoom < maxZoom) {
                        zoom = zoom * 2;
                    }
                    textViewZoom.setText(zoom + "x");

                    if (scanFragment.barcodeView != null) {
                        CameraInstance cameraInstance = scanFragment.barcodeView.getBarcodeView().getCameraInstance();
                        if (cameraInstance != null) {
                            // changeCameraParameters applies the parameters the lambda returns;
                            // zoom is set only when the camera reports zoom support.
                            cameraInstance.changeCameraParameters(camera -> {
                                if (camera.isZoomSupported()) {
                                    camera.setZoom(zoomIndex(camera, zoom));
                                }
                                return camera;
                            });
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            });

            imageButtonZoomMinus = mActivity.findViewById(R.id.imageButtonZoomMinus);
            imageButtonZoomMinus.setOnClickListener(view -> {
                try{
                    Log.d(TAG, "imageButtonZoomMinus");

                    // Halving from 8 gives 4, 2 and 1; at 1 the check fails, so the factor never
                    // drops below 1. The integer division stays exact because the factor is a
                    // power of two.
                    if (zoom >= 2) {
                        zoom = zoom / 2;
                    }
                    textViewZoom.setText(zoom + "x");

                    if (scanFragment.barcodeView != null) {
                        CameraInstance cameraInstance = scanFragment.barcodeView.getBarcodeView().getCameraInstance();
                        if (cameraInstance != null) {
                            cameraInstance.changeCameraParameters(camera -> {
                                if (camera.isZoomSupported()) {
                                    camera.setZoom(zoomIndex(camera, zoom));
                                }
                                return camera;
                            });
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            });

            updateUI();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Refreshes every icon and the zoom label from the current fields and preferences; startScan
     * calls it after resetting lamp and zoom so the controls match.
     */
    public void updateUI() {
        try{
            readModeUI();
            lampUI();
            vibrateUI();
            beepUI();
            textViewZoom.setText(zoom + "x");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void readModeUI() {
        if (imageButtonProductAddRemove!=null)
            imageButtonProductAddRemove.setImageResource(readyMode==ReadyMode.ADD ? R.drawable.ic_product_add : R.drawable.ic_product_remove);
    }
    private void vibrateUI() {
        if (imageButtonVibrate!=null)
            imageButtonVibrate.setImageResource(isVibrateEnable(mActivity)?R.drawable.ic_vibrate:R.drawable.ic_vibrate_off);
    }
    private void beepUI() {
        if (imageButtonBeep!=null)
            imageButtonBeep.setImageResource(isBeepEnable(mActivity)?R.drawable.ic_volume_on:R.drawable.ic_volume_off);
    }

    /**
     * Camera zoom ratios are in hundredths (100 means 1x) and ascending, so the loop keeps the
     * last index whose ratio does not exceed factor * 100. Example: ratios [100, 150, 200, 300,
     * 400] with factor 2 give a limit of 200 and index 2; factor 8 gives a limit of 800 and index
     * 4. A null list yields index 0.
     */
    private static int zoomIndex(Camera.Parameters parameters, int factor) {
        List<Integer> ratios = parameters.getZoomRatios();
        int index = 0;
        for (int i = 0; ratios != null && i < ratios.size(); i++) {
            if (ratios.get(i) <= factor * 100) index = i;
        }
        return index;
    }

    private void lampUI() {
        if (imageButtonLamp!=null)
            imageButtonLamp.setImageResource(lampEnable?R.drawable.ic_flashlight:R.drawable.ic_flashlight_off);
    }
    /**
     * Holds the most recently started scan fragment; startScan assigns it and nothing here clears
     * it when scanning stops.
     */
    ScanFragment scanFragment;
    /**
     * Without camera permission it only requests it and returns, so the user must tap again once
     * it is granted. With permission, the scan container decides: a fragment present there is
     * removed and the scan area hidden, otherwise startScan runs.
     */
    private void scanManager() {
        if (!Util.checkPermissionCamera(mActivity)) {
            Log.d(TAG, "checkPermissionFile:true");
            Util.requestPermissionCamera(mActivity);
            return;
        }
        if (mFragmentManager.findFragmentById(R.id.fragment_content_scan)!=null) {
            Log.d(TAG, "===> stopScan");
            mFragmentManager.beginTransaction().remove(mFragmentManager.findFragmentById(R.id.fragment_content_scan)).commit();
            relativeLayoutScanContent.setVisibility(View.GONE);
        } else {
            startScan();
        }
    }
    private void startScan() {
        try{
            Log.d(TAG, "===> startScan");
            // Each session starts with the torch off and zoom at 1x, so the lamp and zoom controls
            // describe the new fragment's camera.
            lampEnable = false;
            zoom = 1;
            relativeLayoutScanContent.setVisibility(View.VISIBLE);
            FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
            // The same barcodeCallback object is handed to every fragment, so its duplicate-filter
            // state carries over between scan sessions.
            scanFragment = ScanFragment.newInstance(barcodeCallback);
            fragmentTransaction.add(R.id.fragment_content_scan, scanFragment);
            fragmentTransaction.commit();
            updateUI();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private BarcodeCallback barcodeCallback = new BarcodeCallback() {
        private String lastBarcode = "";
        private long lastBarcodeTime = 0;

        @Override
        public void barcodeResult(final BarcodeResult result) {
            try{
                // Reads that arrive while a lookup runs are dropped without touching the duplicate
                // filter.
                if (daoProduct.isLoading()) {
                    Log.d(TAG, "====> barcodeResult - WAITING SEARCH");
                    return;
                }
                // The same barcode is ignored until 1.5 s have passed since its last read
                if (lastBarcodeTime>0 && System.currentTimeMillis() > (lastBarcodeTime + 1500)) {
                    Log.d(TAG, "====> CLEAR LAST TAG");
                    lastBarcode = "";
                    lastBarcodeTime = 0;
                }
                // Trace: "123" read at t=0 is searched; "123" again at t=1000 ms is ignored; at
                // t=1600 ms the 1500 ms window has passed, the stored code is cleared, and "123"
                // is searched again. A different code is searched at once. The text of
                // result.toString() is used as the barcode.
                if (!result.toString().equals(lastBarcode)) {
                    lastBarcode = result.toString();
                    lastBarcodeTime = System.currentTimeMillis();
                    findProduct(lastBarcode);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Undoes the loading state that onStarted sets; because it posts through runOnUiThread,
     * callers on any thread can use it.
     */
    private void updateUIFinishLoading() {
        try{
            mActivity.runOnUiThread(() -> {
                editTextSearch.setEnabled(true);
                buttonSearch.setEnabled(true);
                buttonClean.setVisibility(View.VISIBLE);
                linearLayoutButtons.setVisibility(View.VISIBLE);
                linearLayoutLoading.setVisibility(View.GONE);
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void performSearch() {
        try{
            // Null or empty text reports onError to the listener and starts no lookup; non-empty
            // text is passed on untrimmed.
            if (editTextSearch != null && !Util.isNullOrEmpty(editTextSearch.getText().toString())) {
                findProduct(editTextSearch.getText().toString());
            } else {
                mOnResultListener.onError();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void findProduct(final String barcode) {
        try{
            // Returns silently while the DAO is loading, so neither the beep nor the text update
            // happens for that call.
            if (daoProduct.isLoading()) {
                return;
            }
            try {
                // Beep and vibrate flags are reapplied from preferences before every lookup, so
                // values saved elsewhere take effect here.
                if (beepManager!=null) {
                    beepManager.setBeepEnabled(isBeepEnable(mActivity));
                    beepManager.setVibrateEnabled(isVibrateEnable(mActivity));
                    beepManager.playBeepSoundAndVibrate();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            Log.d(TAG, "findProduct:" + barcode);
            // Writing the code into the field also fires the TextWatcher, which shows the clear
            // button.
            editTextSearch.setText(barcode);

            // A list match answers at once with that product and stops any DAO search. The first
            // matching product wins when barcodes repeat.
            if (mProductList!=null && mProductList.size()>0) {
                for (Product product : mProductList) {
                    if (product.getCodigoBarra().equals(barcode)) {
                        Log.d(TAG, "findProduct in list");
                        mOnResultListener.onSuccess(product);
                        daoProduct.stopSearch();
                        return;
                    }
                }
            }
            Log.d(TAG, "findProduct in DAO");
            // Any running search is stopped before the new barcode is loaded.
            daoProduct.stopSearch();
            daoProduct.load(barcode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the value given to setBarcode, trimmed, or "" when that value is null or empty.
     */
    public String getBarcode() {
        try{
            if (!Util.isNullOrEmpty(mBarcode)) {
                return mBarcode.trim();
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Returns the current field text, trimmed, or "" when the field is empty or unbound.
     */
    public String getTextSearch() {
        try{
            if (!Util.isNullOrEmpty(editTextSearch.getText().toString())) {
                return editTextSearch.getText().toString().trim();
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Also copies the value into the search field, which updates the clear button but starts no
     * search.
     */
    public void setBarcode(String barcode) {
        try{
            this.mBarcode = barcode;
            editTextSearch.setText(barcode);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Launches a separate capture activity through IntentIntegrator, for all code types and with
     * orientation locked; its result goes back to the activity through the activity-result path,
     * not to barcodeCallback.
     */
    public void scanBarcodeCustomLayout() {
        try{
            IntentIntegrator intentIntegratorCancel = new IntentIntegrator(mActivity);
            intentIntegratorCancel.setCaptureActivity(AnyOrientationCaptureActivity.class);
            intentIntegratorCancel.setDesiredBarcodeFormats(IntentIntegrator.ALL_CODE_TYPES);
            intentIntegratorCancel.setPrompt(mActivity.getString(R.string.center_barcode));
            intentIntegratorCancel.setOrientationLocked(true);
            intentIntegratorCancel.setBeepEnabled(true);
            intentIntegratorCancel.getCaptureActivity();
            intentIntegratorCancel.initiateScan();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public void closeKeyboard() {
        try{
            if (mActivity != null && editTextSearch != null) {
                Util.hideKeyboard(mActivity, editTextSearch);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Changes only the search card's visibility; the scan area and the loader keep theirs.
     */
    public void setVisibility(final int visibility){
        try{
            cardViewSearch.setVisibility(visibility);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Each preference helper builds a new PreferencesStorageUtil on the application context; write
     * helpers also call save. Failures are printed and ignored.
     */
    public static void setBeep(@NonNull Context context, final boolean enable){
        try{
            PreferencesStorageUtil preferencesStorageUtil = new PreferencesStorageUtil(context.getApplicationContext());
            preferencesStorageUtil.setBoolean(KEY_IS_BEEP_ENABLE, enable);
            preferencesStorageUtil.save();
        } catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Returns true when no value is stored or when reading fails.
     */
    public static boolean isBeepEnable(@NonNull Context context) {
        try{
            PreferencesStorageUtil preferencesStorageUtil = new PreferencesStorageUtil(context.getApplicationContext());
            return preferencesStorageUtil.getBoolean(KEY_IS_BEEP_ENABLE, true);
        } catch (Exception e){
            e.printStackTrace();
        }
        return true;
    }

    public static void setVibrate(@NonNull Context context, final boolean enable){
        try{
            PreferencesStorageUtil preferencesStorageUtil = new PreferencesStorageUtil(context.getApplicationContext());
            preferencesStorageUtil.setBoolean(KEY_IS_VIBRATE_ENABLE, enable);
            preferencesStorageUtil.save();
        } catch (Exception e){
            e.printStackTrace();
        }
    }
    public static boolean isVibrateEnable(@NonNull Context context) {
        try{
            PreferencesStorageUtil preferencesStorageUtil = new PreferencesStorageUtil(context.getApplicationContext());
            return preferencesStorageUtil.getBoolean(KEY_IS_VIBRATE_ENABLE, true);
        } catch (Exception e){
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Stores the enum ordinal, for example REMOVE as 1.
     */
    public static void setReadyMode(@NonNull Context context, final ReadyMode readyMode){
        try{
            PreferencesStorageUtil preferencesStorageUtil = new PreferencesStorageUtil(context.getApplicationContext());
            preferencesStorageUtil.setInt(KEY_READ_MODE, readyMode.ordinal());
            preferencesStorageUtil.save();
        } catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Maps the stored ordinal back to its constant; any other value, or an exception, yields ADD.
     */
    public static ReadyMode getReadMode(@NonNull Context context) {
        try{
            PreferencesStorageUtil preferencesStorageUtil = new PreferencesStorageUtil(context.getApplicationContext());
            int id = preferencesStorageUtil.getInt(KEY_READ_MODE);
            if (ReadyMode.ADD.ordinal() == id){
                return ReadyMode.ADD;
            } else if (ReadyMode.REMOVE.ordinal() == id){
                return ReadyMode.REMOVE;
            } else if (ReadyMode.DIALOG.ordinal() == id) {
                return ReadyMode.DIALOG;
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        return ReadyMode.ADD;
    }
}
