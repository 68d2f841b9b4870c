/*
 * Logs each request that passes through this OkHttp interceptor, with its POST form fields, the
 * response text and the elapsed time, all under one tag, and returns the response unchanged.
 * Requests whose URL path contains "api/code" skip all of this and are passed straight on.
 */
package com.mivoria.z1.net;

import android.util.Log;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class NetLogInterceptor implements Interceptor {

    private static final String TAG = "NetLogInterceptor";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // getPath gives only the path, so the "api/code" check ignores the host and the query
        // string.
        String Url = request.url().url().getPath();
        // 排除 api/code 接口数据
        if (Url.contains("api/code")) {
            return chain.proceed(request);
        }
        long startTime = System.currentTimeMillis();
        Response response = chain.proceed(chain.request());
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        // peekBody() reads a copy of a text body for the log; other bodies (a picture or file) are not read for the log.
        ResponseBody originalBody = response.body();
        MediaType contentType = originalBody != null ? originalBody.contentType() : null;
        String responseBody;
        if (contentType != null && ("text".equals(contentType.type())
                || contentType.subtype().contains("json") || contentType.subtype().contains("xml"))) {
            // peekBody buffers the whole body with no size limit, and the response returned below
            // can still be read in full by the caller.
            responseBody = response.peekBody(Long.MAX_VALUE).string();
        } else {
            // A null content type, which includes a missing body, gives the text "(null body not
            // logged)".
            responseBody = "(" + contentType + " body not logged)";
        }
        Log.i(TAG, "\n");
        Log.i(TAG, "----------Start----------------");
        Log.i(TAG, "| " + request);
        if ("POST".equals(request.method())) {
            StringBuilder sb = new StringBuilder();
            if (request.body() instanceof FormBody) {
                FormBody body = (FormBody) request.body();
                for (int i = 0; i < body.size(); i++) {
                    // Names and values are logged in encoded form, e.g. a=1,b=x%20y. POST bodies
                    // that are not FormBody log no parameters line.
                    sb.append(body.encodedName(i) + "=" + body.encodedValue(i) + ",");
                }
                // 去掉末尾的逗号
                if (sb.length() > 0) {
                    sb.delete(sb.length() - 1, sb.length());
                }
                Log.i(TAG, "| RequestParams: " + sb);
            }
        }
        Log.i(TAG, "| " + "Response: " + responseBody);
        // duration covers only proceed, which returns once the headers arrive; reading the body
        // for the log happens after endTime.
        Log.i(TAG, "----------End:" + duration + "ms----------");
        return response;
    }
}
