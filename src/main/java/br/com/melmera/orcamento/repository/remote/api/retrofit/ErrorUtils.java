package br.com.melmera.orcamento.repository.remote.api.retrofit;

import java.io.IOException;
import java.lang.annotation.Annotation;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Classe utilitária para tratar retorno de erro da API
 */
public class ErrorUtils {

    /**
     * Seta o erro do response na classe api error customizada
     *
     * @param response
     * @param retrofit
     * @return ApiError
     */
    public static ApiError parseError(Response<?> response, Retrofit retrofit) {
        // Returns null when the response is null or reading the error body throws, so callers must
        // handle a null ApiError.
        ApiError apiError = null;
        if (response != null) {
            try {
                Converter<ResponseBody, ApiError> converter =
                        retrofit.responseBodyConverter(ApiError.class, new Annotation[0]);

                apiError = converter.convert(response.errorBody());

                // If the converter produces nothing, the raw HTTP status code and reason phrase
                // are used instead.
                if (apiError == null && response.raw() != null) {
                    apiError = new ApiError();
                    apiError.setCode(response.raw().code());
                    apiError.setMessage(response.raw().message());
                }

            } catch (IOException e) {
                // handle failure to read error
                e.printStackTrace();
            }
        }
        return apiError;
    }
}
