package br.com.melmera.orcamento.repository.remote.api;

import br.com.melmera.orcamento.ui.App;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the headers the API expects: a JSON content type when the request has none of its own
 * (a form or multipart body keeps its type), and the Authorization header built from the access
 * token that the call sends.
 */
public class AddHeaderInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request original = chain.request();
        Request.Builder builder = original.newBuilder();

        if (original.header(App.HEADER_CONTENT_TYPE) == null) {
            builder.header(App.HEADER_CONTENT_TYPE, App.CONTENT_TYPE_JSON);
        }

        String accessToken = original.header(RestConstants.PARAM_HEADER_ACCESS_TOKEN);
        if (accessToken != null && original.header(App.HEADER_AUTHORIZATION) == null) {
            builder.header(App.HEADER_AUTHORIZATION, App.AUTHORIZATION_DEFAULT + accessToken);
        }

        return chain.proceed(builder.build());
    }
}
