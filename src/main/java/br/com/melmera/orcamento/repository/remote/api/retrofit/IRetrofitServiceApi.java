/*
 * Declares the Retrofit endpoint that sends a map of fields, form-encoded, as a POST to
 * contact.php relative to the base URL, and parses the reply as a BaseResponse.
 */
package br.com.melmera.orcamento.repository.remote.api.retrofit;

import br.com.melmera.orcamento.entity.response.BaseResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface IRetrofitServiceApi  {

    @FormUrlEncoded
    @POST("contact.php")
    Call<BaseResponse> postContact(
            @FieldMap Map<String, String> params
    );

}
