/*
 * Handles requests like GsonRequest, but sends a string map as a form-encoded body. It decodes the
 * same compressed, encrypted response envelope. It extends Request directly rather than
 * JsonRequest, so it keeps its own listener and delivers the parsed object itself. Every code
 * other than "0" posts the whole raw result string as the remark. The finally block then emits one
 * request-end event keyed by the RequestParams.
 */
package com.master.framework.http;

import android.text.TextUtils;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.master.framework.application.BaseApplication;
import com.master.framework.util.EncryptUtil;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class GsonRequestToMap<T> extends Request<T> {
	private Gson mGson = new Gson();
	private Class<T> mClass;
	private final Response.Listener<T> mListener;
	public Map<String, String> mHeaders = new HashMap<String, String>();
	public void setHeaders(Map<String, String> mHeaders){
		this.mHeaders = mHeaders;
	}
	private RequestParams mRequestParams;;
	private Map<String, String> mRequestBody;

	public GsonRequestToMap(int method, String url, Map<String, String> requestBody, Class<T> c, Response.Listener<T> listener,
			Response.ErrorListener errorListener, RequestParams requestParams) {
		super(method, url, errorListener);
		this.mClass = c;
		this.mRequestParams = requestParams;
		this.mRequestBody = requestBody;
		this.mListener = listener;
	}

	@Override
	protected void deliverResponse(T response) {
		// Volley calls this with the object returned by parseNetworkResponse on success. mListener
		// is final and is set only in the constructor.
		mListener.onResponse(response);
	}
	
	@Override
	protected Response<T> parseNetworkResponse(NetworkResponse response) {
		// success event only when a body was extracted
		String jsonString = null;
		try {
			String responseJsonStr = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
			String resultTemp = DecompressUtil.unCompress(responseJsonStr);
			String resultDecrypt = EncryptUtil.decryptThreeDESECB(resultTemp);
			if (BaseApplication.debuggable) {
				Log.e("服务端返回数据＝＝＝＝＝", resultDecrypt);
			}
			ReturnHeadData returnHeadData = ReturnHeadData.parserReturnHeadFromStr(resultDecrypt);
			// A null returnCode also falls to the else branch, because the literal is the receiver
			// of equals.
			if ("0".equals(returnHeadData.returnCode)) {
				jsonString = returnHeadData.result;
				return Response.success(mGson.fromJson(jsonString, mClass), HttpHeaderParser.parseCacheHeaders(response));
			} else {
				// Unlike GsonRequest, this does not pull resultRemark out of the result. The full
				// result string, JSON or not, becomes the remark.
				ResponseStrBean bean = new ResponseStrBean();
				bean.setResultRemark(returnHeadData.result);
				bean.setRequestParams(mRequestParams);
				EventBus.getDefault().post(bean);
				return Response.error(null);
			}
		} catch (UnsupportedEncodingException e) {
			return Response.error(new ParseError(e));
		} catch (IOException e) {
			return Response.error(new ParseError(e));
		} catch (SysException e) {
			return Response.error(new ParseError(e));
		} finally {
			// In the non-"0" branch jsonString is never assigned. That path always ends with the
			// error end event, even though a remark bean was posted.
			if(TextUtils.isEmpty(jsonString)){
				EventPoster.postRequestEndErrorEvent(mRequestParams);
			} else {
				EventPoster.postRequestEndSuccessEvent(mRequestParams);
			}
		}

	}

	@Override
	public Map<String, String> getParams() throws AuthFailureError {
		// Volley form-encodes this map as the body for POST and PUT requests.
		return mRequestBody;
	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		// The base header map is not used; only mHeaders is returned.
		super.getHeaders();
		mHeaders.put("charset", "UTF-8");
		mHeaders.put("Content-Type", "application/x-www-form-urlencoded");
		return mHeaders;
	}
}
