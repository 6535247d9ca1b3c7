/*
 * Runs a barcode search bar on an activity's screen. It binds views by id, takes a code typed into
 * the field or read by an embedded camera fragment, and turns it into a Product. findProduct
 * checks a caller-supplied product list first, then hands misses to DaoProduct, whose callbacks
 * switch between the loading row and the buttons and pass the result to OnResultListener. Beep,
 * vibrate and add/remove mode are kept in preferences through the static helpers, while torch and
 * zoom live only in fields that startScan resets. The constructor looks up every view at once, so
 * the activity's layout must already be set.
 */
package br.com.melmera.orcamento.barcode;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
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

import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import br.com.melmera.orcamento.R;
import br.com.melmera.orcamento.dao.DaoProduct;
import br.com.melmera.orcamento.entity.Product;
import br.com.melmera.orcamento.util.PreferencesStorageUtil;
import br.com.melmera.orcamento.util.Util;

import com.google.zxing.client.android.BeepManager;
import com.google.zxing.integration.android.IntentIntegrator;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Ties the search views, the scan fragment, DaoProduct and the preference helpers together; one
 * instance is bound to a single activity's views.
 */
public class BarcodeSearch {

    private final String TAG = BarcodeSearch.class.getSimpleName();
    private Activity mActivity;
    private FragmentManager mFragmentManager;
    /**
     * Gets the search results; setOnResultListener can replace it, but the DAO onStarted callback
     * keeps using the constructor's argument instead.
     */
    private OnResultListener mOnResultListener;


    private CardView cardViewSearch;
    private EditText editTextSearch;
    private ImageView buttonScan;
    private ImageView buttonSearch;
    private ImageView buttonClean;
    private ImageView buttonCancel;

    /**
     * Stays null if BeepManager fails to build; every use below checks for null first.
     */
    private BeepManager beepManager;

    private LinearLayout linearLayoutButtons;
    private LinearLayout linearLayoutLoading;


    private ProgressBar progressBarSearching;

    private DaoProduct daoProduct;
    /**
     * Set by startScan; scanManager removes the fragment without clearing this field, so it can
     * still point at a removed fragment.
     */
    ScanFragment scanFragment;

    /**
     * Written only by setBarcode and read by getBarcode; typing or scanning does not change it.
     */
    private String mBarcode;

    private RelativeLayout relativeLayoutScanContent;

    private ImageButton imageButtonProductAddRemove;
    private ImageButton imageButtonStopScan;

    private ImageButton imageButtonBeep;
    private ImageButton imageButtonVibrate;
    private ImageButton imageButtonLamp;

    private LinearLayout linearLayoutZoom;
    private TextView textViewZoom;
    private ImageButton imageButtonZoomPlus;
    private ImageButton imageButtonZoomMinus;
    private FrameLayout frameLayout;

    /**
     * Starts as ADD, and the constructor also stores ADD in preferences; the toggle button writes
     * preferences first and then reads this field back from them.
     */
    private ReadyMode readyMode = ReadyMode.ADD;
    /**
     * Searched before the DAO; the reference is kept as given, so later changes by the caller are
     * seen, and null or empty skips the list step.
     */
    private List<Product> mProductList = new ArrayList<>();

    /**
     * Torch state only in memory; startScan sets it back to false for each new scan.
     */
    private boolean lampEnable = false;

    /**
     * Zoom moves in powers of two between 1 and maxZoom, so the steps are 1, 2, 4, 8.
     */
    private double zoom = 1;
    private double maxZoom = 8;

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
     * Stored by ordinal, so reordering these constants changes what already-saved values mean.
     */
    public enum ReadyMode {ADD, REMOVE, DIALOG}

    /**
     * Preference keys used by the static getters and setters at the bottom.
     */
    public static final String KEY_READ_MODE = "keyReadMode";
    public static final String KEY_IS_BEEP_ENABLE = "keyIsBeepEnable";
    public static final String KEY_IS_VIBRATE_ENABLE = "keyIsVibrateEnable";

    /**
     * Shows or hides only the add/remove toggle; the stored mode is left as it is.
     */
    public void enableReadMode(boolean enable) {
        imageButtonProductAddRemove.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    public void setProductList(List<Product> productList) {
        mProductList = productList;
    }

    /**
     * onSuccess receives a product found in the list or by the DAO, or a placeholder for an
     * unknown EAN; onError is called only by performSearch when the field is empty; onStart is
     * called when the DAO begins a search.
     */
    public interface OnResultListener {
        void onSuccess(Product product);

        void onError();

        void onStart();
    }


    public void setOnResultListener(OnResultListener onResultListener) {
        mOnResultListener = onResultListener;
    }

    /**
     * One outer try wraps all the wiring, so an exception part way through, for example a missing
     * view id that gives null, silently skips every listener set after it.
     */
    public BarcodeSearch(Activity activity, FragmentManager fragmentManager, OnResultListener onResultListener) {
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

            // Saves ADD on each construction, so a REMOVE picked on an earlier screen does not
            // carry over into a new instance.
            setReadyMode(mActivity,ReadyMode.ADD);

            // Sets the clean button's first state; from then on the text watcher keeps it in step
            // with the field.
            if (Util.isNullOrEmpty(editTextSearch.getText().toString())) {
                buttonClean.setVisibility(View.GONE);
            }

            //Beep
            try {
                // Has its own try so that a failure to set up sound or vibration does not stop the
                // view wiring.
                beepManager = new BeepManager(mActivity);
                beepManager.setBeepEnabled(isBeepEnable(mActivity));
                beepManager.setVibrateEnabled(isVibrateEnable(mActivity));

            } catch (Exception e) {
                e.printStackTrace();
            }

            buttonScan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                       // scanManager works as a toggle: it opens the embedded scanner, or closes
                       // it if it is already showing.
                       scanManager();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            buttonSearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    performSearch();
                }
            });

            buttonClean.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editTextSearch.setText("");
                }
            });

            editTextSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Only the keyboard's search action starts a search; returning false for other
                    // actions leaves them to the default handling.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        performSearch();
                        return true;
                    }
                    return false;
                }
            });

            editTextSearch.addTextChangedListener(new TextWatcher() {

                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    // The clean button shows only while the field has text, e.g. clearing to ""
                    // hides it and typing "7" shows it.
                    if (buttonClean != null) {
                        if (s.toString().length() == 0) {
                            buttonClean.setVisibility(View.GONE);
                        } else {
                            buttonClean.setVisibility(View.VISIBLE);
                        }
                    }

                }

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void afterTextChanged(Editable s) {
                    Log.i(TAG, "Ram: " + s.toString());
                }
            });


            // ProgressBar.setMin exists only from API 26, hence the version check; together with
            // setMax this gives a 0 to 100 range for DAO progress values.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                progressBarSearching.setMin(0);

            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                progressBarSearching.setMax(100);
            }

            // Callbacks that touch views post their work through runOnUiThread, so it runs on the
            // main thread whatever thread DaoProduct calls from.
            daoProduct = new DaoProduct(mActivity, new DaoProduct.OnResult() {

                @Override
                public void onStarted() {
                    Log.d(TAG, "onStarted");
                    mActivity.runOnUiThread(new Runnable() {
                        public void run() {
                            try {
                                // Uses the constructor argument, not mOnResultListener, so a
                                // listener set later through setOnResultListener does not get
                                // onStart.
                                onResultListener.onStart();
                                // Replaces the buttons with the loading row and disables the field
                                // and the search button, so no second search can start while one
                                // is loading; findProduct also returns early while isLoading.
                                linearLayoutLoading.setVisibility(View.VISIBLE);
                                buttonClean.setVisibility(View.INVISIBLE);
                                linearLayoutButtons.setVisibility(View.INVISIBLE);
                                Util.hideKeyboard(mActivity, editTextSearch);
                                editTextSearch.setEnabled(false);
                                buttonSearch.setEnabled(false);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                }

                @Override
                public void onFinished(Product product) {
                    Log.d(TAG, "onFinished");
                    mActivity.runOnUiThread(new Runnable() {
                        public void run() {
                            try {
                                // Undoes the loading state set in onStarted before handing the
                                // product to the listener, so the listener sees the input enabled
                                // again.
                                editTextSearch.setEnabled(true);
                                buttonSearch.setEnabled(true);
                                buttonClean.setVisibility(View.VISIBLE);
                                linearLayoutButtons.setVisibility(View.VISIBLE);
                                linearLayoutLoading.setVisibility(View.GONE);
                                mOnResultListener.onSuccess(product);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

                @Override
                public void onQueryResult(List<Product> products) {
                    Log.d(TAG, "onQueryResult");
                }

                @Override
                public void onSave(Product product) {
                    Log.d(TAG, "onSave");
                }

                @Override
                public void onError(String error) {
                    Log.d(TAG, "onError:" + error);
                }

                @Override
                public void onError(String error, String barcode) {
                    Log.d(TAG, "onError:" + error + " barcode:" + barcode);
                    mActivity.runOnUiThread(new Runnable() {
                        public void run() {
                            try {
                                // Stops the search, then restores the inputs whether or not a
                                // placeholder follows.
                                daoProduct.stopSearch();
                                updateUIFinishLoading();

                                // EAN válido sem código de peso: devolve produto "não encontrado"
                                if (Util.isValidBarCodeEAN(barcode)) {
                                    String codigoPeso = Util.checkWeighCodeEAN(barcode);
                                    if (codigoPeso == null) {
                                        Product product = new Product();
                                        product.setTimestamp(System.currentTimeMillis());
                                        product.setNome(mActivity.getString(R.string.product_not_found));
                                        product.setCodigoBarra(barcode);
                                        product.setQuantidade(1);
                                        product.setNotFound(true);
                                        mOnResultListener.onSuccess(product);
                                    }

                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

                @Override
                public void onProgress(int value) {
                    try {
                        Log.d(TAG, "progressSearch:" + value);
                        // setProgress(int, boolean), which animates the change, exists only from
                        // API 24, so older devices show no progress movement.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && progressBarSearching != null) {
                            progressBarSearching.setProgress(value, true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onRemove() {
                    Log.d(TAG, "onRemove");
                }

                @Override
                public void onStop() {
                    try {
                        Log.d(TAG, "onStop");
                        // Posts itself to the UI thread, so it can be called here directly
                        // whatever thread onStop comes from.
                        updateUIFinishLoading();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            });

            buttonCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only asks the DAO to stop; the loading views are restored by the DAO
                    // callbacks such as onStop, not here.
                    if (daoProduct != null) {
                        daoProduct.stopSearch();
                    }
                }
            });

            relativeLayoutScanContent = mActivity.findViewById(R.id.relativeLayoutScanContent);
            frameLayout = mActivity.findViewById(R.id.fragment_content_scan);
            // The scanner panel starts hidden; startScan shows it and scanManager hides it again.
            relativeLayoutScanContent.setVisibility(View.GONE);


            imageButtonProductAddRemove = mActivity.findViewById(R.id.imageButtonProductAddRemove);
            imageButtonProductAddRemove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Log.d(TAG, "imageButtonProductAddRemove");
                        // Switches between ADD and REMOVE; a stored DIALOG mode goes to ADD on the
                        // next press.
                        if (readyMode == ReadyMode.ADD) {
                            setReadyMode(mActivity, ReadyMode.REMOVE);
                        } else {
                            setReadyMode(mActivity, ReadyMode.ADD);
                        }
                        // Reads the mode back from preferences so the field matches what was
                        // actually stored; if the save failed and was caught, the field follows
                        // whatever value is still stored.
                        readyMode = getReadMode(mActivity);
                        readModeUI();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            imageButtonStopScan = mActivity.findViewById(R.id.imageButtonStopScan);
            imageButtonStopScan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Log.d(TAG, "imageButtonStopScan");
                        // Same toggle as the scan button; while the fragment is showing, this
                        // removes it and hides the panel.
                        scanManager();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            imageButtonBeep = mActivity.findViewById(R.id.imageButtonBeep);
            imageButtonBeep.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Log.d(TAG, "imageButtonStopScan");
                        // Flips the stored beep setting, updates the icon, then applies it to
                        // BeepManager and plays a sample beep only when it was just turned on.
                        setBeep(mActivity, !isBeepEnable(mActivity));
                        beepUI();

                        if (beepManager != null) {
                            beepManager.setBeepEnabled(isBeepEnable(mActivity));
                            if (isBeepEnable(mActivity)) {
                                beepManager.playBeepSound();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            imageButtonVibrate = mActivity.findViewById(R.id.imageButtonVibrate);
            imageButtonVibrate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Log.d(TAG, "imageButtonStopScan");
                        // Same pattern for vibration; the sample uses playBeepSoundAndVibrate, so
                        // it also beeps if beep is enabled.
                        setVibrate(mActivity, !isVibrateEnable(mActivity));
                        vibrateUI();

                        if (beepManager != null) {
                            beepManager.setVibrateEnabled(isVibrateEnable(mActivity));
                            if (isVibrateEnable(mActivity)) {
                                beepManager.playBeepSoundAndVibrate();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });


            imageButtonLamp = mActivity.findViewById(R.id.imageButtonLamp);
            imageButtonLamp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d(TAG, "imageButtonLamp");
                    try {
                        // The icon follows the new state even when no scan fragment exists yet;
                        // the torch itself is changed only when scanFragment is set.
                        lampEnable = !lampEnable;
                        lampUI();
                        if (scanFragment != null) {
                            if (lampEnable) {
                                scanFragment.barcodeView.setTorchOn();
                            } else {
                                scanFragment.barcodeView.setTorchOff();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            linearLayoutZoom = mActivity.findViewById(R.id.linearLayoutZoom);
            textViewZoom = mActivity.findViewById(R.id.textViewZoom);

            imageButtonZoomPlus = mActivity.findViewById(R.id.imageButtonZoomPlus);
            imageButtonZoomPlus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {
                        Log.d(TAG, "imageButtonZoomPlus");
                        // Doubles only below the limit: 1, then 2, then 4, then 8, and presses at
                        // 8 leave it at 8.
                        if (zoom < maxZoom) {
                            zoom = zoom * 2;
                        }
                        // zoom is a double, so the label reads like "2.0x".
                        textViewZoom.setText(zoom + "x");
                        scanFragment.barcodeView.setZoom(zoom);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            imageButtonZoomMinus = mActivity.findViewById(R.id.imageButtonZoomMinus);
            imageButtonZoomMinus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Log.d(TAG, "imageButtonZoomMinus");
                        // Halves only from 2 upward: 8, then 4, then 2, then 1, and presses at 1
                        // leave it at 1.
                        if (zoom >= 2) {
                            zoom = zoom / 2;
                        }
                        textViewZoom.setText(zoom + "x");
                        scanFragment.barcodeView.setZoom(zoom);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // Brings all toggle icons and the zoom label into line with the stored and in-memory
            // state once wiring is done.
            updateUI();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Redraws the mode, torch, vibrate and beep icons and the zoom label; the beep and vibrate
     * icons read preferences, the rest read fields.
     */
    public void updateUI() {
        try {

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
        if (imageButtonProductAddRemove != null) {
            // Any mode other than ADD shows the remove icon, DIALOG included.
            imageButtonProductAddRemove.setImageResource(readyMode == ReadyMode.ADD ? R.drawable.ic_product_add : R.drawable.ic_product_remove);
        }
    }

    private void vibrateUI() {
        if (imageButtonVibrate != null) {
            // Reads preferences on every redraw, so a change saved through the static setters
            // shows on the next call.
            imageButtonVibrate.setImageResource(isVibrateEnable(mActivity) ? R.drawable.ic_vibrate : R.drawable.ic_vibrate_off);
        }
    }

    private void beepUI() {
        if (imageButtonBeep != null) {
            imageButtonBeep.setImageResource(isBeepEnable(mActivity) ? R.drawable.ic_volume_on : R.drawable.ic_volume_off);
        }
    }

    private void lampUI() {
        if (imageButtonLamp != null) {
            // Shows only the in-memory flag; it does not ask the camera for the torch's real
            // state.
            imageButtonLamp.setImageResource(lampEnable ? R.drawable.ic_flashlight : R.drawable.ic_flashlight_off);
        }
    }

    /**
     * Without camera permission it only sends the request, so the user has to press again after
     * granting it. With permission, whether a fragment sits in the scan container decides the
     * action: remove it and hide the panel, or start a new scan.
     */
    private void scanManager() {
        if (!Util.checkPermissionCamera(mActivity)) {
            Log.d(TAG, "checkPermissionFile:" + true);
            Util.requestPermissionCamera(mActivity);
        } else {
            if (mFragmentManager.findFragmentById(R.id.fragment_content_scan) != null) {
                Log.d(TAG, "===> stopScan");
                mFragmentManager.beginTransaction().remove(mFragmentManager.findFragmentById(R.id.fragment_content_scan)).commit();
                relativeLayoutScanContent.setVisibility(View.GONE);
            } else {
                startScan();
            }
        }
    }

    /**
     * Resets torch and zoom, shows the panel, adds a new ScanFragment wired to barcodeCallback,
     * then redraws icons, which show the torch off and "1.0x".
     */
    private void startScan() {
        try {
            Log.d(TAG, "===> startScan");

            lampEnable = false;
            zoom = 1;

            relativeLayoutScanContent.setVisibility(View.VISIBLE);
            FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
            scanFragment = ScanFragment.newInstance(barcodeCallback);
            fragmentTransaction.add(R.id.fragment_content_scan, scanFragment);
            // commit schedules the transaction rather than running it at once, so the fragment's
            // views may not exist yet when the next lines run.
            fragmentTransaction.commit();

            updateUI();
            scanFragment.barcodeView.setZoom(zoom);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the view changes to the UI thread, so DAO callbacks on any thread can call it; unlike
     * onFinished it calls no listener.
     */
    private void updateUIFinishLoading() {
        try {
            mActivity.runOnUiThread(new Runnable() {
                public void run() {
                    editTextSearch.setEnabled(true);
                    buttonSearch.setEnabled(true);
                    buttonClean.setVisibility(View.VISIBLE);
                    linearLayoutButtons.setVisibility(View.VISIBLE);
                    linearLayoutLoading.setVisibility(View.GONE);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Text that is not empty goes to findProduct as typed, without trimming, unlike getTextSearch;
     * empty text or a missing field reports onError to the listener.
     */
    private void performSearch() {
        try {
            // Entra procura barcode digitado
            if (editTextSearch != null && !Util.isNullOrEmpty(editTextSearch.getText().toString())) {
                findProduct(editTextSearch.getText().toString());

            } else {
                mOnResultListener.onError();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Drops the call while the DAO is loading. Otherwise it gives beep and vibrate feedback,
     * writes the code into the field, and looks for an exact match in mProductList before starting
     * a DAO load.
     */
    public void findProduct(String barcode) {
        try {
            if (daoProduct.isLoading()) {
                return;
            }
            try {
                // Re-reads both settings from preferences before each feedback, so changes saved
                // elsewhere apply here.
                if ( beepManager != null ) {
                    beepManager.setBeepEnabled(isBeepEnable(mActivity));
                    beepManager.setVibrateEnabled(isVibrateEnable(mActivity));
                    beepManager.playBeepSoundAndVibrate();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }


            Log.d(TAG, "findProduct:" + barcode);
            // Setting the text fires the watcher, so the clean button appears; for a typed search
            // this rewrites the same text.
            editTextSearch.setText(barcode);

            boolean result = false;

            //Busca na lista
            if (mProductList != null && mProductList.size() > 0) {

                for (Product product : mProductList) {

                    // Exact, case-sensitive comparison; if several products share a code, the
                    // first one in list order is returned.
                    if (product.getCodigoBarra().equals(barcode)) {
                        Log.d(TAG, "findProduct in list");
                        result = true;
                        mOnResultListener.onSuccess(product);
                        // Also stops any DAO search, so a list hit does not also get a DAO result.
                        daoProduct.stopSearch();
                        break;
                    }

                }
            }

            //Busca na DAO
            if (!result) {
                Log.d(TAG, "findProduct in DAO");
                // Stops any earlier search before load, so only one DAO search runs at a time.
                daoProduct.stopSearch();

                daoProduct.load(barcode);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

    }



    /**
     * Returns the trimmed value last given to setBarcode, or "" when it is null or empty.
     */
    public String getBarcode() {
        try {
            if (!Util.isNullOrEmpty(mBarcode)) {
                return mBarcode.trim();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Returns the field's current text trimmed, or "" when it is empty or the field is missing.
     */
    public String getTextSearch() {
        try {
            if (!Util.isNullOrEmpty(editTextSearch.getText().toString())) {
                return editTextSearch.getText().toString().trim();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Stores the code and shows it in the field; no search is started.
     */
    public void setBarcode(String barcode) {
        try {
            mBarcode = barcode;
            editTextSearch.setText(mBarcode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens a full-screen capture activity through IntentIntegrator, separate from the embedded
     * fragment; the result comes back to the activity's onActivityResult, not to this class.
     */
    public void scanBarcodeCustomLayout() {
        try {
            IntentIntegrator intentIntegrator = new IntentIntegrator(mActivity);
            intentIntegrator.setCaptureActivity(AnyOrientationCaptureActivity.class);
            intentIntegrator.setDesiredBarcodeFormats(IntentIntegrator.ALL_CODE_TYPES);
            intentIntegrator.setPrompt(mActivity.getString(R.string.center_barcode));
            intentIntegrator.setOrientationLocked(true);
            intentIntegrator.setBeepEnabled(true);


            intentIntegrator.getCaptureActivity();

            intentIntegrator.initiateScan();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Called by the scan fragment for each decoded read. Reads during a DAO search are dropped
     * without touching the debounce state. The same code is searched again only once 1.5 s have
     * passed since it was first taken, while a different code is searched at once.
     */
    BarcodeCallback barcodeCallback = new BarcodeCallback() {

        private String lastBarcode = "";
        private long lastBarcodeTime = 0;

        @Override
        public void barcodeResult(BarcodeResult result) {
            try {

                if (daoProduct.isLoading()) {
                    Log.d(TAG, "====> barcodeResult - WAITING SEARCH");
                    return;
                }

                //Limpar lastBarcode em 1,5 segundo
                if ( lastBarcodeTime > 0  && System.currentTimeMillis() > (lastBarcodeTime + (1500)) ) {
                    Log.d(TAG, "====> CLEAR LAST TAG");
                    lastBarcode = "";
                    lastBarcodeTime = 0;
                }

                // Compares the result's string form to the last code taken; a new code sets both
                // lastBarcode and its time before the search starts.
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
     * Hides the soft keyboard for the search field; does nothing if either the activity or the
     * field is missing.
     */
    public void closeKeyboard() {
        try {
            if ( mActivity != null && editTextSearch != null) {
                Util.hideKeyboard(mActivity, editTextSearch);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Shows or hides only the search card; the scanner panel is not affected.
     */
    public void setVisibility(int visibility) {
        try {
            cardViewSearch.setVisibility(visibility);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each call builds a new PreferencesStorageUtil on the application context and saves at once;
     * a failure is printed and the old value stays.
     */
    public static void setBeep(Context context, boolean isEnabled) {
        try {
            PreferencesStorageUtil sharedData = new PreferencesStorageUtil(context.getApplicationContext());
            sharedData.setBoolean(KEY_IS_BEEP_ENABLE, isEnabled);
            sharedData.save();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Beep counts as on when the key was never saved or the read fails.
     */
    public static boolean isBeepEnable(Context context) {
        boolean result = true;
        try {
            PreferencesStorageUtil sharedData = new PreferencesStorageUtil(context.getApplicationContext());
            result = sharedData.getBoolean(KEY_IS_BEEP_ENABLE, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static void setVibrate(Context context, boolean isEnabled) {
        try {
            PreferencesStorageUtil sharedData = new PreferencesStorageUtil(context.getApplicationContext());
            sharedData.setBoolean(KEY_IS_VIBRATE_ENABLE, isEnabled);
            sharedData.save();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Vibration also counts as on when unset or when the read fails.
     */
    public static boolean isVibrateEnable(Context context) {
        boolean result = true;
        try {
            PreferencesStorageUtil sharedData = new PreferencesStorageUtil(context.getApplicationContext());
            result = sharedData.getBoolean(KEY_IS_VIBRATE_ENABLE, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Stores the mode's ordinal, which getReadMode maps back to a constant.
     */
    public static void setReadyMode(Context context, ReadyMode readyMode) {
        try {
            PreferencesStorageUtil sharedData = new PreferencesStorageUtil(context.getApplicationContext());
            sharedData.setInt(KEY_READ_MODE, readyMode.ordinal());
            sharedData.save();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Any stored number that matches no constant, or a failed read, gives ADD.
     */
    public static ReadyMode getReadMode(Context context) {
        ReadyMode readyMode = ReadyMode.ADD;
        try {
            PreferencesStorageUtil sharedData = new PreferencesStorageUtil(context.getApplicationContext());
            int i = sharedData.getInt(KEY_READ_MODE);
            if (ReadyMode.ADD.ordinal() == i) {
                readyMode = ReadyMode.ADD;
            } else if (ReadyMode.REMOVE.ordinal() == i) {
                readyMode = ReadyMode.REMOVE;
            } else if (ReadyMode.DIALOG.ordinal() == i) {
                readyMode = ReadyMode.DIALOG;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return readyMode;
    }


}
