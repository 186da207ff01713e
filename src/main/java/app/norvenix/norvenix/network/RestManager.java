package app.norvenix.norvenix.network;

import android.util.Log;

import com.github.simonpercic.oklog3.OkLogInterceptor;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RestManager {

    /**
     * This is one shared slot for the call most recently sent through sendNetworkRequest. Calls
     * sent through sendNetworkRequestWithoutCancelling are never stored here.
     */
    private static Call retrofitRequest;

    /**
     * <p>
     * This method creates Retrofit Client
     * </p>
     */



    public static Retrofit getRetrofit() {

        OkLogInterceptor okLogInterceptor = OkLogInterceptor.builder().build();

        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        OkHttpClient.Builder okBuilder = new OkHttpClient.Builder();
        okBuilder.addInterceptor(okLogInterceptor);

        okBuilder.addInterceptor(new Interceptor() {
            @Override
            public okhttp3.Response intercept(Chain chain) throws IOException {

                // The Auth header is read from Cache.authenticationToken when each request is
                // sent, not when the client is built. OkHttp rejects a null header value, so the
                // token must be set before any request goes out.
                Request request = chain.request().newBuilder().addHeader("Auth",Cache.authenticationToken).build();
                return chain.proceed(request);
            }
        });

        // The logging interceptor goes to a separate builder, so the client below does not use it
        new OkHttpClient.Builder().addInterceptor(interceptor);

        OkHttpClient client = okBuilder.build();

        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(System.getProperty("backend.url", "https://www.api-backend.example/api1/"))
                .addConverterFactory(GsonConverterFactory.create())
                .client(client);


        return builder.build();
    }

    /**
     * <p>
     * This method creates the Api service through which all api calls will need to pass
     * </p>
     */
    public static RestApiInterface getRestService() {
        return getRetrofit().create(RestApiInterface.class);
    }

    /**
     * The service for Kotlin callers that read it as RestManager.restService. It is built once,
     * when RestManager is first loaded, so backend.url must be set before that.
     */
    public static final RestApiInterface restService = getRestService();


    /**
     * <p>
     * This method sends all retrofit request. Before sending a request all previous request to the server
     * are cancelled
     * </p>
     *
     * @param call
     * @param callback
     */
    public static void sendNetworkRequest(Call call, final OnResponseHandler callback) {

        // Cancelling the previous call also silences it, because both of its callbacks check
        // isCanceled and return without notifying the handler.
        if (retrofitRequest != null) {
            retrofitRequest.cancel();
        }

        retrofitRequest = call;

        retrofitRequest.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                // A call that was cancelled reaches neither onSuccess nor onFailure, so its
                // handler never hears back.
                if (!call.isCanceled()) {

                    if (response.isSuccessful()) {

                        // A 2xx response with no body, for example a 204, counts as a failure.
                        if (response.body() == null) {
                            // Every failure reports code 403 with the same message, whatever the
                            // real status or error was.
                            callback.onFailure(new APIError(403, "Something went wront, please check your network and try again later"));
                        }
                        else {
                            callback.onSuccess(response.body(), call.request().url().toString());
                        }

                    } else {
                        callback.onFailure(new APIError(403, "Something went wront, please check your network and try again later"));
                    }

                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                if (!call.isCanceled()) {
                    t.printStackTrace();
                    callback.onFailure(new APIError(403, "Something went wront, please check your network and try again later"));
                }
                else {
                    t.printStackTrace();
                }

            }
        });
    }


    /**
     * <p>
     * This method sends a retrofit request without cancelling previous requests
     * </p>
     *
     * @param call
     * @param callback
     */
    public static void sendNetworkRequestWithoutCancelling(Call call, final OnResponseHandler callback) {



        // This call is not stored in retrofitRequest, so neither a later sendNetworkRequest nor
        // stopPreviousNetworkRequests can cancel it.
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if (!call.isCanceled()) {

                    if (response.isSuccessful()) {

                        if (response.body() == null) {
                            callback.onFailure(new APIError(403, "Something went wront, please check your network and try again later"));
                        }
                        else {
                            callback.onSuccess(response.body(), call.request().url().toString());
                        }

                    } else {
                        callback.onFailure(new APIError(403, "Something went wront, please check your network and try again later"));
                    }

                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                if (!call.isCanceled()) {
                    t.printStackTrace();
                    callback.onFailure(new APIError(403, "Something went wront, please check your network and try again later"));
                }
                else {
                    t.printStackTrace();
                }

            }
        });
    }

    /**
     * This cancels only the last call sent through sendNetworkRequest.
     */
    public static void stopPreviousNetworkRequests() {
        if (retrofitRequest != null) {
            retrofitRequest.cancel();
        }
    }

    public class CustomHttpLogging implements HttpLoggingInterceptor.Logger {

        @Override
        public void log(String message) {

            // Only lines that start with "{" are pretty-printed. JSON arrays and plain lines are
            // logged as they are.
            if (!message.startsWith("{")) {
                Log.d("OkHttp", message);
                return;
            }

            try {
                Gson gson = new GsonBuilder().setPrettyPrinting().create();
                JsonParser jp = new JsonParser();
                JsonElement je = jp.parse(message);
                String prettyJson = gson.toJson(je);

                Log.d("OkHttp", prettyJson);
            } catch (JsonSyntaxException ignored) {
                Log.d("OkHttp", message);
            }

        }
    }
    

}
