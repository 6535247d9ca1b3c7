/*
 * Declares the backend's v1 endpoints for Retrofit, which turns each method into a
 * Call<BaseReturn> whose JSON body is parsed by the Gson converter that ServiceGenerator installs.
 * Form endpoints send @Field or @FieldMap pairs, and the contact and quotation endpoints send
 * multipart bodies made of text parts plus image parts. Endpoints that change a user's data carry
 * userId and accessToken headers alongside the id in the path. Instances come from
 * ServiceGenerator.createService.
 */
package br.com.melmera.orcamento.repository.remote.api;

import br.com.melmera.orcamento.entity.response.BaseReturn;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

/**
 * Each returned Call does nothing until execute or enqueue is called, and can run only once; clone
 * it to repeat a request. Header and path ids are separate arguments, so callers must pass the
 * user id to both.
 */
public interface RetrofitServiceApi {


    // v1

    // Estados
    @GET("v1/estados/{estadoId}/cidades")
    Call<BaseReturn> getCidadesByEstado(@Path("estadoId") int eventId);

    // Login

    @FormUrlEncoded
    @POST("v1/login")
    Call<BaseReturn> postLogin(@Field("username") String email,
                               @Field("password") String password,
                               @FieldMap Map<String, String> params);

    // Recuperar senha
    @FormUrlEncoded
    @POST("v1/usuarios/nova-senha")
    Call<BaseReturn> postPasswordRecover(@FieldMap Map<String, String> params);

    // Contato
    @Multipart
    @POST("v1/contato")
    Call<BaseReturn> postContact(@PartMap Map<String, RequestBody> params, @Part List<MultipartBody.Part> images);

    // Cadastro
    @FormUrlEncoded
    @POST("v1/usuarios")
    Call<BaseReturn> postRegister(@FieldMap Map<String, String> params);

    //Alterar cadastro
    @FormUrlEncoded
    @PUT("v1/usuarios/{usuarioId}")
    Call<BaseReturn> putUpdateProfile(@Header(RestConstants.PARAM_HEADER_USER_ID) int userId,
                                      @Header(RestConstants.PARAM_HEADER_ACCESS_TOKEN) String accessToken,
                                      @Path("usuarioId") int usuarioId,
                                      @FieldMap Map<String, String> params);

    // Foto perfil
    @Multipart
    @POST("v1/usuarios/{usuarioId}/foto")
    Call<BaseReturn> postUserAvatar(
            @Header(RestConstants.PARAM_HEADER_USER_ID) int userId,
            @Header(RestConstants.PARAM_HEADER_ACCESS_TOKEN) String accessToken,
            @Path("usuarioId") int usuarioId,
            @Part MultipartBody.Part avatar
    );

    // Alterar senha
    @FormUrlEncoded
    @PUT("v1/usuarios/{usuarioId}/alterar-senha")
    Call<BaseReturn> putChangePassword(@Header(RestConstants.PARAM_HEADER_USER_ID) int userId,
                                       @Header(RestConstants.PARAM_HEADER_ACCESS_TOKEN) String accessToken,
                                       @Path("usuarioId") int usuarioId,
                                       @FieldMap Map<String, String> params);

    // Cadernecta
    // Cardápios
    @GET("v1/cardapios")
    Call<BaseReturn> getCardapios(@QueryMap Map<String, String> params);

    // Abrir orçamento
    @Multipart
    @POST("v1/orcamento")
    Call<BaseReturn> postQuotation(@PartMap Map<String, RequestBody> params, @Part List<MultipartBody.Part> images);

    // End Cadernecta

}
