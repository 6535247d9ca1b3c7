/*
 * Robolectric tests of the goods list (ListGoodsActivity) and the editor for one good
 * (GoodsActivity): lookup by barcode, edit, delete, CSV export and sharing, photo capture and
 * crop, and the save rules. Before each test a new account signs in, and a catalog product is
 * stored under the EAN, so a barcode search fills in the form. Screens are built from the intents
 * the previous screen recorded. Results go back through receiveResult, and the main looper is
 * idled between steps so the store's callbacks run. Goods are seeded with FbProductStock through
 * openList; openNew reaches the editor through the list's add button.
 */
package br.com.melmera.orcamento.ui.stock.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.melmera.orcamento.R;
import br.com.melmera.orcamento.entity.Product;
import br.com.melmera.orcamento.entity.ProductStock;
import br.com.melmera.orcamento.entity.User;
import br.com.melmera.orcamento.repository.remote.firebase.FbProductStock;
import br.com.melmera.orcamento.ui.App;
import br.com.melmera.orcamento.ui.MainActivity;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

/** The goods list and one good (GoodsActivity), and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class GoodsTest {

    /**
     * Barcode of the catalog product stored in signIn; the tests type it into the search field and
     * use it as the good's code.
     */
    private static final String EAN = "7894900011517";
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs before every test, so each test gets its own account, catalog entry and permissions.
     */
    @Before
    public void signIn() {
        // The AAR manifests are not merged under Robolectric: Picasso gets its context here.
        Robolectric.setupContentProvider(PicassoProvider.class, "br.com.melmera.orcamento.com.squareup.picasso");
        // A random suffix gives every test a new address; registering an address that is already
        // taken fails, as the delete test in SettingsTest relies on.
        String email = "goods" + UUID.randomUUID().toString().substring(0, 8) + "@teste.com";
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, "segredo1");
        // Lets the registration task finish, so getUid below returns the new account.
        idle();
        User user = new User();
        user.setUid(FirebaseAuth.getInstance().getUid());
        user.setEmail(email);
        user.setName("Ana");
        App.setUser(app, user);
        // Granting storage and camera permissions up front lets the camera and gallery flows run
        // without a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        Product product = new Product();
        product.setCodigoBarra(EAN);
        product.setNome("Refrigerante Cola");
        product.setPreco(3.49);
        product.setCategoria("Bebidas");
        // Stored in the catalog collection under the barcode as document id, where the search
        // finds it.
        FirebaseFirestore.getInstance().collection("produtos").document(EAN).set(product);
        idle();
    }

    // ---- jobs ---------------------------------------------------------------------------------

    @Test
    public void drawerOpensGoodsAndANewGoodFilledByLookupIsSavedAndListed() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        NavigationView nav = main.findViewById(R.id.nav_view);
        // Opens the goods list the same way a drawer tap does.
        main.onNavigationItemSelected(nav.getMenu().findItem(R.id.action_stock_goods));
        // Advances the main looper clock by one second, so work posted with a delay also runs;
        // started() then finds the list's intent among those recorded.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ListGoodsActivity list = Robolectric.buildActivity(ListGoodsActivity.class, started(main)).setup().get();
        idle();
        // The empty-result view shows while the new account has no goods.
        assertEquals(View.VISIBLE, list.findViewById(R.id.relativeLayoutNoResult).getVisibility());

        list.findViewById(R.id.fabNewProduct).performClick();
        // The add button starts GoodsActivity for a result with the CUSTOMIZED_PRODUCT request
        // code; the editor is built from that intent.
        ShadowActivity.IntentForResult request = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(GoodsActivity.CUSTOMIZED_PRODUCT, request.requestCode);
        GoodsActivity goods = Robolectric.buildActivity(GoodsActivity.class, request.intent).setup().get();
        // The lookup fills name, category and price from the catalog entry, which signIn stored
        // with price 3.49.
        search(goods, EAN);
        assertEquals("Refrigerante Cola", text(goods, R.id.editTextName));
        assertEquals("Bebidas", text(goods, R.id.editTextCategory));
        assertEquals("3.49", text(goods, R.id.editTextPrice));
        ((EditText) goods.findViewById(R.id.editTextQuantity)).setText("5");
        save(goods);
        assertTrue(goods.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(goods).getResultCode());

        // Handing back RESULT_OK for the same request makes the list load again; idling lets its
        // query finish before the rows are read.
        shadowOf(list).receiveResult(request.intent, Activity.RESULT_OK, null);
        idle();
        View row = row(list, 0);
        assertEquals("Refrigerante Cola", ((TextView) row.findViewById(R.id.textViewName)).getText().toString());
        assertEquals(EAN, ((TextView) row.findViewById(R.id.textViewBarcode)).getText().toString());
        assertEquals("5", ((TextView) row.findViewById(R.id.textViewQuantity)).getText().toString());
        assertEquals(View.GONE, list.findViewById(R.id.relativeLayoutNoResult).getVisibility());
        // The price is checked on the list's model, as the row only shows name, barcode and count.
        assertEquals(3.49, list.goodsList.get(0).getPrice(), 0.001);
    }

    @Test
    public void editFromTheListKeepsTheTypedCountAndPrice() {
        ListGoodsActivity list = openList(good(EAN, "Refrigerante Cola", 5, 3.49));
        row(list, 0).performClick();
        ShadowActivity.IntentForResult request = shadowOf(list).getNextStartedActivityForResult();
        GoodsActivity goods = Robolectric.buildActivity(GoodsActivity.class, request.intent).setup().get();
        idle();
        // A good opened from the list uses the update title, not the one for a new good.
        assertEquals(goods.getString(R.string.title_activity_product_update), goods.getSupportActionBar().getTitle());
        assertEquals("5", text(goods, R.id.editTextQuantity));
        assertEquals("3.49", text(goods, R.id.editTextPrice));

        ((EditText) goods.findViewById(R.id.editTextQuantity)).setText("12");
        ((EditText) goods.findViewById(R.id.editTextPrice)).setText("4,99");
        // The price was typed with a decimal comma; the later assertion expects 4.99, so the comma
        // is read as the decimal separator.
        save(goods);
        assertEquals(Activity.RESULT_OK, shadowOf(goods).getResultCode());

        shadowOf(list).receiveResult(request.intent, Activity.RESULT_OK, null);
        idle();
        // A single entry after the edit shows that saving an existing good replaces it and does
        // not add a second one.
        assertEquals(1, list.goodsList.size());
        assertEquals(12, list.goodsList.get(0).getCount());
        assertEquals(4.99, list.goodsList.get(0).getPrice(), 0.001);
        assertEquals("12", ((TextView) row(list, 0).findViewById(R.id.textViewQuantity)).getText().toString());
    }

    @Test
    public void deleteAsksFirstThenRemovesTheGoodForGood() {
        ListGoodsActivity list = openList(good(EAN, "Refrigerante Cola", 5, 3.49), good("4006381333931", "Lápis", 2, 1));
        assertEquals(2, ((RecyclerView) list.findViewById(R.id.recyclerView)).getAdapter().getItemCount());

        // The delete button asks first; the negative button dismisses the dialog and leaves both
        // goods.
        row(list, 0).findViewById(R.id.imageButtonDelete).performClick();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(2, list.goodsList.size());

        // The good at position 1 is the one that must survive deleting row 0.
        String kept = list.goodsList.get(1).getName();
        row(list, 0).findViewById(R.id.imageButtonDelete).performClick();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The adapter drops the row right away after the positive button.
        assertEquals(1, ((RecyclerView) list.findViewById(R.id.recyclerView)).getAdapter().getItemCount());

        // a refresh reads the store again: only the other good is left
        ListGoodsActivity again = Robolectric.buildActivity(ListGoodsActivity.class).setup().get();
        // A new list screen loads from the store, showing that the delete was stored and not only
        // removed from the adapter.
        idle();
        assertEquals(1, again.goodsList.size());
        assertEquals(kept, again.goodsList.get(0).getName());
    }

    @Test
    public void exportsCsvAndSharesTextThroughTheAdGate() throws Exception {
        ListGoodsActivity list = openList(good(EAN, "Refrigerante Cola", 5, 3.49));
        // A Downloads content Uri used as the export target; registering an output stream for it
        // makes the shadow resolver write the CSV into the in-memory buffer.
        Uri file = Uri.parse(MediaStore.Downloads.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY) + "/1");
        ByteArrayOutputStream csv = new ByteArrayOutputStream();
        shadowOf(list.getContentResolver()).registerOutputStream(file, csv);

        // no crystal: the export runs after the rewarded ad and the delimiter dialog
        shadowOf(list).clickMenuItem(R.id.action_export_csv);
        idle();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling after the positive button lets the export write the file and start the share
        // chooser.
        idle();
        Intent chooser = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser's inner intent must carry the exported file as its stream.
        assertEquals(file, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM));
        String content = new String(csv.toByteArray(), StandardCharsets.UTF_8);
        // Each field is quoted: name, barcode, count with two decimals (5 becomes "5.00"), then
        // price; the trailing comma means more columns follow.
        assertTrue(content, content.contains("\"Refrigerante Cola\",\"" + EAN + "\",\"5.00\",\"3.49\","));

        // Adds an app of another package that answers plain-text ACTION_SEND, so text sharing
        // finds a target.
        installApp("com.whatsapp", Intent.ACTION_SEND, "text/plain");
        shadowOf(list).clickMenuItem(R.id.action_share);
        idle();
        // Takes the text of the share intent wrapped in the chooser.
        String text = ((Intent) shadowOf(list).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("Refrigerante Cola") && text.contains(EAN));
    }

    @Test
    public void photoFromCameraOrGalleryIsCroppedSquareAndSavedWithTheGood() throws Exception {
        GoodsActivity goods = openNew();
        search(goods, EAN);
        ((EditText) goods.findViewById(R.id.editTextQuantity)).setText("1");

        // camera: the picture lands in the file the screen made, then goes through the crop
        installApp("com.camera", MediaStore.ACTION_IMAGE_CAPTURE, null);
        // Option 0 of the photo dialog is the camera.
        pickOption(goods, 0);
        Intent capture = shadowOf(goods).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // Before the capture starts, the screen has made exactly one file in its pictures folder
        // for the camera to write into.
        File[] shots = goods.getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles();
        assertEquals(1, shots.length);
        // Writes a 300x200 PNG into that file, as a camera app would.
        writeImage(shots[0], 300, 200);
        shadowOf(goods).receiveResult(capture, Activity.RESULT_OK, null);
        // The crop makes the image square using the shorter side: 300x200 gives 200x200.
        assertEquals("200x200", cropInto(goods, Uri.fromFile(shots[0])));

        // gallery: the picked image goes through the same crop
        pickOption(goods, 1);
        // Option 1 is the gallery; its pick intent's result carries the picked file as data.
        Intent pick = shadowOf(goods).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File picked = new File(app.getCacheDir(), "picked.png");
        writeImage(picked, 120, 240);
        shadowOf(goods).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // The gallery image goes through the same square crop: 120x240 gives 120x120.
        assertEquals("120x120", cropInto(goods, Uri.fromFile(picked)));

        save(goods);
        assertEquals(Activity.RESULT_OK, shadowOf(goods).getResultCode());
        List<ProductStock> stored = openList().goodsList;
        // The stored photo is a JPEG data URI in Base64 text.
        assertTrue(stored.get(0).getPhotoBase64().startsWith("data:image/jpeg;base64,"));
    }

    // ---- rules --------------------------------------------------------------------------------

    @Test
    public void anInvalidEanAsksFirstAndTheConfirmSavesTheCodeAsTyped() {
        // A code too short to be a valid EAN, typed by hand with no lookup.
        GoodsActivity goods = openNew();
        ((EditText) goods.findViewById(R.id.editTextSearch)).setText("12345");
        ((EditText) goods.findViewById(R.id.editTextName)).setText("Parafuso");
        ((EditText) goods.findViewById(R.id.editTextQuantity)).setText("30");
        ((EditText) goods.findViewById(R.id.editTextPrice)).setText("25");

        // cancel keeps the screen and saves nothing
        shadowOf(goods).clickMenuItem(R.id.action_save);
        androidx.appcompat.app.AlertDialog ask = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        // Saving an invalid code first shows a confirmation with the invalid-barcode message.
        assertEquals(goods.getString(R.string.msg_invalid_barcode), ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        // The negative button keeps the editor open and saves nothing.
        assertFalse(goods.isFinishing());

        shadowOf(goods).clickMenuItem(R.id.action_save);
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Activity.RESULT_OK, shadowOf(goods).getResultCode());
        ProductStock saved = openList().goodsList.get(0);
        // The positive button saves the code exactly as typed.
        assertEquals("12345", saved.getBarcode());
        assertEquals(30, saved.getCount());
        // The typed price 25 is expected back as 0.25, so the price field reads its input in
        // hundredths.
        assertEquals(0.25, saved.getPrice(), 0.001);
    }

    @Test
    public void aGoodWithoutNameOrWithoutCountIsNotSaved() {
        GoodsActivity goods = openNew();
        search(goods, EAN);
        ((EditText) goods.findViewById(R.id.editTextName)).setText("");
        ((EditText) goods.findViewById(R.id.editTextQuantity)).setText("3");
        save(goods);
        // An empty name is reported in a snackbar with the empty-name message.
        assertEquals(goods.getString(R.string.login_msg_empty_name),
                ((TextView) goods.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString());

        ((EditText) goods.findViewById(R.id.editTextName)).setText("Refrigerante Cola");
        ((EditText) goods.findViewById(R.id.editTextQuantity)).setText("");
        save(goods);
        // A missing count is reported in a toast, and the editor stays open.
        assertEquals(goods.getString(R.string.msg_error_complete_request), ShadowToast.getTextOfLatestToast());
        assertFalse(goods.isFinishing());
        // Neither attempt reached the store: the list loads empty.
        assertEquals(0, openList().goodsList.size());
    }

    // ---- helpers ------------------------------------------------------------------------------

    private static void idle() {
        // Runs every task queued on the main looper, which is where the store's and the screens'
        // callbacks land.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent started(Activity from) {
        // Pops recorded intents until one targets ListGoodsActivity and skips any other starts;
        // getNextStartedActivity returns null once none are left.
        for (Intent i = shadowOf(from).getNextStartedActivity(); i != null; i = shadowOf(from).getNextStartedActivity()) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(ListGoodsActivity.class.getName())) return i;
        }
        // fail throws, so the return below never runs; the compiler still requires it.
        fail("ListGoodsActivity was not started");
        return null;
    }

    private static ProductStock good(String code, String name, int count, double price) {
        // Builds an enabled good with the given code, name, count and price for openList.
        ProductStock good = new ProductStock();
        good.setBarcode(code);
        good.setName(name);
        good.setCount(count);
        good.setPrice(price);
        good.setEnable(true);
        return good;
    }

    /** Saves the goods through FbProductStock and opens the list on them. */
    private ListGoodsActivity openList(ProductStock... goods) {
        // FbProductStock is built with an Activity, so a bare Activity serves as host.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Any store error fails the test at once; the other callbacks are not needed here.
        FbProductStock store = new FbProductStock(host, new FbProductStock.OnResult() {
            public void onStarted() { }
            public void onError(String message) { fail(message); }
            public void onLoad(ProductStock itemObj) { }
            public void onFinished(String message) { }
            public void onQueryResult(List<ProductStock> itemObjs) { }
            public void onSave(ProductStock item) { }
            public void onRemove() { }
        });
        // Saves each good, then idles so every save finishes before the list screen queries the
        // store.
        for (ProductStock good : goods) store.save(good);
        idle();
        ListGoodsActivity list = Robolectric.buildActivity(ListGoodsActivity.class).setup().get();
        idle();
        return list;
    }

    private GoodsActivity openNew() {
        ListGoodsActivity list = openList();
        // Starts the editor the same way a user does, from the list's add button, so it gets the
        // list's request intent.
        list.findViewById(R.id.fabNewProduct).performClick();
        GoodsActivity goods = Robolectric.buildActivity(GoodsActivity.class,
                shadowOf(list).getNextStartedActivityForResult().intent).setup().get();
        idle();
        return goods;
    }

    /**
     * Types the code and clicks search, then idles so the lookup result fills the form.
     */
    private static void search(GoodsActivity goods, String code) {
        ((EditText) goods.findViewById(R.id.editTextSearch)).setText(code);
        goods.findViewById(R.id.buttonSearch).performClick();
        idle();
    }

    private static void save(GoodsActivity goods) {
        // Saving is a menu action; idling lets the store write and the screen finish.
        shadowOf(goods).clickMenuItem(R.id.action_save);
        idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Exact 1080x1920 measure specs force a layout, so the rows get view holders; a null holder
     * means the position is not bound, and the test fails with that position in its message.
     */
    private static View row(ListGoodsActivity list, int position) {
        RecyclerView rv = list.findViewById(R.id.recyclerView);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, holder);
        return holder.itemView;
    }

    /** An app of another package whose activity answers the action (and type). */
    private void installApp(String pkg, String action, String type) throws Exception {
        // The component's class need not exist; the package manager only has to resolve the intent
        // to it.
        ComponentName component = new ComponentName(pkg, pkg + ".Main");
        IntentFilter filter = new IntentFilter(action);
        // An implicit start only matches activities with CATEGORY_DEFAULT in their filter, so the
        // filter needs it.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        // The type is optional because the camera capture intent carries none.
        if (type != null) filter.addDataType(type);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(component);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(component, filter);
    }

    private static void pickOption(GoodsActivity goods, int option) {
        // Tapping the photo opens a dialog that lists the sources as items.
        goods.findViewById(R.id.imageViewFoto).performClick();
        ListView options = ShadowAlertDialog.getLatestAlertDialog().getListView();
        // performItemClick needs a view for the item, so one is taken from the dialog's adapter.
        options.performItemClick(options.getAdapter().getView(option, null, options), option, option);
        idle();
    }

    private static void writeImage(File file, int width, int height) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A blank ARGB bitmap of the given size, written as PNG at quality 100, so the decoded
            // size is exact.
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Runs the crop screen the good started on the source and hands its result back; gives its size. */
    private static String cropInto(GoodsActivity goods, Uri source) {
        // The crop must be the next started activity, with the cropper's request code and the
        // photo's Uri as data.
        ShadowActivity.IntentForResult crop = shadowOf(goods).getNextStartedActivityForResult();
        assertEquals(CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE, crop.requestCode);
        assertEquals(source, crop.intent.getData());
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        // Takes the result the cropper has set by the end of setup and hands it back to the editor
        // as RESULT_OK.
        Intent result = shadowOf(cropper).getResultIntent();
        shadowOf(goods).receiveResult(crop.intent, Activity.RESULT_OK, result);
        idle();
        // Decodes the file at the result's path and reports its size as width x height, such as
        // 200x200.
        Bitmap image = BitmapFactory.decodeFile(result.getData().getPath());
        return image.getWidth() + "x" + image.getHeight();
    }
}
