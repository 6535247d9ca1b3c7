/*
 * Checks DaoUser.loadUser and saveUser through a real Firebase Auth sign-in: each test creates a
 * fresh account, signs it in and builds the DAO on a Robolectric activity. Every callback except
 * onStarted is appended to events, so the asserts check the order and count of callbacks as well
 * as the user handed to onLoad. idle() runs the main looper after each DAO call so the callbacks
 * have arrived before the asserts.
 */
package br.com.melmera.orcamento.repository.local.dao;

import static br.com.melmera.orcamento.ui.AccountTestSupport.createAccount;
import static br.com.melmera.orcamento.ui.AccountTestSupport.idle;
import static br.com.melmera.orcamento.ui.AccountTestSupport.newEmail;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import br.com.melmera.orcamento.entity.User;
import br.com.melmera.orcamento.ui.App;

/** DaoUser.loadUser: no record is onLoad(null); a record is handed back as stored. */
@RunWith(RobolectricTestRunner.class)
public class DaoUserTest {

    /**
     * Callback names in arrival order; onStarted is not recorded, so only "load", "save" and
     * "error" can appear.
     */
    private final List<String> events = new ArrayList<>();
    private User loaded;

    private DaoUser signedInDao(String email) {
        createAccount(email, "senha123");
        FirebaseAuth.getInstance().signInWithEmailAndPassword(email, "senha123");
        // The sign-in completes when the main looper is idled, before the DAO is built, so
        // FirebaseAuth.getUid is set by the time user() reads it.
        idle();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        return new DaoUser(activity, new DaoUser.OnResult() {
            public void onStarted() {
            }

            public void onLoad(User user) {
                events.add("load");
                loaded = user;
            }

            public void onSave(User user) {
                events.add("save");
            }

            public void onError(String msg) {
                events.add("error");
            }
        });
    }

    private static User user(String email, String name) {
        User user = new User();
        // The uid is read at call time from the signed-in account, so user() must run after
        // signedInDao.
        user.setUid(FirebaseAuth.getInstance().getUid());
        user.setEmail(email);
        user.setName(name);
        return user;
    }

    @Test
    public void noRecordIsReportedAsLoadOfNull() {
        String email = newEmail();
        DaoUser dao = signedInDao(email);

        dao.loadUser(user(email, "Novo"));
        idle();

        // A fresh e-mail has no stored record, so exactly one "load" arrives and it carries null.
        assertEquals(List.of("load"), events);
        assertNull(loaded);
    }

    @Test
    public void storedRecordIsHandedBackWithItsPlanFlags() {
        String email = newEmail();
        DaoUser dao = signedInDao(email);
        User stored = user(email, "Guardado");
        stored.setPro(true);
        dao.saveUser(stored);
        idle();

        // The user passed in has a different name from the stored one, so the name and the isPro
        // flag asserted below come from the stored record, and the last assert checks that App
        // also holds it.
        dao.loadUser(user(email, "Do login"));
        idle();

        assertEquals(List.of("save", "load"), events);
        assertEquals("Guardado", loaded.getName());
        assertTrue(loaded.isPro());
        assertTrue(App.getUser(Robolectric.buildActivity(Activity.class).setup().get()).isPro());
    }
}
