/*
 * Turns OBD status strings into lists of readable vehicle and device messages, with one
 * PrefixHeader.decode check per flag mask, and can report some driving events to a server. yq,
 * clztNo/clztYes and dwNo/dwYes read engine, door and device status. bjzt returns a fixed-position
 * alarm list, while bjztAJ returns only raised alarms and passes them to httpGet. httpGet turns
 * the alarm strings back into four 0/1 flags held in shared static fields and sends them in one
 * GET request. Alarm matching depends on string resources, and the text added by bjztAJ and the
 * text compared in httpGet both come from the same context.
 */
package com.torderix.yunshankeji.util.util;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.util.PrefixHeader;
import com.torderix.yunshankeji.util.http.NetCallSingleBack;
import com.torderix.yunshankeji.util.http.RequestUtils;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 此类描述的是OBD故障处理公共类 
 */
public class Fault {

	/**
	 * Flags of one report, cleared by httpGet before each report; mileage and oil are always sent
	 * as 0.
	 */
	private static int mileage = 0, oil = 0, speed = 0, retard = 0, turn = 0, speeding = 0;

	/**
	 * 获取发动机状态
	 */
	public static String yq(String str) {

		String states;
		// Only a decoded value of exactly "1" means engine on; anything else, including an
		// unexpected value, yields the off text.
		if (PrefixHeader.decode(str, 128).equals("1")) {
			states = "引擎开";
		} else {
			states = "引擎关";
		}

		return states;
	}

	/**
	 * 获取车门、中控锁及续航里程的异常状态
	 */
	public static List<String> clztNo(String str) {
		// Each door, lock and range mask is checked on its own, so the list holds zero to seven
		// messages in a fixed order. An empty list means no checked flag decoded as "1".
		List<String> carDoor = new ArrayList<>();

		if (PrefixHeader.decode(str, 64).equals("1")) {
			carDoor.add("左前门开");
			Log.i("Fault", "左前门开");
		}
		if (PrefixHeader.decode(str, 16).equals("1")) {
			carDoor.add("右前门开");
			Log.i("Fault", "右前门开");
		}
		if (PrefixHeader.decode(str, 8).equals("1")) {
			carDoor.add("左后门开");
			Log.i("Fault", "左后门开");
		}
		if (PrefixHeader.decode(str, 4).equals("1")) {
			carDoor.add("右后门开");
			Log.i("Fault", "右后门开");
		}
		if (PrefixHeader.decode(str, 8192).equals("1")) {
			carDoor.add("后尾厢门开");
			Log.i("Fault", "后尾厢门开");
		}
		if (PrefixHeader.decode(str, 2048).equals("1")) {
			carDoor.add("中控锁开");
			Log.i("Fault", "中控锁开");
		}
		if (PrefixHeader.decode(str, 16777216).equals("1")) {
			carDoor.add("续航里程低");
			Log.i("Fault", "续航里程低");
		}

		return carDoor;
	}

	/**
	 * Mirrors clztNo over the same seven masks but matches "0", giving the normal-state texts; a
	 * flag decoded as neither "1" nor "0" shows up in neither list.
	 */
	public static List<String> clztYes(String str) {
		List<String> clztYes = new ArrayList<>();

		if (PrefixHeader.decode(str, 64).equals("0")) {
			clztYes.add("左前门关闭");
			Log.i("Fault", "左前门关闭");
		}
		if (PrefixHeader.decode(str, 16).equals("0")) {
			clztYes.add("右前门关闭");
			Log.i("Fault", "右前门关闭");
		}
		if (PrefixHeader.decode(str, 8).equals("0")) {
			clztYes.add("左后门关闭");
			Log.i("Fault", "左后门关闭");
		}
		if (PrefixHeader.decode(str, 4).equals("0")) {
			clztYes.add("右后门关闭");
			Log.i("Fault", "右后门关闭");
		}
		if (PrefixHeader.decode(str, 8192).equals("0")) {
			clztYes.add("后尾厢门关闭");
			Log.i("Fault", "后尾厢门关闭");
		}
		if (PrefixHeader.decode(str, 2048).equals("0")) {
			clztYes.add("中控锁关闭");
			Log.i("Fault", "中控锁关闭");
		}
		if (PrefixHeader.decode(str, 16777216).equals("0")) {
			clztYes.add("续航里程正常");
			Log.i("Fault", "续航里程正常");
		}

		return clztYes;
	}

	/**
	 * Mask 128 is only logged and never added, so the returned list carries at most three entries
	 * (masks 64, 4 and 16384) even when all four flags decode as "1".
	 */
	public static List<String> dwNo(String str) {

		List<String> deviceFault = new ArrayList<>();

		if (PrefixHeader.decode(str, 128).equals("1")) {
			Log.i("Fault", "设备定位无效");
		}
		if (PrefixHeader.decode(str, 64).equals("1")) {
			deviceFault.add("设备断点");
			Log.i("Fault", "设备断点");
		}
		if (PrefixHeader.decode(str, 4).equals("1")) {
			deviceFault.add("设备GPS故障");
			Log.i("Fault", "设备GPS故障");
		}
		if (PrefixHeader.decode(str, 16384).equals("1")) {
			deviceFault.add("设备电池没有供电");
			Log.i("Fault", "设备电池没有供电");
		}
		Log.i("Fault", "dwNo:" + deviceFault.size());
		return deviceFault;
	}

	/**
	 * Unlike dwNo, all four masks, including 128, add a normal-state entry when decoded as "0", so
	 * this list can hold up to four entries.
	 */
	public static List<String> dwYes(String str) {
		List<String> dwYes = new ArrayList<>();

		if (PrefixHeader.decode(str, 128).equals("0")) {
			dwYes.add("设备定位正常");
			Log.i("Fault", "设备定位正常");
		}

		if (PrefixHeader.decode(str, 64).equals("0")) {
			dwYes.add("设备连接正常");
			Log.i("Fault", "设备连接正常");
		}
		if (PrefixHeader.decode(str, 4).equals("0")) {
			dwYes.add("设备GPS正常");
			Log.i("Fault", "设备GPS正常");
		}

		if (PrefixHeader.decode(str, 16384).equals("0")) {
			dwYes.add("设备电池供电正常");
			Log.i("Fault", "设备电池供电正常");
		}

		Log.i("Fault", dwYes.size() + "");
		return dwYes;
	}

	/**
	 * 获取报警状态，未报警的位置填"0"
	 */
	public static List<String> bjzt(String str, Context context) {
		// Always returns exactly fifteen entries, one per mask in the order below, with "0"
		// marking an inactive alarm so callers can read each alarm by position. For example, if
		// only mask 8 is raised, the list is "0", then the content2 text, then thirteen "0"
		// entries.
		List<String> alarmAll = new ArrayList<>();
		if (PrefixHeader.decode(str, 64).equals("1")) {
			// The list gets the localized resource text, while the log line uses a fixed message.
			alarmAll.add(context.getString(R.string.string_activity_obd_content1));
			Log.i("Fault", "您已经超速，请减速");
		} else {
			alarmAll.add("0");
		}

		if (PrefixHeader.decode(str, 8).equals("1")) {
			alarmAll.add(context.getString(R.string.string_activity_obd_content2));
			Log.i("Fault", "主电源已断开，请检查");
		} else {
			alarmAll.add("0");
		}

		if (PrefixHeader.decode(str, 32768).equals("1")) {
			alarmAll.add(context.getString(R.string.string_activity_obd_content3));
			Log.i("Fault", "胎压过低");
		} else {
			alarmAll.add("0");
		}

		if (PrefixHeader.decode(str, 16384).equals("1")) {
			alarmAll.add(context.getString(R.string.string_activity_obd_content4));
			Log.i("Fault", "引擎故障，请检查");
		} else {
			alarmAll.add("0");
		}
		if (PrefixHeader.decode(str, 8192).equals("1")) {
			alarmAll.add(context.getString(R.string.string_activity_obd_content5));
			Log.i("Fault", "急加速");
		} else {
			alarmAll.add("0");
		}
		if (PrefixHeader.decode(str, 4096).equals("1")) {
			alarmAll.add(context.getString(R.string.string_activity_obd_content6));
			Log.i("Fault", "急减速");
		} else {
			alarmAll.add("0");
		}
		if (PrefixHeader.decode(str, 2048).equals("1")) {
			alarmAll.add(context.getString(R.string.string_activity_obd_content7));
			Log.i("Fault", "急转弯");
		} else {
			alarmAll.add("0");
		}
		if (PrefixHeader.decode(str, 1024).equals("1")) {
			alarmAll.add(context.getString(R.string.string_activity_obd_content8));
			Log.i("Fault", "疲劳驾驶，请注意休息");
		} else {
			alarmAll.add("0");
		}
		if (PrefixHeader.decode(str, 4194304).equals("1")) {
			alarmAll.add(context.getString(R.string.string_activity_obd_content9));
			Log.i("Fault", "冷却液温度高" + context.getString(R.string.string_activity_obd_content9));
		} else {
			alarmAll.add("0");
		}
		if (PrefixHeader.decode(str, 2097152).equals("1")) {
			alarmAll.add(context.getString(R.string.string_activity_obd_content10));
			Log.i("Fault", "冷却液温度低");
		} else {
			alarmAll.add("0");
		}
		if (PrefixHeader.decode(str, 1048576).equals("1")) {
			alarmAll.add(context.getString(R.string.string_activity_obd_content11));
			Log.i("Fault", "偷油报警");
		} else {
			alarmAll.add("0");
		}
		if (PrefixHeader.decode(str, 262144).equals("1")) {
			alarmAll.add(context.getString(R.string.string_activity_obd_content12));
			Log.i("Fault", "请关好车门");
		} else {
			alarmAll.add("0");
		}
		if (PrefixHeader.decode(str, 65536).equals("1")) {
			alarmAll.add(context.getString(R.string.string_activity_obd_content13));
			Log.i("Fault", "疲劳驾驶，请注意休息");
		} else {
			alarmAll.add("0");
		}
		if (PrefixHeader.decode(str, 67108864).equals("1")) {
			alarmAll.add(context.getString(R.string.string_activity_obd_content14));
			Log.i("Fault", "保养提醒");
		} else {
			alarmAll.add("0");
		}

		if (PrefixHeader.decode(str, 33554432).equals("1")) {
			alarmAll.add(context.getString(R.string.string_activity_obd_content15));
			Log.i("Fault", "节气门清理报警");
		} else {
			alarmAll.add("0");
		}

		return alarmAll;
	}


	/**
	 * 获取报警状态并上报不良驾驶行为
	 */
	public static List<String> bjztAJ(String str, Context context) {

		// Checks the fifteen bjzt masks plus mask 131072, whose text is a literal rather than a
		// string resource. Only raised alarms are kept, so the list can be empty.
		List<String> carExceptionAll = new ArrayList<>();

		if (PrefixHeader.decode(str, 64).equals("1")) {
			carExceptionAll.add(context.getString(R.string.string_activity_obd_content1));
			Log.i("Fault", "您已经超速，请减速");
		}


		if (PrefixHeader.decode(str, 8).equals("1")) {
			carExceptionAll.add(context.getString(R.string.string_activity_obd_content2));

			Log.i("Fault", "主电源已断开，请检查");
		}

		if (PrefixHeader.decode(str, 32768).equals("1")) {
			carExceptionAll.add(context.getString(R.string.string_activity_obd_content3));
			Log.i("Fault", "胎压过低");
		}

		if (PrefixHeader.decode(str, 16384).equals("1")) {
			carExceptionAll.add(context.getString(R.string.string_activity_obd_content4));
			Log.i("Fault", "引擎故障，请检查");
		}
		if (PrefixHeader.decode(str, 8192).equals("1")) {
			carExceptionAll.add(context.getString(R.string.string_activity_obd_content5));
			Log.i("Fault", "急加速");
		}
		if (PrefixHeader.decode(str, 4096).equals("1")) {
			carExceptionAll.add(context.getString(R.string.string_activity_obd_content6));
			Log.i("Fault", "急减速");
		}
		if (PrefixHeader.decode(str, 2048).equals("1")) {
			carExceptionAll.add(context.getString(R.string.string_activity_obd_content7));
			Log.i("Fault", "急转弯");
		}
		if (PrefixHeader.decode(str, 1024).equals("1")) {
			carExceptionAll.add(context.getString(R.string.string_activity_obd_content8));
			Log.i("Fault", "疲劳驾驶，请注意休息");
		}
		if (PrefixHeader.decode(str, 4194304).equals("1")) {
			carExceptionAll.add(context.getString(R.string.string_activity_obd_content9));
			Log.i("Fault", "冷却液温度高" + context.getString(R.string.string_activity_obd_content9));
		}
		if (PrefixHeader.decode(str, 2097152).equals("1")) {
			carExceptionAll.add(context.getString(R.string.string_activity_obd_content10));
			Log.i("Fault", "冷却液温度低");
		}
		if (PrefixHeader.decode(str, 1048576).equals("1")) {
			carExceptionAll.add(context.getString(R.string.string_activity_obd_content11));
			Log.i("Fault", "偷油报警");
		}
		if (PrefixHeader.decode(str, 262144).equals("1")) {
			carExceptionAll.add(context.getString(R.string.string_activity_obd_content12));
			Log.i("Fault", "请关好车门");
		}
		if (PrefixHeader.decode(str, 131072).equals("1")) {
			carExceptionAll.add("震动报警");
			Log.i("Fault", "震动报警");
		}
		if (PrefixHeader.decode(str, 65536).equals("1")) {
			carExceptionAll.add(context.getString(R.string.string_activity_obd_content13));
			Log.i("Fault", "疲劳驾驶，请注意休息");
		}
		if (PrefixHeader.decode(str, 67108864).equals("1")) {
			carExceptionAll.add(context.getString(R.string.string_activity_obd_content14));
			Log.i("Fault", "保养提醒");
		}

		if (PrefixHeader.decode(str, 33554432).equals("1")) {
			carExceptionAll.add(context.getString(R.string.string_activity_obd_content15));
			Log.i("Fault", "节气门清理报警");
		}

		// A request is sent on every call that yields at least one alarm, even when none of the
		// alarms maps to a reported flag; in that case all four flags are sent as 0.
		httpGet(context, carExceptionAll);
		Log.i("Fault:", "bjztAJ:" + carExceptionAll.size() + "");
		return carExceptionAll;
	}

	/**
	 * 网络请求方法，上报不良驾驶行为
	 *
	 * @param context
	 * @param strList 报警内容列表
	 */
	private static void httpGet(final Context context, List<String> strList) {
		// An empty list sends nothing and leaves the static flags as they were.
		if (strList.size() > 0) {
			// The reset is needed because the flags are static and would otherwise keep a 1 from
			// an earlier report.
			speed = retard = turn = speeding = 0;
			for (int i = 0; i < strList.size(); i++) {
				String str = strList.get(i);
				Log.i("Fault:", "str:" + str);
				// Matching is exact text equality with the resource strings, so only the content1,
				// content5, content6 and content7 texts set flags; the vibration literal and the
				// other alarms match nothing. Example: a list holding the content1 and content7
				// texts ends with speeding=1, turn=1, speed=0 and retard=0.
				if (str.equals(context.getString(R.string.string_activity_obd_content1))) {

					speeding = 1;

				}

				if (str.equals(context.getString(R.string.string_activity_obd_content5))) {

					speed = 1;

				}
				if (str.equals(context.getString(R.string.string_activity_obd_content6))) {

					retard = 1;

				}
				if (str.equals(context.getString(R.string.string_activity_obd_content7))) {

					turn = 1;

				}

			}

			// Along with the four flags and the mileage and oil fields, the request carries
			// userData "1" and the value returned by PrefixHeader.isUserLogin as userKey.
			RequestParams params = new RequestParams();
			params.put("userData", "1");
			params.put("userKey", PrefixHeader.isUserLogin(context, false));
			params.put("mileage", mileage);
			params.put("oil", oil);
			params.put("speed", speed);
			params.put("retard", retard);
			params.put("turn", turn);
			params.put("speeding", speeding);
			Log.i("url", "Fault:https://api.carservice.example/obd/?");
			// Results reach code only through this callback; httpGet itself returns nothing to its
			// caller.
			RequestUtils.ClientGet("https://api.carservice.example/obd/?", params, new NetCallSingleBack() {
				@Override
				public void onMySuccess(JSONObject jsonObject) {

					try {
						// The reply is only inspected for its code, which is logged. A reply
						// without an integer code field lands in the catch and is printed, and
						// nothing is shown to the user.
						int code = jsonObject.getInt("code");

						Log.i("Fault:", "code:" + code);
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}

				@Override
				public void onMyFailure(Throwable throwable) {
					// Every failure shows the same short connection-timeout toast, whatever the
					// actual cause, using the context captured from the caller.
					Toast.makeText(context, "网络连接超时", Toast.LENGTH_SHORT).show();
				}
			});
		}

	}
}
