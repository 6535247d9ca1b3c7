/*
 * Builds CSV files and plain-text summaries from orders, inventories, products, product stock and
 * stock movements, and hands them to other apps for sending. Each CSV export first calls
 * modalDelimiters, which shows a delimiter dialog. Only when the user presses the send button does
 * the listener's onSucess build the header and rows with the chosen delimiter, write the file into
 * the shared Downloads collection through getDirectoryUriToSaveFile, and open a chooser with an
 * ACTION_SEND intent. The share methods skip the file and pass a text message to Util.share
 * instead. The dialog fields are kept on the instance, so one Export should serve one screen at a
 * time.
 */
package br.com.melmera.orcamento.helpers.export;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;

import br.com.melmera.orcamento.R;
import br.com.melmera.orcamento.entity.Inventory;
import br.com.melmera.orcamento.entity.Order;
import br.com.melmera.orcamento.entity.Product;
import br.com.melmera.orcamento.entity.ProductStock;
import br.com.melmera.orcamento.entity.Settings;
import br.com.melmera.orcamento.entity.Stock;
import br.com.melmera.orcamento.entity.StockType;
import br.com.melmera.orcamento.helpers.util.CrashlyticsUtil;
import br.com.melmera.orcamento.helpers.util.Translate;
import br.com.melmera.orcamento.helpers.util.Util;
import br.com.melmera.orcamento.ui.App;

import com.google.firebase.auth.FirebaseAuth;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * An instance is bound to the Activity given to the constructor. Dialogs, string lookups, the
 * content resolver and startActivity all go through that Activity, while mContext, the application
 * context, is used only for App.removeCrystals and Translate lookups.
 */
public class Export {

    private final String TAG = this.getClass().getSimpleName();
    private Activity mActivity;
    private Context mContext;
    /**
     * Read only when an export is sent, to fill the recipient with the signed-in user's own email.
     */
    private FirebaseAuth mAuth;

    /**
     * Rebuilt on every modalDelimiters call, so the two option labels are read fresh from
     * resources each time.
     */
    ArrayList<String> arrayList = new ArrayList<>();
    String[] listItems;
    boolean[] checkedItems;
    /**
     * Starts as semicolon, is reset from the stored setting each time the dialog opens, and is
     * changed by each tap in the list. The value it holds when the send button is pressed is what
     * onSucess receives, so it is only ever ";" or ",".
     */
    String delimiters = ";";
    /**
     * Kept after the dialog is created so that a second export request while it is still on screen
     * gets onError instead of a second stacked dialog.
     */
    AlertDialog mAlertDialogDelimiters;

    /**
     * The FirebaseAuth instance is fetched once here and queried later, at send time, so the
     * current sign-in state is read when the file is shared rather than when the Export is built.
     */
    public Export(Activity contexto) {
        this.mActivity = contexto;
        this.mContext = contexto.getApplicationContext();
        this.mAuth = FirebaseAuth.getInstance();
    }

    /**
     * Shows a single-choice dialog with two options, index 0 for semicolon and index 1 for comma,
     * and reports the outcome through the listener. The send button calls onSucess with the
     * current delimiter, the cancel button calls onCancel, and an already-open dialog or any
     * exception calls onError. The pre-selected option is the stored setting, and each tap saves
     * the new index right away, so a choice made and then cancelled is still remembered next time.
     */
    private void modalDelimiters(OnResultListenner onResultListenner) {
        try {
            // Only an existing dialog that is still visible blocks a new one; a dismissed dialog
            // is simply replaced further down.
            if (mAlertDialogDelimiters != null) {
                if (mAlertDialogDelimiters.isShowing()) {
                    onResultListenner.onError("Is showing");
                    return;
                }
            }
            arrayList = new ArrayList<>();
            arrayList.add(mActivity.getString(R.string.label_export_csv_semicolon));
            arrayList.add(mActivity.getString(R.string.label_export_csv_comma));
            // The labels are copied into a plain array because setSingleChoiceItems takes an
            // array, not a list. The order here must stay semicolon first and comma second,
            // because the click handler and the stored setting both use these indexes.
            listItems = new String[arrayList.size()];
            for (int i = 0; i < arrayList.size(); i++) {
                listItems[i] = arrayList.get(i);
            }
            checkedItems = new boolean[listItems.length];

            // Get Current delimiters
            Settings sistemConfiguracao = App.getConfiguracaoSistema(mActivity);
            // Stored value 1 maps to comma; any other stored value, including 0, maps to
            // semicolon. Example: a stored 1 gives "," and a stored 0 gives ";".
            delimiters = sistemConfiguracao.getCsvDelimiters() == 1 ? "," : ";";

            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
            builder.setTitle(R.string.label_select_csv_delimiters);
            // The stored setting doubles as the checked index, so setting and list order must
            // match. Each tap reloads Settings, writes the new index and saves it, which persists
            // the choice before any button is pressed.
            builder.setSingleChoiceItems(listItems, sistemConfiguracao.getCsvDelimiters(), (dialog, which) -> {
                if (which == 0) {
                    delimiters = ";";
                } else if (which == 1) {
                    delimiters = ",";
                }
                Settings configuracaoSistema = App.getConfiguracaoSistema(mActivity);
                configuracaoSistema.setCsvDelimiters(which);
                App.setConfiguracaoSistema(mActivity, configuracaoSistema);
            });
            // Back and outside touches are disabled so the dialog can only end through one of the
            // two buttons, which are the only paths that call onSucess or onCancel.
            builder.setCancelable(false);
            // Reads the delimiters field at click time, so it reflects the last tap or, with no
            // tap, the value loaded from settings.
            builder.setPositiveButton(R.string.btn_send, (dialogInterface, i) -> {
                // callback delimiters
                onResultListenner.onSucess(delimiters);
            });
            builder.setNegativeButton(R.string.btn_cancel, (dialog, which) -> {
                dialog.dismiss();
                onResultListenner.onCancel();
            });

            // Stored in the field before show so that the isShowing guard at the top sees this
            // dialog on the next call.
            mAlertDialogDelimiters = builder.create();
            mAlertDialogDelimiters.show();

        } catch (Exception ex) {
            CrashlyticsUtil.logException(ex);
            onResultListenner.onError("Is showing");
        }
    }

    /**
     * Formats the current time as four-digit year, month, day, an underscore, then 24-hour hours,
     * minutes and seconds, which is 15 characters. Every CSV export except the stock one uses it
     * so each file name differs by the second.
     */
    private String getDateForFileName() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
        return sdf.format(new Date());
    }

    /**
     * Writes a five-column CSV of name, GTIN, quantity, unit price and total, then offers it for
     * sending. Nothing happens for a null or empty list. The onError and onCancel handlers below
     * are empty, so a cancel or an already-open dialog ends the export without any message.
     */
    public void exportOrderToCSV(final Order order, final List<Product> products) {
        try {
            if (products != null && products.size() > 0) {
                modalDelimiters(new OnResultListenner() {
                    @Override
                    public void onSucess(String delimiters) {
                        try {
                            // Here the timestamp follows the prefix directly, with no separator in
                            // between.
                            String fileName = "barcodemaster_shopping_list" + getDateForFileName() + ".csv";
                            Log.d(TAG, "===> fileName:" + fileName);
                            // Body text for the email: one line for the order name and one for the
                            // place, each added only when non-empty. With neither set the body is
                            // an empty string.
                            String msg = "";
                            if (!Util.isNullOrEmpty(order.getNome())) {
                                msg += mActivity.getString(R.string.label_order_name) + ": " + order.getNome() + "\n";
                            }
                            if (!Util.isNullOrEmpty(order.getLocal())) {
                                msg += mActivity.getString(R.string.label_inventory_place) + ": " + order.getLocal() + "\n";
                            }

                            String fileCSV = "";
                            // Header labels come from resources with every ':' removed, so a label
                            // written with a trailing colon still gives a clean header cell. Each
                            // header cell is followed by the delimiter, including the last one, so
                            // the header ends with a trailing delimiter just as the rows do.
                            String csvData = "\"" + mActivity.getString(R.string.product_name).replace(":", "") + "\"";
                            csvData += delimiters;
                            csvData += "\"" + mActivity.getString(R.string.product_gtin_ean).replace(":", "") + "\"";
                            csvData += delimiters;
                            csvData += "\"" + mActivity.getString(R.string.product_quantity).replace(":", "") + "\"";
                            csvData += delimiters;
                            csvData += "\"" + mActivity.getString(R.string.product_item_price).replace(":", "") + "\"";
                            csvData += delimiters;
                            csvData += "\"" + mActivity.getString(R.string.product_total_price).replace(":", "") + "\"";
                            csvData += delimiters;
                            for (Product product : products) {
                                // Every cell is wrapped in double quotes so a delimiter inside a
                                // value stays in one cell. Embedded quotes are removed rather than
                                // doubled, so a name like 12" pipe is written as "12 pipe". A
                                // product without a name gets an empty cell.
                                String name = "\"" + (!Util.isNullOrEmpty(product.getNome()) ? product.getNome().replace("\"", "") : "") + "\"";
                                // Barcode and quantity are wrapped in quotes as they are, with no
                                // quote removal, unlike the text fields.
                                String gtin = "\"" + product.getCodigoBarra() + "\"";
                                String quantity = "\"" + product.getQuantidade() + "\"";

                                String price = "\"" + Util.doubleToMoney(product.getPreco()) + "\"";
                                String total = "\"" + Util.doubleToMoney(product.getTotal()) + "\"";

                                // Every cell, the last included, is followed by the delimiter, so
                                // with ";" a row ends in a trailing ";" and has five cells plus an
                                // empty one, matching the header's shape.
                                fileCSV += name + delimiters;
                                fileCSV += gtin + delimiters;
                                fileCSV += quantity + delimiters;
                                fileCSV += price + delimiters;
                                fileCSV += total + delimiters;
                                fileCSV += "\n";

                            }
                            // The header is prepended only after all rows are built; each line,
                            // header included, ends with a single "\n".
                            fileCSV = csvData + "\n" + fileCSV;

                            // A null URI means nothing was written, for example below Android Q;
                            // then no chooser opens and App.removeCrystals is not called, so the
                            // export ends silently.
                            Uri fileUri = getDirectoryUriToSaveFile(fileName, fileCSV);
                            if (fileUri != null) {
                                Intent intent = new Intent(Intent.ACTION_SEND);
                                // The file travels as EXTRA_STREAM and the order summary as
                                // EXTRA_TEXT; the chooser lets the user pick the sending app.
                                intent.setType("vnd.android.cursor.dir/email");
                                // The user's own email is filled in as recipient only when someone
                                // is signed in and their uid is non-empty; otherwise the recipient
                                // is left for the user to enter.
                                if (mAuth.getCurrentUser() != null) {
                                    if (!Util.isNullOrEmpty(mAuth.getCurrentUser().getUid())) {
                                        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{mAuth.getCurrentUser().getEmail()});
                                    }
                                }
                                intent.putExtra(Intent.EXTRA_STREAM, fileUri);
                                intent.putExtra(Intent.EXTRA_TEXT, msg);
                                intent.putExtra(Intent.EXTRA_SUBJECT, mActivity.getString(R.string.share_shopping_list));
                                mActivity.startActivity(Intent.createChooser(intent, mActivity.getString(R.string.share_send_email)));

                                // Called with 1 only after the file was written and the chooser
                                // started, so a failed write is never charged.
                                App.removeCrystals(mContext, 1L);
                            }
                        } catch (IOException e) {
                            CrashlyticsUtil.logException(e);

                        }
                    }

                    @Override
                    public void onError(String msg) {

                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }
        } catch (Exception e) {
            // Covers only the setup and display of the dialog, not the later file writing.
            e.printStackTrace();
        }
    }

    /**
     * Writes a four-column CSV of name, GTIN, quantity and note, then offers it for sending; a
     * null or empty list does nothing. Its flow matches the order export apart from the columns,
     * the subject and the handling of missing names.
     */
    public void exportInventoryToCSV(final Inventory inventory, final List<Product> products) {
        try {
            if (products != null && products.size() > 0) {
                modalDelimiters(new OnResultListenner() {
                    @Override
                    public void onSucess(String delimiters) {
                        try {
                            // Unlike the order export, an underscore separates the prefix from the
                            // timestamp.
                            String fileName = "barcodemaster_inventory_" + getDateForFileName() + ".csv";
                            Log.d(TAG, "===> fileName:" + fileName);
                            String msg = "";
                            if (!Util.isNullOrEmpty(inventory.getNome())) {
                                msg += mActivity.getString(R.string.label_inventory_name) + ": " + inventory.getNome() + "\n";
                            }
                            if (!Util.isNullOrEmpty(inventory.getLocal())) {
                                msg += mActivity.getString(R.string.label_inventory_place) + ": " + inventory.getLocal() + "\n";
                            }

                            String fileCSV = "";
                            String csvData = "\"" + mActivity.getString(R.string.product_name).replace(":", "") + "\"";
                            csvData += delimiters;
                            csvData += "\"" + mActivity.getString(R.string.product_gtin_ean).replace(":", "") + "\"";
                            csvData += delimiters;
                            csvData += "\"" + mActivity.getString(R.string.product_quantity).replace(":", "") + "\"";
                            csvData += delimiters;
                            csvData += "\"" + mActivity.getString(R.string.product_note).replace(":", "") + "\"";
                            csvData += delimiters;
                            for (Product product : products) {
                                // A product with a null or empty name gets the localized unknown
                                // label. This writes into the Product object itself, so the
                                // caller's list keeps the new name after the export.
                                if (Util.isNullOrEmpty(product.getNome())) {
                                    product.setNome(Translate.getResources(mContext).getString(R.string.label_unknown));
                                }
                                String name = "\"" + product.getNome().replace("\"", "") + "\"";
                                String gtin = "\"" + product.getCodigoBarra() + "\"";
                                String quantity = "\"" + product.getQuantidade() + "\"";
                                // A missing note still produces a quoted empty cell, so every row
                                // keeps four cells plus the trailing empty one.
                                String note = "\"\"";
                                if (!Util.isNullOrEmpty(product.getNote())) {
                                    note = "\"" + product.getNote().replace("\"", "") + "\"";
                                }

                                fileCSV += name + delimiters;
                                fileCSV += gtin + delimiters;
                                fileCSV += quantity + delimiters;
                                fileCSV += note + delimiters;
                                fileCSV += "\n";

                            }
                            fileCSV = csvData + "\n" + fileCSV;

                            Uri fileUri = getDirectoryUriToSaveFile(fileName, fileCSV);
                            if (fileUri != null) {
                                Intent intent = new Intent(Intent.ACTION_SEND);
                                intent.setType("vnd.android.cursor.dir/email");
                                if (mAuth.getCurrentUser() != null) {
                                    if (!Util.isNullOrEmpty(mAuth.getCurrentUser().getUid())) {
                                        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{mAuth.getCurrentUser().getEmail()});
                                    }
                                }
                                intent.putExtra(Intent.EXTRA_STREAM, fileUri);
                                intent.putExtra(Intent.EXTRA_TEXT, msg);
                                intent.putExtra(Intent.EXTRA_SUBJECT, mActivity.getString(R.string.share_inventory_list));
                                mActivity.startActivity(Intent.createChooser(intent, mActivity.getString(R.string.share_send_email)));

                                App.removeCrystals(mContext, 1L);
                            }
                        } catch (IOException e) {
                            CrashlyticsUtil.logException(e);

                        }
                    }

                    @Override
                    public void onError(String msg) {

                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes a product CSV whose width depends on isShort. True gives two columns, name and GTIN;
     * false adds owner, brand, metric, category, country and price, for eight in all. The header
     * and each row are both guarded by the same flag, which keeps their cell counts equal.
     * getNome() is used with no fallback, so every product needs a non-null name here.
     */
    public void exportProductToCSV(final List<Product> products, final boolean isShort) {
        try {
            if (products != null && products.size() > 0) {
                modalDelimiters(new OnResultListenner() {
                    @Override
                    public void onSucess(String delimiters) {
                        try {
                            // The same file prefix is used by exportProductStockToCSV, so the two
                            // kinds of file are told apart only by their contents.
                            String fileName = "barcodemaster_inventory_product_" + getDateForFileName() + ".csv";
                            Log.d(TAG, "===> fileName:" + fileName);

                            // The email body is just the fixed product-list label, with no
                            // per-export summary.
                            String msg = mActivity.getString(R.string.share_product_list);

                            String fileCSV = "";
                            String csvData = "\"" + mActivity.getString(R.string.product_name).replace(":", "") + "\"";
                            csvData += delimiters;
                            csvData += "\"" + mActivity.getString(R.string.product_gtin_ean).replace(":", "") + "\"";
                            csvData += delimiters;

                            if (!isShort) {
                                csvData += "\"" + mActivity.getString(R.string.product_owner).replace(":", "") + "\"";
                                csvData += delimiters;
                                csvData += "\"" + mActivity.getString(R.string.product_brand).replace(":", "") + "\"";
                                csvData += delimiters;
                                csvData += "\"" + mActivity.getString(R.string.product_metric).replace(":", "") + "\"";
                                csvData += delimiters;
                                csvData += "\"" + mActivity.getString(R.string.product_category_gpc).replace(":", "") + "\"";
                                csvData += delimiters;
                                csvData += "\"" + mActivity.getString(R.string.product_country).replace(":", "") + "\"";
                                csvData += delimiters;
                                csvData += "\"" + mActivity.getString(R.string.product_price).replace(":", "") + "\"";
                                csvData += delimiters;
                            }

                            for (Product product : products) {
                                String name = "\"" + product.getNome().replace("\"", "") + "\"";
                                String gtin = "\"" + product.getCodigoBarra() + "\"";

                                // In short mode these stay empty strings and are never appended,
                                // so no empty cells are added for the omitted columns.
                                String owner = "";
                                String brand = "";
                                String metric = "";
                                String categoria = "";
                                String country = "";
                                String price = "";

                                if (!isShort) {
                                    owner = "\"\"";
                                    // Only null gives an empty cell here; an empty string is
                                    // quoted as it is, which gives the same visible result.
                                    if (product.getFabricante() != null) {
                                        owner = "\"" + product.getFabricante().replace("\"", "") + "\"";
                                    }

                                    brand = "\"\"";
                                    if (product.getMarca() != null) {
                                        brand = "\"" + product.getMarca().replace("\"", "") + "\"";
                                    }

                                    metric = "\"\"";
                                    if (product.getTipo() != null) {
                                        metric = "\"" + product.getTipo().replace("\"", "") + "\"";
                                    }

                                    categoria = "\"\"";
                                    if (product.getCategoria() != null) {
                                        categoria = "\"" + product.getCategoria().replace("\"", "") + "\"";
                                    }

                                    country = "\"\"";
                                    if (product.getPais() != null) {
                                        country = "\"" + product.getPais().replace("\"", "") + "\"";
                                    }

                                    price = "\"\"";
                                    // A price of zero or below gives an empty cell rather than a
                                    // formatted zero. Example: 0 gives "", while any positive
                                    // price is formatted by Util.doubleToMoney with quotes
                                    // removed.
                                    if (product.getPreco() > 0) {
                                        price = "\"" + Util.doubleToMoney(product.getPreco()).replace("\"", "") + "\"";
                                    }
                                }

                                fileCSV += name + delimiters;
                                fileCSV += gtin + delimiters;
                                if (!isShort) {
                                    fileCSV += owner + delimiters;
                                    fileCSV += brand + delimiters;
                                    fileCSV += metric + delimiters;
                                    fileCSV += categoria + delimiters;
                                    fileCSV += country + delimiters;
                                    fileCSV += price + delimiters;
                                }
                                fileCSV += "\n";
                            }
                            // The header goes in front after the loop, so header and rows end up
                            // separated by exactly one newline.
                            fileCSV = csvData + "\n" + fileCSV;

                            Uri fileUri = getDirectoryUriToSaveFile(fileName, fileCSV);
                            if (fileUri != null) {
                                Intent intent = new Intent(Intent.ACTION_SEND);
                                intent.setType("vnd.android.cursor.dir/email");
                                if (mAuth.getCurrentUser() != null) {
                                    if (!Util.isNullOrEmpty(mAuth.getCurrentUser().getUid())) {
                                        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{mAuth.getCurrentUser().getEmail()});
                                    }
                                }
                                intent.putExtra(Intent.EXTRA_STREAM, fileUri);
                                intent.putExtra(Intent.EXTRA_TEXT, msg);
                                intent.putExtra(Intent.EXTRA_SUBJECT, mActivity.getString(R.string.share_product_list));
                                mActivity.startActivity(Intent.createChooser(intent, mActivity.getString(R.string.share_send_email)));

                                // As in the other exports, the charge happens only after a file
                                // URI came back and the chooser was started.
                                App.removeCrystals(mContext, 1L);
                            }
                        } catch (IOException e) {
                            CrashlyticsUtil.logException(e);

                        }
                    }

                    @Override
                    public void onError(String msg) {

                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }
        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }
    }

    /**
     * Creates a CSV entry in the shared Downloads collection and writes the content into it,
     * returning the new file's content URI. Below Android Q it returns null without writing
     * anything, and every caller then skips sharing. A null result from insert also gives null. An
     * IOException from opening or writing the stream propagates to the caller's catch.
     */
    private Uri getDirectoryUriToSaveFile(String fileName, String fileContent) throws IOException {
        Uri directoryUri = null;

        // Define o nome e o tipo do arquivo CSV
        ContentValues values = new ContentValues();
        // Only the display name and the MIME type are supplied; the collection decides where the
        // entry is stored.
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "text/csv");

        Uri externalContentUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            externalContentUri = MediaStore.Downloads.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);
        } else {
            return directoryUri;
        }
        Uri fileUri = mActivity.getContentResolver().insert(externalContentUri, values);

        // Escrever o conteúdo no arquivo
        if (fileUri != null) {
            // The try-with-resources block closes the stream even when write fails, and the whole
            // string is written in one call as UTF-8 bytes.
            try (OutputStream outputStream = mActivity.getContentResolver().openOutputStream(fileUri)) {
                byte[] buffer = fileContent.getBytes(StandardCharsets.UTF_8);
                outputStream.write(buffer);
            }
            // Set only after the write finished without an exception, so a non-null result means
            // the content is in place.
            directoryUri = fileUri;
        }

        return directoryUri;
    }

    /**
     * Returns a File for a fixed Downloads path on the primary storage, creating the folders when
     * missing. The File is returned whether or not mkdirs succeeded, so callers cannot assume the
     * folder exists; the outcome only appears in the log.
     */
    public File getStorageDir() {
        String directoryPath = "/storage/emulated/0/Download";

        // Create a new File object with the directory path
        File directory = new File(directoryPath);

        // Check if the directory exists, and if not, create it
        if (!directory.exists()) {
            boolean directoryCreated = directory.mkdirs();
            if (directoryCreated) {
                // Directory created successfully
                Log.d("FileUtils", "Directory created");
            } else {
                // Failed to create directory
                Log.d("FileUtils", "Directory not created");
            }
        } else {
            // Directory already exists
            Log.d("FileUtils", "Directory already exists");
        }

        // Return the directory
        return directory;
    }

    /**
     * Builds a text summary of an inventory and sends it through Util.share; a null or empty list
     * does nothing. The text has an optional place line, then per product its name, GTIN, note and
     * quantity, then a total count and a footer with a fixed link. Labels are used with any colon
     * kept, unlike the CSV headers.
     */
    public void shareInventory(Inventory inventory, List<Product> products) {
        try {
            Log.d(TAG, "shareInventory");
            if (products != null && products.size() > 0) {
                String msg = "";
                if (!Util.isNullOrEmpty(inventory.getLocal())) {
                    msg += mActivity.getString(R.string.label_inventory_place) + ": " + inventory.getLocal() + "\n";
                }
                // Sum of all quantities. Example: quantities 2 and 3 give 5, printed as the total
                // line; a sum of 0 or below prints no total line.
                int totalItens = 0;
                for (Product produto : products) {
                    totalItens += produto.getQuantidade();
                    produto.getTotal();
                    msg += mActivity.getString(R.string.product_name) + " " + produto.getNome() + "\n";
                    msg += mActivity.getString(R.string.product_gtin_ean) + " " + produto.getCodigoBarra() + "\n";
                    String note = "";
                    // Quotes are stripped from the note as in the CSV export; a missing note
                    // prints the label followed by nothing.
                    if (!Util.isNullOrEmpty(produto.getNote())) {
                        note = produto.getNote().replace("\"", "");
                    }
                    msg += mActivity.getString(R.string.product_note) + " " + note + "\n";
                    msg += mActivity.getString(R.string.product_quantity) + " " + produto.getQuantidade() + "\n";
                    msg += "\n";
                }
                if (totalItens > 0) {
                    msg += mActivity.getString(R.string.label_total_itens) + " " + totalItens + "\n";
                }

                msg += "\n" + mActivity.getString(R.string.share_create_with) + " \n";
                msg += "https://app.example/download";

                // The subject joins the inventory-list label and the inventory name with a space,
                // so the inventory must be non-null here.
                Util.share(mActivity, mActivity.getString(R.string.share_inventory_list) + " " + inventory.getNome(), msg);

                // Called with 1 after Util.share returns, regardless of whether the user completes
                // the share.
                App.removeCrystals(mContext, 1L);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a text summary of an order and sends it through Util.share; a null or empty list does
     * nothing. Each product adds name, GTIN, quantity, unit price and line total, and the end adds
     * the item count, the price total and the footer. Unlike the inventory share, the subject is
     * only the shopping-list label, without the order name.
     */
    public void shareOrder(Order order, List<Product> products) {
        try {
            Log.d(TAG, "shareOrder");
            if (products != null && products.size() > 0) {
                String msg = "";
                if (!Util.isNullOrEmpty(order.getLocal())) {
                    msg += mActivity.getString(R.string.label_order_local) + ": " + order.getLocal() + "\n";
                }
                int totalItens = 0;
                // The price total is accumulated as a double and printed only when it is
                // positive. An order with no prices therefore shows no total line.
                double totalPreco = 0;
                for (Product produto : products) {
                    // Quantities are summed the same way as in shareInventory. Example: products
                    // with quantity 1 and 4 give a total line of 5.
                    totalItens += produto.getQuantidade();
                    double total = produto.getTotal();
                    // Each line total is read once and reused. Example: line totals 10.0 and 5.5
                    // sum to 15.5, which is then formatted by Util.doubleToMoney.
                    totalPreco += total;
                    msg += mActivity.getString(R.string.product_name) + " " + produto.getNome() + "\n";
                    msg += mActivity.getString(R.string.product_gtin_ean) + " " + produto.getCodigoBarra() + "\n";
                    msg += mActivity.getString(R.string.product_quantity) + " " + produto.getQuantidade() + "\n";
                    msg += mActivity.getString(R.string.product_item_price) + " " + Util.doubleToMoney(produto.getPreco()) + "\n";
                    msg += mActivity.getString(R.string.product_total_price) + " " + Util.doubleToMoney(produto.getTotal()) + "\n";
                    msg += "\n";
                }
                if (totalItens > 0) {
                    msg += mActivity.getString(R.string.label_total_itens) + " " + totalItens + "\n";
                }
                if (totalPreco > 0) {
                    msg += mActivity.getString(R.string.modal_product_total_price) + " " + Util.doubleToMoney(totalPreco) + "\n";
                }
                msg += "\n" + mActivity.getString(R.string.share_create_with) + " \n";
                msg += "https://app.example/download";

                Util.share(mActivity, mActivity.getString(R.string.share_shopping_list), msg);

                App.removeCrystals(mContext, 1L);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends only the name and GTIN of each product plus the footer; a null or empty list does
     * nothing. The subject is the product-list label.
     */
    public void shareProducts(List<Product> products) {
        try {
            Log.d(TAG, "shareOrder");
            if (products != null && products.size() > 0) {
                String msg = "";

                for (Product produto : products) {
                    msg += mActivity.getString(R.string.product_name) + " " + produto.getNome() + "\n";
                    msg += mActivity.getString(R.string.product_gtin_ean) + " " + produto.getCodigoBarra() + "\n";
                    msg += "\n";
                }

                msg += "\n" + mActivity.getString(R.string.share_create_with) + " \n";
                msg += "https://app.example/download";

                Util.share(mActivity, mActivity.getString(R.string.share_product_list), msg);

                App.removeCrystals(mContext, 1L);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a yes/no alert explaining that file access was refused. Yes opens this app's system
     * details page, where permissions can be granted, and no just closes the alert. It uses the
     * Context passed in, not the stored Activity, for both the strings and startActivity.
     */
    public void dialogPermissionWrite(Context c) {
        try {
            new AlertDialog.Builder(c, R.style.Theme_AppCompat_Dialog_Alert)
                    .setTitle(Translate.getResources(c).getString(R.string.label_alert))
                    .setMessage(Translate.getResources(c).getString(R.string.erro_permissao_arquivo))

                    .setPositiveButton(Translate.getResources(c).getString(R.string.btn_yes), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            if (c != null) {
                                Intent i = new Intent();
                                i.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                // The package part of the URI must be this app's package name, or
                                // the settings screen would open for a different app.
                                i.setData(Uri.fromParts("package", c.getPackageName(), null));
                                c.startActivity(i);
                            }
                        }

                    })
                    .setNegativeButton(Translate.getResources(c).getString(R.string.btn_no), null)
                    .show();
        } catch (Exception e) {
            // Failures while building or showing the alert are only printed; the caller gets no
            // signal.
            e.printStackTrace();
        }
    }

    /**
     * Sends name, barcode, count and price for each ProductStock plus the footer; a null or empty
     * list does nothing. The price is concatenated as it is here, not passed through
     * Util.doubleToMoney as in the CSV version.
     */
    public void shareProductStock(List<ProductStock> products) {
        try {
            Log.d(TAG, "shareOrder");
            if (products != null && products.size() > 0) {
                String msg = "";

                for (ProductStock product : products) {
                    msg += mActivity.getString(R.string.product_name) + " " + product.getName() + "\n";
                    msg += mActivity.getString(R.string.product_gtin_ean) + " " + product.getBarcode() + "\n";
                    msg += mActivity.getString(R.string.product_quantity) + " " + product.getCount() + "\n";
                    msg += mActivity.getString(R.string.product_price) + " " + product.getPrice() + "\n";
                    msg += "\n";
                }

                msg += "\n" + mActivity.getString(R.string.share_create_with) + " \n";
                msg += "https://app.example/download";

                Util.share(mActivity, mActivity.getString(R.string.share_product_list), msg);

                App.removeCrystals(mContext, 1L);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes a product-stock CSV with two columns, name and barcode, when isShort is true, and
     * four, adding quantity and price, when it is false. Header and rows check the same flag so
     * their widths match. Unlike the other exports there is no outer try, so a failure while the
     * dialog is set up is reported only through the empty onError below.
     */
    public void exportProductStockToCSV(final List<ProductStock> products, final boolean isShort) {
        if (products != null && products.size() > 0) {
            modalDelimiters(new OnResultListenner() {
                @Override
                public void onSucess(String delimiters) {
                    try {
                        String fileName = "barcodemaster_inventory_product_" + getDateForFileName() + ".csv";
                        Log.d(TAG, "===> fileName:" + fileName);

                        String msg = mActivity.getString(R.string.share_product_list);

                        String fileCSV = "";
                        String csvData = "\"" + mActivity.getString(R.string.product_name).replace(":", "") + "\"";
                        csvData += delimiters;
                        csvData += "\"" + mActivity.getString(R.string.product_gtin_ean).replace(":", "") + "\"";
                        csvData += delimiters;
                        if (!isShort) {
                            csvData += "\"" + mActivity.getString(R.string.product_quantity).replace(":", "") + "\"";
                            csvData += delimiters;
                            csvData += "\"" + mActivity.getString(R.string.product_price).replace(":", "") + "\"";
                            csvData += delimiters;
                        }
                        for (ProductStock productStock : products) {
                            // getName() is used directly, so every entry needs a non-null name.
                            String name = "\"" + productStock.getName().replace("\"", "") + "\"";
                            String gtin = "\"" + productStock.getBarcode() + "\"";

                            String quantity = "";
                            String price = "";

                            if (!isShort) {
                                quantity = "\"\"";
                                // Counts of zero or below give an empty cell; positive counts are
                                // formatted with Util.doubleToMoney, the same formatter used for
                                // prices.
                                if (productStock.getCount() > 0) {
                                    quantity = "\"" + Util.doubleToMoney(productStock.getCount()).replace("\"", "") + "\"";
                                }

                                price = "\"\"";
                                if (productStock.getPrice() > 0) {
                                    price = "\"" + Util.doubleToMoney(productStock.getPrice()).replace("\"", "") + "\"";
                                }
                            }

                            fileCSV += name + delimiters;
                            fileCSV += gtin + delimiters;
                            if (!isShort) {
                                fileCSV += quantity + delimiters;
                                fileCSV += price + delimiters;
                            }
                            fileCSV += "\n";
                        }
                        fileCSV = csvData + "\n" + fileCSV;

                        // Same null-URI rule as the other exports: below Android Q nothing is
                        // shared and nothing is charged.
                        Uri fileUri = getDirectoryUriToSaveFile(fileName, fileCSV);
                        if (fileUri != null) {
                            Intent intent = new Intent(Intent.ACTION_SEND);
                            intent.setType("vnd.android.cursor.dir/email");
                            if (mAuth.getCurrentUser() != null) {
                                if (!Util.isNullOrEmpty(mAuth.getCurrentUser().getUid())) {
                                    intent.putExtra(Intent.EXTRA_EMAIL, new String[]{mAuth.getCurrentUser().getEmail()});
                                }
                            }
                            intent.putExtra(Intent.EXTRA_STREAM, fileUri);
                            intent.putExtra(Intent.EXTRA_TEXT, msg);
                            intent.putExtra(Intent.EXTRA_SUBJECT, mActivity.getString(R.string.share_product_list));
                            mActivity.startActivity(Intent.createChooser(intent, mActivity.getString(R.string.share_send_email)));

                            App.removeCrystals(mContext, 1L);
                        }
                    } catch (IOException e) {
                        CrashlyticsUtil.logException(e);

                    }
                }

                @Override
                public void onError(String msg) {

                }

                @Override
                public void onCancel() {

                }
            });
        }
    }

    /**
     * Writes a six-column CSV of stock movements, with name, GTIN, quantity, movement type, date
     * and notes, and offers it for sending; a null or empty list does nothing. The file name puts
     * the date from Util.getDateNowExport first and the fixed suffix after it, the reverse of the
     * other exports.
     */
    public void exportStockToCSV(final List<Stock> stocks) {
        if (stocks != null && stocks.size() > 0) {
            modalDelimiters(new OnResultListenner() {
                @Override
                public void onSucess(String delimiters) {
                    try {
                        String fileName = Util.getDateNowExport() + "_barcodemaster_stock.csv";
                        Log.d(TAG, "===> fileName:" + fileName);

                        String msg = mActivity.getString(R.string.action_stock);

                        String fileCSV = "";
                        String csvData = "\"" + mActivity.getString(R.string.product_name).replace(":", "") + "\"";
                        csvData += delimiters;
                        csvData += "\"" + mActivity.getString(R.string.product_gtin_ean).replace(":", "") + "\"";
                        csvData += delimiters;
                        csvData += "\"" + mActivity.getString(R.string.product_quantity).replace(":", "") + "\"";
                        csvData += delimiters;
                        csvData += "\"" + mActivity.getString(R.string.label_status).replace(":", "") + "\"";
                        csvData += delimiters;
                        csvData += "\"" + mActivity.getString(R.string.label_date).replace(":", "") + "\"";
                        csvData += delimiters;
                        csvData += "\"" + mActivity.getString(R.string.product_note).replace(":", "") + "\"";
                        csvData += delimiters;
                        for (Stock stock : stocks) {
                            String name = "\"" + stock.getProductName().replace("\"", "") + "\"";
                            String gtin = "\"" + stock.getProductBarcode() + "\"";
                            // A quantity of zero or below leaves the cell empty; any positive
                            // quantity is written with String.valueOf.
                            String quantity = "\"" + (stock.getQuantity() > 0 ? String.valueOf(stock.getQuantity()) : "") + "\"";

                            // STOCKIN, STOCKOUT and BALANCE map to their localized labels, and any
                            // other type gives an empty cell.
                            String type = "\"" + (stock.getStockType() == StockType.STOCKIN
                                    ? mActivity.getString(R.string.label_stock_in)
                                    : stock.getStockType() == StockType.STOCKOUT
                                    ? mActivity.getString(R.string.label_stock_out)
                                    : stock.getStockType() == StockType.BALANCE
                                    ? mActivity.getString(R.string.label_stock_balance)
                                    : "") + "\"";

                            // Date and time are each turned into strings before formatting, then
                            // joined with one space and quoted as a single cell.
                            String date = Util.formatDateFirebase(stock.getDate() + "")
                                    + " " +
                                    Util.formatTimeFirebase(stock.getTime() + "");
                            date = "\"" + date + "\"";

                            // Notes follow the same pattern as names: quotes stripped, and null or
                            // empty notes give an empty quoted cell.
                            String notas = "\"" + (!Util.isNullOrEmpty(stock.getNotes()) ? stock.getNotes().replace("\"", "") : "") + "\"";

                            fileCSV += name + delimiters;
                            fileCSV += gtin + delimiters;
                            fileCSV += quantity + delimiters;
                            fileCSV += type + delimiters;
                            fileCSV += date + delimiters;
                            fileCSV += notas + delimiters;
                            fileCSV += "\n";
                        }
                        fileCSV = csvData + "\n" + fileCSV;

                        Uri fileUri = getDirectoryUriToSaveFile(fileName, fileCSV);
                        if (fileUri != null) {
                            Intent intent = new Intent(Intent.ACTION_SEND);
                            intent.setType("vnd.android.cursor.dir/email");
                            if (mAuth.getCurrentUser() != null) {
                                if (!Util.isNullOrEmpty(mAuth.getCurrentUser().getUid())) {
                                    intent.putExtra(Intent.EXTRA_EMAIL, new String[]{mAuth.getCurrentUser().getEmail()});
                                }
                            }
                            intent.putExtra(Intent.EXTRA_STREAM, fileUri);
                            intent.putExtra(Intent.EXTRA_TEXT, msg);
                            // setFlags replaces any earlier flags on the intent; here it adds only
                            // the read grant, which lets the receiving app open the content URI
                            // passed in EXTRA_STREAM.
                            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            intent.putExtra(Intent.EXTRA_SUBJECT, mActivity.getString(R.string.action_stock_history));

                            Intent shareIntent = Intent.createChooser(intent, mActivity.getString(R.string.share_send_email));
                            // The persistable flag goes on the chooser intent rather than the
                            // inner send intent, which carries the read grant.
                            shareIntent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);

                            mActivity.startActivity(shareIntent);
                            // As elsewhere, the charge follows the chooser start and is skipped
                            // when no file was written.
                            App.removeCrystals(mContext, 1L);
                        }
                    } catch (IOException e) {
                        CrashlyticsUtil.logException(e);

                    }
                }

                @Override
                public void onError(String msg) {

                }

                @Override
                public void onCancel() {

                }
            });
        }
    }

    /**
     * Sends a text history of stock movements through Util.share; a null or empty list does
     * nothing. Each entry lists name, barcode, quantity, status, date, time and notes, followed by
     * the footer.
     */
    public void shareStock(List<Stock> stocks) {

        try {
            Log.d(TAG, "shareStock");
            if (stocks != null && stocks.size() > 0) {
                String msg = "";

                for (Stock stock : stocks) {
                    // The three assignments run in turn, and each replaces the value only when its
                    // type matches, so a movement of any other type keeps the empty string.
                    // Example: a BALANCE movement skips the first two and takes the balance label
                    // in the third.
                    String type = stock.getStockType() == StockType.STOCKIN
                            ? mActivity.getString(R.string.label_stock_in)
                            : "";
                    type = stock.getStockType() == StockType.STOCKOUT
                            ? mActivity.getString(R.string.label_stock_out)
                            : type;
                    type = stock.getStockType() == StockType.BALANCE
                            ? mActivity.getString(R.string.label_stock_balance)
                            : type;

                    String date = Util.formatDateFirebase(stock.getDate() + "")
                            + " " +
                            Util.formatTimeFirebase(stock.getTime() + "");

                    msg += mActivity.getString(R.string.product_name) + " " + stock.getProductName() + "\n";
                    msg += mActivity.getString(R.string.product_gtin_ean) + " " + stock.getProductBarcode() + "\n";
                    // Unlike the CSV export, the quantity is printed even when it is zero.
                    msg += mActivity.getString(R.string.product_quantity) + " " + stock.getQuantity() + "\n";
                    msg += mActivity.getString(R.string.label_status) + ": " + type + "\n";
                    msg += mActivity.getString(R.string.label_date) + ": " + date + "\n";
                    msg += mActivity.getString(R.string.product_note) + " " + stock.getNotes() + "\n";
                    msg += "\n";
                }

                msg += "\n" + mActivity.getString(R.string.share_create_with) + " \n";
                msg += "https://app.example/download";

                Util.share(mActivity, mActivity.getString(R.string.action_stock_history), msg);

                App.removeCrystals(mContext, 1L);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each callback corresponds to one dialog outcome: onSucess for the send button, onCancel for
     * the cancel button, and onError when a dialog is already showing or setup throws. Every
     * caller in this class leaves onError and onCancel empty.
     */
    public interface OnResultListenner {
        /**
         * Receives ";" or ",", the only two values the dialog ever sets.
         */
        void onSucess(String delimiters);

        void onError(String msg);

        void onCancel();
    }
}
