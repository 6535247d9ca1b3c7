/*
 * Turns orders, inventories, product lists and stock movements into either CSV attachments or
 * plain-text messages, and hands them to other apps for sending. Each CSV export first checks
 * write permission. It then asks for a delimiter through modalDelimiters, whose OnResultListenner
 * callback builds the header and rows, writes the file into the directory from getStorageDir,
 * wraps it in a FileProvider content URI and starts a send chooser. The chosen delimiter index is
 * kept in the shared Settings through App, so the dialog reopens on the last choice. The share
 * methods write no file and pass a built text to Util.share. Every export or share that runs to
 * its end finishes by calling App.removeCristals with 1L.
 */
package br.com.melmera.orcamento.export;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import br.com.melmera.orcamento.App;
import br.com.melmera.orcamento.R;
import br.com.melmera.orcamento.entity.Inventory;
import br.com.melmera.orcamento.entity.Order;
import br.com.melmera.orcamento.entity.Product;
import br.com.melmera.orcamento.entity.ProductStock;
import br.com.melmera.orcamento.entity.Settings;
import br.com.melmera.orcamento.entity.Stock;
import br.com.melmera.orcamento.entity.StockType;
import br.com.melmera.orcamento.util.Translate;
import br.com.melmera.orcamento.util.Util;

import com.google.firebase.auth.FirebaseAuth;
import com.nabinbhandari.android.permissions.PermissionHandler;
import com.nabinbhandari.android.permissions.Permissions;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;

/**
 * Holds one Activity for its strings, dialogs and launched intents. One instance can serve
 * repeated exports because modalDelimiters rebuilds its list arrays on each call and refuses to
 * open a second delimiter dialog while one is showing.
 */
public class Export {
    /**
     * Log tag taken from the runtime class, so a subclass logs under its own simple name.
     */
    private final String TAG = getClass().getSimpleName();
    /**
     * The Activity is needed for dialogs, localized strings and starting activities. The
     * application context taken from it serves where no window is needed: permission checks, the
     * files directory and FileProvider URIs.
     */
    private Activity mActivity;
    private Context mContext;
    /**
     * Scratch state for the delimiter dialog, replaced on each modalDelimiters call rather than
     * reused.
     */
    ArrayList<String> arrayList = new ArrayList<>();
    String[] listItems;
    boolean[] checkedItems;
    /**
     * Last delimiter dialog created, kept so that a new request can detect that it is still on
     * screen.
     */
    AlertDialog mAlertDialogDelimiters;
    /**
     * Source of the signed-in user whose email pre-fills the recipient of the send intents.
     */
    private FirebaseAuth mAuth;

    /**
     * Takes the Activity that will own the dialogs and start the chooser; the FirebaseAuth
     * instance is fetched once here and reused by every export.
     */
    public Export(Activity mActivity) {
        this.mActivity = mActivity;
        this.mContext = mActivity.getApplicationContext();
        this.mAuth = FirebaseAuth.getInstance();
    }

    /**
     * Shows a single-choice dialog of two delimiter labels and reports the chosen delimiter string
     * through listener.onSucess when the send button is pressed. The selection is not held in the
     * dialog. Each tap writes the index straight into Settings and the send button reads it back,
     * so the choice survives across exports.
     */
    private void modalDelimiters(OnResultListenner listener) {
        try {
            // Guard against stacking dialogs: a second call while the first is visible reports
            // onError and shows nothing, so a double tap yields a single export.
            if (mAlertDialogDelimiters != null && mAlertDialogDelimiters.isShowing()) {
                listener.onError("Is showing");
                return;
            }
            // The label order here fixes the meaning of the index used below: index 0 is the
            // semicolon entry and index 1 the comma entry.
            arrayList = new ArrayList<>();
            arrayList.add(mActivity.getString(R.string.label_export_csv_semicolon));
            arrayList.add(mActivity.getString(R.string.label_export_csv_comma));

            // Copies the labels into an array because setSingleChoiceItems takes an array of
            // items, not a list.
            listItems = new String[arrayList.size()];
            for (int i = 0; i < arrayList.size(); i++) {
                listItems[i] = arrayList.get(i);
            }
            checkedItems = new boolean[listItems.length];
            Settings settings = App.getConfiguracaoSistema(mActivity);
            AlertDialog.Builder mBuilder = new AlertDialog.Builder(mActivity);
            mBuilder.setTitle(R.string.label_select_csv_delimiters);
            // The stored index preselects the radio button. Each tap saves the new index at once,
            // loading Settings fresh inside the handler so that other settings changed in the
            // meantime are written back unchanged.
            mBuilder.setSingleChoiceItems(listItems, settings.getCsvDelimiters(), (dialog, which) -> {
                final Settings settingsLocal = App.getConfiguracaoSistema(mActivity);
                settingsLocal.setCsvDelimiters(which);
                App.setConfiguracaoSistema(mActivity, settingsLocal);
            });
            // Not cancelable, so back presses and outside taps do not close it; it ends through
            // one of the two buttons.
            mBuilder.setCancelable(false);
            mBuilder.setPositiveButton(R.string.btn_send, (dialog, which) -> {
                // Maps the saved index to the delimiter: 0 gives ";", 1 gives ",", and any other
                // value keeps the initial ";". For example, an index of 1 saved by the last tap
                // yields ",", which every cell of the file then uses.
                int csvDelimiters = App.getConfiguracaoSistema(mActivity).getCsvDelimiters();
                String delimiter = ";";
                if (csvDelimiters == 0) {
                    delimiter = ";";
                } else if (csvDelimiters == 1) {
                    delimiter = ",";
                }
                listener.onSucess(delimiter);
            });
            // Cancel dismisses explicitly and notifies onCancel; the positive button relies on
            // AlertDialog dismissing itself after the click.
            mBuilder.setNegativeButton(R.string.btn_cancel, (dialog, which) -> {
                dialog.dismiss();
                listener.onCancel();
            });
            // The reference is stored before show() so that the isShowing guard above sees this
            // dialog on the next call.
            mAlertDialogDelimiters = mBuilder.create();
            mAlertDialogDelimiters.show();
        } catch (Exception e) {
            e.printStackTrace();
            listener.onError("Is showing");
        }
    }

    /**
     * Exports an order's products as a CSV with name, barcode, quantity, unit price and total
     * price columns. Nothing happens when products is null or empty. When write permission is
     * denied, the settings prompt from dialogPermissionWrite is shown instead.
     */
    public void exportOrderToCSV(Order order, List<Product> products) {
        // Permissions.check calls back onGranted or onDenied; the null argument leaves the
        // rationale text unset.
        Permissions.check(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE, null, new PermissionHandler() {
            @Override
            public void onGranted() {
                try {
                    // The list check comes before the dialog, so an empty or null list shows no
                    // delimiter dialog and writes nothing.
                    if (products != null && products.size() > 0) {
                        // The file is built only after the user picks a delimiter, inside
                        // onSucess. The cancel and error callbacks are empty, so those paths leave
                        // nothing written.
                        modalDelimiters(new OnResultListenner() {
                            @Override
                            public void onSucess(String delimiter) {
                                try {
                                    // The name is the Util.getDateNowExport() value followed by a
                                    // fixed suffix; writing to a name that already exists
                                    // overwrites that file.
                                    String fileName = Util.getDateNowExport() + "_barcodemaster_shopping_list.csv";
                                    Log.d(TAG, "===> fileName:" + fileName);
                                    // Email body: the order name and place lines are each added
                                    // only when non-empty, so an order with neither sends an empty
                                    // body.
                                    String msg = "";
                                    if (!Util.isNullOrEmpty(order.getNome())) {
                                        msg += mActivity.getString(R.string.label_inventory_name) + ": " + order.getNome() + "\n";
                                    }
                                    if (!Util.isNullOrEmpty(order.getLocal())) {
                                        msg += mActivity.getString(R.string.label_inventory_place) + ": " + order.getLocal() + "\n";
                                    }
                                    // The file goes into the app's private files directory, which
                                    // is why it is shared through a FileProvider content URI
                                    // rather than a plain file path.
                                    File file = new File(getStorageDir(), fileName);
                                    // Header row: each label has its colons removed, is wrapped in
                                    // double quotes and is followed by the delimiter, so the row
                                    // ends with a trailing delimiter. With ";" a label such as
                                    // Name: becomes "Name";.
                                    String columns = "";
                                    columns += "\"" + mActivity.getString(R.string.product_name).replace(":", "") + "\"" + delimiter;
                                    columns += "\"" + mActivity.getString(R.string.product_gtin_ean).replace(":", "") + "\"" + delimiter;
                                    columns += "\"" + mActivity.getString(R.string.product_quantity).replace(":", "") + "\"" + delimiter;
                                    columns += "\"" + mActivity.getString(R.string.product_item_price).replace(":", "") + "\"" + delimiter;
                                    columns += "\"" + mActivity.getString(R.string.product_total_price).replace(":", "") + "\"" + delimiter;
                                    String data = "";
                                    for (Product product : products) {
                                        // Double quotes are stripped from the name rather than
                                        // escaped, so a quote cannot end the cell early: Box "XL"
                                        // becomes "Box XL". A null or empty name gives an empty
                                        // quoted cell.
                                        data += "\"" + (!Util.isNullOrEmpty(product.getNome()) ? product.getNome().replace("\"", "") : "") + "\"" + delimiter;
                                        // The barcode and quantity are inserted as they are.
                                        // Prices go through Util.doubleToMoney for display
                                        // formatting.
                                        data += "\"" + product.getCodigoBarra() + "\"" + delimiter;
                                        data += "\"" + product.getQuantidade() + "\"" + delimiter;
                                        data += "\"" + Util.doubleToMoney(product.getPreco()) + "\"" + delimiter;
                                        data += "\"" + Util.doubleToMoney(product.getTotal()) + "\"" + delimiter;
                                        // Each row ends with its trailing delimiter and then a
                                        // newline. The header and the rows are joined with one
                                        // newline when written, so the file has one header line
                                        // followed by one line per product.
                                        data += "\n";
                                    }
                                    // This overload takes no charset, so commons-io writes with
                                    // the platform default charset, while the other exports pass
                                    // UTF-8. The file is overwritten, not appended to.
                                    FileUtils.writeStringToFile(file, columns + "\n" + data);
                                    // The authority string must match a provider the app declares
                                    // whose paths cover the files directory. Otherwise
                                    // FileProvider throws IllegalArgumentException, which the
                                    // IOException catch below does not handle.
                                    Uri uriProvider = FileProvider.getUriForFile(mContext, "br.com.melmera.orcamento.provider", file);
                                    Intent intent = new Intent(Intent.ACTION_SEND);
                                    // The type is a fixed email-style MIME string; ACTION_SEND
                                    // with EXTRA_STREAM carries the written file as an attachment.
                                    intent.setType("vnd.android.cursor.dir/email");
                                    // The recipient is pre-filled with the signed-in user's email
                                    // only when a user exists with a non-empty uid. Otherwise no
                                    // recipient is set.
                                    if (mAuth.getCurrentUser() != null && !Util.isNullOrEmpty(mAuth.getCurrentUser().getUid())) {
                                        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{mAuth.getCurrentUser().getEmail()});
                                    }
                                    // EXTRA_STREAM carries the content URI of the written file,
                                    // EXTRA_TEXT the body built above and EXTRA_SUBJECT the
                                    // shopping list label.
                                    intent.putExtra(Intent.EXTRA_STREAM, uriProvider);
                                    intent.putExtra(Intent.EXTRA_TEXT, msg);
                                    intent.putExtra(Intent.EXTRA_SUBJECT, mActivity.getString(R.string.share_shopping_list));
                                    Intent chooser = Intent.createChooser(intent, mActivity.getString(R.string.share_send_email));
                                    // The grant flag is added to the chooser intent that wraps the
                                    // send intent.
                                    chooser.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
                                    mActivity.startActivity(chooser);
                                    // Reached only after the file is written and the chooser
                                    // started; an IOException while writing skips it.
                                    App.removeCristals(mContext, 1L);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onCancel() {

                            }

                            @Override
                            public void onError(String error) {

                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onDenied(Context context, ArrayList<String> deniedPermissions) {
                // On denial the user is offered the option of opening the app's settings page to
                // grant storage access.
                dialogPermissionWrite(context);
            }
        });
    }

    /**
     * Exports an inventory's products as a CSV with name, barcode, quantity and note columns. It
     * follows the same permission, delimiter, write and send steps as exportOrderToCSV.
     */
    public void exportInventoryToCSV(Inventory inventory, List<Product> products) {
        Permissions.check(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE, null, new PermissionHandler() {
            @Override
            public void onGranted() {
                try {
                    if (products != null && products.size() > 0) {
                        modalDelimiters(new OnResultListenner() {
                            @Override
                            public void onSucess(String delimiter) {
                                try {
                                    String fileName = Util.getDateNowExport() + "_barcodemaster_inventory.csv";
                                    Log.d(TAG, "===> fileName:" + fileName);
                                    // The body holds the inventory name and place lines when each
                                    // is present.
                                    String msg = "";
                                    if (!Util.isNullOrEmpty(inventory.getNome())) {
                                        msg += mActivity.getString(R.string.label_inventory_name) + ": " + inventory.getNome() + "\n";
                                    }
                                    if (!Util.isNullOrEmpty(inventory.getLocal())) {
                                        msg += mActivity.getString(R.string.label_inventory_place) + ": " + inventory.getLocal() + "\n";
                                    }
                                    File file = new File(getStorageDir(), fileName);
                                    String columns = "";
                                    columns += "\"" + mActivity.getString(R.string.product_name).replace(":", "") + "\"" + delimiter;
                                    columns += "\"" + mActivity.getString(R.string.product_gtin_ean).replace(":", "") + "\"" + delimiter;
                                    columns += "\"" + mActivity.getString(R.string.product_quantity).replace(":", "") + "\"" + delimiter;
                                    columns += "\"" + mActivity.getString(R.string.product_note).replace(":", "") + "\"" + delimiter;
                                    String data = "";
                                    for (Product product : products) {
                                        // A missing name is replaced on the Product itself with
                                        // the localized unknown label, which
                                        // Translate.getResources supplies. The caller's objects
                                        // therefore carry that label afterwards too.
                                        if (Util.isNullOrEmpty(product.getNome())) {
                                            product.setNome(Translate.getResources(mContext).getString(R.string.label_unknown));
                                        }
                                        data += "\"" + product.getNome().replace("\"", "") + "\"" + delimiter;
                                        data += "\"" + product.getCodigoBarra() + "\"" + delimiter;
                                        data += "\"" + product.getQuantidade() + "\"" + delimiter;
                                        // Notes lose their double quotes, and null or empty notes
                                        // give an empty cell.
                                        data += "\"" + (!Util.isNullOrEmpty(product.getNote()) ? product.getNote().replace("\"", "") : "") + "\"" + delimiter;
                                        data += "\n";
                                    }
                                    // Written as UTF-8, overwriting any file with the same name.
                                    FileUtils.writeStringToFile(file, columns + "\n" + data, StandardCharsets.UTF_8);
                                    Uri uriProvider = FileProvider.getUriForFile(mContext, "br.com.melmera.orcamento.provider", file);
                                    Intent intent = new Intent(Intent.ACTION_SEND);
                                    intent.setType("vnd.android.cursor.dir/email");
                                    if (mAuth.getCurrentUser() != null && !Util.isNullOrEmpty(mAuth.getCurrentUser().getUid())) {
                                        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{mAuth.getCurrentUser().getEmail()});
                                    }
                                    intent.putExtra(Intent.EXTRA_STREAM, uriProvider);
                                    intent.putExtra(Intent.EXTRA_TEXT, msg);
                                    // The subject uses the inventory list label; the body built
                                    // above names the inventory and its place.
                                    intent.putExtra(Intent.EXTRA_SUBJECT, mActivity.getString(R.string.share_inventory_list));
                                    Intent chooser = Intent.createChooser(intent, mActivity.getString(R.string.share_send_email));
                                    chooser.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
                                    mActivity.startActivity(chooser);
                                    // As in the order export, only a completed write and chooser
                                    // launch reach this call.
                                    App.removeCristals(mContext, 1L);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onCancel() {

                            }

                            @Override
                            public void onError(String error) {

                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onDenied(Context context, ArrayList<String> deniedPermissions) {
                dialogPermissionWrite(context);
            }
        });
    }

    /**
     * Exports a product list as CSV. With shortExport true it writes four columns (name, barcode,
     * quantity, price); with false it adds owner, brand, metric, GPC category and country.
     * Permission is checked through Util.checkPermissionExternalStorage, and when that returns
     * false this method does nothing further.
     */
    public void exportProductToCSV(List<Product> products, boolean shortExport) {
        if (Util.checkPermissionExternalStorage(mActivity)) {
            try {
                if (products != null && products.size() > 0) {
                    modalDelimiters(new OnResultListenner() {
                        @Override
                        public void onSucess(String delimiter) {
                            try {
                                String fileName = Util.getDateNowExport() + "_barcodemaster_inventory_product.csv";
                                Log.d(TAG, "===> fileName:" + fileName);
                                String msg = "";
                                // The body is just the product list label, with no per-item data.
                                msg += mActivity.getString(R.string.share_product_list);
                                File file = new File(getStorageDir(), fileName);
                                String columns = "";
                                columns += "\"" + mActivity.getString(R.string.product_name).replace(":", "") + "\"" + delimiter;
                                columns += "\"" + mActivity.getString(R.string.product_gtin_ean).replace(":", "") + "\"" + delimiter;
                                columns += "\"" + mActivity.getString(R.string.product_quantity).replace(":", "") + "\"" + delimiter;
                                columns += "\"" + mActivity.getString(R.string.product_price).replace(":", "") + "\"" + delimiter;

                                // The header and the rows test the same shortExport flag, so each
                                // row has as many cells as the header.
                                if (!shortExport) {
                                    columns += "\"" + mActivity.getString(R.string.product_owner).replace(":", "") + "\"" + delimiter;
                                    columns += "\"" + mActivity.getString(R.string.product_brand).replace(":", "") + "\"" + delimiter;
                                    columns += "\"" + mActivity.getString(R.string.product_metric).replace(":", "") + "\"" + delimiter;
                                    columns += "\"" + mActivity.getString(R.string.product_category_gpc).replace(":", "") + "\"" + delimiter;
                                    columns += "\"" + mActivity.getString(R.string.product_country).replace(":", "") + "\"" + delimiter;
                                }

                                String data = "";
                                String emptyValue = "";
                                for (Product product : products) {
                                    data += "\"" + product.getNome().replace("\"", "") + "\"" + delimiter;
                                    data += "\"" + product.getCodigoBarra() + "\"" + delimiter;
                                    // Quantities that are zero or negative print as an empty cell
                                    // instead of 0. For example, a quantity of 3 becomes "3" and a
                                    // quantity of 0 becomes "".
                                    emptyValue = product.getQuantidade() > 0 ? product.getQuantidade() + "" : "";
                                    data += "\"" + (emptyValue) + "\"" + delimiter;
                                    // The price is shown only when positive, formatted by
                                    // Util.doubleToMoney with any double quotes stripped so the
                                    // formatted text cannot break the quoting.
                                    emptyValue = product.getPreco() > 0 ? Util.doubleToMoney(product.getPreco()).replace("\"", "") : "";
                                    data += "\"" + (emptyValue) + "\"" + delimiter;

                                    if (!shortExport) {
                                        // Each optional text field is de-quoted when present and
                                        // emptied when null or empty. emptyValue serves as a
                                        // scratch cell reused for every column.
                                        emptyValue = !Util.isNullOrEmpty(product.getFabricante()) ? product.getFabricante().replace("\"", "") : "";
                                        data += "\"" + (emptyValue) + "\"" + delimiter;
                                        emptyValue = !Util.isNullOrEmpty(product.getMarca()) ? product.getMarca().replace("\"", "") : "";
                                        data += "\"" + (emptyValue) + "\"" + delimiter;
                                        emptyValue = !Util.isNullOrEmpty(product.getTipo()) ? product.getTipo().replace("\"", "") : "";
                                        data += "\"" + (emptyValue) + "\"" + delimiter;
                                        emptyValue = !Util.isNullOrEmpty(product.getCategoria()) ? product.getCategoria().replace("\"", "") : "";
                                        data += "\"" + (emptyValue) + "\"" + delimiter;
                                        emptyValue = !Util.isNullOrEmpty(product.getPais()) ? product.getPais().replace("\"", "") : "";
                                        data += "\"" + (emptyValue) + "\"" + delimiter;
                                    }

                                    data += "\n";
                                }
                                FileUtils.writeStringToFile(file, columns + "\n" + data, StandardCharsets.UTF_8);
                                Uri uriProvider = FileProvider.getUriForFile(mContext, "br.com.melmera.orcamento.provider", file);
                                Intent intent = new Intent(Intent.ACTION_SEND);
                                intent.setType("vnd.android.cursor.dir/email");
                                if (mAuth.getCurrentUser() != null && !Util.isNullOrEmpty(mAuth.getCurrentUser().getUid())) {
                                    intent.putExtra(Intent.EXTRA_EMAIL, new String[]{mAuth.getCurrentUser().getEmail()});
                                }
                                intent.putExtra(Intent.EXTRA_STREAM, uriProvider);
                                intent.putExtra(Intent.EXTRA_TEXT, msg);
                                // setFlags replaces the intent's flags with the read grant,
                                // letting the receiving app open the content URI in EXTRA_STREAM.
                                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                intent.putExtra(Intent.EXTRA_SUBJECT, mActivity.getString(R.string.share_product_list));
                                Intent chooser = Intent.createChooser(intent, mActivity.getString(R.string.share_send_email));
                                chooser.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
                                mActivity.startActivity(chooser);
                                App.removeCristals(mContext, 1L);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onError(String error) {

                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Exports stock movements as CSV with name, barcode, quantity, status, date and note columns.
     * The steps match exportProductToCSV, including the permission check through
     * Util.checkPermissionExternalStorage.
     */
    public void exportStockToCSV(List<Stock> stocks) {
        if (Util.checkPermissionExternalStorage(mActivity)) {
            try {
                if (stocks != null && stocks.size() > 0) {
                    modalDelimiters(new OnResultListenner() {
                        @Override
                        public void onSucess(String delimiter) {
                            try {
                                String fileName = Util.getDateNowExport() + "_barcodemaster_stock.csv";
                                Log.d(TAG, "===> fileName:" + fileName);
                                String msg = "";
                                // The body is only the stock action label.
                                msg += mActivity.getString(R.string.action_stock);
                                File file = new File(getStorageDir(), fileName);
                                String columns = "";
                                columns += "\"" + mActivity.getString(R.string.product_name).replace(":", "") + "\"" + delimiter;
                                columns += "\"" + mActivity.getString(R.string.product_gtin_ean).replace(":", "") + "\"" + delimiter;
                                columns += "\"" + mActivity.getString(R.string.product_quantity).replace(":", "") + "\"" + delimiter;
                                columns += "\"" + mActivity.getString(R.string.label_status).replace(":", "") + "\"" + delimiter;
                                columns += "\"" + mActivity.getString(R.string.label_date).replace(":", "") + "\"" + delimiter;
                                columns += "\"" + mActivity.getString(R.string.product_note).replace(":", "") + "\"" + delimiter;
                                String data = "";
                                String emptyValue = "";
                                for (Stock stock : stocks) {
                                    data += "\"" + stock.getProductName().replace("\"", "") + "\"" + delimiter;
                                    data += "\"" + stock.getProductBarcode() + "\"" + delimiter;
                                    // Quantities that are not positive become an empty cell.
                                    emptyValue = stock.getQuantity() > 0 ? stock.getQuantity() + "" : "";
                                    data += "\"" + (emptyValue) + "\"" + delimiter;
                                    // The three assignments pick the status label in turn. Each
                                    // keeps the previous value unless its own type matches, so
                                    // STOCKIN, STOCKOUT and BALANCE each get their label and any
                                    // other type leaves an empty cell. For STOCKOUT, the first
                                    // gives "", the second gives the stock-out label and the third
                                    // keeps it.
                                    emptyValue = stock.getStockType() == StockType.STOCKIN ? mActivity.getString(R.string.label_stock_in) : "";
                                    emptyValue = stock.getStockType() == StockType.STOCKOUT ? mActivity.getString(R.string.label_stock_out) : emptyValue;
                                    emptyValue = stock.getStockType() == StockType.BALANCE ? mActivity.getString(R.string.label_stock_balance) : emptyValue;
                                    data += "\"" + (emptyValue) + "\"" + delimiter;
                                    // Date and time are turned into strings with + "" and passed
                                    // to the Util formatters, then joined with one space into a
                                    // single cell.
                                    emptyValue = Util.formatDateFirebase(stock.getDate() + "") + " " + Util.formatTimeFirebase(stock.getTime() + "");
                                    data += "\"" + emptyValue + "\"" + delimiter;
                                    // Quotes are removed from notes, and an empty or null note
                                    // becomes an empty quoted cell.
                                    data += "\"" + (!Util.isNullOrEmpty(stock.getNotes()) ? stock.getNotes().replace("\"", "") : "") + "\"" + delimiter;
                                    data += "\n";
                                }
                                FileUtils.writeStringToFile(file, columns + "\n" + data, StandardCharsets.UTF_8);
                                Uri uriProvider = FileProvider.getUriForFile(mContext, "br.com.melmera.orcamento.provider", file);
                                Intent intent = new Intent(Intent.ACTION_SEND);
                                intent.setType("vnd.android.cursor.dir/email");
                                if (mAuth.getCurrentUser() != null && !Util.isNullOrEmpty(mAuth.getCurrentUser().getUid())) {
                                    intent.putExtra(Intent.EXTRA_EMAIL, new String[]{mAuth.getCurrentUser().getEmail()});
                                }
                                intent.putExtra(Intent.EXTRA_STREAM, uriProvider);
                                intent.putExtra(Intent.EXTRA_TEXT, msg);
                                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                // The subject is the stock history label, while the body above
                                // uses the stock action label.
                                intent.putExtra(Intent.EXTRA_SUBJECT, mActivity.getString(R.string.action_stock_history));
                                Intent chooser = Intent.createChooser(intent, mActivity.getString(R.string.share_send_email));
                                chooser.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
                                mActivity.startActivity(chooser);
                                App.removeCristals(mContext, 1L);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onError(String error) {

                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shares stock movements as plain text through Util.share instead of a file. It builds a block
     * of name, barcode, quantity, status, date and note lines per movement, with a blank line
     * between blocks, then adds a closing line with a fixed link. A null or empty list shares
     * nothing, and no file is written.
     */
    public void shareStock(List<Stock> stockList) {
        try {
            Log.d(TAG, "shareStock");
            if (stockList != null && stockList.size() > 0) {
                String message = "";
                for (Stock stock : stockList) {
                    // Status uses the same cascade as the CSV export, so unknown types give an
                    // empty status.
                    String status = stock.getStockType() == StockType.STOCKIN ? mActivity.getString(R.string.label_stock_in) : "";
                    status = stock.getStockType() == StockType.STOCKOUT ? mActivity.getString(R.string.label_stock_out) : status;
                    status = stock.getStockType() == StockType.BALANCE ? mActivity.getString(R.string.label_stock_balance) : status;
                    String datetime = Util.formatDateFirebase(stock.getDate() + "") + " " + Util.formatTimeFirebase(stock.getTime() + "");
                    // Labels are used as they are here, not stripped of colons as in the CSV
                    // header.
                    message += mActivity.getString(R.string.product_name) + " " + stock.getProductName() + "\n";
                    message += mActivity.getString(R.string.product_gtin_ean) + " " + stock.getProductBarcode() + "\n";
                    message += mActivity.getString(R.string.product_quantity) + " " + stock.getQuantity() + "\n";
                    message += mActivity.getString(R.string.label_status) + ": " + status + "\n";
                    message += mActivity.getString(R.string.label_date) + ": " + datetime + "\n";
                    message += mActivity.getString(R.string.product_note) + " " + stock.getNotes() + "\n";
                    message += "\n";
                }
                // A closing line from share_create_with, followed by a fixed link, ends the shared
                // text.
                message += "\n" + mActivity.getString(R.string.share_create_with) + " \n";
                message += "https://share.example/app";
                String subject = mActivity.getString(R.string.action_stock_history);
                // Util.share receives the built subject and text; App.removeCristals follows only
                // when nothing before it threw.
                Util.share(mActivity, subject, message);
                App.removeCristals(mContext, 1L);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the app's internal files directory from Context.getFilesDir(), not external storage.
     * Every CSV export writes its file here and shares it by content URI.
     */
    public File getStorageDir() {
        File externalStorageDirectory = mContext.getFilesDir();
        return externalStorageDirectory;
    }

    /**
     * Shares an inventory as text: an optional place line, then name, barcode, note and quantity
     * for each product, then a total item count.
     */
    public void shareInventory(Inventory inventory, List<Product> products) {
        try {
            Log.d(TAG, "shareInventory");
            if (products != null && products.size() > 0) {
                String message = "";
                if (!Util.isNullOrEmpty(inventory.getLocal())) {
                    message += mActivity.getString(R.string.label_inventory_place) + ": " + inventory.getLocal() + "\n";
                }
                // Running sum of quantities: with quantities 2 and 3 the total line reads 5. The
                // line is left out when the sum is not positive.
                int totalQuantity = 0;
                for (Product product : products) {
                    totalQuantity += product.getQuantidade();
                    product.getTotal();
                    message += mActivity.getString(R.string.product_name) + " " + product.getNome() + "\n";
                    message += mActivity.getString(R.string.product_gtin_ean) + " " + product.getCodigoBarra() + "\n";
                    // Quotes are stripped from notes as in the CSV export, and a missing note
                    // prints as an empty value.
                    String note = !Util.isNullOrEmpty(product.getNote()) ? product.getNote().replace("\"", "") : "";
                    message += mActivity.getString(R.string.product_note) + " " + note + "\n";
                    message += mActivity.getString(R.string.product_quantity) + " " + product.getQuantidade() + "\n";
                    message += "\n";
                }
                if (totalQuantity > 0) {
                    message += mActivity.getString(R.string.label_total_itens) + " " + totalQuantity + "\n";
                }
                message += "\n" + mActivity.getString(R.string.share_create_with) + " \n";
                message += "https://share.example/app";
                // The subject joins the inventory list label and the inventory name with a space.
                String subject = mActivity.getString(R.string.share_inventory_list) + " " + inventory.getNome();
                Util.share(mActivity, subject, message);
                App.removeCristals(mContext, 1L);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shares an order as text: an optional place line, then name, barcode, quantity, unit price
     * and total price for each product, then the total item count and total value.
     */
    public void shareOrder(Order order, List<Product> products) {
        try {
            Log.d(TAG, "shareOrder");
            if (products != null && products.size() > 0) {
                String message = "";
                if (!Util.isNullOrEmpty(order.getLocal())) {
                    message += mActivity.getString(R.string.label_order_local) + ": " + order.getLocal() + "\n";
                }
                // Counts items across products: quantities of 1 and 4 give 5.
                int totalQuantity = 0;
                // The value total is summed in double from each product's getTotal().
                double totalValue = 0;
                for (Product product : products) {
                    totalQuantity += product.getQuantidade();
                    // With two products whose totals are 10.5 and 4.5, totalValue ends at 15.0 and
                    // is printed through Util.doubleToMoney.
                    totalValue += product.getTotal();
                    message += mActivity.getString(R.string.product_name) + " " + product.getNome() + "\n";
                    message += mActivity.getString(R.string.product_gtin_ean) + " " + product.getCodigoBarra() + "\n";
                    message += mActivity.getString(R.string.product_quantity) + " " + product.getQuantidade() + "\n";
                    message += mActivity.getString(R.string.product_item_price) + " " + Util.doubleToMoney(product.getPreco()) + "\n";
                    message += mActivity.getString(R.string.product_total_price) + " " + Util.doubleToMoney(product.getTotal()) + "\n";
                    message += "\n";
                }
                // Each summary line appears only when its sum is positive, so an order of
                // zero-priced items shows the item count but no value line.
                if (totalQuantity > 0) {
                    message += mActivity.getString(R.string.label_total_itens) + " " + totalQuantity + "\n";
                }
                if (totalValue > 0) {
                    message += mActivity.getString(R.string.modal_product_total_price) + " " + Util.doubleToMoney(totalValue) + "\n";
                }
                message += "\n" + mActivity.getString(R.string.share_create_with) + " \n";
                message += "https://share.example/app";
                String subject = mActivity.getString(R.string.share_shopping_list);
                Util.share(mActivity, subject, message);
                App.removeCristals(mContext, 1L);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shares products as text with name, barcode, quantity and unit price for each one; no totals
     * are added.
     */
    public void shareProducts(List<Product> products) {
        try {
            Log.d(TAG, "shareOrder");
            if (products != null && products.size() > 0) {
                String message = "";
                for (Product product : products) {
                    message += mActivity.getString(R.string.product_name) + " " + product.getNome() + "\n";
                    message += mActivity.getString(R.string.product_gtin_ean) + " " + product.getCodigoBarra() + "\n";
                    message += mActivity.getString(R.string.product_quantity) + " " + product.getQuantidade() + "\n";
                    message += mActivity.getString(R.string.product_item_price) + " " + Util.doubleToMoney(product.getPreco()) + "\n";
                    message += "\n";
                }
                message += "\n" + mActivity.getString(R.string.share_create_with) + " \n";
                message += "https://share.example/app";
                String subject = mActivity.getString(R.string.share_product_list);
                Util.share(mActivity, subject, message);
                App.removeCristals(mContext, 1L);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a Yes/No alert explaining that file permission is needed. Yes opens the system
     * app-details settings screen for this package, where access can be granted. No has a null
     * listener, so the dialog just closes.
     */
    public void dialogPermissionWrite(final Context context) {
        try {
            // All texts come from Translate.getResources(context) rather than from
            // context.getString.
            new AlertDialog.Builder(context, R.style.Theme_AppCompat_Dialog_Alert)
                    .setTitle(Translate.getResources(context).getString(R.string.label_alert))
                    .setMessage(Translate.getResources(context).getString(R.string.erro_permissao_arquivo))
                    .setPositiveButton(Translate.getResources(context).getString(R.string.btn_yes), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (context != null) {
                                Intent intent = new Intent();
                                intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                // The package URI built from the context's package name selects
                                // this app's details page.
                                Uri uri = Uri.fromParts("package", context.getPackageName(), null);
                                intent.setData(uri);
                                context.startActivity(intent);
                            }
                        }
                    })
                    .setNegativeButton(Translate.getResources(context).getString(R.string.btn_no), null)
                    .show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shares ProductStock entries as text with name, barcode, count and price. The price is
     * printed as the raw number rather than through Util.doubleToMoney.
     */
    public void shareProductStock(List<ProductStock> products) {
        try {
            Log.d(TAG, "shareOrder");
            if (products != null && products.size() > 0) {
                String message = "";
                for (ProductStock product : products) {
                    message += mActivity.getString(R.string.product_name) + " " + product.getName() + "\n";
                    message += mActivity.getString(R.string.product_gtin_ean) + " " + product.getBarcode() + "\n";
                    message += mActivity.getString(R.string.product_quantity) + " " + product.getCount() + "\n";
                    message += mActivity.getString(R.string.product_price) + " " + product.getPrice() + "\n";
                    message += "\n";
                }
                message += "\n" + mActivity.getString(R.string.share_create_with) + " \n";
                message += "https://share.example/app";
                String subject = mActivity.getString(R.string.share_product_list);
                Util.share(mActivity, subject, message);
                App.removeCristals(mContext, 1L);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Exports ProductStock entries as CSV, with the permission handling of exportOrderToCSV. With
     * shortExport true only name and barcode are written; with false, quantity and price columns
     * are added.
     */
    public void exportProductStockToCSV(List<ProductStock> products, boolean shortExport) {
        Permissions.check(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE, null, new PermissionHandler() {
            @Override
            public void onGranted() {
                try {
                    if (products != null && products.size() > 0) {
                        modalDelimiters(new OnResultListenner() {
                            @Override
                            public void onSucess(String delimiter) {
                                try {
                                    // The name has no date prefix, so each export overwrites the
                                    // previous file of this name in the files directory.
                                    String fileName = "barcodemaster_inventory_product.csv";
                                    Log.d(TAG, "===> fileName:" + fileName);
                                    String msg = "";
                                    msg += mActivity.getString(R.string.share_product_list);
                                    File file = new File(getStorageDir(), fileName);
                                    String columns = "";
                                    columns += "\"" + mActivity.getString(R.string.product_name).replace(":", "") + "\"" + delimiter;
                                    columns += "\"" + mActivity.getString(R.string.product_gtin_ean).replace(":", "") + "\"" + delimiter;
                                    // The header and row branches test the same shortExport flag,
                                    // so the column counts stay aligned.
                                    if (!shortExport) {
                                        columns += "\"" + mActivity.getString(R.string.product_quantity).replace(":", "") + "\"" + delimiter;
                                        columns += "\"" + mActivity.getString(R.string.product_price).replace(":", "") + "\"" + delimiter;
                                    }

                                    String data = "";
                                    String emptyValue = "";
                                    for (ProductStock product : products) {
                                        data += "\"" + product.getName().replace("\"", "") + "\"" + delimiter;
                                        data += "\"" + product.getBarcode() + "\"" + delimiter;
                                        if (!shortExport) {
                                            // Count and price are both formatted with
                                            // Util.doubleToMoney, with quotes stripped, and each
                                            // cell is empty when its value is not positive. A
                                            // count of 0 and a price of 2.5 give "" and then the
                                            // formatted 2.5.
                                            emptyValue = product.getCount() > 0 ? Util.doubleToMoney(product.getCount()).replace("\"", "") : "";
                                            data += "\"" + (emptyValue) + "\"" + delimiter;
                                            emptyValue = product.getPrice() > 0 ? Util.doubleToMoney(product.getPrice()).replace("\"", "") : "";
                                            data += "\"" + (emptyValue) + "\"" + delimiter;
                                        }
                                        data += "\n";
                                    }
                                    FileUtils.writeStringToFile(file, columns + "\n" + data, StandardCharsets.UTF_8);
                                    Uri uriProvider = FileProvider.getUriForFile(mContext, "br.com.melmera.orcamento.provider", file);
                                    Intent intent = new Intent(Intent.ACTION_SEND);
                                    intent.setType("vnd.android.cursor.dir/email");
                                    if (mAuth.getCurrentUser() != null && !Util.isNullOrEmpty(mAuth.getCurrentUser().getUid())) {
                                        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{mAuth.getCurrentUser().getEmail()});
                                    }
                                    intent.putExtra(Intent.EXTRA_STREAM, uriProvider);
                                    intent.putExtra(Intent.EXTRA_TEXT, msg);
                                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    intent.putExtra(Intent.EXTRA_SUBJECT, mActivity.getString(R.string.share_product_list));
                                    Intent chooser = Intent.createChooser(intent, mActivity.getString(R.string.share_send_email));
                                    chooser.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
                                    mActivity.startActivity(chooser);
                                    App.removeCristals(mContext, 1L);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onCancel() {

                            }

                            @Override
                            public void onError(String error) {

                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onDenied(Context context, ArrayList<String> deniedPermissions) {
                dialogPermissionWrite(context);
            }
        });
    }

    /**
     * Callback for modalDelimiters. onSucess carries the chosen delimiter string, onCancel follows
     * the cancel button, and onError gets a message when the dialog is already showing or could
     * not be shown.
     */
    public interface OnResultListenner {
        void onSucess(String delimiter);

        void onCancel();

        void onError(String error);
    }
}
