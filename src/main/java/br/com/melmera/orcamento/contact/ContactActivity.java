/*
 * Runs a contact form where the subject is picked from a list dialog, and name and email are
 * prefilled from the stored user. On send, it checks connectivity, validates every field and shows
 * an error on each failing TextInputLayout. If all fields pass, it adds language, version, device
 * details and user id, then posts through ContactWebClient. The send button is swapped for a
 * progress bar until a callback arrives. Success shows the server message and closes the screen;
 * errors show the status code, and an unauthorized reply also logs the user out.
 */
package br.com.melmera.orcamento.contact;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import br.com.melmera.orcamento.App;
import br.com.melmera.orcamento.BaseActivity;
import br.com.melmera.orcamento.R;
import br.com.melmera.orcamento.entity.Contact;
import br.com.melmera.orcamento.entity.User;
import br.com.melmera.orcamento.entity.response.BaseResponse;
import br.com.melmera.orcamento.rest.webservice.ContactWebClient;
import br.com.melmera.orcamento.rest.webservice.ICallbackRequest;
import br.com.melmera.orcamento.util.AnalyticsTracker;
import br.com.melmera.orcamento.util.CrashlyticsUtil;
import br.com.melmera.orcamento.util.LocaleHelper;
import br.com.melmera.orcamento.util.NetworkUtil;
import br.com.melmera.orcamento.util.Util;

import com.google.android.material.textfield.TextInputLayout;

import java.util.Arrays;
import java.util.List;

public class ContactActivity extends BaseActivity implements View.OnClickListener {

    private final String TAG = this.getClass().getSimpleName();

    private EditText editTextSubject;
    private EditText editTextName;
    private EditText editTextEmail;
    private EditText editTextMessage;
    private TextInputLayout textInputLayoutSubject;
    private TextInputLayout textInputLayoutName;
    private TextInputLayout textInputLayoutEmail;
    private TextInputLayout textInputLayoutMessage;
    private Button buttonSend;
    private ProgressBar mProgressBarLoading;

    /**
     * Both hold this activity, so helpers that take an Activity or a Context can get it from
     * inside the lambda and the web-client callback.
     */
    private Activity mActivity = this;
    private Context mContext = this;
    /**
     * May be null; then the form is not prefilled and no user id is sent.
     */
    private User mUser;
    /**
     * Checked index for the single-choice dialog; -1 means nothing is preselected, and after a
     * pick it makes the dialog reopen with that item checked.
     */
    private int mCurrentSubject = -1;
    /**
     * Kept so a second tap on the subject field does not stack another dialog on top of a showing
     * one.
     */
    private AlertDialog mAlertDialogSubject;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact);

        AnalyticsTracker.sendScreenName(this, "parent / contact");

        // Loaded before setDataToForm, which reads it to prefill the form.
        mUser = App.getUser(mContext);

        // recupero o appbar
        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // exibo o botão para voltar na toolbar
        ActionBar actionbar = getSupportActionBar();
        // Must follow setSupportActionBar, otherwise getSupportActionBar has no toolbar to return.
        actionbar.setDisplayHomeAsUpEnabled(true);
        actionbar.setTitle(getString(R.string.title_screen_contact));

        editTextSubject = (EditText)findViewById(R.id.editTextSubject);
        editTextName = (EditText)findViewById(R.id.editTextName);
        editTextEmail = (EditText)findViewById(R.id.editTextEmail);
        editTextMessage = (EditText)findViewById(R.id.editTextMessage);
        textInputLayoutSubject = (TextInputLayout)findViewById(R.id.textInputLayoutSubject);
        textInputLayoutName = (TextInputLayout)findViewById(R.id.textInputLayoutName);
        textInputLayoutEmail = (TextInputLayout)findViewById(R.id.textInputLayoutEmail);
        textInputLayoutMessage = (TextInputLayout)findViewById(R.id.textInputLayoutMessage);
        buttonSend = (Button) findViewById(R.id.buttonSend);
        mProgressBarLoading = (ProgressBar) findViewById(R.id.progressBarLoading);

        // The subject is chosen through the dialog opened by this click, not typed.
        editTextSubject.setOnClickListener(this);
        buttonSend.setOnClickListener(this);

        // Runs after the views are bound, since it writes into the name and email fields.
        setDataToForm();
    }

    /**
     * Fills the name from getNome and the email from getUsername; any exception is logged so the
     * screen still opens with empty fields.
     */
    private void setDataToForm() {
        try {
            if (mUser != null) {
                editTextName.setText(mUser.getNome());
                editTextEmail.setText(mUser.getUsername());
            }
        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so the menu stays empty; the up arrow is still
        // handled in onOptionsItemSelected.
        return true;
    }

    @Override
    public void onClick(View v) {
        // Routes by view identity, since this activity is the listener for both the subject field
        // and the button.
        if (v.equals(editTextSubject)) {
            showDialogSubject();
        } else if (v.equals(buttonSend)) {

            // check internet connection
            if (!NetworkUtil.hasInternetConnection(mContext)) {
                NetworkUtil.showDialogNotConected(this, false, false);
                return;
            }

            // Set by any failing field, empty or invalid email alike; every field is still
            // checked, so all errors appear at once.
            boolean isEmpty = false;
            Util.hideKeyboard(mActivity, getCurrentFocus());

            Contact item = new Contact();
            item.setName(editTextName.getText().toString().trim());
            item.setEmail(editTextEmail.getText().toString().trim());
            // The prefix is joined without a space, e.g. "Bug" is sent as "[Barcode Master]Bug".
            item.setSubject("[Barcode Master]" + editTextSubject.getText().toString().trim());
            item.setMessage(editTextMessage.getText().toString().trim());

            if (Util.isNullOrEmpty(item.getName())) {
                textInputLayoutName.setErrorEnabled(true);
                textInputLayoutName.setError(getString(R.string.msg_error_required_field));
                isEmpty = true;
            } else {
                textInputLayoutName.setErrorEnabled(false);
            }

            // Empty gives the required-field error; non-empty text that fails isEmailValido gives
            // the invalid-email error; both block sending.
            if (Util.isNullOrEmpty(item.getEmail())) {
                textInputLayoutEmail.setErrorEnabled(true);
                textInputLayoutEmail.setError(getString(R.string.msg_error_required_field));
                isEmpty = true;
            } else if (Util.isEmailValido(item.getEmail())) {
                textInputLayoutEmail.setErrorEnabled(false);
            } else {
                textInputLayoutEmail.setErrorEnabled(true);
                textInputLayoutEmail.setError(getString(R.string.msg_erro_email_invalido));
                isEmpty = true;
            }

            // the subject sent carries a prefix, so the field itself is checked
            if (Util.isNullOrEmpty(editTextSubject.getText().toString().trim())) {
				textInputLayoutSubject.setErrorEnabled(true);
				textInputLayoutSubject.setError(getString(R.string.msg_error_required_field));
                isEmpty = true;
            } else {
                textInputLayoutSubject.setErrorEnabled(false);
            }

            if (Util.isNullOrEmpty(item.getMessage())) {
                textInputLayoutMessage.setErrorEnabled(true);
                textInputLayoutMessage.setError(getString(R.string.msg_error_required_field));
                isEmpty = true;
            } else {
                textInputLayoutMessage.setErrorEnabled(false);
            }

            // The snackbar is a summary on top of the per-field errors already set above.
            if (isEmpty) {
                Util.showSnackbar(mActivity, getString(R.string.msg_empty_fields));
            } else {
                // A failure in any helper is only logged; the contact is still posted with the
                // fields set before the failure.
                try {
                    item.setAppLanguage(LocaleHelper.getLanguage(mContext));
                    item.setAppVersion("2.6.2 (90)");
                    item.setDeviceModel(Util.getDeviceModel());
                    item.setDeviceOsVersion(Util.getAndroidVersion());
                    item.setDeviceDensity(Util.getDensityName(mContext));
                } catch (Exception e) {
                    CrashlyticsUtil.logException(e);
                }

                // The user id is attached only when a stored user exists.
                if (mUser != null) {
                    item.setUserId(mUser.getId());
                }

                postContactWS(item);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow goes through onBackPressed, so it hides the keyboard and
            // plays the same exit animation.
            case android.R.id.home:
                // app icon in action bar clicked; goto parent activity.
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        try {
            Util.hideKeyboard(ContactActivity.this);
            finish();
            // Called right after finish so the closing transition uses these slide animations.
            overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }
    }

    /**
     * Builds the subject list from a string array resource and writes the picked entry into the
     * subject field.
     */
    private void showDialogSubject() {
        try {

            // Returns early while the previous dialog is still showing.
            if (mAlertDialogSubject != null && mAlertDialogSubject.isShowing()) {
                return;
            }

            List<String> items = Arrays.asList(getResources().getStringArray(R.array.contact_subject_array));
            // setSingleChoiceItems needs an array, so the list is copied into a CharSequence
            // array.
            final CharSequence[] listItems = items.toArray(new CharSequence[items.size()]);
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setCancelable(true);
            // i indexes listItems; it is stored as mCurrentSubject, and the dialog closes right
            // after the pick.
            builder.setSingleChoiceItems(listItems, mCurrentSubject, (di, i) -> {
                try {
                    mCurrentSubject = i;
                    editTextSubject.setText(listItems[i]);
                    di.dismiss();
                } catch (Exception e) {
                    CrashlyticsUtil.logException(e);
                }
            });

            // Stored before show, so the guard above sees this dialog on the next tap.
            mAlertDialogSubject = builder.create();

            mAlertDialogSubject.setTitle(getString(R.string.contact_label_select_subject));
            mAlertDialogSubject.show();
        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }
    }

    private void startLoading() {
        // Hiding the button while the request runs stops a second submit of the same message.
        buttonSend.setVisibility(View.GONE);
        mProgressBarLoading.setVisibility(View.VISIBLE);
    }

    private void finishLoading() {
        buttonSend.setVisibility(View.VISIBLE);
        mProgressBarLoading.setVisibility(View.GONE);
    }

    /**
     * Checks connectivity again, then posts the contact and reacts to each of the three callback
     * outcomes.
     */
    private void postContactWS(Contact contact) {
        try {
            if (!NetworkUtil.hasInternetConnection(mContext)) {
                // Here an offline state shows a snackbar, unlike the dialog used in onClick.
                Util.showSnackbar(mActivity, getString(R.string.no_internet_connection));
                return;
            }

            // Every callback below calls finishLoading, so the button comes back whatever the
            // outcome.
            startLoading();
            // The event label carries the prefixed subject, e.g. "contact sent - [Barcode
            // Master]Bug".
            AnalyticsTracker.sendEvent(mContext, "Contact", "content", "contact sent" + " - " + contact.getSubject());
            ContactWebClient.postContact(mContext, contact, new ICallbackRequest<BaseResponse>() {

                @Override
                public void onSuccess(BaseResponse result) {
                    finishLoading();
                    Util.showShortToastMessage(mActivity, result.getMessage());
                    // Leaves through onBackPressed, so a successful send closes the screen with
                    // the exit animation.
                    onBackPressed();
                }

                @Override
                public void onError(int statusCode, String message) {
                    finishLoading();
                    Util.showShortToastMessage(mActivity, statusCode + " - " + message);
                }

                @Override
                public void onUnauthorized(int statusCode, String message) {
                    finishLoading();
                    Util.showShortToastMessage(mActivity, statusCode + " - " + message);
                    // Logs out after the message, once the server has rejected the user.
                    App.logout(mContext);
                }
            });

        } catch (Exception e) {
            // Only a synchronous failure while starting the request lands here; the button is
            // restored and a generic error is shown.
            CrashlyticsUtil.logException(e);
            finishLoading();
            Util.showShortToastMessage(mActivity, getString(R.string.msg_error_complete_request));
        }
    }
}
