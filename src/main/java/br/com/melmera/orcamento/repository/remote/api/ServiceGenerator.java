/*
 * Builds a Retrofit implementation of any service interface over an OkHttp client that has a
 * 60-second read timeout, BASIC logging and a header-adding network interceptor, with Gson
 * converting bodies. Every call creates a fresh client and Retrofit instance. The base URL comes
 * from the orcamento.api.url system property, with a built-in default when it is unset.
 */
package br.com.melmera.orcamento.repository.remote.api;

import com.google.gson.Gson;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ServiceGenerator {

    /**
     * Seconds, applied to reads only; connect and write timeouts keep OkHttp's defaults.
     */
    public static final int TIME_OUT = 60;

    public static <T> T createService(Class<T> serviceClass) {

        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        // BASIC keeps passwords and access tokens out of the log
        interceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);

        OkHttpClient.Builder httpClient = new OkHttpClient.Builder()
                .readTimeout(TIME_OUT, TimeUnit.SECONDS);

        httpClient.addInterceptor(interceptor);
        // As a network interceptor it runs for each request actually sent, including redirects,
        // after the logging interceptor has seen the call once.
        httpClient.addNetworkInterceptor(new AddHeaderInterceptor());

        Retrofit.Builder builder =
                new Retrofit.Builder()
                        .baseUrl(System.getProperty("orcamento.api.url", "https://www.budget-api.example/"))
                        .addConverterFactory(GsonConverterFactory.create(new Gson()))
                        .client(httpClient.build());

        Retrofit retrofit = builder.build();

        return retrofit.create(serviceClass);
    }
}
