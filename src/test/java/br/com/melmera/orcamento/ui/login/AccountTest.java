/*
 * Drives the login, register and password-recovery screens against Firebase Auth. For each flow it
 * checks which screen opens, which snackbar text appears and what App stores as the current user.
 * Every test starts signed out, and accounts come from createAccount with a fresh address from
 * newEmail, so tests share no users. login() fills and submits the form, then idles so the auth
 * callback has run before intents, snackbars or App.getUser are read.
 */
package br.com.melmera.orcamento.ui.login;

import static br.com.melmera.orcamento.ui.AccountTestSupport.createAccount;
import static br.com.melmera.orcamento.ui.AccountTestSupport.idle;
import static br.com.melmera.orcamento.ui.AccountTestSupport.newEmail;
import static br.com.melmera.orcamento.ui.AccountTestSupport.openFromDrawer;
import static br.com.melmera.orcamento.ui.AccountTestSupport.snackbarText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.util.Base64;
import android.widget.EditText;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.nio.charset.StandardCharsets;
import java.util.HashSet;

import br.com.melmera.orcamento.R;
import br.com.melmera.orcamento.entity.User;
import br.com.melmera.orcamento.ui.App;
import br.com.melmera.orcamento.ui.MainActivity;
import br.com.melmera.orcamento.ui.register.PasswordRecoverActivity;
import br.com.melmera.orcamento.ui.register.RegisterActivity;

/** E-mail and Google login, guest entry, logout, register and password recovery. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Before
    public void signedOut() {
        // Signing out first means a session left by an earlier test cannot change how the login
        // screen behaves.
        FirebaseAuth.getInstance().signOut();
    }

    private static LoginActivity login(String email, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.editTextLogin)).setText(email);
        ((EditText) login.findViewById(R.id.editTextPassword)).setText(password);
        login.findViewById(R.id.buttonLogin).performClick();
        // Firebase sign-in completes through the looper, so the outcome is read only after idling.
        idle();
        return login;
    }

    private static void assertOpened(Activity from, Class<?> screen) {
        // Takes the oldest started intent not yet read, so each call checks the next screen in
        // order.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
    }

    @Test
    public void firstEmailLoginSavesTheUserAndOpensHome() {
        String email = newEmail();
        String uid = createAccount(email, "senha123");

        LoginActivity login = login(email, "senha123");

        assertOpened(login, MainActivity.class);
        // After a successful login, the login screen is finishing and App holds a user with the
        // account's uid and address.
        assertTrue(login.isFinishing());
        User user = App.getUser(login);
        assertEquals(uid, user.getUid());
        assertEquals(email, user.getEmail());
    }

    @Test
    public void wrongPasswordAndEmptyFieldsShowTheirErrors() {
        String email = newEmail();
        createAccount(email, "senha123");

        LoginActivity wrong = login(email, "errada1");
        // Firebase's own error text reaches the snackbar unchanged, no user is stored, and the
        // screen stays open.
        assertEquals("The password is invalid or the user does not have a password.", snackbarText(wrong));
        assertNull(App.getUser(wrong));
        assertFalse(wrong.isFinishing());

        // Empty fields are reported with their own messages, one for the address and one for the
        // password.
        LoginActivity empty = login("", "senha123");
        assertEquals(empty.getString(R.string.login_msg_empty_username), snackbarText(empty));
        LoginActivity noPassword = login(email, "");
        assertEquals(noPassword.getString(R.string.login_msg_empty_password), snackbarText(noPassword));
    }

    @Test
    public void googleLoginSignsInThroughFirebase() {
        String email = newEmail();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.buttonLoginGoogle).performClick();
        idle();
        // The Google button starts a picker for result, and the test answers it with a prepared
        // result.
        ShadowActivity.IntentForResult picker = shadowOf(login).getNextStartedActivityForResult();

        // The token's claims part carries the address and name that Firebase and App are later
        // expected to report.
        String claims = "{\"sub\":\"g-" + email + "\",\"email\":\"" + email + "\",\"name\":\"Ana Google\"}";
        String idToken = "e30." + Base64.encodeToString(claims.getBytes(StandardCharsets.UTF_8),
                Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP) + ".sig";
        // Uses the same id, token, address and name as the token, with an expiry of Long.MAX_VALUE
        // / 1000 seconds, far in the future.
        GoogleSignInAccount account = GoogleSignInAccount.zaa("g-" + email, idToken, email, "Ana Google",
                null, null, null, Long.MAX_VALUE / 1000, "obfuscated", new HashSet<>());
        // The sign-in client reads the account and the status back from the result under these
        // extra keys.
        Intent result = new Intent().putExtra("googleSignInAccount", account)
                .putExtra("googleSignInStatus", Status.RESULT_SUCCESS);
        shadowOf(login).receiveResult(picker.intent, Activity.RESULT_OK, result);
        idle();

        assertEquals(email, FirebaseAuth.getInstance().getCurrentUser().getEmail());
        assertEquals("Ana Google", App.getUser(login).getName());
        assertOpened(login, MainActivity.class);
    }

    @Test
    public void guestEntersWithoutAccount() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Guest entry opens home without finishing the login screen and stores no user.
        login.findViewById(R.id.btnWithoutUser).performClick();

        assertOpened(login, MainActivity.class);
        assertFalse(login.isFinishing());
        assertNull(App.getUser(login));
    }

    @Test
    public void logoutFromDrawerClearsTheUserAndOpensLogin() {
        String email = newEmail();
        createAccount(email, "senha123");
        login(email, "senha123");

        // The logout item's started intent must lead to login, with both the Firebase session and
        // App's stored user cleared.
        Intent next = openFromDrawer(R.id.menu_nav_logout);

        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertNull(App.getUser(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void registerCreatesAnAccountThatCanLogIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.btnRegister).performClick();
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();

        // Submitting the empty form shows the empty-username message.
        register.findViewById(R.id.buttonRegister).performClick();
        idle();
        assertEquals(register.getString(R.string.login_msg_empty_username), snackbarText(register));

        String email = newEmail();
        ((EditText) register.findViewById(R.id.editTextLogin)).setText(email);
        ((EditText) register.findViewById(R.id.editTextPassword)).setText("senha123");
        register.findViewById(R.id.buttonRegister).performClick();
        idle();
        // Registration opens home at once, with the new address stored in App.
        assertOpened(register, MainActivity.class);
        assertEquals(email, App.getUser(register).getEmail());

        // Signing out and logging in again shows that the created account accepts its password.
        FirebaseAuth.getInstance().signOut();
        assertOpened(login(email, "senha123"), MainActivity.class);
    }

    @Test
    public void passwordRecoveryAnswersKnownAndUnknownAddresses() {
        String email = newEmail();
        createAccount(email, "senha123");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.btnForgotPassword).performClick();
        // The same intent builds both recovery screens, each with its own fresh form.
        Intent intent = shadowOf(login).getNextStartedActivity();

        PasswordRecoverActivity known = Robolectric.buildActivity(PasswordRecoverActivity.class, intent).setup().get();
        ((EditText) known.findViewById(R.id.editTextLogin)).setText(email);
        known.findViewById(R.id.buttonSend).performClick();
        idle();
        // A known address gets the success message.
        assertEquals(known.getString(R.string.rest_msg_success_recover_password), snackbarText(known));

        PasswordRecoverActivity unknown = Robolectric.buildActivity(PasswordRecoverActivity.class, intent).setup().get();
        ((EditText) unknown.findViewById(R.id.editTextLogin)).setText(newEmail());
        unknown.findViewById(R.id.buttonSend).performClick();
        idle();
        // An unknown address shows Firebase's error text, so only its opening words are checked.
        assertTrue(snackbarText(unknown).startsWith("There is no user record"));
    }
}
