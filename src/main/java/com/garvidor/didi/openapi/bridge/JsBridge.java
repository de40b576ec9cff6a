/*
 * Routes a JSON command from the web page to the same-named method of a Methods object created for
 * each call around the activity, and returns that method's answer. The input carries "cmd", "id"
 * and "params", and the target must take one String and return a String. A return of exactly
 * "success" passes through unchanged; any other return, and each caught failure, is wrapped by
 * buildResponse as JSON with the request id and an error code.
 */
package com.garvidor.didi.openapi.bridge;

import android.text.TextUtils;

import com.garvidor.didi.openapi.DiDiWebActivity;
import com.garvidor.didi.openapi.Methods;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

public class JsBridge{
	private static String lastId;
	private static Methods methods;

	public static String dispatch(String params, DiDiWebActivity activity) {
		String result = "";
		Class controllerClass;
		String lastId = "";
		try {
			JSONObject json = new JSONObject(params);
			String cmd = json.optString("cmd");
			lastId = json.optString("id");
			String str_params = json.optString("params");
			methods = new Methods(activity);
			controllerClass = methods.getClass();
			// 按cmd名反射调用Methods中对应的方法
			Method actionMethod = controllerClass.getDeclaredMethod(cmd, new Class[]{String.class});
			String resulttNew = (String)actionMethod.invoke(methods, str_params);
			// For example, a return of "ok" for id "7" yields a JSON object with id 7, result "ok"
			// and errorcode 200.
			if (resulttNew.equals("success")) {
				result = "success";
			} else {
				result = buildResponse(lastId, resulttNew);
			}

		} catch (JSONException e) {
			e.printStackTrace();
			result = buildResponse(lastId, "");
		} catch (InvocationTargetException e) {
			e.printStackTrace();
			result = buildResponse(lastId, "");
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
			// A null result marks an unknown cmd, which buildResponse turns into 404; the other
			// caught failures pass "" and get 500.
			result = buildResponse(lastId, null);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			result = buildResponse(lastId, "");
		}
		return result;
	}

	/**
	 * The code comes from ret: null gives 404, an empty string gives 500, and anything else gives
	 * 200. An empty string is returned only if building the JSON throws.
	 */
	private static String buildResponse(String id, String ret) {
		JSONObject jsonObject = new JSONObject();
		String errorcode = "200";
		if (null == ret) {
			errorcode = "404";
		} else if (TextUtils.isEmpty(ret)) {
			errorcode = "500";
		}

		try {
			jsonObject.put("id", id);
			jsonObject.put("result", ret);
			jsonObject.put("errorcode", errorcode);
			return jsonObject.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "";
	}

}
