/*
 * Robolectric tests that reach SettingsActivity through the drawer and click its rows, found by
 * adapter position. Every test then checks what the click causes. The beep and vibrate rows must
 * persist their values, and a fresh SettingsActivity and MainActivity must read them back. The
 * delete row must confirm first, then remove the FirebaseAuth account and the App user. The
 * language row must restart through SplashActivity. After each test the default locale is reset,
 * so a language chosen in one test does not carry into the next.
 */
package br.com.melmera.orcamento.ui.settings;

import static br.com.melmera.orcamento.ui.AccountTestSupport.idle;
import static br.com.melmera.orcamento.ui.AccountTestSupport.openFromDrawer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Locale;

import br.com.melmera.orcamento.R;
import br.com.melmera.orcamento.entity.User;
import br.com.melmera.orcamento.ui.App;
import br.com.melmera.orcamento.ui.MainActivity;
import br.com.melmera.orcamento.ui.SplashActivity;
import br.com.melmera.orcamento.ui.login.LoginActivity;

/** Settings (switches, privacy link, delete account) and language change. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Adapter positions of the settings rows; row() looks them up by these indexes, so these must
     * follow the adapter's row order.
     */
    private static final int ROW_LANGUAGE = 0, ROW_BEEP = 1, ROW_VIBRATE = 2, ROW_PRIVACY = 3, ROW_DELETE = 4;

    @After
    public void restoreLocale() {
        // Restores the process-wide default locale, which the language test may leave changed.
        Locale.setDefault(Locale.US);
    }

    /**
     * Goes through the drawer helper and checks that its intent targets SettingsActivity, so the
     * screen is built with the same intent the drawer would start.
     */
    private static SettingsActivity openSettings() {
        Intent intent = openFromDrawer(R.id.menu_nav_settings);
        assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
    }

    /**
     * findViewHolderForAdapterPosition returns only holders that are laid out, and nothing lays
     * the list out here; measuring and laying it out into a 1000x3000 box binds the rows first,
     * and a row outside that box comes back null.
     */
    private static RecyclerView.ViewHolder row(SettingsActivity settings, int position) {
        RecyclerView list = settings.findViewById(R.id.recyclerViewSettings);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        return list.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void beepAndVibrateSwitchesPersistAndReachBarcodeSearch() {
        SettingsActivity settings = openSettings();
        // One click per row leaves both switches off in the reopened screen, so the test expects
        // both to start checked.
        row(settings, ROW_BEEP).itemView.performClick();
        row(settings, ROW_VIBRATE).itemView.performClick();
        // Runs queued main-looper work so the toggles are stored before a new screen reads them.
        idle();

        // A new instance, built without an intent, can only show what was stored, not what the
        // first screen holds in memory.
        SettingsActivity reopened = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertFalse(((SwitchCompat) row(reopened, ROW_BEEP).itemView.findViewById(R.id.switchButton)).isChecked());
        assertFalse(((SwitchCompat) row(reopened, ROW_VIBRATE).itemView.findViewById(R.id.switchButton)).isChecked());

        // MainActivity reads the same settings; getCreatedFromResId tells which drawable resource
        // each button icon came from.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(R.drawable.ic_volume_off, shadowOf(((android.widget.ImageButton) main.findViewById(R.id.imageButtonBeep)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.ic_vibrate_off, shadowOf(((android.widget.ImageButton) main.findViewById(R.id.imageButtonVibrate)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void privacyPolicyRowOpensTheLink() {
        SettingsActivity settings = openSettings();
        row(settings, ROW_PRIVACY).itemView.performClick();

        // getNextStartedActivity pops the intent the row click recorded; nothing is really opened.
        Intent link = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://app.example/politica-de-privacidade.html", link.getDataString());
    }

    @Test
    public void deleteAccountAsksThenDeletesItAndLogsOut() {
        FirebaseAuth auth = FirebaseAuth.getInstance();
        // Registers through FirebaseAuth and idles so the task completes and getUid is set before
        // the User is built.
        auth.createUserWithEmailAndPassword("settings@teste.com", "segredo1");
        idle();
        User user = new User();
        user.setUid(auth.getUid());
        user.setEmail("settings@teste.com");
        // Stores the user in App, so the delete flow has a signed-in account to remove.
        App.setUser(RuntimeEnvironment.getApplication(), user);
        SettingsActivity settings = openSettings();

        row(settings, ROW_DELETE).itemView.performClick();
        // The delete row only shows a confirmation; the account is removed only after the positive
        // button is clicked.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();

        // After deletion the screen must start LoginActivity and leave App and FirebaseAuth with
        // no user.
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertNull(App.getUser(settings));
        assertNull(auth.getCurrentUser());
        // Signing in with the old credentials must fail, showing that the account is gone;
        // registering the same address again must succeed, showing that it is free.
        Task<AuthResult> signIn = auth.signInWithEmailAndPassword("settings@teste.com", "segredo1");
        idle();
        assertFalse(signIn.isSuccessful());
        Task<AuthResult> register = auth.createUserWithEmailAndPassword("settings@teste.com", "segredo1");
        idle();
        assertTrue(register.isSuccessful());
    }

    @Test
    public void choosingALanguageRestartsTheAppInIt() {
        SettingsActivity settings = openSettings();
        row(settings, ROW_LANGUAGE).itemView.performClick();
        // The language row starts SelectLanguageActivity; it is built from that recorded intent.
        SelectLanguageActivity select = Robolectric.buildActivity(SelectLanguageActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();

        ((RadioButton) select.findViewById(R.id.radioGroupLanguage).findViewWithTag("pt-BR")).setChecked(true);
        select.findViewById(R.id.buttonSave).performClick();

        // Saving must restart through SplashActivity with the language-change flag and finish the
        // selection screen.
        Intent restart = shadowOf(select).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue(restart.getBooleanExtra(SplashActivity.EXTRA_IS_CHANGE_LANGUAGE, false));
        assertTrue(select.isFinishing());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, restart).setup().get();
        // The splash label is compared with its pt-BR text, so the chosen language's resources
        // must apply after the restart.
        assertEquals("Versão 2.6.6", ((TextView) splash.findViewById(R.id.textViewVersionName)).getText().toString());
    }
}
