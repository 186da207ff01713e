/*
 * Stand-in for OkLog (com.github.simonpercic.oklog3): no registry serves it. An OkHttp interceptor
 * that writes each call to the log (tag "OkLog") and passes it on.
 */
package com.github.simonpercic.oklog3;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class OkLogInterceptor implements Interceptor {

    private OkLogInterceptor() {
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        long start = System.currentTimeMillis();
        Response response = chain.proceed(request);
        Log.d("OkLog", request.method() + " " + request.url() + " -> " + response.code()
                + " (" + (System.currentTimeMillis() - start) + " ms)");
        return response;
    }

    public static final class Builder {

        private Builder() {
        }

        public OkLogInterceptor build() {
            return new OkLogInterceptor();
        }
    }
}
