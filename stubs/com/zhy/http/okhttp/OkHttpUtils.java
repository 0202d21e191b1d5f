// Working replacement for okhttputils' OkHttpUtils (an HTTP helper library outside this project):
// the postString() builder (url, content, mediaType, build, execute) over okhttp3. execute sends
// the request asynchronously and hands the result to the callback on the main thread.
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OkHttpUtils {
    private static final OkHttpClient client = new OkHttpClient();

    public static PostStringBuilder postString() {
        return new PostStringBuilder();
    }

    public static class PostStringBuilder {
        private String url;
        private String content;
        private MediaType mediaType = MediaType.parse("text/plain; charset=utf-8");

        public PostStringBuilder url(String url) {
            this.url = url;
            return this;
        }

        public PostStringBuilder content(String content) {
            this.content = content;
            return this;
        }

        public PostStringBuilder mediaType(MediaType mediaType) {
            this.mediaType = mediaType;
            return this;
        }

        public RequestCall build() {
            // A null content is sent as an empty body here, where okhttputils rejects it with
            // IllegalArgumentException.
            Request request = new Request.Builder().url(url)
                    .post(RequestBody.create(mediaType, content == null ? "" : content)).build();
            // The id is always 0, as this stub has no id() setter.
            return new RequestCall(client.newCall(request), 0);
        }
    }

    public static class RequestCall {
        private final Call call;
        private final int id;

        RequestCall(Call call, int id) {
            this.call = call;
            this.id = id;
        }

        public void execute(final StringCallback callback) {
            final Handler main = new Handler(Looper.getMainLooper());
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call c, IOException e) {
                    main.post(() -> callback.onError(c, null, e, id));
                }

                @Override
                public void onResponse(Call c, Response response) {
                    try {
                        if (response.isSuccessful()) {
                            String body = response.body() == null ? "" : response.body().string();
                            main.post(() -> callback.onResponse(body, id));
                        } else {
                            response.close();
                            IOException e = new IOException("HTTP " + response.code() + " " + response.message());
                            main.post(() -> callback.onError(c, response, e, id));
                        }
                    } catch (IOException e) {
                        main.post(() -> callback.onError(c, response, e, id));
                    }
                }
            });
        }
    }
}
