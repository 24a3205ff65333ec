/*
 * Volley request that maps the response body with Gson onto an instance of the class given to the
 * constructor. When parsing ends it posts an end event to EventPoster with the RequestParams from
 * the constructor. File and string parameters collect in two maps through the MultiPartRequest
 * methods and come back through the getters. Headers come only from the map set by setHeaders.
 * Volley calls parseNetworkResponse first, then deliverResponse with the parsed object, which goes
 * to the listener if one was given.
 */
package com.master.framework.http;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * <p/>
 * 文件和字符串参数的multipart请求
 */
public class MultiPartStringRequest<T> extends Request<T> implements MultiPartRequest {
    private static final String PROTOCOL_CONTENT_TYPE = "application/json";
    private static final String PROTOCOL_CHARSET = "utf-8";

    /**
     * Keyed by parameter name, so adding the same name again replaces the earlier file; the same
     * holds for string parameters below.
     */
    private Map<String, File> fileUploads = new HashMap<>();
    private Map<String, String> stringUploads = new HashMap<>();
    /**
     * Public and replaced wholesale by setHeaders, so getHeaders returns whichever map was set
     * last, even null.
     */
    public Map<String, String> mHeaders = new HashMap<String, String>();

    private final Response.Listener<T> mListener;
    private Gson mGson;
    private Class<T> mClass;

    /**
     * Handed to EventPoster when parsing ends, so event listeners can tell which request finished.
     */
    private RequestParams mRequestParams;

    public MultiPartStringRequest(int method, String url, Class<T> clazz,
                                  Response.Listener<T> listener, Response.ErrorListener errorListener,
                                  RequestParams requestParams) {
        super(method, url, errorListener);
        this.mListener = listener;
        mGson = new Gson();
        mClass = clazz;
        mRequestParams = requestParams;
    }

    /**
     * 设置请求的Headers
     *
     * @param headers
     */
    public void setHeaders(Map<String, String> headers) {
        // Replaces the map rather than merging into it, so headers set earlier are dropped.
        this.mHeaders = headers;
    }

    /**
     * 添加文件请求参数
     */
    @Override
    public void addFileUpload(String param, final File file) {
        fileUploads.put(param, file);
    }

    /**
     * 添加字符串key-value请求参数
     */
    @Override
    public void addStringUpload(String param, final String content) {
        stringUploads.put(param, content);
    }

    /**
     * 获取上传的所有文件集合
     */
    @Override
    public Map<String, File> getFileUploads() {
        return fileUploads;
    }

    /**
     * 获取上传的所有字符集合
     */
    @Override
    public Map<String, String> getStringUploads() {
        return stringUploads;
    }

    /**
     * The finally block posts the end event on every path. If the charset lookup fails, or Gson
     * cannot map the text, parsed is null and the error event is sent. Otherwise the event depends
     * on whether the decoded text is empty.
     */
    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        String parsed = null;
        try {
            // The charset comes from the Content-Type response header, with HttpHeaderParser's
            // default used when none is given.
            parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            // The cache headers of the response decide how long Volley may reuse this result from
            // its cache.
            return Response.success(mGson.fromJson(parsed, mClass), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JsonSyntaxException e) {
            parsed = null;
            return Response.error(new ParseError(e));
        } finally {
            // isEmpty is true for both null and "", so a body that decodes to empty text posts the
            // error event even when Gson maps it without throwing.
            if (TextUtils.isEmpty(parsed)) {
                EventPoster.postRequestEndErrorEvent(mRequestParams);
            } else {
                EventPoster.postRequestEndSuccessEvent(mRequestParams);
            }
        }
    }

    @Override
    protected void deliverResponse(T response) {
        if (mListener != null) {
            mListener.onResponse(response);
        }
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // The base class headers are fetched but not used; only mHeaders is returned.
        super.getHeaders();
        return mHeaders;
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data";
    }
}
