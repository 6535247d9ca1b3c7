/*
 * Shows and edits the signed-in user's profile: the name field and avatar are filled from the
 * session user kept by App. Tapping the avatar opens CropActivity for a result, and when it
 * returns RESULT_OK the user is reloaded from App and the form is filled again. The update button
 * validates the name and phone fields, then sends only the name to the server. A successful reply
 * becomes the new session user, and the loading state swaps the button for a progress bar while
 * the call runs.
 */
package br.com.melmera.orcamento.ui.profile;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import br.com.melmera.orcamento.R;
import br.com.melmera.orcamento.entity.User;
import br.com.melmera.orcamento.entity.response.BaseReturn;
import br.com.melmera.orcamento.helpers.util.NetworkUtil;
import br.com.melmera.orcamento.helpers.util.Util;
import br.com.melmera.orcamento.repository.remote.api.RestConstants;
import br.com.melmera.orcamento.repository.remote.api.RetrofitServiceApi;
import br.com.melmera.orcamento.repository.remote.api.ServiceGenerator;
import br.com.melmera.orcamento.ui.App;
import br.com.melmera.orcamento.ui.BaseActivity;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProfileActivity extends BaseActivity implements View.OnClickListener {

    private final String TAG = getClass().getSimpleName();

    private Activity mActivity = this;
    private Context mContext = this;
    private ProgressDialog pDialog = null;

    private EditText editTextName, editTextTelefone;
    private ImageView imageViewAvatar;
    private Button btnUpdate;
    private ProgressBar progressBarLoading;

    private TextInputLayout textInputLayoutName, textInputLayoutTelefone;

    /**
     * Request codes for started activities; only CROP_CODE is used in this class.
     */
    int PICK_REQUEST_CODE = 0;
    int CROP_CODE = 1;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_profile);

        // When offline the dialog is shown and setup stops here, so no views are looked up or
        // filled.
        if (!NetworkUtil.hasInternetConnection(mContext)) {
            NetworkUtil.showDialogNotConected(this, true);
            return;
        }

        progressBarLoading = findViewById(R.id.progressBarLoading);

        // mUser comes from the session and is what setDataToForm displays and the update request
        // sends.
        mUser = App.getUser(mContext);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(getString(R.string.title_activity_profile));

        editTextName = findViewById(R.id.editTextName);
        editTextTelefone = findViewById(R.id.editTextTelefone);
        imageViewAvatar = findViewById(R.id.imageViewAvatar);

        textInputLayoutName = findViewById(R.id.textInputLayoutName);
        textInputLayoutTelefone = findViewById(R.id.textInputLayoutTelefone);

        btnUpdate = findViewById(R.id.btnUpdate);
        btnUpdate.setOnClickListener(this);

        imageViewAvatar.setOnClickListener(this);

        setDataToForm();
    }

    private void setDataToForm() {

        try {

            // With no session user nothing is filled; only the name and the photo are set here,
            // never the phone field.
            if (mUser != null) {
                editTextName.setText(mUser.getName());

                if (!Util.isNullOrEmpty(mUser.getPhoto())) {
                    // The current time is appended to the photo URL so Picasso fetches a fresh
                    // image instead of a cached one; the account icon shows until the load
                    // finishes.
                    Picasso.get()
                            .load(mUser.getPhoto() + "?data" + System.currentTimeMillis())
                            .placeholder(R.drawable.ic_account)
                            .into(imageViewAvatar);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View view) {

        // Clicks are told apart by view identity, since this activity is the listener for both the
        // button and the avatar.
        if (view.equals(btnUpdate)) {
            validateFormProfile();
        } else if (view.equals(imageViewAvatar)) {
            // CropActivity stores the uploaded user in App before it closes, and onActivityResult
            // picks that user up under CROP_CODE.
            Intent cropScreen = new Intent(mContext, CropActivity.class);
            startActivityForResult(cropScreen, CROP_CODE);
            overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        }
    }

    private void validateFormProfile() {

        try {

            String name = editTextName.getText().toString();
            editTextTelefone.getText().toString();

            boolean isOk = true;
            // Both fields are checked before deciding, so both errors can show at once; text that
            // is only spaces counts as empty after trim.
            if (Util.isNullOrEmpty(editTextName.getText().toString().trim())) {
                textInputLayoutName.setErrorEnabled(true);
                textInputLayoutName.setError(getString(R.string.msg_error_required_field));
                isOk = false;
            } else {
                textInputLayoutName.setErrorEnabled(false);
            }

            if (Util.isNullOrEmpty(editTextTelefone.getText().toString().trim())) {
                textInputLayoutTelefone.setErrorEnabled(true);
                textInputLayoutTelefone.setError(getString(R.string.msg_error_required_field));
                isOk = false;
            } else {
                textInputLayoutTelefone.setErrorEnabled(false);
            }

            // If either field is empty, a snackbar is shown and no request is made.
            if (!isOk) {
                Util.showSnackbar(mActivity, getString(R.string.msg_empty_fields));
            } else {

                // Only the name is copied into the user object, untrimmed, while the phone field
                // serves only the required-field check.
                mUser.setName(name);

                //CALL WEB SERVICE
                putUpdateProfileWS(mUser);
            }

        } catch (Exception e) {
            e.printStackTrace();
            Util.showShortToastMessage(mContext, getString(R.string.msg_error_complete_request));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.actions_profile, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        switch (id) {

            // The toolbar's up arrow behaves the same as the back key.
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.action_change_password:
                Intent changepasswordScreen = new Intent(mContext, ChangePasswordActivity.class);
                startActivity(changepasswordScreen);
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Back always reports RESULT_OK with an empty intent, then plays the slide-out animation.
     */
    @Override
    public void onBackPressed() {
        // FINISH ACTIVITY WITH RESULT OK
        setResult(RESULT_OK, new Intent());
        finish();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {

        super.onActivityResult(requestCode, resultCode, result);

        // CropActivity answers RESULT_OK on every normal exit, a cancel included, so the user is
        // reloaded and the form refreshed whenever it closes.
        if (requestCode == CROP_CODE) {

            if (resultCode == RESULT_OK) {
                mUser = App.getUser(mContext);
                setDataToForm();
            }
        }
    }

    /**
     * The button is hidden while loading, so a second update cannot start until finishLoading
     * runs.
     */
    private void startLoading() {
        btnUpdate.setVisibility(View.GONE);
        progressBarLoading.setVisibility(View.VISIBLE);
    }

    private void finishLoading() {
        btnUpdate.setVisibility(View.VISIBLE);
        progressBarLoading.setVisibility(View.GONE);
    }

    private void putUpdateProfileWS(final User usuario) {

        try {

            //CREATE PROGRESS VIEW
            startLoading();

            RetrofitServiceApi apiService =
                    ServiceGenerator.createService(RetrofitServiceApi.class);

            // The request body carries a single field, "nome", holding the user's name.
            Map<String, String> params = new HashMap<>();
            params.put("nome", usuario.getName());

            Log.i(TAG, "Params: " + params);

            // The user id is passed twice, together with the access token, matching the arguments
            // putUpdateProfile takes.
            Call<BaseReturn> rpc = apiService.putUpdateProfile(
                    usuario.getId(),
                    App.getAccessToken(mContext),
                    usuario.getId(),
                    params);

            rpc.enqueue(new Callback<BaseReturn>() {

                @Override
                public void onResponse(Call<BaseReturn> call, Response<BaseReturn> response) {

                    try {
                        if (response.isSuccessful()) {
                            BaseReturn baseReturn = response.body();

                            if (baseReturn != null) {

                                // The status code inside the body decides the outcome:
                                // unauthorized invalidates the token, and any code other than
                                // success only shows the server message.
                                if (baseReturn.getStatusCode() == RestConstants.CODE_UNAUTHORIZED) {
                                    //ACCESS_TOKEN EXPIRED OR INVALID
                                    App.invalidToken(mContext);
                                } else if (baseReturn.getStatusCode() == RestConstants.CODE_SUCCESS) {

                                    // On success the server's copy replaces mUser and becomes the
                                    // session user; the form itself is not filled again here.
                                    mUser = baseReturn.getData().getUsuario();
                                    App.setUser(mContext, mUser);

                                    Util.showShortToastMessage(mContext, baseReturn.getMessage());

                                } else {
                                    Util.showSnackbar(mActivity, baseReturn.getMessage());
                                }
                            } else {
                                Util.showShortToastMessage(mContext, getString(R.string.rest_msg_error_return_null));
                            }

                        } else {
                            // error response
                            ResponseBody errorBody = response.errorBody();
                            // A non-2xx reply is read as text and parsed as BaseReturn JSON to
                            // show the server's message; an unauthorized code there also
                            // invalidates the token.
                            String errorResponse = errorBody.string();

                            Log.e("App", errorResponse);

                            Gson gson = new Gson();
                            if (errorBody != null && !Util.isNullOrEmpty(errorResponse)) {

                                BaseReturn baseReturn = gson.fromJson(errorResponse, BaseReturn.class);

                                if (baseReturn != null) {
                                    Util.showShortToastMessage(mContext, baseReturn.getMessage());

                                    if (baseReturn.getStatusCode() == RestConstants.CODE_UNAUTHORIZED) {
                                        //ACCESS_TOKEN EXPIRED OR INVALID
                                        App.invalidToken(mContext);
                                    }
                                } else {
                                    // response error null
                                    Util.showShortToastMessage(mContext, getString(R.string.rest_msg_fail_call_service));
                                }
                            } else {
                                // response error null
                                Util.showShortToastMessage(mContext, getString(R.string.rest_msg_fail_call_service));
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        Util.showShortToastMessage(mContext, getString(R.string.rest_msg_error_proccess_return));
                    }

                    // onFinish runs on every path of both callbacks, so the button always comes
                    // back.
                    onFinish();
                }

                @Override
                public void onFailure(Call<BaseReturn> call, Throwable t) {

                    //FAIL CALL SERVICE
                    // something went completely south (like no internet connection)
                    t.printStackTrace();
                    Util.showShortToastMessage(mContext, getString(R.string.rest_msg_error_call_service));
                    onFinish();
                }

                private void onFinish() {

                    //CLOSE PROGRESS VIEW
                    finishLoading();
                }
            });
        } catch (Exception exc) {
            //CLOSE PROGRESS VIEW
            exc.printStackTrace();
            // If building the request throws, the loading state is undone and a toast is shown.
            finishLoading();
            Util.showShortToastMessage(mContext, getString(R.string.msg_error_complete_request));
        }
    }
}
