/*
 * Robolectric tests of places: from the drawer a list where places are added and deleted, a kept
 * place picked in a new inventory's details dialog, and DaoPlace called directly for save, update,
 * query and remove, signed in and signed out. signIn creates a fresh account per test and makes it
 * the app's user. Result records what DaoPlace reports through its callbacks, and idle runs the
 * main looper after each step so asynchronous results arrive before the asserts.
 */
package br.com.melmera.orcamento.ui.place;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import br.com.melmera.orcamento.R;
import br.com.melmera.orcamento.entity.Place;
import br.com.melmera.orcamento.entity.User;
import br.com.melmera.orcamento.repository.local.dao.DaoPlace;
import br.com.melmera.orcamento.ui.App;
import br.com.melmera.orcamento.ui.MainActivity;
import br.com.melmera.orcamento.ui.inventory.InventoryActivity;
import br.com.melmera.orcamento.ui.inventory.ListInventoriesActivity;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Places list (add, delete) from the drawer, a place picked in the inventory dialog, and DaoPlace's rules. */
@RunWith(RobolectricTestRunner.class)
public class PlacesTest {

    /**
     * Robolectric's application, where App stores the user.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Signs a new account in (Auth stand-in) and stores it as the app's user; returns its uid. */
    private String signIn() {
        // nanoTime makes each test's account new, so no places carry over.
        String email = "places" + System.nanoTime() + "@example.com";
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, "secret123");
        idle();
        User user = new User();
        user.setUid(FirebaseAuth.getInstance().getUid());
        user.setEmail(email);
        user.setName("Ana");
        // Screens and DaoPlace read the user from App.
        App.setUser(context, user);
        return user.getUid();
    }

    /**
     * Drains every queued start and returns the last; null if none was started.
     */
    private static Intent lastStarted(Activity activity) {
        Intent last = null;
        for (Intent i = shadowOf(activity).getNextStartedActivity(); i != null; i = shadowOf(activity).getNextStartedActivity()) {
            last = i;
        }
        return last;
    }

    private static AlertDialog latestDialog() {
        // The cast holds for AppCompat dialogs only; the delete confirm is a framework AlertDialog
        // and is cast separately.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Types a new place into the dialog on screen and saves it. */
    private static void enterPlace(String name, String address) {
        AlertDialog dialog = latestDialog();
        ((EditText) dialog.findViewById(R.id.editTextName)).setText(name);
        ((EditText) dialog.findViewById(R.id.editTextAddress)).setText(address);
        // Positive saves; with an empty name the dialog stays open.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static RecyclerView layout(ListPlacesActivity list) {
        RecyclerView rv = list.findViewById(R.id.recyclerView);
        // Zero specs are UNSPECIFIED; layout then gives a 480 × 1600 area, so the rows get child
        // views.
        rv.measure(0, 0);
        rv.layout(0, 0, 480, 1600);
        return rv;
    }

    @Test
    public void drawerOpensPlacesWhereOneIsAddedAndDeletedAndTheOtherIsPickedForAnInventory() {
        signIn();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // Clears the starts MainActivity made at setup, so the next lastStarted sees only the
        // drawer's.
        lastStarted(home);
        NavigationView nav = home.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(R.id.menu_nav_my_places, 0);
        // Advancing 300 ms runs the start the menu action posted with a delay.
        shadowOf(Looper.getMainLooper()).idleFor(300, TimeUnit.MILLISECONDS);
        Intent started = lastStarted(home);
        assertEquals(ListPlacesActivity.class.getName(), started.getComponent().getClassName());

        ListPlacesActivity list = Robolectric.buildActivity(ListPlacesActivity.class, started).setup().get();
        idle();
        // No places yet, so the no-result layout shows.
        assertEquals(View.VISIBLE, list.findViewById(R.id.relativeLayoutNoResult).getVisibility());

        // An empty name keeps the dialog open with its error.
        list.findViewById(R.id.fabNewPlace).performClick();
        enterPlace("", "");
        // The empty name left the dialog showing; the next call saves a valid place in it.
        assertTrue(latestDialog().isShowing());
        enterPlace("Mercado Central", "Rua A, 10");
        list.findViewById(R.id.fabNewPlace).performClick();
        enterPlace("Feira", "");
        RecyclerView rv = layout(list);
        // Two places; the no-result layout hides.
        assertEquals(2, rv.getAdapter().getItemCount());
        assertEquals(View.GONE, list.findViewById(R.id.relativeLayoutNoResult).getVisibility());

        // Delete the first row, after its confirm.
        String deleted = ((TextView) rv.getChildAt(0).findViewById(R.id.textViewName)).getText().toString();
        // Delete asks for a confirm first.
        rv.getChildAt(0).findViewById(R.id.imageButtonDelete).performClick();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // One place left on screen.
        assertEquals(1, rv.getAdapter().getItemCount());

        // Reopened, the list holds only the kept place.
        ListPlacesActivity again = Robolectric.buildActivity(ListPlacesActivity.class, started).setup().get();
        // A fresh activity reads from storage, so this proves the delete was stored.
        idle();
        RecyclerView rv2 = layout(again);
        assertEquals(1, rv2.getAdapter().getItemCount());
        String kept = ((TextView) rv2.getChildAt(0).findViewById(R.id.textViewName)).getText().toString();
        // The place left is the one not deleted.
        assertFalse(kept.equals(deleted));

        // A new inventory asks its details; the search button opens the user's places.
        ListInventoriesActivity inventories = Robolectric.buildActivity(ListInventoriesActivity.class).setup().get();
        idle();
        inventories.findViewById(R.id.fabNewInventory).performClick();
        // The new inventory's intent is the last one the list started.
        InventoryActivity inventory = Robolectric.buildActivity(InventoryActivity.class, lastStarted(inventories)).setup().get();
        idle();
        AlertDialog details = latestDialog();
        // Cancel hands the spinner back to the search button; the place stays unset.
        details.findViewById(R.id.buttonSearch).performClick();
        idle();
        // Cancelling the places dialog leaves the local field unset.
        latestDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        // The search button shows again after cancel.
        assertEquals(View.VISIBLE, details.findViewById(R.id.buttonSearch).getVisibility());
        details.findViewById(R.id.buttonSearch).performClick();
        idle();
        AlertDialog places = latestDialog();
        // Only the kept place is offered; the deleted one is gone.
        assertEquals(1, places.getListView().getCount());
        shadowOf(places.getListView()).performItemClick(0);
        idle();
        // Picking an item closes the places dialog.
        assertFalse(places.isShowing());
        assertEquals(View.VISIBLE, details.findViewById(R.id.buttonSearch).getVisibility());
        String local = ((EditText) details.findViewById(R.id.editTextLocal)).getText().toString();
        // The local field begins with the place name; more text may follow.
        assertTrue(local.startsWith(kept));
        details.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The picked place reaches the inventory's subtitle after the details are confirmed.
        assertTrue(inventory.getSupportActionBar().getSubtitle().toString().startsWith(kept));
    }

    /** Records what DaoPlace reports. */
    private static class Result implements DaoPlace.OnResult {
        final List<String> errors = new ArrayList<>();
        List<Place> list;
        Place saved;
        boolean removed;

        public void onStarted() {}
        public void onLoad(Place item) {}
        public void onQueryResult(List<Place> l) { list = l; }
        public void onFinished(String msg) {}
        public void onError(String msg) { errors.add(msg); }
        public void onRemove() { removed = true; }
        public void onSave(Place place) { saved = place; }
    }

    private static Place place(String name, boolean enable) {
        Place p = new Place();
        p.setName(name);
        p.setEnable(enable);
        return p;
    }

    @Test
    public void signedInSaveGivesUidAndOwnerUpdatesInPlaceListsEnabledOnlyAndRemoves() {
        // Every DaoPlace call here runs with this uid signed in.
        String uid = signIn();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Result r = new Result();
        DaoPlace dao = new DaoPlace(activity, r);

        Place shop = place("Loja", true);
        dao.save(shop);
        idle();
        // Saving gives a new place a uid and the signed-in user as owner.
        assertNotNull(shop.getUid());
        assertEquals(uid, shop.getUserUid());
        // onSave gets back the same instance that was passed in.
        assertEquals(shop, r.saved);

        // Saved again under its uid, it changes the same document.
        String first = shop.getUid();
        shop.setName("Loja Nova");
        dao.save(shop);
        // A disabled place is saved too, so the query below must leave it out.
        dao.save(place("Desativado", false));
        idle();
        // A second save of a place that has a uid keeps it, updating that document.
        assertEquals(first, shop.getUid());

        dao.query(true);
        idle();
        // query(true) returns only the enabled place, with its new name and unchanged uid.
        assertEquals(1, r.list.size());
        assertEquals("Loja Nova", r.list.get(0).getName());
        assertEquals(first, r.list.get(0).getUid());

        dao.remove(r.list.get(0));
        idle();
        // onRemove fired; the next query comes back empty, and no call reported an error.
        assertTrue(r.removed);
        dao.query(true);
        idle();
        assertTrue(r.list.isEmpty());
        assertTrue(r.errors.isEmpty());
    }

    @Test
    public void withoutSignedInUserNothingIsWrittenAndQueryAndSaveReportErrors() {
        signIn();
        // Signed out, but App still holds the user from signIn.
        FirebaseAuth.getInstance().signOut();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Result r = new Result();
        DaoPlace dao = new DaoPlace(activity, r);

        Place shop = place("Loja", true);
        dao.save(shop);
        dao.query(true);
        dao.remove(shop);
        idle();
        // Save and query each report one error; remove reports none.
        assertEquals(2, r.errors.size());
        // No uid is assigned and onSave, onQueryResult and onRemove never fire.
        assertNull(shop.getUid());
        assertNull(r.saved);
        assertNull(r.list);
        assertFalse(r.removed);
    }
}
