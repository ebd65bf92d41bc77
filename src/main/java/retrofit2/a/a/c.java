package retrofit2.a.a;

import com.google.gson.JsonIOException;
import com.google.gson.r;

import okhttp3.ad;

import retrofit2.e;

/**
 * Reads a response body as T using one Gson stream adapter.
 */
final class c<T> implements e<ad, T> {
    private final com.google.gson.e a;
    private final r<T> b_3;

    c(com.google.gson.e gson, r<T> adapter) {
        this.a = gson;
        this.b_3 = adapter;
    }

    @Override public T a(ad value) {
        com.google.gson.stream.a_2 jsonReader = a.a(value.d());
        try {
            T result = b_3.b(jsonReader);
            // Anything left after the first JSON value makes the body invalid rather than being
            // ignored.
            if (jsonReader.f() != com.google.gson.stream.b.END_DOCUMENT) {
                throw new com.google.gson.JsonIOException("JSON document was not fully consumed.");
            }
            return result;
        } finally {
            // The body is closed on success and on every exception.
            value.close();
        }
    }
}
