/*
 * Supplies Retrofit with Gson-based converters. Each factory holds one Gson instance, and for
 * every body type Retrofit asks about, it gets a TypeAdapter from that Gson and wraps it in a
 * response or request converter. Instances come only from the two static create methods, which go
 * through the private constructor.
 */
package retrofit2.converter.gson;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Converter factory which uses Gson to convert objects to and from JSON.
 */
public final class GsonConverterFactory extends Converter.Factory {

    /**
     * Creates an instance using a default Gson instance.
     */
    public static GsonConverterFactory create() {
        return create(new Gson());
    }

    /**
     * Creates an instance using {@code gson} for conversion.
     */
    public static GsonConverterFactory create(Gson gson) {
        // A null Gson is rejected here, when the factory is created, instead of surfacing later
        // inside a converter lookup.
        if (gson == null) throw new NullPointerException("gson == null");
        return new GsonConverterFactory(gson);
    }

    private final Gson gson;

    private GsonConverterFactory(Gson gson) {
        this.gson = gson;
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type,
            Annotation[] annotations,
            Retrofit retrofit) {
        // The annotations and the Retrofit instance are not consulted, so the adapter depends only
        // on the requested type.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new GsonResponseBodyConverter<>(gson, adapter);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type,
            Annotation[] parameterAnnotations,
            Annotation[] methodAnnotations,
            Retrofit retrofit) {
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new GsonRequestBodyConverter<>(gson, adapter);
    }
}
