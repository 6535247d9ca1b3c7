package br.com.melmera.orcamento.repository.remote.api.retrofit;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Added before the Gson converter: a response with an empty body gives null instead of a parse
 * error; any other body goes on to the next converter.
 */
public class NullOrEmptyConverterFactory extends Converter.Factory {

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        final Converter<ResponseBody, ?> delegate = retrofit.nextResponseBodyConverter(this, type, annotations);
        return body -> {
            // exhausted() only buffers what it reads, so the delegate still gets the whole body.
            if (body.contentLength() == 0 || body.source().exhausted()) {
                body.close();
                return null;
            }
            return delegate.convert(body);
        };
    }
}
