/*
 * Drives the product screens end to end under Robolectric against a fresh account per test,
 * covering creating, editing and deleting products, CSV import, and stock history with its month
 * filter, CSV export and interstitial limit. Each test opens screens the way a user would, then
 * builds the started activity from the captured intent and feeds results back with receiveResult.
 * Helpers write Firestore documents directly under users/<uid> and read them back. Every
 * asynchronous step is followed by draining the main looper, because Firestore callbacks and
 * dialog work only run there.
 */
package br.com.melmera.orcamento.ui.product;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import br.com.melmera.orcamento.R;
import br.com.melmera.orcamento.entity.Product;
import br.com.melmera.orcamento.entity.Stock;
import br.com.melmera.orcamento.entity.StockType;
import br.com.melmera.orcamento.entity.User;
import br.com.melmera.orcamento.ui.AccountTestSupport;
import br.com.melmera.orcamento.ui.App;
import br.com.melmera.orcamento.ui.FilePickerActivity;
import br.com.melmera.orcamento.ui.MainActivity;
import br.com.melmera.orcamento.ui.loadproduct.LoadProductActivity;

import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * My products (new, saved, listed, found by barcode), CSV import through the file picker,
 * stock history (in/out, month filter, export), and the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductsTest {

    /**
     * Shared by every test for permissions, the cache directory, the content resolver and the App
     * preferences.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Uid of the account created in signIn; it scopes every Firestore path the helpers read or
     * write.
     */
    private String uid;

    @Before
    public void signIn() {
        // The AAR manifests are not merged under Robolectric: Picasso gets its context here.
        Robolectric.setupContentProvider(PicassoProvider.class, "br.com.melmera.orcamento.com.squareup.picasso");
        // System.nanoTime makes each address unique, so no test ever signs in to an account
        // another test already filled with products or stock.
        String email = "products" + System.nanoTime() + "@example.com";
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, "secret123");
        // Account creation completes on the main looper, so getUid is only set after this drain.
        idle();
        User user = new User();
        user.setUid(FirebaseAuth.getInstance().getUid());
        user.setEmail(email);
        user.setName("Ana");
        // The screens read the signed-in user from App, so it is stored there before any activity
        // is built.
        App.setUser(app, user);
        uid = user.getUid();
    }

    /**
     * Runs all pending main-looper work, including Firestore success listeners, dialog clicks and
     * adapter updates.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next screen an activity started, passing over the ad screen. */
    private static Intent next(Activity activity) {
        // Drains the started-activity queue in order, so every ad intent read here is consumed and
        // no later call sees it.
        for (Intent i = shadowOf(activity).getNextStartedActivity(); i != null; i = shadowOf(activity).getNextStartedActivity()) {
            // Implicit intents have no component and are returned as they are; explicit ones are
            // skipped only when their class name contains CustomAdNative.
            if (i.getComponent() == null || !i.getComponent().getClassName().contains("CustomAdNative")) return i;
        }
        // Null when nothing but ad screens, or nothing at all, was started.
        return null;
    }

    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** The texts of one view id in every row of a list, laid out first. */
    private static List<String> rows(RecyclerView rv, int textId) {
        // Rows only get view holders after a measure and layout pass; without this,
        // findViewHolderForAdapterPosition returns null. A height of 4000 px leaves room for every
        // row these tests create.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            texts.add(((TextView) row(rv, i).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    private static View row(RecyclerView rv, int position) {
        // Valid only after rows has laid the list out; it is null for a position that is not laid
        // out.
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private DocumentSnapshot userProduct(String barcode) {
        // One-element array so the lambda can assign the result; stays null if the get has not
        // succeeded after the drain.
        final DocumentSnapshot[] doc = new DocumentSnapshot[1];
        FirebaseFirestore.getInstance().collection("users").document(uid).collection("produtos").document(barcode).get()
                .addOnSuccessListener(d -> doc[0] = d);
        idle();
        return doc[0];
    }

    private Product saveProduct(String barcode, String name) {
        Product product = new Product();
        product.setCodigoBarra(barcode);
        product.setNome(name);
        product.setAtivo(true);
        product.setUserUid(uid);
        // Writes straight to Firestore with the barcode as document id, bypassing the product
        // form, so a test can start from a product that already exists.
        FirebaseFirestore.getInstance().collection("users").document(uid).collection("produtos").document(barcode).set(product);
        idle();
        return product;
    }

    private ListProductsActivity openMyProducts() {
        // Opens the screen through the navigation drawer, checks that the drawer targets the
        // product list, and builds it from that intent.
        Intent intent = AccountTestSupport.openFromDrawer(R.id.menu_nav_my_products);
        assertEquals(ListProductsActivity.class.getName(), intent.getComponent().getClassName());
        ListProductsActivity list = Robolectric.buildActivity(ListProductsActivity.class, intent).setup().get();
        idle();
        return list;
    }

    private ListStockActivity openStock(Product product) {
        ListProductsActivity list = openMyProducts();
        RecyclerView rv = list.findViewById(R.id.recyclerView);
        // Finds the product's row by barcode rather than by position, because other products may
        // also be listed.
        List<String> barcodes = rows(rv, R.id.textViewBarcode);
        row(rv, barcodes.indexOf(product.getCodigoBarra())).findViewById(R.id.imageButtonStock).performClick();
        Intent intent = next(list);
        // The product travels to the stock screen as a serializable extra, and it must equal the
        // product that was saved.
        assertEquals(product, intent.getSerializableExtra(ListStockActivity.EXTRA_PRODUCT));
        ListStockActivity stock = Robolectric.buildActivity(ListStockActivity.class, intent).setup().get();
        idle();
        return stock;
    }

    private static void addStock(ListStockActivity stock, int menuId, String quantity) {
        // Each stock menu item opens a quantity dialog; OK submits it, and the drain lets the
        // saved entry reach the list.
        shadowOf(stock).clickMenuItem(menuId);
        AlertDialog d = dialog();
        ((EditText) d.findViewById(R.id.editTextQuantity)).setText(quantity);
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * The year and month go straight into the pickers, and the month is 1-based here (1 =
     * January).
     */
    private static void filter(ListStockActivity stock, int year, int month) {
        shadowOf(stock).clickMenuItem(R.id.action_filter);
        AlertDialog d = dialog();
        ((NumberPicker) d.findViewById(R.id.picker_year)).setValue(year);
        ((NumberPicker) d.findViewById(R.id.picker_month)).setValue(month);
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * Writes one stock-in entry of quantity 1 directly. The datetime packs yyyyMMddHHmmss, so
     * 20240301000000 gives the date "20240301" (datetime / 1000000) and the time "000000"; %06d
     * keeps the leading zeros, which plain concatenation would drop ("0").
     */
    private Stock putStock(String barcode, long datetime) {
        Stock s = new Stock();
        // The id joins the datetime and the barcode, so entries for different products at the same
        // instant do not overwrite each other.
        s.setUid("s" + datetime + barcode);
        s.setProductBarcode(barcode);
        s.setProductName("Arroz");
        s.setStockType(StockType.STOCKIN);
        s.setQuantity(1);
        s.setDate(String.valueOf(datetime / 1000000));
        s.setTime(String.format("%06d", datetime % 1000000));
        s.setDatetime(datetime);
        FirebaseFirestore.getInstance().collection("users").document(uid).collection("stock/").document(s.getUid()).set(s);
        idle();
        return s;
    }

    // my products
    @Test
    public void newProductIsSavedListedAndFoundByBarcode() {
        // A new account has no products, so the empty-state panel is shown.
        ListProductsActivity list = openMyProducts();
        assertEquals(View.VISIBLE, list.findViewById(R.id.relativeLayoutNoResult).getVisibility());

        list.findViewById(R.id.fabNewProduct).performClick();
        Intent newProduct = next(list);
        ProductActivity form = Robolectric.buildActivity(ProductActivity.class, newProduct).setup().get();
        // A 789 prefix plus up to ten digits of the clock, so each run saves a barcode that no
        // earlier run has used.
        String barcode = "789" + (System.nanoTime() % 10000000000L);
        ((EditText) form.findViewById(R.id.editTextSearch)).setText(barcode);
        ((EditText) form.findViewById(R.id.editTextNome)).setText("Café Torrado");
        ((EditText) form.findViewById(R.id.editTextMarca)).setText("Serra");
        ((EditText) form.findViewById(R.id.editTextPreco)).setText("1290");
        // Three increments and one decrement, a net change of 2, which is the quantity asserted as
        // saved.
        form.findViewById(R.id.fabQuantityPlus).performClick();
        form.findViewById(R.id.fabQuantityPlus).performClick();
        form.findViewById(R.id.fabQuantityMinus).performClick();
        form.findViewById(R.id.fabQuantityPlus).performClick();

        shadowOf(form).clickMenuItem(R.id.action_save);
        idle();
        assertTrue(form.isFinishing());
        // RESULT_OK is the result the list waits for before it reloads.
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());

        Product saved = userProduct(barcode).toObject(Product.class);
        assertEquals("Café Torrado", saved.getNome());
        assertEquals("Serra", saved.getMarca());
        // The price typed as "1290" is saved as 12.90, so the form reads the digits as cents.
        assertEquals(12.90, saved.getPreco(), 0.001);
        assertEquals(2, saved.getQuantidade());

        // The list reloads only when it gets the form's result; without this call the new row
        // would not appear.
        shadowOf(list).receiveResult(newProduct, Activity.RESULT_OK, null);
        idle();
        assertEquals(List.of("Café Torrado"), rows(list.findViewById(R.id.recyclerView), R.id.textViewName));
        assertEquals(View.GONE, list.findViewById(R.id.relativeLayoutNoResult).getVisibility());

        // The home screen's search finds it among the user's products.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((EditText) main.findViewById(R.id.editTextSearch)).setText(barcode);
        main.findViewById(R.id.buttonSearch).performClick();
        idle();
        RecyclerView home = main.findViewById(R.id.recyclerView);
        assertEquals(1, home.getAdapter().getItemCount());
        assertTrue(rows(home, R.id.textViewName).contains("Café Torrado"));
    }

    /** Edit keeps the barcode, refuses an empty name and uploads a picked photo; delete asks first. */
    @Test
    public void productIsEditedWithPhotoAndDeletedAfterConfirm() throws Exception {
        // A single saved product, so it is row 0 in every later lookup.
        saveProduct("7891000100103", "Feijão");
        ListProductsActivity list = openMyProducts();
        RecyclerView rv = list.findViewById(R.id.recyclerView);
        assertEquals(List.of("Feijão"), rows(rv, R.id.textViewName));

        row(rv, 0).performClick();
        Intent edit = next(list);
        ProductActivity form = Robolectric.buildActivity(ProductActivity.class, edit).setup().get();
        assertEquals("Feijão", ((EditText) form.findViewById(R.id.editTextNome)).getText().toString());
        // The history button must start the stock screen; the intent is only checked here and not
        // opened.
        form.findViewById(R.id.fabStockHistory).performClick();
        assertEquals(ListStockActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
        ((EditText) form.findViewById(R.id.editTextNome)).setText("");
        shadowOf(form).clickMenuItem(R.id.action_save);
        idle();
        // Saving with an empty name does not finish the form. It sets the error on the name
        // field's TextInputLayout instead.
        assertEquals(form.getString(R.string.login_msg_empty_name), ((com.google.android.material.textfield.TextInputLayout) form.findViewById(R.id.textInputLayoutName)).getError());
        ((EditText) form.findViewById(R.id.editTextNome)).setText("Feijão Preto");
        File png = new File(app.getCacheDir(), "gallery.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // A real 8x8 PNG, so the bytes read back from the upload can be compared with the file
            // byte for byte.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        form.findViewById(R.id.imageViewFoto).performClick();
        // Item 1 of the photo source dialog is the gallery choice, which starts an ACTION_PICK
        // intent.
        shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        Intent pick = shadowOf(form).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/42");
        // The picked content URI is backed by the PNG's stream, so the form can read the image
        // through the content resolver.
        shadowOf(app.getContentResolver()).registerInputStream(picked, new java.io.FileInputStream(png));
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        // Opening the gallery again and cancelling keeps the photo picked before.
        form.findViewById(R.id.imageViewFoto).performClick();
        shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        // A cancelled second pick must not clear the first image; the saved upload below still
        // matches the PNG.
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivity(), Activity.RESULT_CANCELED, null);

        shadowOf(form).clickMenuItem(R.id.action_save);
        idle();
        Product saved = userProduct("7891000100103").toObject(Product.class);
        assertEquals("Feijão Preto", saved.getNome());
        // The greedy .*%2F removes everything up to the last encoded slash, and the alternative
        // removes the ?alt=media suffix, leaving only the stored file name.
        String photoName = saved.getFoto().replaceAll(".*%2F|\\?alt=media", "");
        // Uploads are read back from firebase-storage/user/<uid>/produto/ under the JVM temp
        // directory.
        File uploaded = new File(System.getProperty("java.io.tmpdir"), "firebase-storage/user/" + uid + "/produto/" + photoName);
        assertArrayEquals(Files.readAllBytes(png.toPath()), Files.readAllBytes(uploaded.toPath()));
        shadowOf(list).receiveResult(edit, Activity.RESULT_OK, null);
        idle();

        // Called only to lay out the list again after the reload, so row 0 has a view holder.
        rows(rv, R.id.textViewName);
        row(rv, 0).findViewById(R.id.imageButtonDelete).performClick();
        // Dismissing the confirmation must leave the product in place, both in the list and in
        // Firestore.
        ShadowDialog.getLatestDialog().dismiss();
        assertEquals(1, rv.getAdapter().getItemCount());
        row(rv, 0).findViewById(R.id.imageButtonDelete).performClick();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, rv.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, list.findViewById(R.id.relativeLayoutNoResult).getVisibility());
        // After confirming, the document itself is gone and not only the list row.
        assertTrue(!userProduct("7891000100103").exists());
    }

    // CSV import
    @Test
    public void csvPickedFromMyProductsIsImported() throws Exception {
        // A fresh directory per run holds one subdirectory, one non-CSV file and one CSV file, to
        // test the picker's filter.
        File dir = new File(app.getCacheDir(), "downloads" + System.nanoTime());
        new File(dir, "sub").mkdirs();
        Files.write(new File(dir, "notes.txt").toPath(), "x".getBytes());
        File csv = new File(dir, "produtos.csv");
        // Semicolon-separated with quoted fields and a trailing delimiter. The second data row has
        // only a name and a GTIN, so sparse rows are also imported.
        Files.write(csv.toPath(), ("\"Nome\";\"GTIN/EAN\";\"Fabricante\";\"Marca\";\"Embalagem\";\"Categoria (GPC)\";\"País\";\"Preço\";\n"
                + "\"Leite Integral\";\"7891000200200\";\"Laticínios SA\";\"Vaca\";\"1L\";\"Bebidas\";\"Brasil\";\"4.99\";\n"
                + "\"Sal\";\"7891000300300\";\"\";\"\";\"\";\"\";\"\";\"\";\n").getBytes(StandardCharsets.UTF_8));

        ListProductsActivity list = openMyProducts();
        list.findViewById(R.id.fabImport).performClick();
        Intent importIntent = next(list);
        LoadProductActivity load = Robolectric.buildActivity(LoadProductActivity.class, importIntent).setup().get();
        // The import screen opens the file picker for a result as soon as it starts, with
        // App.REQUEST_FILE_CODE.
        ShadowActivity.IntentForResult started = shadowOf(load).getNextStartedActivityForResult();
        assertEquals(App.REQUEST_FILE_CODE, started.requestCode);
        Intent pickIntent = started.intent;
        assertEquals(FilePickerActivity.class.getName(), pickIntent.getComponent().getClassName());

        // The picker lists directories and CSV files only; a tap on the CSV picks it.
        pickIntent.putExtra(FilePickerActivity.EXTRA_START_PATH, dir.getPath());
        FilePickerActivity picker = Robolectric.buildActivity(FilePickerActivity.class, pickIntent).setup().get();
        idle();
        // The picker's only fragment is the file ListView.
        ListView files = (ListView) picker.getSupportFragmentManager().getFragments().get(0).getView();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < files.getCount(); i++) names.add((String) files.getItemAtPosition(i));
        // notes.txt is left out. Directories carry a trailing slash and come before files, after
        // the ".." entry.
        assertEquals(List.of("..", "sub/", "produtos.csv"), names);
        // Position 2 is produtos.csv, and the click returns it as the picker's result.
        files.performItemClick(null, 2, 2);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());

        // The picker's result intent is handed to the import screen as if the picker had just
        // returned.
        shadowOf(load).receiveResult(pickIntent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        idle();
        assertTrue(load.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(load).getResultCode());
        Product milk = userProduct("7891000200200").toObject(Product.class);
        assertEquals("Leite Integral", milk.getNome());
        assertEquals("Laticínios SA", milk.getFabricante());
        assertEquals("Vaca", milk.getMarca());
        assertEquals("1L", milk.getTipo());
        assertEquals("Bebidas", milk.getCategoria());
        assertEquals("Brasil", milk.getPais());
        assertEquals(4.99, milk.getPreco(), 0.001);

        shadowOf(list).receiveResult(importIntent, Activity.RESULT_OK, null);
        idle();
        // Both data rows become products, the one with only a name and a GTIN included.
        assertEquals(2, list.<RecyclerView>findViewById(R.id.recyclerView).getAdapter().getItemCount());
    }

    /** Comma files with decimal commas, the short form (name and GTIN), rows without GTIN skipped. */
    @Test
    public void csvImportReadsBothDelimitersAndForms() throws Exception {
        File comma = new File(app.getCacheDir(), "comma" + System.nanoTime() + ".csv");
        // Comma-delimited with CRLF line endings. The comma inside "Óleo, soja" stays in the name
        // because the field is quoted, "12,50" uses a decimal comma and is read as 12.50, and the
        // row with an empty GTIN must be skipped.
        Files.write(comma.toPath(), ("\"Nome\",\"GTIN/EAN\",\"Fabricante\",\"Marca\",\"Embalagem\",\"Categoria (GPC)\",\"País\",\"Preço\",\r\n"
                + "\"Óleo, soja\",\"7891000400400\",\"\",\"Soy\",\"\",\"\",\"\",\"12,50\",\r\n"
                + "\"Sem código\",\"\",\"\",\"\",\"\",\"\",\"\",\"\",\r\n").getBytes(StandardCharsets.UTF_8));
        File shortForm = new File(app.getCacheDir(), "short" + System.nanoTime() + ".csv");
        // The short form has only the name and GTIN columns.
        Files.write(shortForm.toPath(), ("\"Nome\";\"GTIN/EAN\";\n\"Açúcar\";\"7891000500500\";\n").getBytes(StandardCharsets.UTF_8));

        for (File file : new File[]{comma, shortForm}) {
            // Built without an intent, the import screen still starts its own picker, and the file
            // URI is returned as that picker's data.
            LoadProductActivity load = Robolectric.buildActivity(LoadProductActivity.class).setup().get();
            Intent pick = shadowOf(load).getNextStartedActivity();
            shadowOf(load).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
            idle();
            assertTrue(load.isFinishing());
        }
        Product oil = userProduct("7891000400400").toObject(Product.class);
        assertEquals("Óleo, soja", oil.getNome());
        assertEquals("Soy", oil.getMarca());
        assertEquals(12.50, oil.getPreco(), 0.001);
        assertEquals("Açúcar", userProduct("7891000500500").toObject(Product.class).getNome());

        final int[] count = new int[1];
        FirebaseFirestore.getInstance().collection("users").document(uid).collection("produtos").get()
                .addOnSuccessListener(q -> q.forEach(d -> count[0]++));
        idle();
        // Only the oil and the sugar exist, which proves the row without a GTIN was not saved.
        assertEquals(2, count[0]);

        File empty = new File(app.getCacheDir(), "empty" + System.nanoTime() + ".csv");
        // A header with no data rows leaves the screen open with the no-products message in its
        // status text.
        Files.write(empty.toPath(), "\"Nome\";\"GTIN/EAN\";\n".getBytes(StandardCharsets.UTF_8));
        LoadProductActivity load = Robolectric.buildActivity(LoadProductActivity.class).setup().get();
        shadowOf(load).receiveResult(shadowOf(load).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(empty)));
        idle();
        assertEquals(load.getString(R.string.msg_import_no_products), ((TextView) load.findViewById(R.id.textViewStatus)).getText().toString());
    }

    // stock history
    @Test
    public void stockInAndOutAreListedFilteredByMonthAndExported() {
        Product product = saveProduct("7891000600600", "Arroz");
        ListStockActivity stock = openStock(product);
        RecyclerView rv = stock.findViewById(R.id.recyclerView);
        assertEquals(0, rv.getAdapter().getItemCount());

        addStock(stock, R.id.action_stock_in, "5");
        addStock(stock, R.id.action_stock_out, "2");
        // A balance entry with an empty quantity is submitted to test validation.
        addStock(stock, R.id.action_stock_balance, "");
        AlertDialog kept = dialog(); // empty quantity: the error shows and the dialog stays
        assertTrue(kept.isShowing());
        assertEquals(stock.getString(R.string.msg_empty_fields), ((TextInputLayout) kept.findViewById(R.id.textInputLayoutQuantity)).getError());
        kept.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Cancelling the invalid dialog adds nothing, so only the in and out entries are listed.
        assertEquals(2, rv.getAdapter().getItemCount());
        List<String> quantities = rows(rv, R.id.textViewQuantity);
        assertTrue(quantities.contains("5") && quantities.contains("2"));
        List<String> statuses = rows(rv, R.id.textViewStatus);
        // The two rows' order is not asserted, so each label is accepted in either row.
        assertTrue(statuses.get(0).startsWith(stock.getString(R.string.label_stock_in)) || statuses.get(1).startsWith(stock.getString(R.string.label_stock_in)));
        assertTrue(statuses.get(0).startsWith(stock.getString(R.string.label_stock_out)) || statuses.get(1).startsWith(stock.getString(R.string.label_stock_out)));

        Calendar c = Calendar.getInstance();
        // Calendar.MONTH is 0-based, hence the + 1 for the picker. Moving back one month first
        // also crosses the year: in January this filters December of the previous year.
        c.add(Calendar.MONTH, -1);
        filter(stock, c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1);
        // The entries just added belong to the current month, so filtering the previous month
        // empties the list.
        assertEquals(0, rv.getAdapter().getItemCount());
        c.add(Calendar.MONTH, 1);
        filter(stock, c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1);
        assertEquals(2, rv.getAdapter().getItemCount());

        // Export to CSV: delimiter dialog, then the file in Downloads is shared.
        Uri file = Uri.parse(MediaStore.Downloads.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY) + "/1");
        ByteArrayOutputStream csv = new ByteArrayOutputStream();
        shadowOf(app.getContentResolver()).registerOutputStream(file, csv);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(stock).clickMenuItem(R.id.action_export_csv); // no crystal: the rewarded ad gives one
        idle();
        // OK in the delimiter dialog starts the export.
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // The share intent wraps the send intent in EXTRA_INTENT, so the subject and stream are
        // read from the inner one.
        Intent send = next(stock).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(stock.getString(R.string.action_stock_history), send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(file, send.getParcelableExtra(Intent.EXTRA_STREAM));
        // Semicolons are turned into commas so the assertions pass whichever delimiter the dialog
        // had selected.
        String text = new String(csv.toByteArray(), StandardCharsets.UTF_8).replace(';', ',');
        // One header line and one line per entry. split drops a trailing empty piece, so a final
        // newline does not change the count.
        assertEquals(3, text.split("\n").length);
        assertTrue(text.contains("\"Arroz\",\"7891000600600\",\"5\",\"" + stock.getString(R.string.label_stock_in) + "\""));
        assertTrue(text.contains("\"Arroz\",\"7891000600600\",\"2\",\"" + stock.getString(R.string.label_stock_out) + "\""));
        // The crystal given by the rewarded ad is spent by the export, leaving zero.
        assertEquals(0, App.getCrystals(app));
    }

    @Test
    public void stockScreenShowsItsInterstitialOnceNotOnEveryReturn() {
        Product product = saveProduct("7891000800800", "Arroz");
        ListProductsActivity list = openMyProducts();
        RecyclerView rv = list.findViewById(R.id.recyclerView);
        row(rv, rows(rv, R.id.textViewBarcode).indexOf(product.getCodigoBarra())).findViewById(R.id.imageButtonStock).performClick();
        // The last ad time is backdated by 91,000 ms before the screen starts.
        App.setLastAdsDate(app, System.currentTimeMillis() - 91_000);
        ActivityController<ListStockActivity> stock = Robolectric.buildActivity(ListStockActivity.class, next(list)).setup();
        idle();
        assertTrue(adsStarted(stock.get()) == 1);
        // The same backdating before a pause and resume must not start another ad, so the limit
        // does not come from the timestamp alone.
        App.setLastAdsDate(app, System.currentTimeMillis() - 91_000);
        stock.pause().resume();
        assertTrue(adsStarted(stock.get()) == 0);
    }

    /**
     * Drains the started-activity queue and counts the intents whose component class name contains
     * CustomAdNative.
     */
    private static int adsStarted(Activity activity) {
        int ads = 0;
        for (Intent i = shadowOf(activity).getNextStartedActivity(); i != null; i = shadowOf(activity).getNextStartedActivity()) {
            if (i.getComponent() != null && i.getComponent().getClassName().contains("CustomAdNative")) ads++;
        }
        return ads;
    }

    /** A month runs from its first second to its last; December ends at the year's end; other products stay out. */
    @Test
    public void stockMonthFilterKeepsTheWholeMonthOfTheProduct() {
        Product product = saveProduct("7891000700700", "Arroz");
        // The entries sit on both sides of each month boundary: Feb 29 23:59:59 and Apr 1 00:00:00
        // bracket March, and Nov 30 23:59:59 and Jan 1 00:00:00 bracket December.
        putStock("7891000700700", 20240229235959L);
        putStock("7891000700700", 20240301000000L);
        putStock("7891000700700", 20240331235959L);
        putStock("7891000700700", 20240401000000L);
        // Another product's entry inside March must be left out.
        putStock("7891000999999", 20240315120000L);
        putStock("7891000700700", 20241130235959L);
        putStock("7891000700700", 20241201000000L);
        putStock("7891000700700", 20241231235959L);
        putStock("7891000700700", 20250101000000L);
        ListStockActivity stock = openStock(product);
        RecyclerView rv = stock.findViewById(R.id.recyclerView);

        filter(stock, 2024, 3);
        // Only the first and last second of March remain, which shows that both bounds include
        // their second and Feb 29 (a leap day) is excluded.
        assertEquals(List.of("2024-03-01 00:00:00", "2024-03-31 23:59:59"), dates(rv));
        filter(stock, 2024, 12);
        // December's upper bound closes at 2024-12-31 23:59:59 and does not spill into January
        // 2025.
        assertEquals(List.of("2024-12-01 00:00:00", "2024-12-31 23:59:59"), dates(rv));
    }

    private static List<String> dates(RecyclerView rv) {
        List<String> dates = new ArrayList<>();
        // The status text holds the in/out label, a newline, then the formatted date; only the
        // part after the first newline is kept.
        for (String status : rows(rv, R.id.textViewStatus)) dates.add(status.substring(status.indexOf('\n') + 1));
        return dates;
    }
}
