/*
 * Shows a modal dialog for adding, editing or deleting one product in an order, and reports the
 * outcome through the OnProductListenner callbacks. configModalProduct fills the views from the
 * product, then wires the quantity counter, text watchers and buttons so they write quantity and
 * price back into that same product while the user types. calculateProductValue keeps the total in
 * step with both fields, and updateUI colours the found and not-found buttons from the product's
 * status. Cancel puts back the quantity and price the product had when the dialog opened.
 */
package br.com.melmera.orcamento.ui.order;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import br.com.melmera.orcamento.R;
import br.com.melmera.orcamento.entity.Product;
import br.com.melmera.orcamento.entity.ProductStatus;
import br.com.melmera.orcamento.helpers.util.CounterHandler;
import br.com.melmera.orcamento.helpers.util.MoneyTextWatcher;
import br.com.melmera.orcamento.helpers.util.Translate;
import br.com.melmera.orcamento.helpers.util.Util;

import com.bumptech.glide.Glide;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.squareup.picasso.Picasso;

/**
 * Holds one dialog at a time: the view fields are re-bound on each configModalProduct call, so
 * they always point at the views of the dialog opened most recently.
 */
public class AlertDialogAddProduct {

    private final String TAG = "AlertDialogAddProduct";
    /**
     * Application context, used for resources, image loading and toasts; inflating views and
     * building dialogs use mActivity instead, because a dialog needs an activity window.
     */
    private  Context    mContext;
    private  Activity   mActivity;
    private RelativeLayout relativeLayoutProduct;
    private LinearLayout linearLayoutTotal;
    private RelativeLayout relativeLayoutName;

    private TextInputEditText editTextQuantity;
    private TextInputEditText editTextPrice;
    private TextInputEditText editTextName;

    private ImageView imageViewFoto;
    private TextView textViewNome;
    private TextView textViewTotal;
    private TextView textViewPriceM;
    private LinearLayout linearLayoutPrice;
    private LinearLayout linearLayoutPriceM;
    private TextView textViewCategoria;
    private TextView textViewMarca;
    private TextView textViewPais;
    private TextView textViewTipo;
    private TextView textViewFabricante;
    private TextView textViewCodigoBarras;

    private TextInputLayout  textInputLayoutQuantity;
    private LinearLayout  linearLayoutCategoria;
    private LinearLayout  linearLayoutMarca;
    private LinearLayout  linearLayoutPais;
    private LinearLayout  linearLayoutTipo;
    private LinearLayout  linearLayoutFabricante;
    private LinearLayout  linearLayoutCodigoBarras;

    private ImageView fabQuantityPlus;
    private ImageView fabQuantityMinus;
    private ImageView fabPricePlus;
    private ImageView fabPriceMinus;
    /**
     * Same object as the produtoCompra passed to configModalProduct; the watchers and counter
     * change it in place, so the caller's product changes while the dialog is open.
     */
    private Product mProdutoCompra;

    /**
     * Drives the plus and minus quantity buttons; it is rebuilt on each configModalProduct call.
     */
    CounterHandler counterHandlerQuantity;
    CounterHandler counterHandlerPrice;
    /**
     * Set only after create() in configModalProduct, so the checks in isShowing and
     * calculateProductValue are false until the dialog first appears.
     */
    AlertDialog    alertDialogProduct;

    /**
     * Receives add, update, remove and error events. It is fixed in the constructor and shared by
     * every dialog this instance shows.
     */
    private OnProductListenner onProductListenner;

    private ImageView imageButtonFound;
    private ImageView imageButtonNotFound;

    /**
     * Keeps both the activity and its application context, because views and dialogs need the
     * activity but resource lookups use the longer-lived context.
     */
    public AlertDialogAddProduct(Activity activity, OnProductListenner onProductListenner) {
        this.mActivity = activity;
        this.mContext = activity.getApplicationContext();
        this.onProductListenner = onProductListenner;
    }

    /**
     * False before any dialog has been created, and false once it has been dismissed.
     */
    public boolean isShowing(){
        if(alertDialogProduct != null && alertDialogProduct.isShowing()){
            return true;
        }
        return false;
    }

    /**
     * Builds and shows the dialog for produtoCompra; isEdit switches the positive button label and
     * callback between update and add, and adds a delete button. Views are bound first, then
     * filled, then the watchers are attached, and the dialog is shown before the positive button's
     * listener is replaced. Any exception thrown during setup is caught at the end and only
     * printed, so the dialog may not appear.
     */
    public void configModalProduct(final Product produtoCompra, final boolean isEdit) {
        try {
            // A second call while a dialog is open does nothing, so a double tap cannot stack two
            // dialogs over the same product.
            if (alertDialogProduct != null && alertDialogProduct.isShowing()) {
                return;
            }
            mProdutoCompra = produtoCompra;
            // Saved before any watcher can change the product, so Cancel can restore them later.
            final int quantidadeOriginal = produtoCompra.getQuantidade();
            final double precoOriginal = produtoCompra.getPreco();

            View mView = LayoutInflater.from(mActivity).inflate(R.layout.custom_dialog_add_product, null);
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mActivity);
            alertDialogBuilder.setView(mView);

            // Linear Layout
            relativeLayoutProduct  = (RelativeLayout) mView.findViewById(R.id.relativeLayoutProduct);
            linearLayoutTotal      = (LinearLayout) mView.findViewById(R.id.linearLayoutTotal);
            relativeLayoutName     = (RelativeLayout) mView.findViewById(R.id.relativeLayoutName);
            linearLayoutPrice      = (LinearLayout) mView.findViewById(R.id.linearLayoutPrice);
            linearLayoutPriceM     = (LinearLayout) mView.findViewById(R.id.linearLayoutPriceM);
            linearLayoutCategoria  = (LinearLayout) mView.findViewById(R.id.linearLayoutCategoria);
            linearLayoutMarca      = (LinearLayout) mView.findViewById(R.id.linearLayoutMarca);
            linearLayoutPais       = (LinearLayout) mView.findViewById(R.id.linearLayoutPais);
            linearLayoutFabricante = (LinearLayout) mView.findViewById(R.id.linearLayoutFabricante);
            linearLayoutTipo       = (LinearLayout) mView.findViewById(R.id.linearLayoutTipo);
            linearLayoutCodigoBarras = (LinearLayout) mView.findViewById(R.id.linearLayoutCodigoBarras);

            // quantidade
            textViewTotal            = (TextView) mView.findViewById(R.id.textViewTotal);
            editTextQuantity         = (TextInputEditText) mView.findViewById(R.id.editTextQuantity);
            editTextPrice            = (TextInputEditText) mView.findViewById(R.id.editTextPrice);
            editTextName             = (TextInputEditText) mView.findViewById(R.id.editTextName);
            imageViewFoto            = (ImageView) mView.findViewById(R.id.imageViewFoto);

            textViewNome             = (TextView) mView.findViewById(R.id.textViewName);
            textViewPriceM           = (TextView) mView.findViewById(R.id.textViewPriceM);
            textViewCategoria        = (TextView) mView.findViewById(R.id.textViewCategoria);
            textViewMarca            = (TextView) mView.findViewById(R.id.textViewMarca);
            textViewPais             = (TextView) mView.findViewById(R.id.textViewPais);
            textViewTipo             = (TextView) mView.findViewById(R.id.textViewTipo);
            textViewFabricante       = (TextView) mView.findViewById(R.id.textViewFabricante);
            textViewCodigoBarras     = (TextView) mView.findViewById(R.id.textViewCodigoBarras);

            textInputLayoutQuantity  = (TextInputLayout) mView.findViewById(R.id.textInputLayoutQuantity);

            // The read-only name label is hidden; the name is shown and edited through
            // editTextName.
            textViewNome.setVisibility(View.GONE);

            fabPriceMinus            = (ImageView) mView.findViewById(R.id.fabPriceMinus);
            fabPricePlus             = (ImageView) mView.findViewById(R.id.fabPricePlus);
            fabQuantityPlus          = (ImageView) mView.findViewById(R.id.fabQuantityPlus);
            fabQuantityMinus         = (ImageView) mView.findViewById(R.id.fabQuantityMinus);

            imageButtonFound         = (ImageView) mView.findViewById(R.id.imageButtonFound);
            imageButtonNotFound      = (ImageView) mView.findViewById(R.id.imageButtonNotFound);

            // Marking the product as found recolours the buttons and then reports and closes at
            // once. The typed quantity is not re-read here; the product keeps whatever the counter
            // and watchers last wrote into it. The name field is not read either.
            imageButtonFound.setOnClickListener(view -> {
                try {
                    mProdutoCompra.setProductStatus(ProductStatus.FOUND);
                    updateUI();

                    Util.hideKeyboard(mActivity, editTextQuantity);
                    if (isEdit) {
                        onProductListenner.onUpdate(produtoCompra);
                    } else {
                        onProductListenner.onAddProduct(produtoCompra);
                    }
                    alertDialogProduct.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });

            // Same flow as the found button, but with NOT_FOUND; the product is still sent to
            // onAddProduct or onUpdate rather than removed.
            imageButtonNotFound.setOnClickListener(view -> {
                try {
                    mProdutoCompra.setProductStatus(ProductStatus.NOT_FOUND);
                    updateUI();

                    Util.hideKeyboard(mActivity, editTextQuantity);
                    if (isEdit) {
                        onProductListenner.onUpdate(produtoCompra);
                    } else {
                        onProductListenner.onAddProduct(produtoCompra);
                    }
                    alertDialogProduct.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });

            // The counter starts at the product's current quantity with a minimum of 0. Each step
            // writes the new value both to the text field and to the product.
            counterHandlerQuantity = new CounterHandler.Builder()
                    .incrementalView(fabQuantityPlus)
                    .decrementalView(fabQuantityMinus)
                    .minRange(0)
                    .startNumber(produtoCompra.getQuantidade()) // number to start counter
                    .listener(new CounterHandler.CounterListener() {
                        @Override
                        public void onIncrement(View view, long currentCountValue) {
                            String value = "";
                            if (currentCountValue == 0) {
                                value = "0";
                            } else {
                                value = String.valueOf(currentCountValue);
                            }
                            editTextQuantity.setText(value);
                            // The long counter value is cast to int for the product's quantity.
                            mProdutoCompra.setQuantidade((int) currentCountValue);
                        }

                        @Override
                        public void onDecrement(View view, long currentCountValue) {
                            String value = "";
                            if (currentCountValue == 0) {
                                value = "0";
                            } else {
                                value = String.valueOf(currentCountValue);
                            }
                            editTextQuantity.setText(value);
                            mProdutoCompra.setQuantidade((int) currentCountValue);
                        }
                    })
                    .build();

            // A photo URL wins over embedded base64 data; a product with neither shows the
            // launcher icon. Only the Picasso path sets an error image.
            if (!Util.isNullOrEmpty(produtoCompra.getFoto())) {
                Picasso.get()
                        .load(produtoCompra.getFoto())
                        .placeholder(R.mipmap.ic_launcher)
                        .error(R.mipmap.ic_launcher)
                        .into(imageViewFoto);
            } else  if (!Util.isNullOrEmpty(produtoCompra.getFotoBase64())) {
                Glide.with(mContext)
                        .load(produtoCompra.getFotoBase64())
                        .placeholder(R.mipmap.ic_launcher)
                        .into(imageViewFoto);
            } else {
                imageViewFoto.setImageResource(R.mipmap.ic_launcher);
            }
            // Missing text fields are passed through Util.checkUnknown before display; the average
            // price is set as it is.
            textViewNome.setText(Util.checkUnknown(mContext, produtoCompra.getNome()));
            editTextName.setText(Util.checkUnknown(mContext, produtoCompra.getNome()));
            textViewPais.setText(Util.checkUnknown(mContext, produtoCompra.getPais()));
            textViewMarca.setText(Util.checkUnknown(mContext, produtoCompra.getMarca()));
            textViewTipo.setText(Util.checkUnknown(mContext, produtoCompra.getTipo()));
            textViewPriceM.setText(produtoCompra.getPrecoMedio());
            textViewCategoria.setText(Util.checkUnknown(mContext, produtoCompra.getCategoria()));
            textViewFabricante.setText(Util.checkUnknown(mContext, produtoCompra.getFabricante()));
            textViewCodigoBarras.setText(Util.checkUnknown(mContext, produtoCompra.getCodigoBarra()));

            // Each detail row is hidden when its value is empty, so the dialog only lists the
            // attributes the product has.
            if (Util.isNullOrEmpty(produtoCompra.getPais())) {
                linearLayoutPais.setVisibility(View.GONE);
            } else {
                linearLayoutPais.setVisibility(View.VISIBLE);
            }

            if (Util.isNullOrEmpty(produtoCompra.getMarca())) {
                linearLayoutMarca.setVisibility(View.GONE);
            } else {
                linearLayoutMarca.setVisibility(View.VISIBLE);
            }

            if (Util.isNullOrEmpty(produtoCompra.getTipo())) {
                linearLayoutTipo.setVisibility(View.GONE);
            } else {
                linearLayoutTipo.setVisibility(View.VISIBLE);
            }

            if (Util.isNullOrEmpty(produtoCompra.getCategoria())) {
                linearLayoutCategoria.setVisibility(View.GONE);
            } else {
                linearLayoutCategoria.setVisibility(View.VISIBLE);
            }

            if (Util.isNullOrEmpty(produtoCompra.getFabricante())) {
                linearLayoutFabricante.setVisibility(View.GONE);
            } else {
                linearLayoutFabricante.setVisibility(View.VISIBLE);
            }


            if (Util.isNullOrEmpty(produtoCompra.getPrecoMedio())) {
                linearLayoutPriceM.setVisibility(View.GONE);
            } else {
                linearLayoutPriceM.setVisibility(View.VISIBLE);
            }

            // The price row is hidden for every product.
            linearLayoutPrice.setVisibility(View.GONE);

            editTextQuantity.addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    Log.d(TAG, "beforeTextChanged");
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    Log.d(TAG, "onTextChanged");
                }

                @Override
                public void afterTextChanged(Editable s) {
                    Log.d(TAG, "afterTextChanged");
                    calculateProductValue();
                    try {
                        if(counterHandlerQuantity != null && editTextQuantity != null && !Util.isNullOrEmpty(editTextQuantity.getText().toString()) && Integer.parseInt(editTextQuantity.getText().toString()) >= 0) {
                            counterHandlerQuantity.setStartNumber(Integer.parseInt(editTextQuantity.getText().toString()));
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }

                }
            });

            // Price edits go through MoneyTextWatcher, and each formatted change recomputes the
            // total.
            editTextPrice.addTextChangedListener(new MoneyTextWatcher(editTextPrice,
                    new MoneyTextWatcher.OnMoneyTextWatcher() {
                        @Override
                        public void afterTextChanged(String text) {
                            Log.d(TAG, "afterTextChanged");
                            calculateProductValue();
                        }
                    }));

            // A negative quantity shows an empty field and puts the counter at 0; otherwise the
            // field and counter start at the stored quantity. The dialog is not showing yet, so
            // the watcher's calculateProductValue call does nothing and the product is left
            // unchanged.
            if (produtoCompra.getQuantidade() >= 0) {
                editTextQuantity.setText(String.valueOf(produtoCompra.getQuantidade()));

                if (counterHandlerQuantity != null) {
                    counterHandlerQuantity.setStartNumber(produtoCompra.getQuantidade());
                }
            } else {
                editTextQuantity.setText("");

                if (counterHandlerQuantity != null) {
                    counterHandlerQuantity.setStartNumber(0);
                }
            }

            // A price of 0 or less is shown as "0,00" instead of being formatted.
            if(produtoCompra.getPreco() > 0){
                editTextPrice.setText(Util.doubleToMoney(produtoCompra.getPreco()));
            } else {
                editTextPrice.setText("0,00");
            }

            // The total is set here directly because calculateProductValue ignores changes made
            // before the dialog is shown.
            if (produtoCompra.getPreco() >= 0 && produtoCompra.getQuantidade() >= 0) {
                linearLayoutTotal.setVisibility(View.VISIBLE);

                textViewTotal.setText(Util.doubleToMoney(produtoCompra.getTotal()));
            } else {
                linearLayoutTotal.setVisibility(View.GONE);
            }

            // The dialog cannot be closed with back or an outside touch, so it can only end
            // through one of its buttons; this keeps the Cancel restore path the only way out
            // without saving.
            alertDialogBuilder.setCancelable(false);
            // The listener is null here on purpose; the real one is attached to the Button after
            // show(), so a failed check does not close the dialog.
            alertDialogBuilder.setPositiveButton(isEdit ? Translate.getResources(mContext).getString(R.string.btn_update) : Translate.getResources(mContext).getString(R.string.btn_add), null);
            alertDialogBuilder.setNegativeButton(Translate.getResources(mContext).getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    // Clique no Botão CANCELAR
                    produtoCompra.setQuantidade(quantidadeOriginal);
                    produtoCompra.setPreco(precoOriginal);
                    Util.hideKeyboard(mActivity, editTextQuantity);
                    dialog.dismiss();
                }
            });
            // Only an existing item can be deleted, so the neutral button exists only in edit
            // mode.
            if (isEdit) {
                alertDialogBuilder.setNeutralButton(Translate.getResources(mContext).getString(R.string.btn_delete), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // verificar a excluir
                        Util.hideKeyboard(mActivity, editTextQuantity);
                        // The edit dialog closes first, and a separate yes/no dialog asks for
                        // confirmation. onRemove is called only on yes; choosing no leaves the
                        // product as it was, with the edit dialog already gone.
                        alertDialogProduct.dismiss();

                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                                builder.setTitle(mActivity.getString(R.string.label_alert));
                                builder.setMessage(Util.fromHtml(Translate.getResources(mContext).getString(R.string.msg_delete_info_confirm, produtoCompra.getNome())));
                                builder.setPositiveButton(mActivity.getString(R.string.btn_yes), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        onProductListenner.onRemove(produtoCompra);
                                    }
                                });
                                builder.setNegativeButton(mActivity.getString(R.string.btn_no), null);
                                builder.show();
                            }
                        });
                    }
                });
            }

            alertDialogProduct = alertDialogBuilder.create();
            alertDialogProduct.show();

            // Focus is requested 500 ms after show() so that the keyboard request reaches a field
            // that is already on screen. A not-found product with an empty name gets the name
            // field; every other case gets the quantity field.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (produtoCompra.isNotFound() && editTextName != null && Util.isNullOrEmpty(editTextName.getText().toString())) {
                            // focus
                            editTextName.requestFocus();

                            InputMethodManager imm = (InputMethodManager)mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.showSoftInput(editTextName, InputMethodManager.SHOW_IMPLICIT);

                        } else if (editTextQuantity != null) {
                            // focus
                            editTextQuantity.requestFocus();

                            InputMethodManager imm = (InputMethodManager)mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.showSoftInput(editTextQuantity, InputMethodManager.SHOW_IMPLICIT);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 500);

            // getButton returns the button only after show(), which is why this comes after
            // alertDialogProduct.show().
            Button buttonPositive = alertDialogProduct.getButton(DialogInterface.BUTTON_POSITIVE);
            buttonPositive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        Util.hideKeyboard(mActivity, editTextQuantity);

                        // Everything except digits is removed before the check, so "1 2a" becomes
                        // "12", and a field with no digits fails.
                        String quantidadeStr = editTextQuantity.getText().toString().replaceAll("[^0-9]", "");
                         // An empty quantity shows an error on the field and returns before
                         // dismiss, leaving the dialog open for a correction.
                         if (Util.isNullOrEmpty(quantidadeStr)) {
                             textInputLayoutQuantity.setErrorEnabled(true);
                             textInputLayoutQuantity.setError(Translate.getResources(mContext).getString(R.string.msg_validate_error));
                             return;
                         }
                        textInputLayoutQuantity.setErrorEnabled(false);

                        produtoCompra.setQuantidade(Integer.parseInt(quantidadeStr));

                        // A blank name field leaves the product's existing name unchanged;
                        // otherwise the trimmed text replaces it.
                        if (editTextName != null && !Util.isNullOrEmpty(editTextName.getText().toString())) {
                            produtoCompra.setNome(editTextName.getText().toString().trim());
                        }

                        if (isEdit) {
                            onProductListenner.onUpdate(produtoCompra);
                        } else {
                            onProductListenner.onAddProduct(produtoCompra);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(mContext, Translate.getResources(mContext).getString(R.string.msg_update_error), Toast.LENGTH_SHORT).show();
                        onProductListenner.onError(Translate.getResources(mContext).getString(R.string.msg_update_error));
                    }
                    alertDialogProduct.dismiss();
                }
            });

            // Colours the status buttons from the product's status once every view is bound.
            updateUI();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The selected status gets the 600 shade and the other button gets the 200 shade; with neither
     * status set, both buttons stay at 200.
     */
    private void updateUI() {
        if (mProdutoCompra.getProductStatus().equals(ProductStatus.FOUND)) {
            imageButtonFound.setBackgroundColor(mContext.getResources().getColor(R.color.md_green_600));
            imageButtonNotFound.setBackgroundColor(mContext.getResources().getColor(R.color.md_red_200));
        } else if (mProdutoCompra.getProductStatus().equals(ProductStatus.NOT_FOUND)) {
            imageButtonFound.setBackgroundColor(mContext.getResources().getColor(R.color.md_green_200));
            imageButtonNotFound.setBackgroundColor(mContext.getResources().getColor(R.color.md_red_600));
        } else {
            imageButtonFound.setBackgroundColor(mContext.getResources().getColor(R.color.md_green_200));
            imageButtonNotFound.setBackgroundColor(mContext.getResources().getColor(R.color.md_red_200));
        }
    }

    /**
     * Rewrites the product's quantity and price from the two text fields and shows the new total.
     * It does nothing until the dialog is showing and both fields have text.
     */
    private void calculateProductValue() {
        try {
            if (alertDialogProduct != null && alertDialogProduct.isShowing() &&  mProdutoCompra != null && linearLayoutTotal != null && textViewTotal != null && !Util.isNullOrEmpty(editTextQuantity.getText().toString()) && !Util.isNullOrEmpty(editTextPrice.getText().toString())) {
                // Both values are zeroed first, so if a parse below throws, the product is left
                // with 0 quantity and 0 price until the next edit.
                mProdutoCompra.setQuantidade(0);
                mProdutoCompra.setPreco(0);

                String quantidadeStr = editTextQuantity.getText().toString().replaceAll("[^0-9]", "");
                // Only digits and dots are kept in the price; for example the initial "0,00"
                // becomes "000", which parses to 0.
                String priceStr = editTextPrice.getText().toString().replaceAll("[^0-9.]", "");
                if (Integer.parseInt(quantidadeStr) >= 0) {
                    mProdutoCompra.setQuantidade(Integer.parseInt(quantidadeStr));
                }

                // The price is parsed as a float and stored. The total row is shown only when the
                // price is 0 or more.
                if (Float.parseFloat(priceStr) >= 0) {
                    mProdutoCompra.setPreco(Float.parseFloat(priceStr));

                    linearLayoutTotal.setVisibility(View.VISIBLE);
                    textViewTotal.setText(Util.doubleToMoney(mProdutoCompra.getTotal()));
                } else {
                    linearLayoutTotal.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Callbacks from the dialog. onAddProduct or onUpdate fire on the positive, found and
     * not-found buttons, depending on isEdit. onRemove fires only after the delete confirmation,
     * and onError only when the positive click fails.
     */
    public interface OnProductListenner {
        void onAddProduct(Product produtoCompra);
        void onRemove(Product produtoCompra);
        void onUpdate(Product produtoCompra);

        void onError(String errorMSG);
    }
}
