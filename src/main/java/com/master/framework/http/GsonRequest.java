/*
 * Turns a Volley response into an object of a given class, where the body arrives compressed and
 * Triple-DES encrypted. The raw bytes are decoded with the response charset, then uncompressed and
 * decrypted, and ReturnHeadData splits the result into a return code and a result string. Code "0"
 * is parsed by Gson into mClass, and code "1" posts its remark to EventBus as a ResponseStrBean.
 * The finally block always posts one request-end event for the RequestParams given at
 * construction. getHeaders adds JSON headers to a header map that callers can swap in.
 */
package com.master.framework.http;

import android.text.TextUtils;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.google.gson.Gson;
import com.master.framework.application.BaseApplication;
import com.master.framework.util.EncryptUtil;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GsonRequest<T> extends JsonRequest<T> {
	private Gson mGson = new Gson();
	/**
	 * getHeaders writes into whichever map is current, so a map handed to setHeaders is itself
	 * changed.
	 */
	public Map<String, String> mHeaders = new HashMap<String, String>();
	public void setHeaders(Map<String, String> mHeaders){
		this.mHeaders = mHeaders;
	}
	private Class<T> mClass;
	private RequestParams mRequestParams;
	
	public GsonRequest(String url, String requestBody, Class<T> c, Response.Listener<T> listener,
			Response.ErrorListener errorListener, RequestParams requestParams) {
		// With no method given, the request is sent as GET.
		this(Method.GET, url, requestBody, c, listener, errorListener, requestParams);
	}
	
	
	public GsonRequest(int method, String url, String requestBody, Class<T> c, Response.Listener<T> listener,
			Response.ErrorListener errorListener, RequestParams requestParams) {
		super(method, url, requestBody, listener, errorListener);
		this.mClass = c;
		this.mRequestParams = requestParams;
	}
	
	@Override
	protected Response<T> parseNetworkResponse(NetworkResponse response) {
		// success event only when a body or a remark was extracted
		String jsonString = null;
		try {
			// Volley's HttpHeaderParser takes the charset from the Content-Type header and falls
			// back to ISO-8859-1 when none is given.
			String responseJsonStr = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
			String resultTemp = DecompressUtil.unCompress(responseJsonStr);
			String resultDecrypt = EncryptUtil.decryptThreeDESECB(resultTemp);
			if (BaseApplication.debuggable) {
				Log.e("服务端返回数据＝＝＝＝＝", resultDecrypt);
			}
			ReturnHeadData returnHeadData = ReturnHeadData.parserReturnHeadFromStr(resultDecrypt);
			if ("0".equals(returnHeadData.returnCode)) {
				jsonString = returnHeadData.result;
				return Response.success(mGson.fromJson(jsonString, mClass), HttpHeaderParser.parseCacheHeaders(response));
			} else if ("1".equals(returnHeadData.returnCode)) {
				try {
					// If the result is not JSON or has no resultRemark key, the JSONException is
					// swallowed. jsonString then stays null, no bean is posted, and the finally
					// block posts the error end event.
					jsonString = new JSONObject(returnHeadData.result).getString("resultRemark");
					ResponseStrBean bean = new ResponseStrBean();
					bean.setResultRemark(jsonString);
                    bean.setRequestParams(mRequestParams);
					EventBus.getDefault().post(bean);
				} catch (JSONException e) {
				}
				// The error carries null, and HttpExecutor's error listener ignores null errors.
				// The only end event for this case is therefore the one from the finally block.
				return Response.error(null);
			} else {
				// A code other than "0" or "1", say "2", leaves jsonString null, so the finally
				// block posts the error end event.
				return Response.error(null);
			}
		} catch (UnsupportedEncodingException e) {
			return Response.error(new ParseError(e));
		} catch (IOException e) {
			return Response.error(new ParseError(e));
		} catch (SysException e) {
			return Response.error(new ParseError(e));
		} finally {
			// This runs after the return value is built. jsonString holds whatever the branch
			// taken had set, including null when an exception skipped the assignment.
			if(TextUtils.isEmpty(jsonString)){
				EventPoster.postRequestEndErrorEvent(mRequestParams);
			} else {
				EventPoster.postRequestEndSuccessEvent(mRequestParams);
			}
		}
	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		// The base map is discarded; only mHeaders is sent.
		super.getHeaders();
		mHeaders.put("charset", "UTF-8");
		mHeaders.put("Content-Type", "application/json");
		return mHeaders;
	}

}
