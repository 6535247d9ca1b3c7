/*
 * Shows a contact form whose name and email are prefilled from the stored user, and whose subject
 * is picked from a resource string array in a single-choice dialog. Pressing send checks
 * connectivity and validates all four fields. It then attaches language, version, device details
 * and the user id, and posts the contact through ContactWebClient. While the request runs, the
 * send button is swapped for a progress bar. The callback restores the button, then closes the
 * screen on success, shows the code and status on error, or logs out when the request is
 * unauthorized.
 */
package br.com.melmera.orcamento.ui.contact;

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

import br.com.melmera.orcamento.R;
import br.com.melmera.orcamento.entity.Contact;
import br.com.melmera.orcamento.entity.User;
import br.com.melmera.orcamento.entity.response.BaseResponse;
import br.com.melmera.orcamento.helpers.util.AnalyticsTracker;
import br.com.melmera.orcamento.helpers.util.CrashlyticsUtil;
import br.com.melmera.orcamento.helpers.util.LocaleHelper;
import br.com.melmera.orcamento.helpers.util.NetworkUtil;
import br.com.melmera.orcamento.helpers.util.Util;
import br.com.melmera.orcamento.repository.remote.api.webservice.ContactWebClient;
import br.com.melmera.orcamento.repository.remote.api.webservice.ICallbackRequest;
import br.com.melmera.orcamento.ui.App;
import br.com.melmera.orcamento.ui.BaseActivity;

import com.google.android.material.textfield.TextInputLayout;

import java.util.Arrays;
import java.util.List;

public class ContactActivity extends BaseActivity implements View.OnClickListener {
	private final String TAG = getClass().getSimpleName();
	private Activity mActivity = this;
	private Context mContext = this;
	private User mUser;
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
	private AlertDialog mAlertDialogSubject;
	/**
	 * Index of the chosen subject in the dialog list; -1 leaves no item checked, and after a pick
	 * the dialog reopens with that item highlighted.
	 */
	private int mCurrentSubject = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contact);
		AnalyticsTracker.sendScreenName(this, "parent / contact");
		// May be null, so the prefill and the user-id step both check it.
		mUser = App.getUser(mContext);
		// Toolbar
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true); // Show Back arrow
		actionBar.setTitle(getString(R.string.title_screen_contact));
		// Components
		editTextSubject = findViewById(R.id.editTextSubject);
		editTextName = findViewById(R.id.editTextName);
		editTextEmail = findViewById(R.id.editTextEmail);
		editTextMessage = findViewById(R.id.editTextMessage);
		textInputLayoutSubject = findViewById(R.id.textInputLayoutSubject);
		textInputLayoutName = findViewById(R.id.textInputLayoutName);
		textInputLayoutEmail = findViewById(R.id.textInputLayoutEmail);
		textInputLayoutMessage = findViewById(R.id.textInputLayoutMessage);
		buttonSend = findViewById(R.id.buttonSend);
		mProgressBarLoading = findViewById(R.id.progressBarLoading);
		// Events
		editTextSubject.setOnClickListener(this);
		buttonSend.setOnClickListener(this);
		// Others
		setDataToForm();
	}

	private void setDataToForm() {
		try {
			if (mUser != null) {
				editTextName.setText(mUser.getName());
				editTextEmail.setText(mUser.getEmail());
			}
		} catch (Exception ex) {
			CrashlyticsUtil.logException(ex);
		}
	}

	@Override
	public void onClick(View v) {
		// Events
		if (v.equals(editTextSubject)) {
			showDialogSubject();
		}
		else if (v.equals(buttonSend)) {
			// Connectivity is checked before validation, so an offline tap shows the dialog and
			// leaves the field errors unchanged.
			if (!NetworkUtil.hasInternetConnection(mContext)) {
				NetworkUtil.showDialogNotConected(this, false,false);
				return;
			}
			Util.hideKeyboard(mActivity, getCurrentFocus());
			// Stays true only if every check passes; the checks don't return early, so each
			// invalid field shows its own error in one pass.
			boolean validForm = true;
			Contact mContact = new Contact();
			mContact.setName(editTextName.getText().toString().trim());
			mContact.setEmail(editTextEmail.getText().toString().trim());
			// The subject is stored with a prefix and no space, e.g. "[Barcode Master]Bug".
			// Validation below therefore reads the raw field, because the prefixed value is never
			// empty.
			mContact.setSubject("[Barcode Master]" + editTextSubject.getText().toString().trim());
			mContact.setMessage(editTextMessage.getText().toString().trim());
			// Validate Name
			if (Util.isNullOrEmpty(mContact.getName())) {
				textInputLayoutName.setErrorEnabled(true);
				textInputLayoutName.setError(getString(R.string.msg_error_required_field));
				validForm = false;
			}
			else {
				textInputLayoutName.setErrorEnabled(false);
			}
			// Validate Email
			if (Util.isNullOrEmpty(mContact.getEmail())) {
				textInputLayoutEmail.setErrorEnabled(true);
				textInputLayoutEmail.setError(getString(R.string.msg_error_required_field));
				validForm = false;
			}
			else {
				// The format check runs only on a non-empty email, so an empty field gets the
				// required-field message rather than the invalid-email one.
				if (!Util.isEmailValido(mContact.getEmail())) {
					textInputLayoutEmail.setErrorEnabled(true);
					textInputLayoutEmail.setError(getString(R.string.msg_erro_email_invalido));
					validForm = false;
				}
				else {
					textInputLayoutEmail.setErrorEnabled(false);
				}
			}
			// Validate Subject
			if (Util.isNullOrEmpty(editTextSubject.getText().toString().trim())) {
				textInputLayoutSubject.setErrorEnabled(true);
				textInputLayoutSubject.setError(getString(R.string.msg_error_required_field));
				validForm = false;
			}
			else {
				textInputLayoutSubject.setErrorEnabled(false);
			}
			// Validate Message
			if (Util.isNullOrEmpty(mContact.getMessage())) {
				textInputLayoutMessage.setErrorEnabled(true);
				textInputLayoutMessage.setError(getString(R.string.msg_error_required_field));
				validForm = false;
			}
			else {
				textInputLayoutMessage.setErrorEnabled(false);
			}

			if (!validForm) {
				Util.showSnackbar(mActivity, getString(R.string.msg_empty_fields));
			}
			else {
				// A failure while gathering metadata is only logged; the contact is still posted
				// with whichever fields were set.
				try {
					mContact.setAppLanguage(LocaleHelper.getLanguage(mContext));
					mContact.setAppVersion("2.6.6 (95)");
					mContact.setDeviceModel(Util.getDeviceModel());
					mContact.setDeviceOsVersion(Util.getAndroidVersion());
					mContact.setDeviceDensity(Util.getDensityName(mContext));
				}
				catch (Exception ex) {
					CrashlyticsUtil.logException(ex);
				}
				// Without a stored user, the contact is sent with no user id.
				if(mUser != null) {
					mContact.setUserId(mUser.getId());
				}
				postContactWS(mContact);
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				onBackPressed();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// No menu is inflated, so no option items appear; the Up arrow is still handled in
		// onOptionsItemSelected.
		return true;
	}

	@Override
	public void onBackPressed() {
		try {
			// Also called after a successful send, so that path hides the keyboard, closes the
			// screen and plays the slide-out animation.
			Util.hideKeyboard(this);
			finish();
			overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
		}
		catch (Exception ex) {
			CrashlyticsUtil.logException(ex);
		}
	}

	private void showDialogSubject() {
		try {
			// Prevents stacking a second dialog when the field is tapped while one is open.
			if (mAlertDialogSubject != null && mAlertDialogSubject.isShowing()) return;
			List<String> arrayList = Arrays.asList(getResources().getStringArray(R.array.contact_subject_array));
			// setSingleChoiceItems takes a CharSequence array; it is final so the listener can
			// index it with the tapped position.
			final CharSequence itens[] = arrayList.toArray(new CharSequence[arrayList.size()]);
			AlertDialog.Builder alert = new AlertDialog.Builder(mContext);
			alert.setCancelable(true);
			alert.setSingleChoiceItems(itens, mCurrentSubject, (dialog, which) -> {
				try {
					// Sets the current subject
					mCurrentSubject = which;
					editTextSubject.setText(itens[which]);
					dialog.dismiss();
				}
				catch (Exception ex) {
					CrashlyticsUtil.logException(ex);
				}
			});
			// Kept in a field so the guard above can see whether it is still showing.
			mAlertDialogSubject = alert.create();
			mAlertDialogSubject.setTitle(getString(R.string.contact_label_select_subject));
			mAlertDialogSubject.show();
		}
		catch (Exception ex) {
			CrashlyticsUtil.logException(ex);
		}
	}

	private void startLoading() {
		// Hiding the button keeps the form from being sent again while a request is pending.
		buttonSend.setVisibility(View.GONE);
		mProgressBarLoading.setVisibility(View.VISIBLE);
	}

	private void finishLoading() {
		buttonSend.setVisibility(View.VISIBLE);
		mProgressBarLoading.setVisibility(View.GONE);
	}

	private void postContactWS(Contact mContact) {
		try {
			// Checked again here, and reported with a snackbar instead of the not-connected
			// dialog.
			if (!NetworkUtil.hasInternetConnection(mContext)) {
				Util.showSnackbar(mActivity, getString(R.string.no_internet_connection));
				return;
			}
			startLoading();
			// The event label carries the prefixed subject, e.g. "contact sent - [Barcode
			// Master]Bug".
			AnalyticsTracker.sendEvent(mContext, "Contact", "content", "contact sent - " + mContact.getSubject());
			ContactWebClient.postContact(mContext, mContact, new ICallbackRequest<BaseResponse>() {
				@Override
				public void onSuccess(BaseResponse response) {
					finishLoading();
					Util.showShortToastMessage(mActivity, response.getMessage());
					// A successful send closes the screen through the normal back path.
					onBackPressed();
				}

				@Override
				public void onError(int httpCode, String status) {
					finishLoading();
					Util.showShortToastMessage(mActivity, httpCode + " - " + status);
				}

				@Override
				public void onUnauthorized(int httpCode, String status) {
					finishLoading();
					Util.showShortToastMessage(mActivity, httpCode + " - " + status);
					// After restoring the button and showing the code and status, the stored
					// session is ended.
					App.logout(mContext);
				}
			});
		}
		catch (Exception ex) {
			CrashlyticsUtil.logException(ex);
			finishLoading();
			Util.showShortToastMessage(mActivity, getString(R.string.msg_error_complete_request));
		}
	}
}
