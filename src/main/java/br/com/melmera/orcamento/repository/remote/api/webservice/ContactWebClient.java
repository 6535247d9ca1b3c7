/*
 * Sends a contact form to the remote API and reports the outcome through an ICallbackRequest.
 * postContact builds the service, turns the contact into form fields and enqueues the call, so it
 * returns before any callback runs. A success needs both a 2xx HTTP status and a statusCode of 200
 * inside the body. Other outcomes go to onUnauthorized or onError, with 900 used for local
 * failures such as a null body, an exception or a missing service.
 */
package br.com.melmera.orcamento.repository.remote.api.webservice;

import android.content.Context;
import android.util.Log;

import br.com.melmera.orcamento.R;
import br.com.melmera.orcamento.entity.Contact;
import br.com.melmera.orcamento.entity.response.BaseResponse;
import br.com.melmera.orcamento.helpers.util.CrashlyticsUtil;
import br.com.melmera.orcamento.repository.remote.api.RestConstants;
import br.com.melmera.orcamento.repository.remote.api.retrofit.IRetrofitServiceApi;
import br.com.melmera.orcamento.repository.remote.api.retrofit.ServiceGenerator;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Web Service responsável pela comunicação com o servidor associado do APP
 */

public class ContactWebClient {

    private static final String TAG = ContactWebClient.class.getSimpleName();

    public static void postContact(final Context context, final Contact contact, final ICallbackRequest<BaseResponse> callback) {
        try {
            // createService returns null when building fails; the call below then throws, and the
            // outer catch reports error 900.
            IRetrofitServiceApi retrofitServiceApi = ServiceGenerator.createService(
                    context,
                    IRetrofitServiceApi.class
            );

            Map<String, String> param = new HashMap<>();
            param.put("name", contact.getName());
            param.put("email", contact.getEmail());
            param.put("subject", contact.getSubject());
            param.put("message", contact.getMessage());

            Log.i(TAG, "Params: " + param);

            Call<BaseResponse> call = retrofitServiceApi.postContact(
                param
            );

            // Example: HTTP 200 with a body whose statusCode is 404 goes to onError(404, body
            // message), while HTTP 500 goes to onError(500, generic failure message).
            call.enqueue(new Callback<BaseResponse>() {
                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                    BaseResponse successResponse = null;
                    try {
                        if (response.isSuccessful()) {
                            BaseResponse baseResponse = response.body();


                            if (baseResponse != null) {
                                int statusCode = baseResponse.getStatusCode();
                                if (statusCode == HttpURLConnection.HTTP_OK) {
                                    successResponse = baseResponse;
                                } else {
                                    callback.onError(statusCode, baseResponse.getMessage());
                                }
                            } else {
                                // A 2xx reply whose body is null is reported as 900.
                                callback.onError(900, context.getString(R.string.rest_msg_error_return_null));
                            }
                        } else {
                            String messageFailCall = context.getString(R.string.rest_msg_fail_call_service);

                            // Only the RestConstants.CODE_UNAUTHORIZED status goes to
                            // onUnauthorized; every other non-2xx code is passed unchanged to
                            // onError.
                            if (response.code() == RestConstants.CODE_UNAUTHORIZED) {
                                String messageUnauthorized = context.getString(R.string.rest_msg_unauthorized);

                                callback.onUnauthorized(response.code(), messageUnauthorized);
                            } else {
                                callback.onError(response.code(), messageFailCall);
                            }
                        }
                    } catch (Exception e) {
                        // Exceptions from reading the body, or thrown by an error callback,
                        // become a 900 error.
                        CrashlyticsUtil.logException(e);
                        callback.onError(900, context.getString(R.string.rest_msg_error_proccess_return));
                        return;
                    }
                    // onSuccess runs outside the try, so an exception it throws is not turned into
                    // an error callback.
                    if (successResponse != null) {
                        callback.onSuccess(successResponse);
                    }
                }

                @Override
                public void onFailure(Call<BaseResponse> call, Throwable t) {
                    CrashlyticsUtil.logException(t);
                    // Network and conversion failures are reported as 500 with the throwable's own
                    // message, which may be null.
                    callback.onError(HttpURLConnection.HTTP_INTERNAL_ERROR, t.getMessage());
                }
            });
        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
            callback.onError(900, e.getMessage());
        }
    }
}
