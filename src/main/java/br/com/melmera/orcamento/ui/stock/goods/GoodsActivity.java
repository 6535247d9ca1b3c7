/*
 * Creates or updates one stock product: a form with barcode lookup, name, category, quantity,
 * price and a photo. onCreate reads an optional ProductStock from the intent. It wires a
 * BarcodeSearch whose lookups fill the form, and an FbProductStock whose callbacks drive the
 * progress overlay and close the screen with RESULT_OK once a save succeeds. The save action runs
 * validate and then validateForm, which copies the form into the shared productStock and hands it
 * to the store. Photos come from the camera or the gallery and pass through a crop step in
 * onActivityResult, while mFilePhoto and mFilePhotoCropped carry the pending file and the last
 * cropped file between those results.
 */
package br.com.melmera.orcamento.ui.stock.goods;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import br.com.melmera.orcamento.R;
import br.com.melmera.orcamento.entity.Product;
import br.com.melmera.orcamento.entity.ProductStock;
import br.com.melmera.orcamento.helpers.util.BitmapUtil;
import br.com.melmera.orcamento.helpers.util.MoneyTextWatcher;
import br.com.melmera.orcamento.helpers.util.Util;
import br.com.melmera.orcamento.repository.remote.firebase.FbProduct;
import br.com.melmera.orcamento.repository.remote.firebase.FbProductStock;
import br.com.melmera.orcamento.ui.App;
import br.com.melmera.orcamento.ui.BaseActivity;
import br.com.melmera.orcamento.ui.barcode.BarcodeSearch;
import br.com.melmera.orcamento.ui.inventory.AlertDialogAddInvalidEan;

import com.bumptech.glide.Glide;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.auth.FirebaseAuth;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.nabinbhandari.android.permissions.PermissionHandler;
import com.nabinbhandari.android.permissions.Permissions;
import com.squareup.picasso.Picasso;
import com.theartofdev.edmodo.cropper.CropImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class GoodsActivity extends BaseActivity {
    public static final int CUSTOMIZED_PRODUCT = 986;
    /**
     * Intent extra key under which callers pass a serializable ProductStock to edit; without it
     * the screen starts a new product.
     */
    public static final String EXTRA_PRODUCT = "extra-product";
    private final String TAG = this.getClass().getSimpleName();
    public final int CUSTOMIZED_REQUEST_CODE = 0xffff;
    /**
     * Request codes that onActivityResult uses to tell camera and gallery results apart from crop
     * and barcode-scan results.
     */
    private static final int REQUEST_IMAGE_CAMERA = 1;
    private static final int REQUEST_IMAGE_GALLERY = 2;
    private static final int REQUIRE_ALL_PERMISSION = 3;

    protected MenuItem mActionSave;

    EditText editTextName, editTextCategory, editTextQuantity, editTextPrice;
    TextInputLayout textInputLayoutName, textInputLayoutCategory, textInputLayoutQuantity, textInputLayoutPrice;
    private ImageView imageViewFoto;

    Bitmap bitmap;
    Uri destination;

    private Activity mActivity;
    private Context mContext;
    /**
     * Holds the product being edited and is non-null once onCreate succeeds; the barcode lookup,
     * the form and the save all write into this same object.
     */
    private ProductStock productStock;
    private AlertDialogAddInvalidEan alertDialogAddInvalidEan;

    FirebaseAuth mAuth;
    private BarcodeSearch mBarcodeSearch;
    private ActionBar actionBar;
    private NavigationView mNavigationView;
    private RelativeLayout relativeLayoutProgressBar;
    /**
     * File that the next save will encode: the camera's temp file or the gallery crop target, and
     * null until one is chosen.
     */
    private File mFilePhoto;
    /**
     * Last file a crop succeeded on; discardUncroppedPhoto falls back to it, so a cancelled pick
     * never drops a photo that was already cropped.
     */
    private File mFilePhotoCropped;

    FbProductStock daoProductStock;

    /**
     * Both references are set to this instance so the anonymous listeners below can reach the
     * activity as a Context and an Activity.
     */
    public GoodsActivity() {
        mContext = this;
        mActivity = this;
    }

    /**
     * The whole setup runs in one try, so any exception here, such as a missing view or a null
     * support action bar, finishes the activity rather than leaving it half built.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_product_stock);
            FbProduct.checkFireBase();
            Toolbar toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            mAuth = FirebaseAuth.getInstance();

            // Null when the screen is opened to create a product; this decides the title and
            // whether the barcode search is shown further down.
            productStock = (ProductStock) getIntent().getSerializableExtra(GoodsActivity.EXTRA_PRODUCT);

            mBarcodeSearch = new BarcodeSearch(mActivity, getSupportFragmentManager(), new BarcodeSearch.OnResultListener() {
                @Override
                public void onStart() {
                    mBarcodeSearch.closeKeyboard();
                }

                @Override
                public void onSuccess(Product mProduct) {
                    // The lookup can report a product before the null branch below has created
                    // productStock, so one is made here first; the found product's barcode, name,
                    // price and category then overwrite the form through showProduto.
                    if (productStock == null) {
                        productStock = new ProductStock();
                    } //end if
                    productStock.setBarcode(mProduct.getCodigoBarra());
                    productStock.setName(mProduct.getNome());
                    productStock.setPrice(mProduct.getPreco());
                    productStock.setCategory(mProduct.getCategoria());
                    showProduto(productStock);
                }

                @Override
                public void onError() {
                    mBarcodeSearch.closeKeyboard();
                }
            });
            mBarcodeSearch.enableReadMode(false);


            actionBar = getSupportActionBar();
            actionBar.setDisplayHomeAsUpEnabled(true);

            relativeLayoutProgressBar = findViewById(R.id.relativeLayoutProgressBar);

            editTextName = findViewById(R.id.editTextName);
            editTextCategory = findViewById(R.id.editTextCategory);
            editTextQuantity = findViewById(R.id.editTextQuantity);
            editTextPrice = findViewById(R.id.editTextPrice);

            textInputLayoutName = findViewById(R.id.textInputLayoutName);
            textInputLayoutCategory = findViewById(R.id.textInputLayoutCategory);
            textInputLayoutQuantity = findViewById(R.id.textInputLayoutQuantity);
            textInputLayoutPrice = findViewById(R.id.textInputLayoutPrice);

            imageViewFoto = findViewById(R.id.imageViewFoto);
            // Drawing cache is switched on so getDrawingCache later returns a bitmap of what the
            // view shows; both the crop result and validateForm read the photo that way, not from
            // the file.
            imageViewFoto.setDrawingCacheEnabled(true);
            imageViewFoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showOptionChoosePictureDialog();
                }
            });

            editTextPrice.addTextChangedListener(new MoneyTextWatcher(editTextPrice, new MoneyTextWatcher.OnMoneyTextWatcher() {
                @Override
                public void afterTextChanged(String text) {
                    Log.d(TAG, "afterTextChanged");
                }
            }));
            if (!Util.checkPermissionExternalStorage(mContext)) {
                ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_IMAGE_GALLERY);
            } //end if

            // Editing hides the barcode search and shows the barcode as subtitle; a new product
            // gets an empty ProductStock and a visible search.
            if (productStock != null) {
                actionBar.setTitle(getString(R.string.title_activity_product_update));
                showProduto(productStock);
                mBarcodeSearch.setVisibility(View.GONE);
                actionBar.setSubtitle(productStock.getBarcode());
            } else {
                productStock = new ProductStock();
                mBarcodeSearch.setVisibility(View.VISIBLE);
                actionBar.setTitle(getString(R.string.title_activity_product_new));
            } //end if

            // Store callbacks may arrive off the main thread, so the ones that touch views post to
            // runOnUiThread. mActionSave is null until the menu is inflated, and the inner try
            // absorbs that case.
            daoProductStock = new FbProductStock(mActivity, new FbProductStock.OnResult() {
                @Override
                public void onStarted() {
                    mActivity.runOnUiThread(new Runnable() {
                        public void run() {
                            try {
                                mActionSave.setEnabled(false);
                                relativeLayoutProgressBar.setVisibility(View.VISIBLE);
                            } catch (Exception e) {
                                e.printStackTrace();
                            } //end try
                        } //end run
                    });
                }

                @Override
                public void onFinished(String erro) {
                }

                @Override
                public void onQueryResult(List<ProductStock> mListProduct) {

                }

                // A successful save ends the screen with RESULT_OK so the caller can refresh its
                // list.
                @Override
                public void onSave(ProductStock produto) {
                    setResult(RESULT_OK);
                    finish();
                }

                @Override
                public void onLoad(ProductStock produto) {
                }

                @Override
                public void onRemove() {
                }

                // On failure the save button and form are released again so the user can retry,
                // and a generic error toast is shown.
                @Override
                public void onError(String erro) {
                    mActivity.runOnUiThread(new Runnable() {
                        public void run() {
                            try {
                                mActionSave.setEnabled(true);
                                relativeLayoutProgressBar.setVisibility(View.GONE);
                            } catch (Exception e) {
                                e.printStackTrace();
                            } //end try
                            Util.showShortToastMessage(mContext, getString(R.string.msg_error_complete_request));
                        } //end run
                    });
                }
            });

            // Confirming the invalid-EAN dialog keeps the raw search text as the barcode and
            // continues to the form checks without the EAN test.
            alertDialogAddInvalidEan = new AlertDialogAddInvalidEan(mActivity, new AlertDialogAddInvalidEan.OnDialogListenner() {
                @Override
                public void onConfirm() {
                    try {
                        productStock.setBarcode(mBarcodeSearch.getTextSearch());
                        validateForm();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } //end try
                } //end public
            });
        } catch (Exception e) {
            // Setup errors close the screen immediately.
            e.printStackTrace();
            finish();
        } //end try
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.product, menu);
        // Kept so the store callbacks can disable and re-enable saving while a request is in
        // flight.
        mActionSave = menu.findItem(R.id.action_save);
        mAuth = FirebaseAuth.getInstance();
        return true;
    }

    /**
     * Save starts validation, and the Up arrow behaves like Back, so the keyboard is hidden first.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        FirebaseAuth.getInstance();
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.action_save:
                validate();
                return true;
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }//fim switch
    }//fim onOptionsItemSelected()

    /**
     * Checks the barcode first: a value that fails the EAN test asks for confirmation through the
     * dialog, and a valid one is stored and goes straight to validateForm.
     */
    private void validate() {
        String codeBar = mBarcodeSearch.getBarcode();
        if (!Util.isValidBarCodeEAN(codeBar)) {
            alertDialogAddInvalidEan.show();
        } else {
            productStock.setBarcode(codeBar);
            validateForm();
        } //end if
    }

    /**
     * Only an empty name stops the save with a snackbar; every other field is copied as typed. Any
     * exception in the parsing below lands in the outer catch, which shows an error toast and
     * saves nothing.
     */
    private void validateForm() {
        try {
            if (Util.isNullOrEmpty(editTextName.getText().toString())) {
                Util.showSnackbar(mActivity, getString(R.string.login_msg_empty_name));
            } else {
                productStock.setEnable(true);
                productStock.setName(editTextName.getText().toString().trim());
                productStock.setCategory(editTextCategory.getText().toString().trim());
                // Quantity must be a plain integer: an empty field or text such as "2.5" throws
                // NumberFormatException and aborts the save.
                int quant = Integer.parseInt(editTextQuantity.getText().toString().trim());
                productStock.setCount(quant);
                // Strips everything but digits and dots, so "$ 12.50" becomes "12.50" and parses
                // to 12.5, and an empty result becomes 0. Text that leaves two dots, such as
                // "1.234.56", fails to parse and aborts the save.
                String price = editTextPrice.getText().toString().replaceAll("[^0-9.]", "");
                productStock.setPrice(Util.isNullOrEmpty(price) ? 0 : Double.parseDouble(price));

                // A photo is encoded only when a file was chosen in this session; otherwise the
                // product keeps whatever photo fields it already had.
                if (mFilePhoto != null && imageViewFoto != null) {
                    try {
                        bitmap = imageViewFoto.getDrawingCache();
                        // The image comes from the view's drawing cache, is resized with 400 as
                        // the size argument, and is stored as a JPEG data URI so showProduto can
                        // later load it back through Glide.
                        Bitmap resizedBitmap = BitmapUtil.getResizedBitmap(bitmap, 400);
                        String encoded64String = BitmapUtil.getEncoded64ImageStringFromBitmap(resizedBitmap);

                        productStock.setPhotoBase64("data:image/jpeg;base64," + encoded64String);

                        // The resized JPEG also overwrites the chosen file at quality 90; if any
                        // step here fails, a toast is shown but the product is still saved below.
                        FileOutputStream out = new FileOutputStream(mFilePhoto);
                        resizedBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                        out.flush();
                        out.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Util.showShortToastMessage(mContext, getString(R.string.msg_error_complete_request));
                    }

                    daoProductStock.save(productStock);
                } else {
                    daoProductStock.save(productStock);
                } //end if

                // Called right after the save is requested, before the store reports success or
                // error.
                App.removeCrystals(mContext, 1);
            } //end if

            // Reached on the empty-name path as well, so the keyboard is hidden whether or not a
            // save started.
            Util.hideKeyboard(this);
        } catch (Exception e) {
            Util.showShortToastMessage(mContext, getString(R.string.msg_error_complete_request));
        } //end try
    }//fim validateForm()

    @Override
    public void onBackPressed() {
        Util.hideKeyboard(this);
        super.onBackPressed();
    } //end onBackPressed

    /**
     * Offers camera or gallery, and each choice runs only after its runtime permission is granted;
     * a denial does nothing further here.
     */
    private void showOptionChoosePictureDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.dialog_title_select_an_option));
        String[] options = {getString(R.string.btn_take_photo), getString(R.string.btn_open_gallery)};
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                switch (i) {
                    case 0:
                        Permissions.check(mContext, Manifest.permission.CAMERA, null, new PermissionHandler() {
                            @Override
                            public void onGranted() {
                                takePhotoFromCamera();
                            }
                        });
                        break;
                    case 1:
                        Permissions.check(mContext, Manifest.permission.READ_EXTERNAL_STORAGE, null, new PermissionHandler() {
                            @Override
                            public void onGranted() {
                                choosePhotoFromGallery();
                            }
                        });
                        break;
                }
            }
        });
        builder.setNegativeButton(getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * The result comes back as REQUEST_IMAGE_GALLERY, and onActivityResult sends the picked URI on
     * to cropping.
     */
    public void choosePhotoFromGallery() {
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        photoPickerIntent.setType("image/*");
        startActivityForResult(photoPickerIntent, REQUEST_IMAGE_GALLERY);
    }

    private void takePhotoFromCamera() {
        try {
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // Proceeds only when some app can handle image capture; otherwise nothing happens.
            if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                // Create the File where the photo should go
                File photoFile = null;
                try {
                    // createImageFile also sets mFilePhoto, which is how the camera result later
                    // finds the file to crop.
                    photoFile = createImageFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Continue only if the File was successfully created
                if (photoFile != null) {
                    Uri photoURI = FileProvider.getUriForFile(mContext, "br.com.melmera.orcamento.provider", photoFile);
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                    startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAMERA);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Util.showShortToastMessage(mContext, getString(R.string.msg_error_complete_request));
        }//end try
    }

    /**
     * Names the file IMG_ plus a yyyyMMdd_HHmmss timestamp and an underscore, and createTempFile
     * appends a unique suffix, so two photos taken in the same second do not collide.
     */
    private File createImageFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        String imageFileName = "IMG_" + timeStamp + "_";
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        mFilePhoto = File.createTempFile(imageFileName, ".jpg", storageDir);
        return mFilePhoto;
    }

    /**
     * Deletes the pending file unless it is the cropped one, then restores the last crop. For
     * example, after cropping A and cancelling a new camera file B, B is deleted and mFilePhoto is
     * A again; with no earlier crop it becomes null.
     */
    private void discardUncroppedPhoto() {
        if (mFilePhoto != null && !mFilePhoto.equals(mFilePhotoCropped)) {
            mFilePhoto.delete();
        }
        mFilePhoto = mFilePhotoCropped;
    }

    /**
     * Handles four flows by request code: camera and gallery results feed the crop screen, the
     * crop result updates the view and file, and any other code is read as a ZXing barcode scan.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent dataIntent) {
        try {
            if (requestCode == REQUEST_IMAGE_CAMERA) {
                if (resultCode == Activity.RESULT_OK) {
                    // The camera wrote into mFilePhoto, so that same file is the crop source; the
                    // fixed aspect ratio keeps the crop square.
                    destination = Uri.fromFile(mFilePhoto);
                    CropImage.activity(destination).setFixAspectRatio(true).start(this);
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    // Dropping the empty camera file keeps validateForm from treating it as a new
                    // photo, since it encodes a photo whenever mFilePhoto is non-null; the last
                    // cropped photo stays.
                    discardUncroppedPhoto();
                }
            } else if (requestCode == REQUEST_IMAGE_GALLERY) {
                if (resultCode == Activity.RESULT_OK) {
                    // Gallery images are cropped from their own URI, and mFilePhoto only names the
                    // cache file that the crop result will be written to.
                    Uri imageUri = dataIntent.getData();

                    String fileExtension = Util.getFileExtensionFromUri(mContext, imageUri);
                    Log.d(TAG, "getFileExtension: " + fileExtension);

                    // Built from the product's user id, barcode and the source file's extension,
                    // so picking again for the same product reuses one cache file.
                    mFilePhoto = new File(getCacheDir(), productStock.getUserUid() + "_" + productStock.getBarcode() + "." + fileExtension);
                    destination = Uri.fromFile(mFilePhoto);

                    CropImage.activity(imageUri).setFixAspectRatio(true).start(this);
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    // On a cancelled pick any file not yet cropped is dropped, keeping the last
                    // cropped photo for validateForm.
                    discardUncroppedPhoto();
                }//fim if
            } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
                // Every crop outcome either records a new cropped file or rolls back to the last
                // one.
                CropImage.ActivityResult result = CropImage.getActivityResult(dataIntent);
                if (resultCode == Activity.RESULT_OK) {
                    try {
                        // The view shows the cropped image first, and its drawing cache is then
                        // saved as a JPEG at quality 80 into mFilePhoto; mFilePhotoCropped is
                        // updated only if the write finishes without an exception.
                        imageViewFoto.setImageURI(result.getUri());
                        // you can use this bitmap to show in imageView
                        Bitmap bitmapImage = imageViewFoto.getDrawingCache();
                        FileOutputStream fileOutputStream = new FileOutputStream(mFilePhoto.getPath());
                        try {
                            bitmapImage.compress(Bitmap.CompressFormat.JPEG, 80, fileOutputStream);
                        } finally {
                            fileOutputStream.close();
                        }
                        mFilePhotoCropped = mFilePhoto;
                    } catch (Exception e) {
                        Log.e("error", e.toString());
                    }//end try
                } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                    // A crop error or cancellation drops the uncropped file the same way as a
                    // cancelled pick.
                    result.getError();
                    discardUncroppedPhoto();
                } else {
                    discardUncroppedPhoto();
                }//end if
            } else {
                if (requestCode == CUSTOMIZED_REQUEST_CODE) {
                    Toast.makeText(this, "REQUEST_CODE = " + requestCode, Toast.LENGTH_LONG).show();
                }
                // A null content means the scan was cancelled; a valid EAN starts a product lookup
                // whose success fills the form through showProduto, and any other content is just
                // shown in a toast.
                IntentResult result = IntentIntegrator.parseActivityResult(resultCode, dataIntent);
                if (result.getContents() == null) {
                    Log.d(TAG, "Cancelled scan");
                    Toast.makeText(this, "Cancelled", Toast.LENGTH_LONG).show();

                } else {
                    Log.d(TAG, "Scanned");
                    if (Util.isValidBarCodeEAN(result.getContents())) {
                        mBarcodeSearch.findProduct(result.getContents());
                    } else {
                        Log.d(TAG, result.getContents());
                        Toast.makeText(this, result.getContents(), Toast.LENGTH_LONG).show();
                    } //end if
                }//end if
            }//end if

            // Runs for every request code after the branches above, so results meant for fragments
            // or libraries still reach the base class.
            super.onActivityResult(requestCode, resultCode, dataIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }//end try
    }//end onActivityResult

    /**
     * Fills the form from a product. A non-empty barcode switches to update mode and hides the
     * search, which also happens after a successful lookup on a new product.
     */
    private void showProduto(ProductStock product) {
        try {
            if (!Util.isNullOrEmpty(product.getBarcode())) {
                actionBar.setTitle(getString(R.string.title_activity_product_update));
                mBarcodeSearch.setVisibility(View.GONE);
                actionBar.setSubtitle(product.getBarcode());
            } else {
                actionBar.setTitle(getString(R.string.title_activity_product_new));
            }//end if

            // A photo URL takes precedence over the stored base64 image, and the base64 one is
            // loaded only when it is a data:image URI like the one validateForm builds.
            if (!Util.isNullOrEmpty(product.getPhoto())) {
                Picasso.get()
                        .load(product.getPhoto())
                        .placeholder(R.drawable.ic_camera)
                        .error(R.drawable.ic_camera)
                        .into(imageViewFoto);
            } else if (!Util.isNullOrEmpty(product.getPhotoBase64())) {
                if (product.getPhotoBase64().contains("data:image")) {
                    Glide.with(mContext)
                            .load(product.getPhotoBase64())
                            .placeholder(R.drawable.ic_camera)
                            .into(imageViewFoto);
                } //end if
            }//end if

            editTextName.setText(product.getName());
            editTextCategory.setText(product.getCategory());
            // The count is shown as its decimal text, so a new product shows "0".
            editTextQuantity.setText(product.getCount() + "");
            mBarcodeSearch.setBarcode(product.getBarcode());
            // Zero or negative prices show as "0,00", which the money watcher turns into "0.00".
            if (product.getPrice() > 0) {
                editTextPrice.setText(Util.doubleToMoney(product.getPrice()));
            } else {
                editTextPrice.setText("0,00");
            } //end if
        } catch (Exception e) { 
            e.printStackTrace();
        } //end try
    }
}
