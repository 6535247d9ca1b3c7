/*
 * Lets the signed-in user change their password. When offline, onCreate only shows a no-connection
 * dialog; otherwise it sets up the toolbar, three password fields and the submit button. A tap
 * runs validaFormularioLogin, which flags empty fields and a mismatched confirmation on their
 * TextInputLayouts. Only when all checks pass does it send both passwords through Util.sha256 to
 * postChangePasswordWS. That method swaps the button for a progress bar and makes an asynchronous
 * Retrofit call with the user id and access token, then reacts to the returned status code.
 * Success shows a green snackbar and closes the screen after 3.5 seconds, and an unauthorized code
 * goes to App.invalidToken. Every request outcome, including caught exceptions, brings the button
 * back through finishLoading.
 */
package br.com.melmera.orcamento.ui.profile;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Classe responsável pela alteração de senha do usuário. <p>Basta informar <br> Senha atual, <br> Nova senha <br> e Confirmação da senha.
 *
 */
public class ChangePasswordActivity extends BaseActivity implements View.OnClickListener {

    private final String TAG = this.getClass().getSimpleName();
    /**
     * Both fields hold this activity, so the anonymous callbacks can pass it where an Activity or
     * a Context is expected.
     */
    private Activity mActivity = this;
    private Context mContext = this;
    /**
     * Set in onCreate only when a connection exists; postChangePasswordWS reads its id.
     */
    private User mUsuario = null;
    private ProgressDialog pDialog = null;
    private EditText editTextCurrentPassword,
        editTextPassword,
        editTextConfirmPassword;
    private TextInputLayout textInputLayoutCurrentPassword,
        textInputLayoutPassword,
        textInputLayoutConfirmPassword;
    private Button btnRegister;
    private ProgressBar progressBarLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);

        // When offline, no views are looked up and no click listener is set, so the button can
        // never start a request.
        if (!NetworkUtil.hasInternetConnection(mContext)) {

            NetworkUtil.showDialogNotConected(this, true);

        } else {

            progressBarLoading = (ProgressBar) findViewById(R.id.progressBarLoading);

            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            ActionBar actionBar = getSupportActionBar();
            // Shows the up arrow, whose press onOptionsItemSelected handles as android.R.id.home.
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getString(R.string.title_activity_change_password));

            // The stored user supplies the id passed to putChangePassword.
            mUsuario = App.getUser(mContext);

            editTextCurrentPassword = (EditText) findViewById(R.id.editTextCurrentPassword);
            editTextPassword = (EditText) findViewById(R.id.editTextPassword);
            editTextConfirmPassword = (EditText) findViewById(R.id.editTextConfirmPassword);

            textInputLayoutCurrentPassword = (TextInputLayout) findViewById(R.id.textInputLayoutCurrentPassword);
            textInputLayoutPassword = (TextInputLayout) findViewById(R.id.textInputLayoutPassword);
            textInputLayoutConfirmPassword = (TextInputLayout) findViewById(R.id.textInputLayoutConfirmPassword);

            btnRegister = (Button) findViewById(R.id.btnRegister);
            btnRegister.setOnClickListener(this);

        }
    }

    /**
     * Evento responsável por tratar os eventos de click dos botões definidos nesta classe. <p> São eles: <li>Botão de alterar senha - btnRegister
     *
     */
    @Override
    public void onClick(View v) {
        // Only btnRegister is registered with this listener in onCreate, so this is the only
        // branch that can run.
        if (v.equals(btnRegister)) {

            validaFormularioLogin();

        }
    }

    /**
     * Método responsável por efetuar a validação do formulário de alteração de senha. <p>Valida se os campos de senha estão vazios <p>Valida se a nova senha e a confirmação coincidem
     *
     */
    private void validaFormularioLogin() {

        try {
            // The untrimmed values are compared and hashed, while trimming is used only for the
            // emptiness checks; for example, a field holding only spaces counts as empty, but " a"
            // is sent with its leading space.
            String currentPassword = editTextCurrentPassword.getText().toString(),
                password = editTextPassword.getText().toString(),
                confirmPassword = editTextConfirmPassword.getText().toString();

            // Every check runs even after one fails, so all invalid fields show their errors
            // together.
            boolean valid = true;

            if (Util.isNullOrEmpty(editTextCurrentPassword.getText().toString().trim())) {

                textInputLayoutCurrentPassword.setErrorEnabled(true);
                textInputLayoutCurrentPassword.setError(getString(R.string.register_msg_empty_current_password));
                valid = false;

            } else {

                textInputLayoutCurrentPassword.setErrorEnabled(false);

            }
            if (Util.isNullOrEmpty(editTextPassword.getText().toString().trim())) {

                textInputLayoutPassword.setErrorEnabled(true);
                textInputLayoutPassword.setError(getString(R.string.register_msg_empty_password));
                valid = false;

            } else {

                textInputLayoutPassword.setErrorEnabled(false);

            }

            if (Util.isNullOrEmpty(editTextConfirmPassword.getText().toString().trim())) {

                textInputLayoutConfirmPassword.setErrorEnabled(true);
                textInputLayoutConfirmPassword.setError(getString(R.string.register_msg_empty_confirm_password));
                valid = false;

            } else {

                textInputLayoutConfirmPassword.setErrorEnabled(false);

            }

            // This check writes to the same layout as the empty check above, so its result decides
            // what the confirmation field finally shows; for example, a new password "abc" with an
            // empty confirmation ends with the not-match message.
            if (!password.equals(confirmPassword)) {

                textInputLayoutConfirmPassword.setErrorEnabled(true);
                textInputLayoutConfirmPassword.setError(getString(R.string.register_msg_password_not_match));
                valid = false;
            } else {

                textInputLayoutConfirmPassword.setErrorEnabled(false);

            }
            // A failed check shows one general snackbar in addition to the per-field errors.
            if (!valid) {

                Util.showSnackbar(mActivity, getString(R.string.msg_empty_fields));


            } else {

                //Usuário preencheu o formulário
                postChangePasswordWS(Util.sha256(currentPassword), Util.sha256(password));

            }

        } catch (Exception e) {
            // Any unexpected error during validation is printed and reported with a generic toast,
            // and no request is sent.
            e.printStackTrace();
            Util.showShortToastMessage(mContext, getString(R.string.msg_error_complete_request));
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating a menu, so no items are added to the action bar besides
        // the up arrow.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle presses on the action bar menu items
        switch (item.getItemId()) {
            case android.R.id.home:
                // The up arrow goes through onBackPressed, so both ways out use the same slide
                // animation.
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        // Called right after finish so the closing transition uses these animations.
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    private void startLoading() {

        //Esconde botão e exibe progress bar até o término da requisição.
        btnRegister.setVisibility(View.GONE);
        progressBarLoading.setVisibility(View.VISIBLE);

    }

    private void finishLoading() {

        //Exibe botão e esconde progress bar após término da requisição.
        btnRegister.setVisibility(View.VISIBLE);
        progressBarLoading.setVisibility(View.GONE);

    }

    private void postChangePasswordWS(String currentPassword, String password) {
        try {
            // Hiding the button before the call keeps a second tap from sending another request
            // while this one is running.
            startLoading();

            final RetrofitServiceApi apiService = ServiceGenerator.createService(RetrofitServiceApi.class);

            // prepare call in Retrofit 2.0
            Map<String, String> parameters = new HashMap<String, String>();
            parameters.put("currentPassword", currentPassword);
            parameters.put("newPassword", password);

            // Only the key names are logged, not the hashed values.
            Log.i(TAG, "Params: " + parameters.keySet());

            // The user id is passed twice, with the access token between the two, in the order
            // putChangePassword declares.
            Call<BaseReturn> call = apiService.putChangePassword(mUsuario.getId(), App.getAccessToken(mContext), mUsuario.getId(), parameters);

            //asynchronous call
            call.enqueue(new Callback<BaseReturn>() {
                @Override
                public void onResponse(Call<BaseReturn> call, Response<BaseReturn> response) {
                    try {
                        // An HTTP 2xx response still carries its own status code in the body, and
                        // that code decides the outcome.
                        if (response.isSuccessful()) {

                            BaseReturn baseReturn = response.body();

                            if (baseReturn != null) {

                                // An unauthorized code inside a 2xx response is handled by
                                // App.invalidToken, the same as in the error branch below.
                                if (baseReturn.getStatusCode() == RestConstants.CODE_UNAUTHORIZED) {

                                    App.invalidToken(mContext);

                                } else if (baseReturn.getStatusCode() == RestConstants.CODE_SUCCESS) {

                                    Util.showSnackbarGreen(mActivity, baseReturn.getMessage());

                                    // Executa ação depois de 3,5 segundos
                                    Handler handler = new Handler();
                                    // The success snackbar stays visible for 3500 ms before finish
                                    // runs; this exit uses in_from_right and out_to_left, the
                                    // reverse of the back-press animation.
                                    handler.postDelayed(new Runnable() {
                                        public void run() {
                                            finish();
                                            overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                                        }
                                    }, 3500L);

                                } else {

                                    // Any other status code shows the server's message as a plain
                                    // snackbar, and the screen stays open.
                                    Util.showSnackbar(mActivity, baseReturn.getMessage());

                                }

                            } else {

                                Util.showShortToastMessage(mContext, getString(R.string.rest_msg_error_return_null));

                            }

                        } else {

                            // For non-2xx responses the error body is read as text and parsed with
                            // Gson into a BaseReturn, so the server's message can be shown.
                            ResponseBody body = response.errorBody();
                            String string = body.string();

                            Log.e("App", string);

                            Gson gsonBuilder = new Gson();
                            if (body != null && !Util.isNullOrEmpty(string)) {

                                BaseReturn baseReturn = gsonBuilder.fromJson(string, BaseReturn.class);

                                if (baseReturn != null) {

                                    Util.showShortToastMessage(mContext, baseReturn.getMessage());

                                    // Here the message toast is shown before the token is
                                    // invalidated.
                                    if (baseReturn.getStatusCode() == RestConstants.CODE_UNAUTHORIZED) {

                                        App.invalidToken(mContext);

                                    }

                                } else {

                                    Util.showShortToastMessage(mContext, getString(R.string.rest_msg_fail_call_service));

                                }

                            } else {

                                Util.showShortToastMessage(mContext, getString(R.string.rest_msg_fail_call_service));

                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any exception while processing the response, such as malformed JSON in
                        // the Gson parse, ends here with a generic toast.
                        Util.showShortToastMessage(mContext, getString(R.string.rest_msg_error_proccess_return));
                    }

                    // Placed after the try/catch, so the button comes back whichever branch ran.
                    onFinish();

                }

                @Override
                public void onFailure(Call<BaseReturn> call, Throwable e) {
                    e.printStackTrace();
                    Util.showShortToastMessage(mContext, getString(R.string.rest_msg_error_call_service));

                    onFinish();
                }

                // Shared by both callbacks, so each finished call restores the button exactly
                // once.
                private void onFinish() {
                    finishLoading();
                }
            });
        } catch (Exception e) {
            // Errors while building or enqueuing the request land here; the button is restored at
            // once because the callbacks would not restore it.
            e.printStackTrace();
            finishLoading();
            Util.showShortToastMessage(mContext, getString(R.string.msg_error_complete_request));
        }

    }

}
