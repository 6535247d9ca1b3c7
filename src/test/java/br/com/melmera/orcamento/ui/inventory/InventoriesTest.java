/*
 * Exercises the inventories list, the single-inventory screen and the inventory DAO against
 * Firestore and Firebase Auth. Before each test, signIn creates a fresh account and stores one
 * catalogue product under EAN. Tests build activities with Robolectric, take the intents each
 * screen starts to build the next one, and drive dialogs through ShadowDialog.getLatestDialog.
 * Clicks that change state are followed by idle(), so queued main-looper work such as Firebase
 * completions and dialog updates has run. Inventories are written through FbProduct.saveInventory
 * or through the screens, then read back with stored(), queried() or the local event table.
 */
package br.com.melmera.orcamento.ui.inventory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import br.com.melmera.orcamento.R;
import br.com.melmera.orcamento.entity.Inventory;
import br.com.melmera.orcamento.entity.Product;
import br.com.melmera.orcamento.entity.ProductStatus;
import br.com.melmera.orcamento.entity.User;
import br.com.melmera.orcamento.repository.local.dao.DaoInventory;
import br.com.melmera.orcamento.repository.local.dao.DatabaseHelper;
import br.com.melmera.orcamento.repository.remote.firebase.FbProduct;
import br.com.melmera.orcamento.ui.App;
import br.com.melmera.orcamento.ui.MainActivity;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.android.gms.tasks.Task;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

/** The inventories list and one inventory, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class InventoriesTest {

    /**
     * Catalogue code stored in signIn. Scanning it finds a known product, unlike the code used in
     * the unknown-product test.
     */
    private static final String EAN = "7891234000019";
    /**
     * Shared by every account this class creates, so a test can sign back in to an earlier account
     * by its e-mail alone.
     */
    private static final String PASSWORD = "segredo1";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * uid and email always describe the account most recently created by signIn, which one test
     * calls a second time.
     */
    private String uid;
    private String email;

    @Before
    public void signIn() {
        // A random suffix gives each run its own account, so inventories saved by other tests
        // under other uids stay out of this user's lists.
        email = "inv" + UUID.randomUUID().toString().substring(0, 8) + "@teste.com";
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, PASSWORD);
        // Account creation completes through the main looper, so getUid is read only after idling.
        idle();
        uid = FirebaseAuth.getInstance().getUid();
        User user = new User();
        user.setUid(uid);
        user.setEmail(email);
        user.setName("Ana");
        // The app also reads the current user from App, so the same uid, address and name are
        // stored there as well as in FirebaseAuth.
        App.setUser(app, user);
        // Granted up front so no screen stops to ask for storage access during a test.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The platform creates the manifest's providers at start; Robolectric leaves them to the test.
        Robolectric.setupContentProvider(PicassoProvider.class, "br.com.melmera.orcamento.com.squareup.picasso");
        // Stored with quantity 1 and price 0 under the code itself. Scans of EAN in the tests
        // expect this name on their lines.
        Product product = product(EAN, "Café Forte", 1, 0);
        FirebaseFirestore.getInstance().collection("produtos").document(EAN).set(product);
        idle();
    }

    // ---- list ----------------------------------------------------------------------------------

    @Test
    public void listFromDrawerArchivesDeletesAndTogglesArchived() {
        // Two active, unarchived inventories for this user, so the list opens with two rows.
        saveInventory("Estoque loja", false, product(EAN, "Café Forte", 2, 0));
        saveInventory("Depósito", false, product(EAN, "Café Forte", 1, 0));
        ListInventoriesActivity list = openListFromDrawer();
        RecyclerView rv = list.findViewById(R.id.recyclerView);
        assertEquals(2, rv.getAdapter().getItemCount());

        // Archive the first row: it leaves the active set and shows under the archived toggle.
        row(rv, 0).findViewById(R.id.imageButtonArchived).performClick();
        // Archive and delete both ask for confirmation through a framework AlertDialog, which
        // confirm() accepts.
        confirm();
        assertEquals(1, rv.getAdapter().getItemCount());
        // The menu item switches the list between the active and archived sets, and the subtitle
        // marks the archived view.
        shadowOf(list).clickMenuItem(R.id.action_archived);
        idle();
        assertEquals(list.getString(R.string.label_archived_files), list.getSupportActionBar().getSubtitle());
        assertEquals(1, rv.getAdapter().getItemCount());

        // Delete it with confirm: the archived set is empty; the active set keeps the other one.
        row(rv, 0).findViewById(R.id.imageButtonDelete).performClick();
        confirm();
        // With its only row deleted, the archived view shows its no-result layout.
        assertEquals(View.VISIBLE, list.findViewById(R.id.relativeLayoutNoResult).getVisibility());
        shadowOf(list).clickMenuItem(R.id.action_archived);
        idle();
        // Toggling back shows the active set, where the unarchived inventory remains.
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals("Depósito", ((TextView) row(rv, 0).findViewById(R.id.textViewName)).getText().toString());
    }

    @Test
    public void freeLimitGateOpensANewInventoryThroughTheAd() {
        // Ten stored inventories make up the list before the new-inventory button is pressed.
        for (int i = 0; i < 10; i++) saveInventory("Inv " + i, false, product(EAN, "Café Forte", 1, 0));
        ListInventoriesActivity list = openListFromDrawer();
        assertEquals(10, ((RecyclerView) list.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        list.findViewById(R.id.fabNewInventory).performClick();
        idle();
        ShadowActivity.IntentForResult started = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(InventoryActivity.class.getName(), started.intent.getComponent().getClassName());
        // Past the gate, the started intent must still be InventoryActivity with request code 58,
        // the same code the list uses when it opens any inventory.
        assertEquals(58, started.requestCode);
    }

    // ---- one ----------------------------------------------------------------------------------

    @Test
    public void newInventoryCountsScannedProductsSavesAndReopensWithLinesAndTotals() {
        // Starts from the home screen's button, which opens the list. The list's own button then
        // opens the inventory for result.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        main.findViewById(R.id.fabNewInventory).performClick();
        // started() skips any other intents the home screen launched and returns the one for the
        // list.
        ListInventoriesActivity list = Robolectric.buildActivity(ListInventoriesActivity.class,
                started(main, ListInventoriesActivity.class)).setup().get();
        idle();
        list.findViewById(R.id.fabNewInventory).performClick();
        ShadowActivity.IntentForResult request = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(58, request.requestCode);
        InventoryActivity inv = Robolectric.buildActivity(InventoryActivity.class, request.intent).setup().get();
        idle();

        // A new inventory asks for its details first; its place is a new place of the user.
        AlertDialog details = latestDialog();
        ((EditText) details.findViewById(R.id.editTextName)).setText("Balanço março");
        ((EditText) details.findViewById(R.id.editTextObs)).setText("corredor 3");
        // Opens the places dialog over the details dialog. Confirming it with a name and an
        // address sets the place before the details themselves are confirmed.
        details.findViewById(R.id.buttonSearch).performClick();
        idle();
        AlertDialog places = latestDialog();
        ((EditText) places.findViewById(R.id.editTextName)).setText("Loja Centro");
        ((EditText) places.findViewById(R.id.editTextAddress)).setText("Rua A, 10");
        places.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        details.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Balanço março", inv.getSupportActionBar().getTitle());
        // The subtitle joins the place's name and address with a single space.
        assertEquals("Loja Centro Rua A, 10", inv.getSupportActionBar().getSubtitle());

        // A scanned product opens the count dialog; the same code again opens the duplicate dialog.
        search(inv, EAN);
        // Confirming the count dialog with 3 gives one line and a total of 3.
        enterQuantity("3");
        assertEquals(1, lines(inv));
        assertEquals(inv.getString(R.string.label_total_itens) + " 3", total(inv));
        // A second scan of the same code shows a dialog whose positive button leads back to the
        // count dialog. Entering 5 there replaces the quantity, so there is still one line and the
        // total is 5, not 8.
        search(inv, EAN);
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        enterQuantity("5");
        assertEquals(1, lines(inv));
        assertEquals(inv.getString(R.string.label_total_itens) + " 5", total(inv));

        // Long press marks the line found; save reports RESULT_OK on leaving.
        RecyclerView rv = inv.findViewById(R.id.recyclerView);
        // One long press moves the line from available to found, which the reopened inventory
        // checks.
        row(rv, 0).performLongClick();
        shadowOf(inv).clickMenuItem(R.id.action_save);
        idle();
        assertEquals(inv.getString(R.string.msg_save_success), ShadowToast.getTextOfLatestToast());
        // After a save, back leaves without asking and reports RESULT_OK.
        inv.onBackPressed();
        assertTrue(inv.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(inv).getResultCode());

        // The list reloads and reopens the inventory as it was saved.
        shadowOf(list).receiveResult(request.intent, Activity.RESULT_OK, null);
        idle();
        RecyclerView listRv = list.findViewById(R.id.recyclerView);
        assertEquals(1, listRv.getAdapter().getItemCount());
        // The list row shows the inventory's total quantity.
        assertEquals("5", ((TextView) row(listRv, 0).findViewById(R.id.textViewQuantity)).getText().toString());
        row(listRv, 0).performClick();
        ShadowActivity.IntentForResult reopen = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(58, reopen.requestCode);
        InventoryActivity again = Robolectric.buildActivity(InventoryActivity.class, reopen.intent).setup().get();
        idle();
        // A saved inventory opens straight to its lines, with no details dialog showing.
        assertNull(latestDialogIfShowing());
        assertEquals("Balanço março", again.getSupportActionBar().getTitle());
        assertEquals("Loja Centro Rua A, 10", again.getSupportActionBar().getSubtitle());
        assertEquals(1, lines(again));
        assertEquals(again.getString(R.string.label_total_itens) + " 5", total(again));
        // Reads the activity's productList field directly to check that name, quantity and found
        // status survived the save and the reload.
        Product line = again.productList.get(0);
        assertEquals("Café Forte", line.getNome());
        assertEquals(5, line.getQuantidade());
        assertEquals(ProductStatus.FOUND, line.getProductStatus());
        // The note typed in the details dialog is read back from Firestore as the inventory's
        // note.
        assertEquals("corredor 3", stored("Balanço março").getNote());
    }

    @Test
    public void backWithUnsavedChangesAsksAndSavesOrLeaves() {
        // Each case opens a new inventory and counts one line, leaving unsaved changes so that
        // back shows the leave dialog.
        InventoryActivity saveExit = openNewNamed("Com salvar");
        search(saveExit, EAN);
        enterQuantity("2");
        saveExit.onBackPressed();
        // The neutral button saves and finishes with RESULT_OK, and the stored total is the 2 just
        // counted.
        latestDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        assertEquals(Activity.RESULT_OK, shadowOf(saveExit).getResultCode());
        assertEquals(2, stored("Com salvar").getQuantidadeTotal());

        InventoryActivity exit = openNewNamed("Sem salvar");
        search(exit, EAN);
        enterQuantity("2");
        exit.onBackPressed();
        // The positive button leaves without saving. The result is RESULT_CANCELED, and nothing is
        // stored under that name.
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(exit.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(exit).getResultCode());
        assertNull(stored("Sem salvar"));
    }

    @Test
    public void exportsCsvAndSharesTextBehindTheRewardGate() throws Exception {
        // One saved line of 4 units gives the CSV and the shared text their expected values.
        InventoryActivity inv = openSaved("Exportar", product(EAN, "Café Forte", 4, 0));

        // Without a crystal the export runs after the rewarded ad, and spends the crystal it gave.
        App.removeCrystals(app, App.getCrystals(app));
        // Registering an output stream for this Downloads uri captures the bytes the export writes
        // through the content resolver. The shared stream extra must then be this same uri.
        Uri file = Uri.parse(MediaStore.Downloads.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY) + "/1");
        ByteArrayOutputStream csv = new ByteArrayOutputStream();
        shadowOf(inv.getContentResolver()).registerOutputStream(file, csv);
        shadowOf(inv).clickMenuItem(R.id.action_export_csv);
        idle();
        // Accepting the dialog runs the ad path, and the export then shares the file through a
        // chooser.
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent chooser = shadowOf(inv).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(file, send.getParcelableExtra(Intent.EXTRA_STREAM));
        String lines = new String(csv.toByteArray(), StandardCharsets.UTF_8);
        // Values are written inside double quotes, so name, code and quantity are each searched
        // for with their quotes.
        assertTrue(lines, lines.contains("\"Café Forte\"") && lines.contains("\"" + EAN + "\"") && lines.contains("\"4\""));
        assertEquals(0, App.getCrystals(app));

        // A messaging app that takes shared text (Util.share offers only known ones).
        ComponentName whatsapp = new ComponentName("com.whatsapp", "com.whatsapp.Share");
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addDataType("text/plain");
        // An activity with a plain-text ACTION_SEND filter makes the package manager report it, so
        // sharing has a target to offer.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(whatsapp);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(whatsapp, filter);
        shadowOf(inv).clickMenuItem(R.id.action_share);
        idle();
        // The share also goes through a chooser. Its wrapped intent's text must list the product
        // and the total line.
        Intent share = shadowOf(inv).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("Café Forte"));
        assertTrue(text, text.contains(inv.getString(R.string.label_total_itens) + " 4"));
    }

    @Test
    public void unknownProductIsNamedCountedAndSavedToMyProducts() {
        // A code with no catalogue entry, so the count dialog takes a name as well as a quantity.
        String ean8 = "96385074";
        InventoryActivity inv = openNewNamed("Desconhecidos");
        search(inv, ean8);
        AlertDialog count = latestDialog();
        ((EditText) count.findViewById(R.id.editTextName)).setText("Sabão Caseiro");
        // enterQuantity works on the same dialog that was just given the name, because it is still
        // the latest one.
        enterQuantity("7");
        assertEquals(1, lines(inv));

        // After this confirmation, the product must exist under the user's own products, keyed by
        // its code, with the typed name and not marked as not found.
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Task<DocumentSnapshot> doc = FirebaseFirestore.getInstance().collection("users").document(uid)
                .collection("produtos").document(ean8).get();
        idle();
        Product mine = doc.getResult().toObject(Product.class);
        assertEquals("Sabão Caseiro", mine.getNome());
        assertFalse(mine.isNotFound());
    }

    // ---- Rules --------------------------------------------------------------------------------

    @Test
    public void totalsFollowQuantitiesAndStatusCyclesOpenLines() {
        // Quantities 3 and 1 give a total of 4. Prices 2.0 and 2.5 give 3 × 2.0 + 1 × 2.5 = 8.5 as
        // the stored value.
        InventoryActivity inv = openSaved("Totais", product(EAN, "Café Forte", 3, 2.0), product("7891000053508", "Arroz", 1, 2.5));
        assertEquals(inv.getString(R.string.label_total_itens) + " 4", total(inv));

        // Long press cycles available -> found -> not found -> available.
        RecyclerView rv = inv.findViewById(R.id.recyclerView);
        Product first = inv.productList.get(0);
        List<ProductStatus> seen = new ArrayList<>();
        // Each long press advances the first line's status once. Idling after each press lets the
        // change settle before it is read.
        for (int i = 0; i < 3; i++) {
            row(rv, 0).performLongClick();
            idle();
            seen.add(first.getProductStatus());
        }
        assertEquals(Arrays.asList(ProductStatus.FOUND, ProductStatus.NOT_FOUND, ProductStatus.AVALIABLE), seen);
        // A fourth press sets the first line to found again. Only the second line is then
        // available, so the saved inventory counts 1 available item.
        row(rv, 0).performLongClick();
        shadowOf(inv).clickMenuItem(R.id.action_save);
        idle();

        Inventory saved = stored("Totais");
        assertEquals(4, saved.getQuantidadeTotal());
        // The 0.001 tolerance absorbs floating-point rounding in the summed value.
        assertEquals(8.5, saved.getValorTotal(), 0.001);
        assertEquals(1, saved.getItensAvaliable());
    }

    @Test
    public void queryKeepsOnlyTheUsersActiveInventoriesOfTheChosenSet() {
        // Four inventories are set up: one active, one archived, one saved without the active
        // flag, and one under a second account. Only the first two may ever come back.
        saveInventory("Ativo", false, product(EAN, "Café Forte", 1, 0));
        saveInventory("Arquivado", true, product(EAN, "Café Forte", 1, 0));
        // inventory() never sets the active flag, so this one skips the setAtivo(true) that
        // saveInventory adds, and the query must leave it out.
        FbProduct.saveInventory(app, inventory("Inativo", false, product(EAN, "Café Forte", 1, 0)));
        idle();
        String firstEmail = email;
        // Calling signIn again creates and signs in a second account. This also overwrites uid,
        // email and App's user, and the second account's inventory must not appear for the first.
        signIn();
        saveInventory("De outro", false, product(EAN, "Café Forte", 1, 0));
        // Only FirebaseAuth is switched back to the first account; App still holds the second user
        // set by signIn.
        FirebaseAuth.getInstance().signInWithEmailAndPassword(firstEmail, PASSWORD);
        idle();

        assertEquals(Arrays.asList("Ativo"), queried(false));
        assertEquals(Arrays.asList("Arquivado"), queried(true));
    }

    @Test
    public void duplicateDialogDeletesTheLineScansWaitMeanwhileAndAnEmptyInventoryIsRemoved() {
        InventoryActivity inv = openSaved("Duplicado", product(EAN, "Café Forte", 2, 0));
        // The saved line makes this scan a duplicate.
        search(inv, EAN);
        AlertDialog duplicated = latestDialog();
        // A second scan while the duplicate dialog is open shows no new dialog, so the latest
        // dialog is still the same instance.
        search(inv, EAN);
        assertSame(duplicated, latestDialog());

        // The neutral button removes the line, leaving zero lines and a total of 0.
        duplicated.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        assertEquals(0, lines(inv));
        assertEquals(inv.getString(R.string.label_total_itens) + " 0", total(inv));

        // Saved without lines, the inventory is removed from the store.
        inv.onBackPressed();
        // Saving from the leave dialog with no lines removes the stored inventory instead of
        // keeping an empty one. The screen still finishes with RESULT_OK.
        latestDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        assertNull(stored("Duplicado"));
        assertEquals(Activity.RESULT_OK, shadowOf(inv).getResultCode());
    }

    @Test
    public void localReadUsesTheEventTable() {
        // Writes a row straight into the event table, without Firestore, to check how the DAO's
        // local read maps it. Quantity 6 must become the total, and enable 1 must read as active.
        ContentValues row = new ContentValues();
        row.put("uid", "ev-" + uid);
        row.put("user_uid", uid);
        row.put("event_type_uid", "inventory");
        row.put("name", "Local");
        row.put("total_price", 12.5);
        row.put("quantity", 6);
        row.put("enable", 1);
        new DatabaseHelper(app).getWritableDatabase().insert(DatabaseHelper.TABLE_EVENT, null, row);

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // DaoInventory takes an activity as host. The callback is null here because
        // getAllByUserUid returns its list directly.
        List<Inventory> local = new DaoInventory(host, null).getAllByUserUid(uid);
        assertEquals(1, local.size());
        assertEquals(6, local.get(0).getQuantidadeTotal());
        assertTrue(local.get(0).isAtivo());
    }

    // ---- helpers ------------------------------------------------------------------------------

    private static void idle() {
        // Runs every task queued on the main looper, including Firebase completions, dialog shows
        // and posted UI updates.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Product product(String code, String name, int quantity, double price) {
        Product p = new Product();
        p.setCodigoBarra(code);
        p.setNome(name);
        p.setQuantidade(quantity);
        p.setPreco(price);
        // Every product built here is active.
        p.setAtivo(true);
        return p;
    }

    /**
     * Builds an inventory for the current uid without marking it active. updateValues computes the
     * totals from the lines, so stored totals match them.
     */
    private Inventory inventory(String name, boolean archived, Product... products) {
        Inventory inventory = new Inventory();
        inventory.setUserUid(uid);
        inventory.setNome(name);
        inventory.setArchived(archived);
        // Copied into an ArrayList because Arrays.asList returns a fixed-size list.
        inventory.setProdutoCompraList(new ArrayList<>(Arrays.asList(products)));
        inventory.updateValues();
        return inventory;
    }

    private void saveInventory(String name, boolean archived, Product... products) {
        Inventory inventory = inventory(name, archived, products);
        // Marked active so that the list and the DAO query return it.
        inventory.setAtivo(true);
        FbProduct.saveInventory(app, inventory);
        idle();
    }

    private ListInventoriesActivity openListFromDrawer() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        NavigationView nav = main.findViewById(R.id.nav_view);
        // Calls the drawer handler directly instead of clicking the menu. It then idles a second
        // of looper time so work the handler posts with a delay also runs before the started
        // intent is looked up.
        main.onNavigationItemSelected(nav.getMenu().findItem(R.id.menu_nav_list_inventory));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ListInventoriesActivity list = Robolectric.buildActivity(ListInventoriesActivity.class,
                started(main, ListInventoriesActivity.class)).setup().get();
        idle();
        return list;
    }

    private static Intent started(Activity from, Class<?> cls) {
        // Takes started intents in order until one names the wanted class. Intents passed on the
        // way are consumed, so later calls do not see them.
        for (Intent i = shadowOf(from).getNextStartedActivity(); i != null; i = shadowOf(from).getNextStartedActivity()) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) return i;
        }
        // fail throws, so the return below is never reached. It exists only because the method
        // must return a value.
        fail(cls.getSimpleName() + " was not started");
        return null;
    }

    /** A new inventory opened from the list's button, with its details dialog filled in. */
    private InventoryActivity openNewNamed(String name) {
        // Built without an intent; the list opens directly rather than through the drawer.
        ListInventoriesActivity list = Robolectric.buildActivity(ListInventoriesActivity.class).setup().get();
        idle();
        list.findViewById(R.id.fabNewInventory).performClick();
        InventoryActivity inv = Robolectric.buildActivity(InventoryActivity.class,
                shadowOf(list).getNextStartedActivityForResult().intent).setup().get();
        idle();
        AlertDialog details = latestDialog();
        ((EditText) details.findViewById(R.id.editTextName)).setText(name);
        // Only the name is filled, and no place is chosen before confirming.
        details.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        return inv;
    }

    /** A saved inventory opened from its row in the list. */
    private InventoryActivity openSaved(String name, Product... products) {
        saveInventory(name, false, products);
        ListInventoriesActivity list = Robolectric.buildActivity(ListInventoriesActivity.class).setup().get();
        idle();
        // The saved inventory is the only one for this fresh account, so row 0 is it.
        row(list.findViewById(R.id.recyclerView), 0).performClick();
        InventoryActivity inv = Robolectric.buildActivity(InventoryActivity.class,
                shadowOf(list).getNextStartedActivityForResult().intent).setup().get();
        idle();
        // Tests that then read getNextStartedActivity on this screen, such as the export and share
        // checks, rely on the queue being empty at this point.
        while (shadowOf(inv).getNextStartedActivity() != null) {
            // started intents are kept for the whole application: drop the list's own
        }
        return inv;
    }

    private static void search(Activity activity, String code) {
        EditText field = activity.findViewById(R.id.editTextSearch);
        field.setText(code);
        // The search runs through the editor's search action, as the keyboard key would trigger
        // it.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
    }

    /**
     * Fills the latest dialog's quantity field and confirms, so that dialog must be the count
     * dialog.
     */
    private static void enterQuantity(String quantity) {
        AlertDialog dialog = latestDialog();
        ((EditText) dialog.findViewById(R.id.editTextQuantity)).setText(quantity);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * Casts to the androidx AlertDialog. The list's confirmations are framework dialogs, so
     * confirm() handles those separately.
     */
    private static AlertDialog latestDialog() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /**
     * Returns null instead of failing, so a test can assert that no dialog is up.
     */
    private static AlertDialog latestDialogIfShowing() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    private static void confirm() {
        // Uses android.app.AlertDialog because the list screen's confirmations are of the
        // framework class, not the androidx class used elsewhere.
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static View row(RecyclerView rv, int position) {
        // The list is measured and laid out at a fixed 1080 by 1920 before a view holder is
        // requested. Without a layout pass, no holder exists and the assert fails.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, holder);
        return holder.itemView;
    }

    private static int lines(InventoryActivity inv) {
        return ((RecyclerView) inv.findViewById(R.id.recyclerView)).getAdapter().getItemCount();
    }

    private static String total(InventoryActivity inv) {
        // The text is the total-items label, a space and the total quantity, which is how the
        // assertions build their expected value.
        return ((TextView) inv.findViewById(R.id.textViewLabelQuantidade)).getText().toString();
    }

    /** The inventory of the signed-in user saved under this name, or null. */
    private Inventory stored(String name) {
        // Filters by FirebaseAuth's uid, not the uid field, and matches the name in code. The
        // first match wins.
        Task<QuerySnapshot> q = FirebaseFirestore.getInstance().collection("inventories")
                .whereEqualTo("userUid", FirebaseAuth.getInstance().getUid()).get();
        idle();
        for (DocumentSnapshot d : q.getResult()) {
            Inventory i = d.toObject(Inventory.class);
            if (name.equals(i.getNome())) return i;
        }
        return null;
    }

    /** Names that DaoInventory.query hands back for the signed-in user. */
    private List<String> queried(boolean archived) {
        List<String> out = new ArrayList<>();
        // The callback collects each returned inventory's name. onError fails the test, and the
        // other callbacks are ignored.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        new DaoInventory(host, new DaoInventory.OnResult() {
            public void onError(String message) { fail(message); }
            public void onFinished(String message) { }
            public void onStarted() { }
            public void onRemove() { }
            public void onQueryResult(List<Inventory> result) {
                for (Inventory i : result) out.add(i.getNome());
            }
            public void onLoadOrder(Inventory result) { }
        }).query(archived);
        // The query delivers its result through the callback on the main looper, so out stays
        // empty until idle runs.
        idle();
        return out;
    }
}
