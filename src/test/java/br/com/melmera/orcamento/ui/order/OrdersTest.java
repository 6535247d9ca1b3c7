/*
 * Robolectric tests that drive the order screens (list, single order, export and share) against
 * Firebase Auth, Firestore and the Realtime Database, then check both the views and what was
 * stored. Each test starts from signIn, which creates a fresh account, makes it the app's user and
 * marks an ad as just shown. The helpers seed orders and shared products, build each next activity
 * from the intent the previous one queued, and run the main looper after every step so Firebase
 * callbacks and dialogs settle before the asserts. Orders are read back by uid from the
 * "productList" collection and the matching Realtime Database path.
 */
package br.com.melmera.orcamento.ui.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.melmera.orcamento.R;
import br.com.melmera.orcamento.entity.Order;
import br.com.melmera.orcamento.entity.Product;
import br.com.melmera.orcamento.entity.User;
import br.com.melmera.orcamento.helpers.util.Util;
import br.com.melmera.orcamento.repository.remote.firebase.FbProduct;
import br.com.melmera.orcamento.ui.App;
import br.com.melmera.orcamento.ui.MainActivity;
import br.com.melmera.orcamento.ui.ads.CustomAdNativeActivity;

import com.google.android.gms.tasks.Task;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

/** Orders list, an order, export and share; and the order rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

    /**
     * Robolectric's application; it holds the App settings and gives the shadows for permissions,
     * the content resolver and the package manager.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Uid of the account signIn created; savedOrder owns orders by it and onlyStoredOrder queries
     * by it.
     */
    private String uid;
    private String email;
    /**
     * Static, so it keeps counting across the tests of one run; each ean call takes the next
     * value, so every product gets a distinct barcode. Starting from nanoTime modulo 100,000,000
     * varies the codes between runs.
     */
    private static long nextCode = System.nanoTime() % 100_000_000L;

    @Before
    public void signIn() {
        // The AAR manifests are not merged under Robolectric: Picasso gets its context here.
        Robolectric.setupContentProvider(PicassoProvider.class, "br.com.melmera.orcamento.com.squareup.picasso");
        // Eight characters of a random UUID give each test a new account, so it never sees another
        // test's orders.
        email = "p" + UUID.randomUUID().toString().substring(0, 8) + "@teste.com";
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, "segredo1");
        // Lets the account creation finish, so getUid below reads the new account's uid.
        idle();
        uid = FirebaseAuth.getInstance().getUid();
        User user = new User();
        user.setUid(uid);
        user.setName("Ana");
        // Screens read the user from App, so it must carry the same uid that the seeded orders
        // use.
        App.setUser(app, user);
        // No interstitial between the steps (the ads have tests of their own).
        App.setLastAdsDate(app, System.currentTimeMillis());
    }

    // ---- jobs

    @Test
    public void listFromDrawer_activeAndArchived_archiveDeleteAndNew() {
        // Total 2 × 5.0 = 10.0, which the list row must show as its price.
        Order feira = savedOrder("Feira", false, product("Arroz", 5.0, 2));
        Order antiga = savedOrder("Antiga", true, product("Feijao", 3.0, 1));

        // setup() runs create, start and resume, so the drawer and its menu exist.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        NavigationView nav = main.findViewById(R.id.nav_view);
        // Calls the selection handler directly instead of tapping the drawer.
        main.onNavigationItemSelected(nav.getMenu().findItem(R.id.menu_nav_list_orders));
        // Advancing the clock by one second runs work the selection posted with a delay, such as
        // the start of the list.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // nextStarted skips any other intents MainActivity queued and takes the one for the list.
        ListOrdersActivity list = Robolectric.buildActivity(ListOrdersActivity.class, nextStarted(main, ListOrdersActivity.class)).setup().get();
        idle();
        RecyclerView rv = list.findViewById(R.id.recyclerView);
        // Only the order that is not archived appears in the default, active set.
        assertEquals(Arrays.asList("Feira"), names(rv));
        // The price column shows the order total, 10.0, formatted by Util.doubleToMoney.
        assertEquals(Util.doubleToMoney(10.0), text(row(rv, 0), R.id.textViewPreco));

        // Archived set, then unarchive its order: it leaves the set on screen.
        shadowOf(list).clickMenuItem(R.id.action_archived);
        idle();
        assertEquals(Arrays.asList("Antiga"), names(rv));
        // The archive button on an archived row asks for a confirm before unarchiving.
        row(rv, 0).findViewById(R.id.imageButtonArchived).performClick();
        clickLatest(DialogInterface.BUTTON_POSITIVE);
        idle();
        // With its only order gone, the archived set is empty and the no-result layout shows.
        assertTrue(names(rv).isEmpty());
        assertEquals(View.VISIBLE, list.findViewById(R.id.relativeLayoutNoResult).getVisibility());
        // The flag change reached Firestore, not just the screen.
        assertFalse(stored(antiga.getUid()).isArchived());

        // Active set again: both; delete one after the confirm.
        shadowOf(list).clickMenuItem(R.id.action_archived);
        idle();
        // Unarchived, "Antiga" now joins "Feira" in the active set.
        assertEquals(2, names(rv).size());
        // The row is found by name, because the test does not rely on row order.
        row(rv, names(rv).indexOf("Feira")).findViewById(R.id.imageButtonDelete).performClick();
        clickLatest(DialogInterface.BUTTON_POSITIVE);
        idle();
        assertEquals(Arrays.asList("Antiga"), names(rv));
        // stored returns null once the document no longer exists.
        assertNull(stored(feira.getUid()));

        // New order: OrderActivity without an order.
        list.findViewById(R.id.fabNewOrder).performClick();
        // An intent without the order id extra is how a new, blank order is opened.
        assertFalse(nextStarted(list, OrderActivity.class).hasExtra(OrderActivity.EXTRA_ORDER_ID));
    }

    @Test
    public void newOrderAsksDetails_takesProductByBarcode_savesAndReopensAsSaved() {
        // Price 0, so scanning it opens the product dialog to ask for a price.
        String cafe = sharedProduct("Cafe", 0);
        ListOrdersActivity list = startList();
        list.findViewById(R.id.fabNewOrder).performClick();
        Intent toOrder = nextStarted(list, OrderActivity.class);
        OrderActivity order = Robolectric.buildActivity(OrderActivity.class, toOrder).setup().get();
        idle();

        // The details dialog comes first.
        Dialog details = ShadowDialog.getLatestDialog();
        // A new order shows the details dialog first, before any product can be added.
        assertTrue(details.isShowing());
        ((EditText) details.findViewById(R.id.editTextName)).setText("Mercado");
        ((EditText) details.findViewById(R.id.editTextObs)).setText("Levar sacola");
        clickLatest(DialogInterface.BUTTON_POSITIVE);
        // The name typed in the details becomes the action bar title.
        assertEquals("Mercado", order.getSupportActionBar().getTitle());

        // A product without a price opens the product dialog for price and quantity.
        scan(order, cafe);
        // The latest dialog is the product dialog opened by the scan.
        Dialog add = ShadowDialog.getLatestDialog();
        ((EditText) add.findViewById(R.id.editTextPrice)).setText("250");
        ((EditText) add.findViewById(R.id.editTextQuantity)).setText("3");
        clickLatest(DialogInterface.BUTTON_POSITIVE);
        // The price text "250" is read as cents: 2.50 × 3 = 7.5, and the quantity shown is 3.
        assertTotals(order, "3", 7.5);

        shadowOf(order).clickMenuItem(R.id.action_save);
        idle();
        // Fails unless exactly one order for this uid exists after the save.
        Order saved = onlyStoredOrder();
        assertEquals("Mercado", saved.getNome());
        assertEquals("Levar sacola", saved.getNote());
        assertEquals(7.5, saved.getValorTotal(), 0.001);
        assertEquals(3, saved.getProdutoCompraList().get(0).getQuantidade());
        // The save also writes the order to the Realtime Database.
        assertNotNull(realtime(saved.getUid()));

        // After a save nothing is unsaved, so back finishes at once with RESULT_OK and no dialog.
        order.onBackPressed();
        assertTrue(order.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(order).getResultCode());
        // Feeds the result into the list's onActivityResult so it reloads and shows the new order.
        shadowOf(list).receiveResult(toOrder, Activity.RESULT_OK, null);
        idle();
        RecyclerView rv = list.findViewById(R.id.recyclerView);
        assertEquals(Arrays.asList("Mercado"), names(rv));

        // Reopened from the list it shows what was saved.
        OrderActivity reopened = openRow(list, 0);
        assertEquals("Mercado", reopened.getSupportActionBar().getTitle());
        assertEquals("Levar sacola", ((TextView) reopened.findViewById(R.id.editTextNote)).getText().toString());
        assertTotals(reopened, "3", 7.5);
        assertFalse(ShadowDialog.getLatestDialog().isShowing()); // asks for no details
        shadowOf(reopened).clickMenuItem(R.id.action_save);
        // Saving the reopened order updates the same document instead of adding a second one.
        assertEquals(saved.getUid(), onlyStoredOrder().getUid());
    }

    @Test
    public void orderExportsCsvAndSharesText() {
        // Carvao gives a line total of 2 × 20.0 = 40.0; the unnamed product costs 1.0.
        savedOrder("Churrasco", false, product("Carvao", 20.0, 2), product(null, 1.0, 1));
        OrderActivity order = openRow(startList(), 0); // free, no crystal: through the rewarded ad
        // Export writes a file, so the storage permission is granted first.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // The export is expected to insert into Downloads and get this Uri back; registering an
        // output stream for it captures the bytes written.
        Uri expected = Uri.parse(MediaStore.Downloads.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY) + "/1");
        ByteArrayOutputStream csv = new ByteArrayOutputStream();
        shadowOf(app.getContentResolver()).registerOutputStream(expected, csv);
        shadowOf(order).clickMenuItem(R.id.action_export_csv);
        idle();
        // Positive accepts the delimiter offered by default.
        clickLatest(DialogInterface.BUTTON_POSITIVE); // delimiter dialog
        // A null class takes whatever was started next, here the chooser.
        Intent chooser = nextStarted(order, null);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared stream is the exported file's Uri.
        assertEquals(expected, send.getParcelableExtra(Intent.EXTRA_STREAM));
        String file = new String(csv.toByteArray(), StandardCharsets.UTF_8);
        // Cells are quoted; the Carvao line total appears as 40.0 formatted as money.
        assertTrue(file, file.contains("\"Carvao\"") && file.contains("\"" + Util.doubleToMoney(40.0) + "\""));
        assertTrue(file, file.contains("\"\"")); // the unnamed product: an empty name cell

        // A messaging app that takes text, as Util.share looks for one.
        ComponentName whatsapp = new ComponentName("com.whatsapp", "com.whatsapp.Share");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(whatsapp);
        // Registers an activity that accepts ACTION_SEND with text/plain.
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(whatsapp, sendText());
        shadowOf(order).clickMenuItem(R.id.action_share);
        idle();
        // The chooser wraps the real send intent in EXTRA_INTENT; the order text is in that inner
        // intent.
        Intent text = nextStarted(order, null).getParcelableExtra(Intent.EXTRA_INTENT);
        String body = text.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(body, body.contains("Carvao") && body.contains(Util.doubleToMoney(40.0)));
    }

    // ---- rules

    @Test
    public void totalsAndStatusCountsComeFromTheListOnScreen_alsoAfterClear() {
        // 3 × 2.5 = 7.5, the totals checked right after opening.
        savedOrder("Semana", false, product("Leite", 2.5, 3));
        String pao = sharedProduct("Pao", 4.0);
        String ovo = sharedProduct("Ovo", 1.5);
        String sal = sharedProduct("Sal", 0.5);
        OrderActivity order = openRow(startList(), 0);
        assertTotals(order, "3", 7.5);

        // Clear asks for a confirm, then empties the list and resets both totals.
        shadowOf(order).clickMenuItem(R.id.action_clear);
        clickLatest(DialogInterface.BUTTON_POSITIVE);
        idle();
        assertTotals(order, "0", 0);
        scan(order, pao);
        scan(order, ovo);
        scan(order, sal);
        scan(order, pao); // same code again: quantity + 1
        // Units, not lines: 4 units over 3 lines; total 4.0 × 2 + 1.5 + 0.5 = 10.0.
        assertTotals(order, "4", 10.0);

        // A long press cycles a line: available -> found -> not found.
        RecyclerView rv = order.findViewById(R.id.recyclerView);
        // Row 1 gets one press and becomes found; row 2 gets two and becomes not found; row 0
        // stays available.
        row(rv, 1).performLongClick();
        row(rv, 2).performLongClick();
        row(rv, 2).performLongClick();
        shadowOf(order).clickMenuItem(R.id.action_save);
        idle();
        Order saved = onlyStoredOrder();
        assertEquals(10.0, saved.getValorTotal(), 0.001);
        // One line in each state, so each saved count is 1.
        assertEquals(1, saved.getItensAvaliable());
        assertEquals(1, saved.getItensFound());
        assertEquals(1, saved.getItensNotFound());
    }

    @Test
    public void backWithChangesAsks_exitKeepsStore_saveOfEmptiedListRemovesOrder() {
        // One product stored; it must still be one after leaving without saving.
        Order semana = savedOrder("Semana", false, product("Leite", 2.5, 1));
        String pao = sharedProduct("Pao", 4.0);
        ListOrdersActivity list = startList();
        OrderActivity order = openRow(list, 0);
        // Adding a product marks the order as changed, so back asks before leaving.
        scan(order, pao);
        order.onBackPressed();
        clickLatest(DialogInterface.BUTTON_POSITIVE); // exit without saving
        // Leaving without saving reports RESULT_CANCELED to the list.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(order).getResultCode());
        assertEquals(1, stored(semana.getUid()).getProdutoCompraList().size());

        order = openRow(list, 0);
        // Tapping a row opens its product dialog.
        row(order.findViewById(R.id.recyclerView), 0).performClick();
        clickLatest(DialogInterface.BUTTON_NEUTRAL); // delete in the product dialog
        idle();
        clickLatest(DialogInterface.BUTTON_POSITIVE); // confirm
        assertTotals(order, "0", 0);
        order.onBackPressed();
        // Neutral saves and exits; the order is now empty.
        clickLatest(DialogInterface.BUTTON_NEUTRAL); // save and exit
        idle();
        // Saving an emptied order deletes it from Firestore and from the Realtime Database.
        assertNull(stored(semana.getUid()));
        assertNull(realtime(semana.getUid()));
        assertEquals(Activity.RESULT_OK, shadowOf(order).getResultCode());
    }

    @Test
    public void productDialogIgnoresAnOverlongQuantityAndCancelKeepsTheLine() {
        // The stored quantity is 1; nothing done in the dialog below may change it.
        Order semana = savedOrder("Semana", false, product("Leite", 2.5, 1));
        OrderActivity order = openRow(startList(), 0);
        row(order.findViewById(R.id.recyclerView), 0).performClick();
        EditText quantity = ShadowDialog.getLatestDialog().findViewById(R.id.editTextQuantity);
        // An 11-digit quantity is typed first, then replaced by "4".
        quantity.setText("99999999999");
        quantity.setText("4");
        // Cancel discards the edit, so the line keeps quantity 1 even after the save.
        clickLatest(DialogInterface.BUTTON_NEGATIVE);
        shadowOf(order).clickMenuItem(R.id.action_save);
        idle();
        assertEquals(1, stored(semana.getUid()).getProdutoCompraList().get(0).getQuantidade());
    }

    @Test
    public void ownProductEditedInAnOrderUpdatesThatUsersProductOnly() {
        Product leite = product("Leite", 2.5, 1);
        // userUid equal to the signed-in uid marks this as the user's own product.
        leite.setUserUid(uid);
        savedOrder("Semana", false, leite);
        OrderActivity order = openRow(startList(), 0);
        row(order.findViewById(R.id.recyclerView), 0).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.editTextPrice)).setText("300");
        // "300" is read as cents, giving price 3.0.
        clickLatest(DialogInterface.BUTTON_POSITIVE);
        idle();
        // A second account is created, and the product below is saved under it with the same
        // barcode.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("o" + email, "segredo1");
        idle();
        Product other = product("Outro leite", 9.0, 1);
        other.setCodigoBarra(leite.getCodigoBarra());
        FbProduct.saveUserProduct(other);
        idle();
        // Reads the first user's copy, stored under its uid with the barcode as document id.
        Task<DocumentSnapshot> t = FirebaseFirestore.getInstance().collection("users").document(uid).collection("produtos").document(leite.getCodigoBarra()).get();
        idle();
        // Still 3.0, not 9.0: the other user's save did not touch this user's product.
        assertEquals(3.0, t.getResult().toObject(Product.class).getPreco(), 0.001);
    }

    @Test
    public void orderShowsItsInterstitialOnceNotOnEveryReturn() {
        // The order reopened below is the one the ad timing is checked on.
        savedOrder("Semana", false, product("Leite", 2.5, 1));
        ListOrdersActivity list = startList();
        row(list.findViewById(R.id.recyclerView), 0).performClick();
        // The last ad is set 91 seconds back, so an interstitial is due when the order opens.
        App.setLastAdsDate(app, System.currentTimeMillis() - 91_000);
        ActivityController<OrderActivity> order = Robolectric.buildActivity(OrderActivity.class, nextStarted(list, OrderActivity.class)).setup();
        idle();
        // Opening the order starts the ad activity; nextStarted fails otherwise.
        nextStarted(order.get(), CustomAdNativeActivity.class);
        // Moved back again, so only the order's own once-only rule can stop a second ad.
        App.setLastAdsDate(app, System.currentTimeMillis() - 91_000);
        order.pause().resume();
        // Pause and resume start nothing, so the ad is not shown on each return.
        assertNull(shadowOf(order.get()).getNextStartedActivity());
    }

    @Test
    public void failedLoadOffersRetry() {
        savedOrder("Feira", false, product("Arroz", 5.0, 1));
        // Signed out, the list's load fails and the retry layout shows.
        FirebaseAuth.getInstance().signOut();
        ListOrdersActivity list = startList();
        assertEquals(View.VISIBLE, list.findViewById(R.id.linearLayoutRetry).getVisibility());

        FirebaseAuth.getInstance().signInWithEmailAndPassword(email, "segredo1");
        idle();
        // Retry reloads now that the account is signed in again.
        list.findViewById(R.id.raisedRetry).performClick();
        idle();
        assertEquals(View.GONE, list.findViewById(R.id.linearLayoutRetry).getVisibility());
        assertEquals(Arrays.asList("Feira"), names(list.findViewById(R.id.recyclerView)));
    }

    // ---- steps

    private static void idle() {
        // Runs every task queued on the main looper; each helper that starts Firebase work calls
        // it before reading results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A 13-digit code: "789", nine digits of the counter (modulo 10^9 keeps it at nine), then a
     * check digit.
     */
    private static String ean() {
        String base = "789" + String.format("%09d", nextCode++ % 1_000_000_000L);
        int sum = 0;
        // Weights alternate 1 and 3 over the first 12 digits; for base 789000000000 the sum is 7 +
        // 24 + 9 = 40.
        for (int i = 0; i < 12; i++) sum += (base.charAt(i) - '0') * (i % 2 == 0 ? 1 : 3);
        // The outer % 10 turns 10 into 0, so a sum of 40 gives check digit 0: 7890000000000.
        return base + (10 - sum % 10) % 10;
    }

    /**
     * Each call takes a new barcode from ean.
     */
    private static Product product(String name, double price, int quantity) {
        Product p = new Product();
        p.setCodigoBarra(ean());
        p.setNome(name);
        p.setPreco(price);
        p.setQuantidade(quantity);
        return p;
    }

    /** A product in the shared Firestore products, found by its barcode. */
    private static String sharedProduct(String name, double price) {
        // Quantity 0; the barcode is the document id in "produtos", which is what a scan looks up.
        Product p = product(name, price, 0);
        FirebaseFirestore.getInstance().collection("produtos").document(p.getCodigoBarra()).set(p);
        idle();
        return p.getCodigoBarra();
    }

    private Order savedOrder(String name, boolean archived, Product... products) {
        // The products go into a new ArrayList, so the order's list can grow or shrink later.
        Order o = new Order(uid, name, "", "", Util.getDateNow(), Util.getTime(), new ArrayList<>(Arrays.asList(products)));
        o.setArchived(archived);
        o.setAtivo(true);
        // Computes the totals from the products before the save; list rows show them.
        o.updateValues();
        // Stored through the app's own save path.
        FbProduct.saveProdutList(app, o);
        idle();
        return o;
    }

    private static Order stored(String id) {
        Task<DocumentSnapshot> t = FirebaseFirestore.getInstance().collection("productList").document(id).get();
        idle();
        // null when no document has this id, as after a delete.
        return t.getResult().exists() ? t.getResult().toObject(Order.class) : null;
    }

    private Order onlyStoredOrder() {
        Task<com.google.firebase.firestore.QuerySnapshot> t = FirebaseFirestore.getInstance().collection("productList").whereEqualTo("userUid", uid).get();
        idle();
        java.util.Iterator<com.google.firebase.firestore.QueryDocumentSnapshot> docs = t.getResult().iterator();
        // next() throws if there is no document; assertFalse fails if there is more than one.
        Order only = docs.next().toObject(Order.class);
        assertFalse(docs.hasNext());
        return only;
    }

    private static Order realtime(String id) {
        // A one-element array lets the anonymous listener hand back its result.
        Order[] found = new Order[1];
        FirebaseDatabase.getInstance().getReference("productList/" + id).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                found[0] = snapshot.getValue(Order.class);
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        // The value arrives on the main looper; a cancelled read or an empty path leaves null.
        idle();
        return found[0];
    }

    /** The list as MainActivity starts it. */
    private static ListOrdersActivity startList() {
        // An intent naming only the class, with no extras.
        ListOrdersActivity list = Robolectric.buildActivity(ListOrdersActivity.class, new Intent(RuntimeEnvironment.getApplication(), ListOrdersActivity.class)).setup().get();
        idle();
        return list;
    }

    private static OrderActivity openRow(ListOrdersActivity list, int position) {
        // A row click starts OrderActivity; that intent is then used to build it.
        row(list.findViewById(R.id.recyclerView), position).performClick();
        OrderActivity order = Robolectric.buildActivity(OrderActivity.class, nextStarted(list, OrderActivity.class)).setup().get();
        idle();
        return order;
    }

    /** The next started intent for the class (null: any), skipping the others. */
    private static Intent nextStarted(Activity from, Class<?> cls) {
        // Each intent read is consumed; ones that do not match are dropped.
        for (Intent i = shadowOf(from).getNextStartedActivity(); i != null; i = shadowOf(from).getNextStartedActivity()) {
            if (cls == null || (i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName()))) return i;
        }
        // fail throws, so the return below is never reached.
        fail("not started: " + cls);
        return null;
    }

    private static IntentFilter sendText() {
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        try {
            // addDataType declares a checked exception, rethrown unchecked.
            filter.addDataType("text/plain");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            throw new IllegalStateException(e);
        }
        return filter;
    }

    private static void scan(OrderActivity order, String code) {
        EditText search = order.findViewById(R.id.editTextSearch);
        search.setText(code);
        // The search action runs the barcode lookup for the typed code.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
    }

    private static void clickLatest(int which) {
        Dialog d = ShadowDialog.getLatestDialog();
        // Dialogs here come from either the AppCompat or the framework AlertDialog; each has its
        // own getButton.
        Button b = d instanceof androidx.appcompat.app.AlertDialog ? ((androidx.appcompat.app.AlertDialog) d).getButton(which)
                : ((android.app.AlertDialog) d).getButton(which);
        b.performClick();
        idle();
    }

    private static View row(RecyclerView rv, int position) {
        // Without measure and layout the RecyclerView binds no view holders and
        // findViewHolderForAdapterPosition returns null; 4000 px tall leaves room for every row
        // these tests make.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static java.util.List<String> names(RecyclerView rv) {
        java.util.List<String> names = new ArrayList<>();
        // Reads the name view of each row, in adapter order.
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) names.add(text(row(rv, i), R.id.textViewName));
        return names;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static void assertTotals(OrderActivity order, String quantity, double total) {
        // Quantity compares as text; the total is compared after money formatting, so 7.5 must
        // match Util.doubleToMoney(7.5).
        assertEquals(quantity, ((TextView) order.findViewById(R.id.textViewListQuantity)).getText().toString());
        assertEquals(Util.doubleToMoney(total), ((TextView) order.findViewById(R.id.textViewListValorTotal)).getText().toString());
    }
}
