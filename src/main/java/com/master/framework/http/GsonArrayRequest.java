/*
 * Volley request that turns a gzip-compressed, 3DES-encrypted response into a JSONArray.
 * parseNetworkResponse decodes the bytes, decompresses them, decrypts them and reads a head whose
 * returnCode must be "0"; the head's result string then becomes the array. Business failures and
 * results that are not arrays are posted on EventBus as beans carrying this request's
 * RequestParams. The finally block then posts an end status through EventPoster.
 */
package com.master.framework.http;

import android.text.TextUtils;
import android.util.Log;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonArrayRequest;
import com.google.gson.Gson;
import com.master.framework.application.BaseApplication;
import com.master.framework.util.EncryptUtil;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;

public class GsonArrayRequest extends JsonArrayRequest {

	private RequestParams mRequestParams;


	public GsonArrayRequest(int method, String url, String requestBody, Response.Listener<JSONArray> listener,
			Response.ErrorListener errorListener, RequestParams requestParams) {
		super(method, url, requestBody, listener, errorListener);
		this.mRequestParams = requestParams;
	}

	@Override
	protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
		String jsonStr = null;
		try {
			// Decoded with the charset named in the response headers before unCompress turns it
			// back into bytes.
			String responseJsonStr = new String(response.data,
					HttpHeaderParser.parseCharset(response.headers));
			String tempString = DecompressUtil.unCompress(responseJsonStr);
			// 数据有返回进行3DES解密
			String jsonDecryptDES3Str = EncryptUtil.decryptThreeDESECB(tempString);
			// The decrypted payload is logged only when the app is debuggable.
			if (BaseApplication.debuggable) {
				Log.e("服务端返回数据＝＝＝＝＝", jsonDecryptDES3Str);
			}

			ReturnHeadData returnHeadData = ReturnHeadData.parserReturnHeadFromStr(jsonDecryptDES3Str);
			// Any returnCode other than "0", including null, is a business failure: the result
			// text is posted as a ResponseStrBean and jsonStr stays null.
			if (!"0".equals(returnHeadData.returnCode)) {

				ResponseStrBean responseStrBean = new ResponseStrBean();
				responseStrBean.setResultRemark(returnHeadData.result);
				responseStrBean.setRequestParams(mRequestParams);
				EventBus.getDefault().post(responseStrBean);
				return Response.error(null);
			}
			// jsonStr is set only after the head check passes, and the finally block uses whether
			// it is empty to choose between success and error.
			jsonStr = returnHeadData.result;

			JSONArray jsonArray = new JSONArray(jsonStr);
			return Response.success(jsonArray,
					HttpHeaderParser.parseCacheHeaders(response));

		} catch (UnsupportedEncodingException e) {
			return Response.error(new ParseError(e));
		} catch (SysException e) {
			return Response.error(new ParseError(e));
		} catch (IOException e) {
			return Response.error(new ParseError(e));
		} catch (JSONException e) {
			// An empty result cannot be tried as an object instead, so it becomes a plain parse
			// error.
			if (TextUtils.isEmpty(jsonStr)) {
				return Response.error(new ParseError(e));
			} else {
				// A non-empty result that is not an array, for example a JSON object, is parsed as
				// a BaseResponseBean and posted with this request's params before the error
				// return.
				Gson gson = new Gson();
				try {
					// 经过Gson解析获取外层返回码和返回描述
					BaseResponseBean baseResponseBean = gson.fromJson(jsonStr,BaseResponseBean.class);
					if (null != baseResponseBean) {
						baseResponseBean.requestParams = mRequestParams;
						EventBus.getDefault().post(baseResponseBean);
					} else {
						return Response.error(new ParseError(e));
					}
				} catch (Exception e1) {
					return Response.error(new ParseError(e));
				}
				return Response.error(null);
			}
		} finally {
			// Runs after every return above. A non-empty jsonStr posts success even when the array
			// parse failed and an error was returned.
			if (TextUtils.isEmpty(jsonStr)) {
				EventPoster.postRequestEndErrorEvent(mRequestParams);
			}else{
				EventPoster.postRequestEndSuccessEvent(mRequestParams);
			}
		}
	}

}
