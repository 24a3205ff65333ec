/*
 * StringRequest that sends a given string as a UTF-8 body and decodes the response as text. It
 * posts an end event for its RequestParams before returning the text to Volley as a success.
 */
package com.master.framework.http;

import android.text.TextUtils;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;

import java.io.UnsupportedEncodingException;

/**
 * <p/>
 * 封装String参数请求解析
 */
public class StringRequestEX extends StringRequest {

    private RequestParams mRequestParams;
    private String mRequestBody;

    public StringRequestEX(int method, String url, String requestBody,
                           Response.Listener<String> listener, Response.ErrorListener errorListener,
                           RequestParams requestParams) {

        super(method, url, listener, errorListener);
        mRequestParams = requestParams;
        mRequestBody = requestBody;
    }

    @Override
    public byte[] getBody() {
        // A null body gives null, meaning the request carries no body.
        return mRequestBody == null ? null : mRequestBody.getBytes(java.nio.charset.StandardCharsets.UTF_8);
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed = null;
        try {
            parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            // If the header's charset is unsupported, the bytes are decoded with the platform
            // default charset instead, so decoding never aborts parsing.
            parsed = new String(response.data);
        } finally {
            // Only empty text counts as an error here; any non-empty body posts the success event.
            if (TextUtils.isEmpty(parsed)) {
                EventPoster.postRequestEndErrorEvent(mRequestParams);
            } else {
                EventPoster.postRequestEndSuccessEvent(mRequestParams);
            }
        }
        // Success is returned even for empty text, so the listener still receives "" after the
        // error event was posted.
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }
}
