/*
 * Builds and shows a modal for editing one inventory product's quantity, name and note, then
 * reports the outcome through OnProductListenner. configModalProduct inflates the layout, fills
 * the read-only detail rows from the Product and hides the rows whose value is empty. It links the
 * quantity text field and the plus/minus CounterHandler so each follows the other's value. The
 * delete button and the positive button are wired after the dialog is built. Every callback writes
 * into the same Product instance that was passed in, so the listener receives that object already
 * changed.
 */
package br.com.melmera.orcamento.ui.inventory;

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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import br.com.melmera.orcamento.R;
import br.com.melmera.orcamento.entity.Product;
import br.com.melmera.orcamento.helpers.util.CounterHandler;
import br.com.melmera.orcamento.helpers.util.Translate;
import br.com.melmera.orcamento.helpers.util.Util;

import com.bumptech.glide.Glide;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the views of the most recently built dialog in fields so that its callbacks can read them.
 * Calling configModalProduct again while a dialog is visible does nothing, so at most one modal is
 * live per instance.
 */
public class AlertDialogAddProductInventory {
    private final String TAG = "AlertDialogAddProduct";
    private Context mContext;
    private Activity mActivity;
    AlertDialog alertDialogProduct;
    private OnProductListenner onProductListenner;
    private Product mProdutoCompra;
    CounterHandler counterHandlerQuantity;

    public AlertDialogAddProductInventory(Activity activity, OnProductListenner onProd) {
        mActivity = activity;
        // Resources and Toasts use the application context, while the dialog builders and the
        // keyboard service use the Activity, because a dialog window needs an Activity context to
        // attach to.
        mContext = activity.getApplicationContext();
        onProductListenner = onProd;
    }

    public boolean isShowing() {
        // A null dialog means configModalProduct has not yet built one, so this reports false
        // until the first successful show.
        return (alertDialogProduct != null && alertDialogProduct.isShowing());
    }


    /**
     * isEditing selects the positive button label (update or add), which listener method receives
     * the result, and whether a delete button is added. Any exception during setup is only
     * printed, so the modal may not appear at all.
     */
    public void configModalProduct(Product produtoCompra, boolean isEditing) {
        try {
            // Returning here leaves mProdutoCompra and the view fields pointing at the dialog that
            // is already open.
            if (alertDialogProduct != null && alertDialogProduct.isShowing())
                return;
            // The counter callbacks write through mProdutoCompra, while the other callbacks use
            // the captured parameter. Both refer to the same object for a given call.
            mProdutoCompra = produtoCompra;

            //configura entrada de produto
            LayoutInflater inflater = LayoutInflater.from(mActivity);
            View view = inflater.inflate(R.layout.custom_dialog_add_product_inventory, null);
            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
            builder.setView(view);
            // The title is the same in both modes. Only the positive button text changes with
            // isEditing.
            builder.setTitle(Translate.getResources(mContext).getString(R.string.label_edit_product));

            relativeLayoutProduct = view.findViewById(R.id.relativeLayoutProduct);
            relativeLayoutName = view.findViewById(R.id.relativeLayoutName);
            linearLayoutCategory = view.findViewById(R.id.linearLayoutCategory);
            spinnerCategory = view.findViewById(R.id.spinnerCategory);
            List<String> categories = new ArrayList<>();
            categories.add("Bebidas");
            categories.add("Doces");
            categories.add("Secos");
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(mActivity, android.R.layout.simple_spinner_item, categories);
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinnerCategory.setAdapter(dataAdapter);
            // The spinner is populated with three fixed categories, but its container is hidden,
            // so none of them can be picked in this modal.
            linearLayoutCategory.setVisibility(View.GONE);

            linearLayoutPrice = view.findViewById(R.id.linearLayoutPrice);
            linearLayoutPriceM = view.findViewById(R.id.linearLayoutPriceM);
            linearLayoutCategoria = view.findViewById(R.id.linearLayoutCategoria);
            linearLayoutMarca = view.findViewById(R.id.linearLayoutMarca);
            linearLayoutPais = view.findViewById(R.id.linearLayoutPais);
            linearLayoutFabricante = view.findViewById(R.id.linearLayoutFabricante);
            linearLayoutTipo = view.findViewById(R.id.linearLayoutTipo);
            linearLayoutCodigoBarras = view.findViewById(R.id.linearLayoutCodigoBarras);


            editTextObs = view.findViewById(R.id.editTextObs);
            editTextQuantity = view.findViewById(R.id.editTextQuantity);
            editTextName = view.findViewById(R.id.editTextName);

            imageViewFoto = view.findViewById(R.id.imageViewFoto);

            textViewNome = view.findViewById(R.id.textViewName);
            textViewPriceM = view.findViewById(R.id.textViewPriceM);
            textViewCategoria = view.findViewById(R.id.textViewCategoria);
            textViewMarca = view.findViewById(R.id.textViewMarca);
            textViewPais = view.findViewById(R.id.textViewPais);
            textViewTipo = view.findViewById(R.id.textViewTipo);
            textViewFabricante = view.findViewById(R.id.textViewFabricante);
            textViewCodigoBarras = view.findViewById(R.id.textViewCodigoBarras);

            textInputLayoutQuantity = view.findViewById(R.id.textInputLayoutQuantity);

            // The name is shown in the editable editTextName, so the read-only label is hidden to
            // avoid showing it twice.
            textViewNome.setVisibility(View.GONE);

            fabQuantityPlus = view.findViewById(R.id.fabQuantityPlus);
            fabQuantityMinus = view.findViewById(R.id.fabQuantityMinus);
            // The counter is set to a minimum of 0 and starts from the product's current quantity.
            // The start is set again further down, after the text field is filled.
            counterHandlerQuantity = new CounterHandler.Builder()
                    .incrementalView(fabQuantityPlus)
                    .decrementalView(fabQuantityMinus)
                    .minRange(0)
                    .startNumber((long)produtoCompra.getQuantidade())
                    .listener(new CounterHandler.CounterListener() {
                        @Override
                        public void onIncrement(View v, long value) {
                            // Both branches produce the same string, so this is simply the decimal
                            // value. For example, 3 becomes "3".
                            String text = value == 0 ? "0" : String.valueOf(value);
                            // Setting the text also fires the TextWatcher below, which pushes the
                            // same value back into the counter as its start number.
                            editTextQuantity.setText(text);
                            // The long is cast to int, so the product's quantity follows each
                            // button press immediately, even before the positive button is tapped.
                            mProdutoCompra.setQuantidade((int) value);
                        }

                        @Override
                        public void onDecrement(View v, long value) {
                            String text = value == 0 ? "0" : String.valueOf(value);
                            editTextQuantity.setText(text);
                            mProdutoCompra.setQuantidade((int) value);
                        }
                    }).build();

            // The photo source is chosen in order: a URL loaded through Picasso, otherwise the
            // base64 field handed to Glide, otherwise the launcher icon.
            if (!Util.isNullOrEmpty(produtoCompra.getFoto())) {
                Picasso.get().load(produtoCompra.getFoto())
                        .placeholder(R.mipmap.ic_launcher)
                        .error(R.mipmap.ic_launcher)
                        .into(imageViewFoto);
            } else if (!Util.isNullOrEmpty(produtoCompra.getFotoBase64())) {
                Glide.with(mContext).load(produtoCompra.getFotoBase64())
                        .placeholder(R.mipmap.ic_launcher)
                        .into(imageViewFoto);
            } else
                imageViewFoto.setImageResource(R.mipmap.ic_launcher);

            // checkUnknown takes the Context as well as the value, which suggests it substitutes a
            // localized placeholder for a missing value.
            textViewNome.setText(Util.checkUnknown(mContext, produtoCompra.getNome()));
            editTextName.setText(Util.checkUnknown(mContext, produtoCompra.getNome()));

            textViewPais.setText(Util.checkUnknown(mContext, produtoCompra.getPais()));
            textViewMarca.setText(Util.checkUnknown(mContext, produtoCompra.getMarca()));
            textViewTipo.setText(Util.checkUnknown(mContext, produtoCompra.getTipo()));

            // The average price is set without checkUnknown. An empty price is never seen, because
            // its row is hidden below.
            textViewPriceM.setText(produtoCompra.getPrecoMedio());

            textViewCategoria.setText(Util.checkUnknown(mContext, produtoCompra.getCategoria()));
            textViewFabricante.setText(Util.checkUnknown(mContext, produtoCompra.getFabricante()));
            textViewCodigoBarras.setText(Util.checkUnknown(mContext, produtoCompra.getCodigoBarra()));
            editTextObs.setText(produtoCompra.getNote());


            Log.d(TAG, "====> CodigoBarra: " + produtoCompra.getCodigoBarra());

            // Each optional detail row is hidden when its field is null or empty and shown
            // otherwise. The barcode row is not toggled and keeps its visibility from the layout.
            if (Util.isNullOrEmpty(produtoCompra.getPais()))
                linearLayoutPais.setVisibility(View.GONE);
            else
                linearLayoutPais.setVisibility(View.VISIBLE);

            if (Util.isNullOrEmpty(produtoCompra.getMarca()))
                linearLayoutMarca.setVisibility(View.GONE);
            else
                linearLayoutMarca.setVisibility(View.VISIBLE);


            if (Util.isNullOrEmpty(produtoCompra.getTipo()))
                linearLayoutTipo.setVisibility(View.GONE);
            else
                linearLayoutTipo.setVisibility(View.VISIBLE);

            if (Util.isNullOrEmpty(produtoCompra.getCategoria()))
                linearLayoutCategoria.setVisibility(View.GONE);
            else
                linearLayoutCategoria.setVisibility(View.VISIBLE);

            if (Util.isNullOrEmpty(produtoCompra.getFabricante()))
                linearLayoutFabricante.setVisibility(View.GONE);
            else
                linearLayoutFabricante.setVisibility(View.VISIBLE);

            if (Util.isNullOrEmpty(produtoCompra.getPrecoMedio()))
                linearLayoutPriceM.setVisibility(View.GONE);
            else
                linearLayoutPriceM.setVisibility(View.VISIBLE);


            // The price row is always hidden in this modal, whatever the product holds.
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
                    try {
                        // The typed text is pushed into the counter, so the plus and minus buttons
                        // continue from what the user typed. Empty or negative text leaves the
                        // counter unchanged. Text that does not parse, or is too large for an int,
                        // is caught below and also leaves it unchanged.
                        if (counterHandlerQuantity != null && editTextQuantity != null && !Util.isNullOrEmpty(editTextQuantity.getText().toString()) && Integer.parseInt(editTextQuantity.getText().toString()) >= 0)
                            counterHandlerQuantity.setStartNumber(Integer.parseInt(editTextQuantity.getText().toString()));
                    } catch (NumberFormatException ex) {
                        Log.d(TAG, "afterTextChanged: not a valid quantity");
                    }
                }
            });
            // A negative quantity marks a product with no quantity yet. For example, -1 shows an
            // empty field and starts the counter at 0, so the user must enter a value before the
            // positive button will accept it.
            if (produtoCompra.getQuantidade() >= 0) {
                editTextQuantity.setText(String.valueOf(produtoCompra.getQuantidade()));
                if (counterHandlerQuantity != null)
                    counterHandlerQuantity.setStartNumber(produtoCompra.getQuantidade());
            } else {
                editTextQuantity.setText("");
                if (counterHandlerQuantity != null)
                    counterHandlerQuantity.setStartNumber((long)0);
            }

            //configura controles do view
            builder.setCancelable(false);
            // Passing null for the listener here, and wiring the button after show(), is what lets
            // a failed validation keep the dialog open. Builder-set listeners dismiss the dialog
            // automatically.
            builder.setPositiveButton((isEditing ? Translate.getResources(mContext).getString(R.string.btn_update) : Translate.getResources(mContext).getString(R.string.btn_add)), null);
            builder.setNegativeButton(Translate.getResources(mContext).getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Util.hideKeyboard(mActivity, editTextQuantity);
                    dialog.dismiss();
                }
            });

            if (isEditing) {
                // This button is added only when editing, so new products cannot be deleted from
                // this modal.
                builder.setNeutralButton(Translate.getResources(mContext).getString(R.string.btn_delete), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Util.hideKeyboard(mActivity, editTextQuantity);
                        // The edit modal is closed before the confirmation appears. Answering no
                        // therefore leaves both dialogs closed, and the product is not removed.
                        alertDialogProduct.dismiss();
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new AlertDialog.Builder(mActivity)
                                        .setTitle(mActivity.getString(R.string.label_alert))
                                        .setMessage(Translate.getResources(mContext).getString(R.string.msg_delete_info_confirm, produtoCompra.getNome()))
                                        .setPositiveButton(Translate.getResources(mContext).getString(R.string.btn_yes), new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int whichButton) {
                                                // onRemove is called only after the user confirms
                                                // with yes.
                                                onProductListenner.onRemove(produtoCompra);
                                            }
                                        })
                                        .setNegativeButton(Translate.getResources(mContext).getString(R.string.btn_no), null).show();
                            }
                        });
                    }
                });
            }
            alertDialogProduct = builder.create();
            // The dialog must be shown before getButton below will return the button.
            alertDialogProduct.show();

            // The focus request runs 500 ms after show(), which gives the dialog time to lay out
            // before the view takes focus and the soft keyboard opens. The Handler is bound to the
            // looper of the calling thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        // A product flagged as not found and still without a name gets focus on
                        // the name field. Every other product gets focus on the quantity field.
                        if (produtoCompra.isNotFound() && editTextName != null && Util.isNullOrEmpty(editTextName.getText().toString())) {
                            editTextName.requestFocus();
                            InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.showSoftInput(editTextName, InputMethodManager.SHOW_IMPLICIT);
                        } else if (editTextQuantity != null) {
                            editTextQuantity.requestFocus();
                            InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.showSoftInput(editTextQuantity, InputMethodManager.SHOW_IMPLICIT);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }, 500);

            Button btnPositive = alertDialogProduct.getButton(AlertDialog.BUTTON_POSITIVE);
            btnPositive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        Util.hideKeyboard(mActivity, editTextQuantity);
                        // Every non-digit is stripped before parsing. For example, "1.5" becomes
                        // 15 and "-3" becomes 3.
                        String qtd = editTextQuantity.getText().toString().replaceAll("[^0-9]", "");
                        if (Util.isNullOrEmpty(qtd)) {
                            textInputLayoutQuantity.setErrorEnabled(true);
                            textInputLayoutQuantity.setError(Translate.getResources(mContext).getString(R.string.msg_validate_error));
                            // Returning before the dismiss at the bottom keeps the dialog open and
                            // shows the error on the quantity field.
                            return;

                        } else
                            textInputLayoutQuantity.setErrorEnabled(false);

                        // A digit string longer than an int can hold throws NumberFormatException.
                        // That failure lands in the catch block below, which reports the error and
                        // then closes the dialog.
                        produtoCompra.setQuantidade(Integer.parseInt(qtd));

                        // The name and the note are overwritten only when their field is
                        // non-empty. Clearing the note field therefore keeps the product's
                        // previous note.
                        if (editTextName != null && !Util.isNullOrEmpty(editTextName.getText().toString())) {
                            produtoCompra.setNome(editTextName.getText().toString().trim());
                        }
                        if (editTextObs != null && !Util.isNullOrEmpty(editTextObs.getText().toString())) {
                            produtoCompra.setNote(editTextObs.getText().toString().trim());
                        }

                        if (isEditing)
                            onProductListenner.onUpdate(produtoCompra);
                        else
                            onProductListenner.onAddProduct(produtoCompra);

                    } catch (Exception ex) {
                        // A failure during saving is reported twice: as a Toast and through
                        // onError, both with the same localized message.
                        ex.printStackTrace();
                        Toast.makeText(mContext, Translate.getResources(mContext).getString(R.string.msg_update_error), Toast.LENGTH_SHORT).show();
                        onProductListenner.onError(Translate.getResources(mContext).getString(R.string.msg_update_error));
                    }
                    // This runs after a successful save and also after the catch block, so only an
                    // empty quantity leaves the dialog open.
                    alertDialogProduct.dismiss();

                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    //region LAYOUT -----------------------------------------------------------------------------------------------------------------------
    LinearLayout linearLayoutPrice;
    /**
     * The layout fields are reassigned each time configModalProduct builds a dialog, so they
     * always refer to the views of the latest one.
     */
    LinearLayout linearLayoutCategoria;

    LinearLayout linearLayoutPriceM;
    LinearLayout linearLayoutMarca;
    LinearLayout linearLayoutPais;
    LinearLayout linearLayoutFabricante;
    LinearLayout linearLayoutTipo;
    LinearLayout linearLayoutCodigoBarras;

    private LinearLayout linearLayoutCategory;

    /**
     * The counter callbacks, the TextWatcher, the delayed focus task and the positive button all
     * read this field when they run.
     */
    private TextInputEditText editTextQuantity;
    private TextInputLayout textInputLayoutQuantity;
    private ImageView fabQuantityPlus;
    private ImageView fabQuantityMinus;


    private TextInputEditText editTextObs;
    private TextInputEditText editTextName;

    private TextInputLayout textInputLayoutObs;


    private ImageView imageViewFoto;

    private TextView textViewNome;
    private TextView textViewPriceM;

    private TextView textViewMarca;
    private TextView textViewCategoria;
    private TextView textViewPais;
    private TextView textViewTipo;
    private TextView textViewFabricante;
    private TextView textViewCodigoBarras;

    private RelativeLayout relativeLayoutProduct;
    private RelativeLayout relativeLayoutName;

    private Spinner spinnerCategory;
    //endregion ----------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------

    public interface OnProductListenner {
        /**
         * Called from the positive button when isEditing is false, after the quantity has been
         * validated and written into the product.
         */
        void onAddProduct(Product compraNova);

        /**
         * Called from the positive button when isEditing is true, with the same product instance
         * after the quantity, name and note have been applied.
         */
        void onUpdate(Product compraUpdate);

        /**
         * Called only from the delete confirmation's yes button, after the edit modal has already
         * been dismissed.
         */
        void onRemove(Product compraRemove);

        /**
         * Receives the localized update-error message when anything thrown during saving is
         * caught.
         */
        void onError(String error);
    }
}
