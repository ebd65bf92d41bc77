package retrofit2.a.a;

import com.google.gson.r;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ab;
import okhttp3.ad;

import retrofit2.e;
import retrofit2.m;

/**
 * Converter factory which uses Gson to convert objects to and from JSON.
 */
public final class a_2 extends e.a_2 {

    /**
     * Creates an instance using a default Gson instance.
     */
    public static a_2 a() {
        // Builds a new default Gson on each call; use the other overload to share one Gson and its
        // registered adapters.
        return a(new com.google.gson.e());
    }

    /**
     * Creates an instance using {@code gson} for conversion.
     */
    public static a_2 a(com.google.gson.e gson) {
        // Null is rejected here so no converter is ever built around a missing Gson.
        if (gson == null) throw new NullPointerException("gson == null");
        return new a_2(gson);
    }

    /**
     * Gson instance shared by every converter this factory creates.
     */
    private final com.google.gson.e a;

    private a_2(com.google.gson.e gson) {
        this.a = gson;
    }

    @Override
    public e<ad, ?> a(Type type,
            Annotation[] annotations,
            m retrofit) {
        // The adapter is looked up once, when the converter is created, so a type Gson cannot
        // handle fails here rather than on each response.
        r<?> adapter = a.a(com.google.gson.c.a_2.get(type));
        return new c<>(a, adapter);
    }

    @Override
    public e<?, ab> a(Type type,
            Annotation[] parameterAnnotations,
            Annotation[] methodAnnotations,
            m retrofit) {
        r<?> adapter = a.a(com.google.gson.c.a_2.get(type));
        return new b<>(a, adapter);
    }
}
