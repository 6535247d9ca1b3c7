/*
 * Drives SplashActivity and MainActivity under Robolectric through the user's flows: launching,
 * adding products by typed or scanned barcode, reordering, deleting and clearing rows, CSV export
 * and text share behind the rewarded-ad and crystal gate, the drawer for signed-in and guest
 * users, and the rate prompt. guest() runs before each test, signs out and writes five shared
 * products named after their codes. The helpers type into the search field, idle the main looper,
 * tap the latest dialog's positive button and read rows back by binding the screen's own adapter
 * into fresh holders. Timed steps advance the looper clock by exact amounts, so delays such as the
 * splash's 350 ms are checked to the millisecond.
 */
package br.com.melmera.orcamento.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import br.com.melmera.orcamento.R;
import br.com.melmera.orcamento.entity.Product;
import br.com.melmera.orcamento.entity.User;
import br.com.melmera.orcamento.repository.local.dao.DaoProduct;
import br.com.melmera.orcamento.ui.billing.PricingPlansActivity;
import br.com.melmera.orcamento.ui.contact.ContactActivity;
import br.com.melmera.orcamento.ui.inventory.ListInventoriesActivity;
import br.com.melmera.orcamento.ui.login.LoginActivity;
import br.com.melmera.orcamento.ui.order.ListOrdersActivity;
import br.com.melmera.orcamento.ui.place.ListPlacesActivity;
import br.com.melmera.orcamento.ui.product.ListProductsActivity;
import br.com.melmera.orcamento.ui.settings.SettingsActivity;
import br.com.melmera.orcamento.ui.stock.goods.ListGoodsActivity;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.zxing.client.android.Intents;
import com.google.zxing.integration.android.IntentIntegrator;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The home screen: start, add by barcode, edit the list, export and share, drawer. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    // valid EAN-13 codes of shared products; 8-digit codes are never looked up outside
    private static final String RICE = "7891000100011", BEANS = "7891000100028", COFFEE = "7891000100035",
            MILK = "7891000100042", SUGAR = "7891000100059";
    /**
     * An 8-digit code; the unknown-code test expects it listed as "Product not found x1".
     */
    private static final String UNKNOWN = "12345670";

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Set by start() or by the splash test; every helper that reads the list or the drawer goes
     * through it.
     */
    private MainActivity main;

    @Before
    public void guest() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // the host creates the manifest's providers; Robolectric leaves them to the test
        Robolectric.setupContentProvider(PicassoProvider.class, "br.com.melmera.orcamento.com.squareup.picasso");
        // Each test starts signed out, so it runs as a guest unless it calls signIn.
        FirebaseAuth.getInstance().signOut();
        for (String code : new String[]{RICE, BEANS, COFFEE, MILK, SUGAR}) {
            // Names come from the last two digits: RICE "7891000100011" gives "P11", BEANS "P28",
            // COFFEE "P35", SUGAR "P59", matching the row texts asserted below.
            shared(code, "P" + code.substring(11));
        }
    }

    // ---- start

    @Test
    public void splashOpensMainAfter350msWithToolbarHeaderAndEmptyList() throws Exception {
        App.setFirstTimeLaunch(context, false); // a later start: the first one resets the stored prefs
        User user = signIn("home-j1");
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Taken just before the splash is built, so the looper can be advanced to exactly 349 ms
        // after its creation.
        long created = SystemClock.uptimeMillis();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        assertEquals("Version 2.6.6", text(splash.getWindow().getDecorView(), R.id.textViewVersionName));
        assertEquals("ORCAMENTO10", FirebaseRemoteConfig.getInstance().getString("pro_discount_coupon"));

        // Up to 349 ms nothing has started; the next millisecond brings the MainActivity intent,
        // which pins the delay at 350 ms.
        ShadowLooper.idleMainLooper(created + 349 - SystemClock.uptimeMillis(), TimeUnit.MILLISECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // Built from the splash's own intent, as the launch would do.
        main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        idle();
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        assertEquals("Barcode", toolbar.getTitle().toString());
        assertEquals("Orçamento", toolbar.getSubtitle().toString()); // billing stand-in: no purchase, no PRO
        View header = ((NavigationView) main.findViewById(R.id.nav_view)).getHeaderView(0);
        assertEquals(user.getName(), text(header, R.id.textViewName));
        assertEquals(user.getEmail(), text(header, R.id.textViewEmail));
        assertEquals("v2.6.6", text(header, R.id.textViewVersionName));
        ImageView photo = header.findViewById(R.id.imageViewPhoto);
        // Polls at most 100 times, 20 ms of wall time and 20 ms of looper time each, about two
        // seconds, until the header photo is 48 px wide.
        for (int wait = 0; wait < 100 && width(photo) != 48; wait++) {
            Thread.sleep(20); // Picasso loads the photo on its threads and hands it over after 200 ms
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
        assertEquals(48, width(photo)); // the 48 px photo, not the 24 px placeholder
        assertEquals(View.VISIBLE, main.findViewById(R.id.relativeLayoutNoResult).getVisibility());
        assertEquals("No items found", text(main.findViewById(R.id.relativeLayoutNoResult), R.id.lblAlert));
        assertEquals(0, rows().size());
    }

    // ---- add by barcode and the list rules

    @Test
    public void splashClosedBeforeItsDelayStartsNothing() {
        // The splash is destroyed before its 350 ms have passed; a whole second of idling
        // afterwards must still start nothing.
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        splash.pause().stop().destroy();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    @Test
    public void typedCodeAddsRowSameCodeAddsOneRemoveModeTakesOne() {
        start();
        search(RICE);
        assertEquals(Arrays.asList("P11 x1"), rows());
        assertEquals(View.GONE, main.findViewById(R.id.relativeLayoutNoResult).getVisibility());
        search(BEANS);
        search(COFFEE);
        search(RICE); // a rescanned row moves to the end (drawn on top); the others keep their order
        assertEquals(Arrays.asList("P28 x1", "P35 x1", "P11 x2"), rows());
        // Trace from BEANS, COFFEE, RICE: BEANS moves to the end (COFFEE, RICE, BEANS), then
        // COFFEE does (RICE, BEANS, COFFEE), each now at x2.
        search(BEANS);
        search(COFFEE);
        assertEquals(Arrays.asList("P11 x2", "P28 x2", "P35 x2"), rows());

        // In REMOVE mode a code takes one off its row; MILK has no row, so only the toast appears
        // and the list stays the same.
        main.findViewById(R.id.imageButtonProductAddRemove).performClick(); // REMOVE mode
        search(MILK);
        assertEquals("Product not found", ShadowToast.getTextOfLatestToast());
        search(RICE);
        // RICE goes from x2 to x1 and moves to the end, like an added row.
        assertEquals(Arrays.asList("P28 x2", "P35 x2", "P11 x1"), rows());
        // RICE x1 drops to none, BEANS and COFFEE go 2 → 1 → 0, so no row is left.
        for (String code : new String[] {RICE, BEANS, BEANS, COFFEE, COFFEE}) search(code);
        assertEquals(0, rows().size());
        search(RICE); // an empty list falls back to ADD
        assertEquals(Arrays.asList("P11 x1"), rows());
    }

    @Test
    public void unknownAndInvalidCodesEndAsTheCodeSays() {
        start();
        search(UNKNOWN);
        assertEquals(Arrays.asList("Product not found x1"), rows());
        // A three-digit code adds nothing: the list keeps its single row.
        search("123");
        assertEquals(1, rows().size());
    }

    @Test
    public void signedInUsersOwnProductComesBeforeTheSharedOne() {
        signIn("home-own");
        Product own = new Product();
        own.setCodigoBarra(COFFEE);
        own.setNome("Meu café");
        // The user's own copy is written under the user's document in the products sub-collection,
        // keyed by the barcode, while guest() put the shared COFFEE in the top-level products
        // collection.
        FirebaseFirestore.getInstance().collection(DaoProduct.COLLETCTION_PATH_USERS)
                .document(FirebaseAuth.getInstance().getUid()).collection(DaoProduct.COLLETCTION_PATH_PRODUCTS)
                .document(COFFEE).set(own);
        start();
        search(COFFEE);
        search(SUGAR);
        // COFFEE resolves to the user's "Meu café", while SUGAR, with no own copy, falls back to
        // the shared "P59".
        assertEquals(Arrays.asList("Meu café x1", "P59 x1"), rows());
    }

    @Test
    public void cameraResultIsLookedUpAndCancelShowsToast() {
        start();
        // The scan arrives as the zxing RESULT extra under IntentIntegrator's request code, as the
        // scanner answers.
        main.onActivityResult(IntentIntegrator.REQUEST_CODE, Activity.RESULT_OK, new Intent().putExtra(Intents.Scan.RESULT, SUGAR));
        idle();
        assertEquals(Arrays.asList("P59 x1"), rows());
        // A cancelled scan with a null intent only shows the toast.
        main.onActivityResult(IntentIntegrator.REQUEST_CODE, Activity.RESULT_CANCELED, null);
        assertEquals("Action cancelled", ShadowToast.getTextOfLatestToast());
    }

    // ---- edit the list

    @Test
    public void deleteDragPhotoAndClearWithConfirm() {
        start();
        search(RICE);
        search(BEANS);
        search(COFFEE);
        // Advancing 20 ms lets the RecyclerView lay out its rows before their positions are read.
        layout();
        RecyclerView list = main.findViewById(R.id.recyclerView);

        // drag RICE (position 0, drawn at the bottom) by its handle up over BEANS
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        View handle = row.findViewById(R.id.imageViewDragDrop);
        // x is the handle's centre and y the row's centre, both in the list's coordinates.
        float x = row.getLeft() + handle.getLeft() + handle.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        touch(list, MotionEvent.ACTION_DOWN, x, y);
        // Ten moves of 0.12 row each, with a layout pass between them, carry the finger 1.2 rows
        // up; lifting there drops RICE past BEANS, giving BEANS, RICE, COFFEE.
        for (int i = 1; i <= 10; i++) {
            touch(list, MotionEvent.ACTION_MOVE, x, y - row.getHeight() * 0.12f * i);
            layout();
        }
        touch(list, MotionEvent.ACTION_UP, x, y - row.getHeight() * 1.2f);
        assertEquals(Arrays.asList("P28 x1", "P11 x1", "P35 x1"), rows());

        // Position 1 now holds RICE, so the zoom dialog shows "P11".
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.imageViewFoto).performClick();
        idle();
        Dialog photo = ShadowDialog.getLatestDialog();
        assertTrue(photo.isShowing());
        assertEquals("P11", text(photo.getWindow().getDecorView(), R.id.textViewZoom));
        photo.dismiss();

        // Position 0 is BEANS, so its delete button leaves RICE and COFFEE.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imageButtonDelete).performClick();
        assertEquals(Arrays.asList("P11 x1", "P35 x1"), rows());

        // Clearing asks first; confirm taps the dialog's positive button.
        shadowOf(main).clickMenuItem(R.id.action_clear);
        confirm();
        assertEquals(0, rows().size());
        // the search now looks in the cleared list: a code that was listed is looked up again
        shared(RICE, "Arroz novo");
        search(RICE);
        assertEquals(Arrays.asList("Arroz novo x1"), rows());
    }

    // ---- export and share

    @Test
    public void exportCsvWithSavedDelimiterAndShareAsTextThroughTheAdGate() throws Exception {
        start();
        search(RICE);
        search(BEANS);
        // The URI of entry 1 under Downloads; registering an output stream for it captures the CSV
        // bytes the export writes there.
        Uri file = Uri.parse(MediaStore.Downloads.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY) + "/1");
        ByteArrayOutputStream csv = new ByteArrayOutputStream();
        shadowOf(main.getContentResolver()).registerOutputStream(file, csv);

        // no crystal: the export runs after the rewarded ad
        shadowOf(main).clickMenuItem(R.id.action_export_csv);
        idle();
        androidx.appcompat.app.AlertDialog delimiters = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        // Position 1 of the delimiter list, the comma, is preselected, and confirm keeps it.
        assertEquals(1, delimiters.getListView().getCheckedItemPosition()); // the saved delimiter: comma
        confirm();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(file, send.getParcelableExtra(Intent.EXTRA_STREAM));
        // A header, then one line per row in list order, each field quoted and each line ending in
        // a comma before the newline.
        assertEquals("\"Name\",\"GTIN/EAN\",\n\"P11\",\"" + RICE + "\",\n\"P28\",\"" + BEANS + "\",\n",
                new String(csv.toByteArray(), StandardCharsets.UTF_8));
        assertEquals(0, App.getCrystals(context)); // the reward's crystal was spent by the export

        // a messenger installed on the device, which the program's share offers
        ComponentName messenger = new ComponentName("com.whatsapp", "com.whatsapp.ShareActivity");
        // An ACTION_SEND filter for text/plain makes the added activity a match for a text share.
        IntentFilter sendText = new IntentFilter(Intent.ACTION_SEND);
        sendText.addDataType("text/plain");
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(messenger);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(messenger, sendText);
        App.addCrystals(context, 1);
        shadowOf(main).clickMenuItem(R.id.action_share); // a crystal passes the gate and is spent
        send = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The share intent is addressed to the package of the activity added above.
        assertEquals("com.whatsapp", send.getPackage());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("Name: P28\nGTIN/EAN: " + BEANS));
        assertEquals(0, App.getCrystals(context));
    }

    // ---- drawer

    @Test
    @SuppressWarnings("unchecked")
    public void drawerOpensEachScreenForSignedInUser() {
        signIn("home-drawer");
        start();
        // Each drawer item is paired with the screen it must open; all four stock entries open
        // ListGoodsActivity.
        Object[][] items = {
                {R.id.menu_nav_list_orders, ListOrdersActivity.class},
                {R.id.menu_nav_list_inventory, ListInventoriesActivity.class},
                {R.id.menu_nav_my_products, ListProductsActivity.class},
                {R.id.menu_nav_my_places, ListPlacesActivity.class},
                {R.id.action_stock, ListGoodsActivity.class},
                {R.id.action_stock_goods, ListGoodsActivity.class},
                {R.id.action_stock_in, ListGoodsActivity.class},
                {R.id.action_stock_out, ListGoodsActivity.class},
                {R.id.menu_nav_pro_version, PricingPlansActivity.class},
                {R.id.menu_nav_settings, SettingsActivity.class},
                {R.id.menu_nav_contact, ContactActivity.class}};
        for (Object[] item : items) {
            Intent next = drawer((Integer) item[0]);
            assertEquals(((Class<?>) item[1]).getName(), next.getComponent().getClassName());
            // Each screen is also built from its intent and must not finish itself during setup.
            Activity screen = Robolectric.buildActivity((Class<? extends Activity>) item[1], next).setup().get();
            assertFalse(((Class<?>) item[1]).getSimpleName(), screen.isFinishing());
        }
        // Logout opens LoginActivity, finishes main and clears the stored user.
        assertEquals(LoginActivity.class.getName(), drawer(R.id.menu_nav_logout).getComponent().getClassName());
        assertTrue(main.isFinishing());
        assertNull(App.getUser(context));
    }

    @Test
    public void guestIsAskedToLogInForGatedItemsAndBackAsksBeforeLeaving() {
        start();
        NavigationView nav = main.findViewById(R.id.nav_view);
        // A guest has no logout item.
        assertFalse(nav.getMenu().findItem(R.id.menu_nav_logout).isVisible());
        for (int id : new int[]{R.id.menu_nav_list_orders, R.id.menu_nav_list_inventory, R.id.menu_nav_my_products,
                R.id.menu_nav_my_places, R.id.action_stock, R.id.action_stock_goods, R.id.action_stock_in, R.id.action_stock_out}) {
            // For a guest, each gated item starts nothing within 200 ms; a dialog asks to sign in,
            // and its positive button opens LoginActivity.
            assertNull(drawer(id));
            android.app.AlertDialog login = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals("You need to sign in to use this feature.", shadowOf(login).getMessage().toString());
            confirm();
            assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        // Settings is open to guests and starts at once.
        assertEquals(SettingsActivity.class.getName(), drawer(R.id.menu_nav_settings).getComponent().getClassName());

        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        main.getOnBackPressedDispatcher().onBackPressed(); // an open drawer is closed first
        for (int frame = 0; frame < 30; frame++) { // Robolectric draws no frames: step the slide by hand
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            drawer.computeScroll();
        }
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        // With the drawer closed, back asks before leaving, and confirming finishes main.
        main.getOnBackPressedDispatcher().onBackPressed();
        android.app.AlertDialog leave = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Do you really want to close the app?", shadowOf(leave).getMessage().toString());
        confirm();
        assertTrue(main.isFinishing());
    }

    @Test
    public void ratePromptShowsOnTheThirdStart() {
        // The rate library's stored counters are cleared so the count of starts begins at zero.
        hotchemi.android.rate.AppRate.with(context).clearSettingsParam().setAgreeShowDialog(true);
        start();
        Dialog before = ShadowDialog.getLatestDialog();
        start();
        // The second start adds no dialog: the latest is still the same object as after the first
        // start.
        assertTrue(before == ShadowDialog.getLatestDialog());
        start();
        // Only the third start puts up a new dialog, and it is showing.
        assertTrue(before != ShadowDialog.getLatestDialog() && ShadowDialog.getLatestDialog().isShowing());
    }

    // ---- helpers

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the latest dialog's positive button. */
    private static void confirm() {
        // android.R.id.button1 is the positive button of an alert dialog.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        idle();
    }

    private void start() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
    }

    /** A user signed in on the Auth stand-in and stored as the app's user. */
    private User signIn(String name) {
        // nanoTime makes each e-mail unique, so repeated sign-ins never reuse an existing account.
        String email = name + "-" + System.nanoTime() + "@example.com";
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, "secret1");
        idle();
        User user = new User();
        user.setUid(FirebaseAuth.getInstance().getUid());
        user.setName(name);
        user.setEmail(email);
        File photo = new File(context.getCacheDir(), name + ".png"); // the app's logo as the user's photo
        try (InputStream logo = context.getResources().openRawResource(R.drawable.ic_logo)) {
            Files.copy(logo, photo.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        // A file URI of the copied logo; the splash test expects it to load in the header as a 48
        // px bitmap.
        user.setPhoto(Uri.fromFile(photo).toString());
        // The user is stored in App as well as signed in with FirebaseAuth.
        App.setUser(context, user);
        return user;
    }

    private static void shared(String code, String name) {
        Product product = new Product();
        product.setCodigoBarra(code);
        product.setNome(name);
        // Shared products sit in the top-level products collection keyed by barcode; idling lets
        // the write complete.
        FirebaseFirestore.getInstance().collection(DaoProduct.COLLETCTION_PATH_PRODUCTS).document(code).set(product);
        idle();
    }

    /** Types the code in the search field and presses the keyboard's search action. */
    private void search(String code) {
        EditText field = main.findViewById(R.id.editTextSearch);
        field.setText(code);
        // onEditorAction with IME_ACTION_SEARCH runs the field's search listener as the keyboard's
        // search key would.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
    }

    /** The list's rows in adapter order, "name xN", bound by the screen's own adapter. */
    @SuppressWarnings("unchecked")
    private List<String> rows() {
        RecyclerView list = main.findViewById(R.id.recyclerView);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // A fresh holder is bound for each position, so rows off screen are read too, without
            // waiting for the RecyclerView's own layout.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
            adapter.bindViewHolder(holder, i);
            rows.add(text(holder.itemView, R.id.textViewName) + " " + text(holder.itemView, R.id.textViewQuantity));
        }
        return rows;
    }

    /** Taps a drawer item; the Intent it starts 200 ms later, or null. */
    private Intent drawer(int id) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(id, 0);
        // 200 ms lets a delayed start happen; null means nothing was started.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        return shadowOf(main).getNextStartedActivity();
    }

    private void layout() {
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now; the event is recycled after dispatch because
        // obtain takes it from a pool.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private static int width(ImageView image) {
        // Any drawable that is not a BitmapDrawable counts as width 0, so the wait loop keeps
        // polling.
        return image.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() : 0;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
