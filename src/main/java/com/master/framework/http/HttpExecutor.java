/*
 * Builds encrypted JSON requests, queues them on Volley and reports each one's life cycle over
 * EventBus. A request bean is serialized by Gson and placed under mobileBody in the head JSON from
 * RequestHeadData, with funCode under mobileParam. The whole envelope is Triple-DES encrypted and
 * sent as the body. A RequestParams object created per call ties together the start, no-network,
 * end and response events. Responses are parsed by GsonRequest, or by GsonArrayRequest when
 * ConfigOption.type is set. Multipart uploads go through a second queue backed by MultiPartStack.
 */
package com.master.framework.http;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.master.framework.R;
import com.master.framework.application.BaseApplication;
import com.master.framework.util.DeviceUtil;
import com.master.framework.util.EncryptUtil;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.codec.binary.Hex;
import org.apache.commons.codec.digest.DigestUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpExecutor {

	private RequestQueue mRequestQueue;
    /**
     * This is a separate queue so that uploads use the multipart stack while ordinary requests use
     * Volley's default stack.
     */
    private RequestQueue mUploadRequestQueue;

	private Context mContext;
	private String serverURL;
	/**
	 * The post and get entry points store this on the instance before calling executeRequest,
	 * which copies it into RequestParams. Uploads copy whichever value was stored last.
	 */
	private String funCode;

	public String getServerURL() {
		return serverURL;
	}

	public void setServerURL(String serverURL) {
		this.serverURL = serverURL;
	}

	/**
	 * Both queues are created here. serverURL is read from the manifest meta-data key serverURL.
	 * If the package lookup fails it stays null, and executeRequest returns without acting until
	 * setServerURL is called.
	 */
	public HttpExecutor(Context mContext) {
		mRequestQueue = Volley.newRequestQueue(mContext);
        mUploadRequestQueue = Volley.newRequestQueue(mContext, new MultiPartStack());
		this.mContext = mContext;

		ApplicationInfo appInfo;
		try {
			appInfo = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
			serverURL = appInfo.metaData.getString("serverURL");
		} catch (PackageManager.NameNotFoundException e) {
		}
	}

	/*********************************** ####post方法#### **********************************/
	/**
	 * Post方法加密
	 */
	public <T> void executePostRequest(String funCode, BaseRequestBean requestBean, Class<T> responseClass,
			Object poster, ConfigOption configOption) {
		this.funCode = funCode;
		this.executeRequest(Request.Method.POST, serverURL, requestBean, responseClass, poster, configOption);
	}

	/**
	 * Get方法加密
	 */
	public <T> void executeGetRequest(String funCode, BaseRequestBean requestBean, Class<T> responseClass, Object poster,
			ConfigOption configOption) {
		this.funCode = funCode;
		this.executeRequest(Request.Method.GET, serverURL, requestBean, responseClass, poster, configOption);
	}

	public <T> void executeRequest(int method, String url, BaseRequestBean requestBean, Class<T> responseClass, Object poster,
									  ConfigOption configOption) {
		// An empty url or a null poster ends the call with no event and nothing queued.
		if (TextUtils.isEmpty(url) || poster == null) {
			return;
		}
		if (configOption == null) {
			configOption = new ConfigOption();
		}
		Type responseListType = configOption.type;
		final RequestParams rp = new RequestParams();
		rp.funCode = funCode;
		rp.method = method;
		// Only the poster's class is kept, so subscribers can match events to the screen that
		// issued them.
		rp.posterClass = poster.getClass();
		rp.configOption = configOption;
		rp.requestBean = requestBean;
		// Without a network, only the no-network event is posted. The toast is shown only on the
		// main thread, which has the Looper a Toast needs.
		if (!DeviceUtil.checkNetWorkStatus(mContext)) {
			EventPoster.postNoNetworkEvent(rp);
			if (configOption.showErrorTip && configOption.needResponse) {
				if (isMainThread())
					Toast.makeText(mContext, mContext.getString(R.string.network_error), Toast.LENGTH_SHORT).show();
			}
			return;
		}
		String bodyJsonStr = assembleJSONObject(requestBean);
		JSONObject requestJson = null;
		try {
			requestJson = RequestHeadData.getRequestHeadData();

			// A null bean gives a null JSON string, so mobileBody is left out of the envelope.
			if (bodyJsonStr != null) {
				requestJson.put("mobileBody", new JSONObject(bodyJsonStr));
			}

			JSONObject paraObject = new JSONObject();
			paraObject.put("funCode", funCode);
			requestJson.put("mobileParam", paraObject);

		} catch (JSONException e) {
			Toast.makeText(mContext.getApplicationContext(), "将请求参数写入mobileBody时出错！", Toast.LENGTH_SHORT).show();
			return;
		}
		try {
			if (BaseApplication.debuggable) {
				Log.e("请求数据＝＝＝＝＝", requestJson.toString());
			}
			// The encrypted envelope replaces the plain JSON and becomes the body for both request
			// types.
			bodyJsonStr = EncryptUtil.encryptThreeDESECB(requestJson.toString());
		} catch (SysException e) {
			Toast.makeText(mContext.getApplicationContext(), "请求参数加密时报错！", Toast.LENGTH_SHORT).show();
			return;
		}

		// A GET also copies the bean's fields into the query string. For declared fields a=1 and
		// b=null the URL gets "?a=1&b=". Only fields declared on the bean's own class are used,
		// not inherited ones, and values come from getters through getFieldValueByName. A null
		// bean throws inside the try, and the URL is left ending in "?".
		if (method == Request.Method.GET) {
			url += "?";
			try {
				Class clazz = rp.requestBean.getClass();
				Field[] fields = clazz.getDeclaredFields();
				for (int i = 0; i < fields.length; i++) {
					Field f = fields[i];
					String fieldName = f.getName();
					Object value = getFieldValueByName(fieldName, rp.requestBean);
					String text = value == null ? "" : URLEncoder.encode(value.toString(), BaseApplication.ENCODING);
					if (i == fields.length - 1) {
						url += fieldName + "=" + text;
					} else {
						url += fieldName + "=" + text + "&";

					}
					System.out.println(fieldName);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Null errors are skipped. The parse paths that return a null error have already posted an
		// end event in their finally block.
		Response.ErrorListener el = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if (error != null) {
					EventPoster.postRequestEndErrorEvent(rp, error);
				}
			}
		};

		// A non-null ConfigOption.type means the response is a JSON array, which is deserialized
		// into a list of that type.
		if (responseListType != null) {
			// 返回类型是集合
			GsonArrayRequest jArrayRequest = new GsonArrayRequest(method, url, bodyJsonStr, new Response.Listener<JSONArray>() {
				@Override
				public void onResponse(JSONArray response) {
					if (response != null) {
						Gson gson = new Gson();
						String responseStr = response.toString();
						@SuppressWarnings("unchecked")
						ArrayList<T> r = gson.fromJson(responseStr, responseListType);
						ResponseListBean<T> newResponseListBean = new ResponseListBean<T>();
						newResponseListBean.responseList = r;
						newResponseListBean.requestParams = rp;
						EventBus.getDefault().post(newResponseListBean);
					}
				}
			}, el, rp);
			mRequestQueue.add(jArrayRequest);
		} else {
			// 返回类型是bean
			GsonRequest<T> jr = new GsonRequest<T>(method, url, bodyJsonStr, responseClass, new Response.Listener<T>() {
				@Override
				public void onResponse(T response) {
					if (response != null) {
						// The response class must extend BaseResponseBean, or this cast throws; rp
						// is attached before posting.
						BaseResponseBean bean = (BaseResponseBean) response;
						bean.requestParams = rp;
						EventBus.getDefault().post(response);
					}
				}
			}, el, rp);
			// Only the bean request gets this policy: a 50 000 ms initial timeout and up to 3
			// retries with the default backoff.
			int timeoutMs = 50000;
			jr.setRetryPolicy(new DefaultRetryPolicy(timeoutMs, 3, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
			mRequestQueue.add(jr);
		}
		// The start event is posted only after the request has been queued. The early returns
		// above never post it.
		EventPoster.postRequestStartEvent(rp);
	}

	/**
	 * Turns a field name into its getter, so "name" becomes getName(). Any failure, such as a
	 * missing getter, yields null, which the query builder writes as an empty value.
	 */
	private Object getFieldValueByName(String propertyName, Object object) {
		Object value = null;
		try {
			String firstLetter = propertyName.substring(0, 1).toUpperCase();
			String getter = "get" + firstLetter + propertyName.substring(1);
			java.lang.reflect.Method method = object.getClass().getMethod(getter);
			value = method.invoke(object);
		} catch (Exception e) {
		}
		return value;
	}

	private String assembleJSONObject(Object obj) {
		// A null bean gives null rather than the JSON text "null", so the caller can leave out
		// mobileBody.
		if (obj == null) {
			return null;
		} else {
			Gson gson = new Gson();
			return gson.toJson(obj);
		}
	}

	@SuppressWarnings("unused")
	private String adjustRequestParams(String requestBodyStr) {
		if (TextUtils.isEmpty(requestBodyStr))
			return "";
		Gson gson = new Gson();
		Type type = new TypeToken<Map<String, String>>() {}.getType();
		Map<String, String> requestParams = gson.fromJson(requestBodyStr, type);
		if (requestParams == null) {
			return "";
		} else {
			requestParams.put("_s", String.valueOf(System.currentTimeMillis()));
			String sig = sig(requestParams);
			requestParams.put("_sig", sig);
			return gson.toJson(requestParams);
		}
	}

	private String sig(Map<String, String> params) {
		List<String> paramsKeys = new ArrayList<String>();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			paramsKeys.add(entry.getKey());
		}
		StringBuilder sb = new StringBuilder();
		Collections.sort(paramsKeys);
		for (String paramKey : paramsKeys) {
			sb.append(paramKey).append('=').append(defaultString(params.get(paramKey)));
		}
		return new String(Hex.encodeHex(DigestUtils.md5(sb.toString() + "YOUR_SIGN_SALT")));
	}

	public static String defaultString(String str) {
		// Returns "" for null and otherwise the same string.
		return str == null ? "" : str;
	}

	public void stop() {
		// Only the main queue is stopped; the upload queue is left running.
		if (mRequestQueue != null) {
			mRequestQueue.stop();
		}
	}

	private boolean isMainThread() {
		boolean b = false;
		try {
			// A thread with no Looper has myLooper() returning null, so the result is false.
			if (Looper.getMainLooper() == Looper.myLooper()) {
				b = true;
			}
		} catch (Exception e) {
		}
		return b;
	}

    /*********************************** ####上传方法#### **********************************/
    /*
	 * 上传文件和字符串参数时调用
	 */
    public <T> void executeUploadRequest(String url, Map<String, File> fileUploadParams,
                                         Map<String, String> stringUploadParams, Class<T> responseClass,
                                         Object poster, ConfigOption configOption) {
        // Unlike executeRequest, the url is used as given, and the string parameters are sent
        // without the JSON envelope or encryption. requestBean is left unset in rp.
        if (configOption == null) {
            configOption = new ConfigOption();
        }
        final RequestParams rp = new RequestParams();
        rp.funCode = funCode;
        rp.method = Request.Method.POST;
        rp.posterClass = poster.getClass();
        rp.configOption = configOption;
        if (!DeviceUtil.checkNetWorkStatus(mContext)) {
            EventPoster.postNoNetworkEvent(rp);
            if (configOption.showErrorTip && configOption.needResponse) {
                if (isMainThread())
                    Toast.makeText(mContext, mContext.getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            }
            return;
        }
        Response.ErrorListener el = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error != null) {
                    EventPoster.postRequestEndErrorEvent(rp, error);
                }
            }
        };

        MultiPartStringRequest<T> jr = new MultiPartStringRequest<T>(Request.Method.POST, url, responseClass,
                new Response.Listener<T>() {
                    @Override
                    public void onResponse(T response) {
                        if (response != null) {
                            BaseResponseBean bean = (BaseResponseBean) response;
                            bean.requestParams = rp;
                            EventBus.getDefault().post(response);
                        }
                    }
                }, el, rp) {
            // The anonymous subclass supplies the file and string maps that MultiPartStack reads
            // when it builds the multipart body.
            @Override
            public Map<String, File> getFileUploads() {
                return fileUploadParams;
            }

            @Override
            public Map<String, String> getStringUploads() {
                return stringUploadParams;
            }
        };
        Map<String, String> headerMap = new HashMap<String, String>();
        // The access token comes from the app-wide preferences file named after the package. A
        // missing token is sent as an empty string.
        SharedPreferences sp = BaseApplication.app.getSharedPreferences("agent_online_setting_" + BaseApplication.app.getPackageName(), Context.MODE_PRIVATE);
        headerMap.put("token", sp.getString("accessToken", ""));
        headerMap.put("Content-Type", "multipart/form-data");
        jr.setHeaders(headerMap);
        // Caching is turned off, so each upload goes to the network.
        jr.setShouldCache(false);

        mUploadRequestQueue.add(jr);
        EventPoster.postRequestStartEvent(rp);
    }
}
