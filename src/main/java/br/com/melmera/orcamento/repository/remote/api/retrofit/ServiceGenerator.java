/*
 * Builds a Retrofit service over an OkHttp client that logs bodies only in debuggable apps, uses
 * fixed timeouts, and adds JSON and user credential headers to each request. Each createService
 * call builds a fresh client and Retrofit instance and stores it in the shared static field.
 * getRetrofit therefore returns the last one built, or null before the first call. Any failure
 * while building is printed and yields a null service.
 */
package br.com.melmera.orcamento.repository.remote.api.retrofit;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import br.com.melmera.orcamento.entity.User;
import br.com.melmera.orcamento.helpers.util.Util;
import br.com.melmera.orcamento.ui.App;

import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * ServiceGenerator generates Retrofit instance.
 *
 */

public class ServiceGenerator {

    /**
     * Timeouts in seconds; only the int constants are used, since source retention drops the
     * annotation itself at compile time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Timeout {
        /**
         * Short timeout: 10 seconds
         */
        int SHORT = 10;

        /**
         * Medium timeout: 15 seconds
         */
        int MEDIUM = 15;

        /**
         * Long timeout: 20 seconds
         */
        int LONG = 20;
    }

    private static Retrofit retrofit;


    public static <T> T createService(final Context context, Class<T> tClass) {
        try {
            // create a log interceptor for okHttp
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            // A null context or a non-debuggable app gives Level.NONE, so request and response
            // bodies reach the log only in debug builds.
            logging.setLevel(context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0
                    ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);

            // build an okHttp client with loggingInterceptor and set some defined timeouts
            OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
            clientBuilder.addInterceptor(logging);
            clientBuilder.connectTimeout(Timeout.SHORT, TimeUnit.SECONDS);
            clientBuilder.readTimeout(Timeout.LONG, TimeUnit.SECONDS);
            clientBuilder.writeTimeout(Timeout.LONG, TimeUnit.SECONDS);

            // As a network interceptor it runs for every request sent over the network and calls
            // App.getUser each time. The headers therefore follow the user returned at that
            // moment, not the one present when the client was built.
            clientBuilder.addNetworkInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain)
                        throws IOException {
                    Request original = chain.request();

                    User user = App.getUser(context);

                    // Request customization: add request headers
                    Request.Builder requestBuilder = original.newBuilder();

                    // An existing Content-Type, such as one set from a form body, is kept; only
                    // requests without one get application/json.
                    if (original.header("Content-Type") == null) {
                        requestBuilder.addHeader("Content-Type", "application/json");
                    }

                    // Credential headers are added only for a known user with a non-empty token;
                    // addHeader appends, so any existing values are kept alongside.
                    if (user != null && !Util.isNullOrEmpty(user.getToken())) {
                        requestBuilder.addHeader("userId", String.valueOf(user.getId()));
                        requestBuilder.addHeader("Authorization", user.getToken());
                    }

                    Request request = requestBuilder.build();
                    return chain.proceed(request);
                }
            });


            // The base URL comes from the orcamento.api.url system property when it is set.
            // Retrofit needs it to end in a slash so that relative paths such as contact.php
            // resolve under it.
            String url = System.getProperty("orcamento.api.url", "https://www.budget-app.example/");
            Log.d(App.class.getSimpleName(), "BaseUrl: " + url);

            // a Retrofit instance configured with gson and okHttp client
            retrofit = new Retrofit.Builder()
                    .baseUrl(url)
                    .addConverterFactory(new NullOrEmptyConverterFactory())
                    .addConverterFactory(
                            GsonConverterFactory.create()
                    ).client(
                            clientBuilder.build()
                    ).build();

            T t = retrofit.create(tClass);
            return t;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static void configHttpsWithTLS(OkHttpClient.Builder okClient) {
    }

    public static Retrofit getRetrofit() {
        return retrofit;
    }
}
