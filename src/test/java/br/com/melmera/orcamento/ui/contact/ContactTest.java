/*
 * Drives the contact screen and the contact web client against a local REST server started once
 * for the class, then checks what that server recorded. The form test first sends the form empty
 * to see the required-field errors. It then fills the form, picks the first subject from the
 * dialog the subject field opens, and sends. It waits for the activity to finish before it reads
 * the toast and the newest stored contact. The client test posts directly through
 * ContactWebClient, with a callback that records which branch ran and the status it got.
 */
package br.com.melmera.orcamento.ui.contact;

import static br.com.melmera.orcamento.ui.AccountTestSupport.openFromDrawer;
import static br.com.melmera.orcamento.ui.AccountTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.EditText;
import android.widget.ListView;

import com.google.android.material.textfield.TextInputLayout;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import br.com.melmera.orcamento.R;
import br.com.melmera.orcamento.entity.Contact;
import br.com.melmera.orcamento.entity.User;
import br.com.melmera.orcamento.entity.response.BaseResponse;
import br.com.melmera.orcamento.repository.remote.api.webservice.ContactWebClient;
import br.com.melmera.orcamento.repository.remote.api.webservice.ICallbackRequest;
import br.com.melmera.orcamento.restserver.RestServer;
import br.com.melmera.orcamento.ui.App;

/** Contact form on the REST stand-in, and the statuses ContactWebClient tells apart. */
@RunWith(RobolectricTestRunner.class)
public class ContactTest {

    /**
     * Runs once for the class, so the server and the contacts it records persist across both
     * tests. This is why the assertions look at the last entry or compare sizes rather than
     * expecting an empty list.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        RestServer.start();
    }

    @Test
    public void filledFormIsSentAndEmptyFieldsShowErrors() {
        // openFromDrawer yields the intent the drawer item starts, so the activity is built as the
        // app launches it. setup() then takes it through create, start and resume so its views
        // exist.
        ContactActivity contact = Robolectric.buildActivity(ContactActivity.class,
                openFromDrawer(R.id.menu_nav_contact)).setup().get();

        // Sending with the fields empty must not reach the server. Name, subject and message each
        // get the same required-field error instead; the e-mail layout is not checked.
        contact.findViewById(R.id.buttonSend).performClick();
        String required = contact.getString(R.string.msg_error_required_field);
        assertEquals(required, ((TextInputLayout) contact.findViewById(R.id.textInputLayoutName)).getError());
        assertEquals(required, ((TextInputLayout) contact.findViewById(R.id.textInputLayoutSubject)).getError());
        assertEquals(required, ((TextInputLayout) contact.findViewById(R.id.textInputLayoutMessage)).getError());

        ((EditText) contact.findViewById(R.id.editTextName)).setText("Maria");
        ((EditText) contact.findViewById(R.id.editTextEmail)).setText("maria@teste.com");
        // The subject is not typed. A click opens a list dialog, and tapping an item is what fills
        // the field.
        contact.findViewById(R.id.editTextSubject).performClick();
        ListView subjects = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // performItemClick at position 0 fires the list's item listener as a tap on the first
        // subject would. getChildAt(0) is only the view handed along.
        subjects.performItemClick(subjects.getChildAt(0), 0, 0);
        ((EditText) contact.findViewById(R.id.editTextMessage)).setText("Olá, tudo certo?");
        contact.findViewById(R.id.buttonSend).performClick();
        // The send is asynchronous. waitUntil polls until the activity is finishing, after which
        // the toast and the server record are expected to be in place.
        waitUntil(contact::isFinishing);

        assertEquals("Mensagem enviada com sucesso.", ShadowToast.getTextOfLatestToast());
        List<Map<String, String>> received = RestServer.getContacts();
        // Earlier tests may have posted too, so only the newest entry belongs to this send.
        Map<String, String> last = received.get(received.size() - 1);
        assertEquals("Olá, tudo certo?", last.get("message"));
        // The posted subject starts with a bracketed tag added to the chosen subject, so only that
        // prefix is checked.
        assertTrue(last.get("subject").startsWith("[Barcode Master]"));
    }

    /** Records what the client reports. */
    private static final class Outcome implements ICallbackRequest<BaseResponse> {
        /**
         * Stays null until a callback runs, and post() waits on that. Each Outcome therefore
         * serves a single request.
         */
        String kind;
        int status;

        public void onSuccess(BaseResponse response) {
            kind = "success";
        }

        public void onUnauthorized(int status, String message) {
            kind = "unauthorized";
            this.status = status;
        }

        public void onError(int status, String message) {
            kind = "error";
            this.status = status;
        }
    }

    /**
     * Builds a complete contact except for the message and posts it under whatever user App
     * currently holds. It blocks until a callback fills kind.
     */
    private static Outcome post(Context context, String message) {
        Contact contact = new Contact();
        contact.setName("José");
        contact.setEmail("jose@teste.com");
        contact.setSubject("Dúvida");
        contact.setMessage(message);
        Outcome outcome = new Outcome();
        ContactWebClient.postContact(context, contact, outcome);
        waitUntil(() -> outcome.kind != null);
        return outcome;
    }

    @Test
    public void clientTellsUnauthorizedFromOtherErrors() {
        Context context = RuntimeEnvironment.getApplication();
        User stranger = new User();
        stranger.setId(424242);
        stranger.setToken("token-que-o-servidor-nao-deu");
        // The client sends the stored user's id and token. The server answers this unknown pair
        // with 401, which must reach onUnauthorized rather than onError.
        App.setUser(context, stranger);
        // Counted before both posts, so the final check proves that neither rejected request was
        // recorded.
        int before = RestServer.getContacts().size();

        Outcome denied = post(context, "mensagem");
        assertEquals("unauthorized", denied.kind);
        assertEquals(401, denied.status);

        // With no user stored and an empty message, the server answers 400. This must arrive
        // through onError with the status kept.
        App.setUser(context, null);
        Outcome missing = post(context, "");
        assertEquals("error", missing.kind);
        assertEquals(400, missing.status);
        assertEquals(before, RestServer.getContacts().size());
    }
}
