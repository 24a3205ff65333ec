/*
 * Static helpers that wrap a RequestParams in a status event and post it on the default EventBus.
 * Start, success and error become a RequestStatusEvent with the matching status code. A missing
 * network becomes a separate NoNetworkEvent. Subscribers tell requests apart by the requestParams
 * each event carries, so callers should pass the same RequestParams object from start to end.
 */
package com.master.framework.http;

import com.android.volley.VolleyError;

import de.greenrobot.event.EventBus;

public class EventPoster {
	/**
	 * 发布发起请求
	 *
	 * @param requestParams
	 */
	public static void postRequestStartEvent(RequestParams requestParams) {
		RequestStatusEvent requestStatusEvent = new RequestStatusEvent();
		requestStatusEvent.requestStatus = RequestStatusEvent.STATUS_REQUEST_START;
		requestStatusEvent.requestParams = requestParams;
		// Posted on the default bus, where a subscriber matches the event to its request by
		// requestParams.
		EventBus.getDefault().post(requestStatusEvent);
	}

	/**
	 * 发布请求成功
	 *
	 * @param requestParams
	 */
	public static void postRequestEndSuccessEvent(RequestParams requestParams) {
		RequestStatusEvent requestStatusEvent = new RequestStatusEvent();
		requestStatusEvent.requestStatus = RequestStatusEvent.STATUS_REQUEST_END_SUCCESS;
		requestStatusEvent.requestParams = requestParams;
		EventBus.getDefault().post(requestStatusEvent);
	}


	/**
	 * 发布请求失败
	 *
	 * @param requestParams
	 */
	public static void postRequestEndErrorEvent(RequestParams requestParams, VolleyError volleyError) {
		RequestStatusEvent requestStatusEvent = new RequestStatusEvent();
		requestStatusEvent.requestStatus = RequestStatusEvent.STATUS_REQUEST_END_ERROR;
		requestStatusEvent.requestParams = requestParams;
		// A null volleyError leaves the field at its default, so the event matches one from the
		// one-argument overload.
		if (null != volleyError ) {
			requestStatusEvent.volleyError = volleyError;
		}
		EventBus.getDefault().post(requestStatusEvent);
	}

	/**
	 * 发布请求失败
	 * 
	 * @param requestParams
	 */
	public static void postRequestEndErrorEvent(RequestParams requestParams) {
		// Overload for failures that have no VolleyError, such as a response whose result could
		// not be used.
		RequestStatusEvent requestStatusEvent = new RequestStatusEvent();
		requestStatusEvent.requestStatus = RequestStatusEvent.STATUS_REQUEST_END_ERROR;
		requestStatusEvent.requestParams = requestParams;
		EventBus.getDefault().post(requestStatusEvent);
	}


	/**
	 * 发布请求无网络
	 * 
	 * @param requestParams
	 */
	public static void postNoNetworkEvent(RequestParams requestParams) {
		// Uses a separate event type rather than a status code, so subscribers interested in
		// connectivity need not filter RequestStatusEvent.
		NoNetworkEvent noNetwokEvent = new NoNetworkEvent();
		noNetwokEvent.requestParams = requestParams;
		EventBus.getDefault().post(noNetwokEvent);
	}

}
