// Working replacement for okhttputils' string callback (an HTTP helper library outside this
// project): OkHttpUtils calls one of these on the main thread.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Unlike okhttputils, there are no onBefore, onAfter or inProgress hooks.
 */
public abstract class StringCallback {
    /** A failed call (response is null) or an answer outside 2xx. */
    public abstract void onError(Call call, Response response, Exception e, int id);

    /** The body of a 2xx answer. */
    public abstract void onResponse(String response, int id);
}
