package com.torderix.yunshankeji.entity;

import org.json.JSONArray;

/**
 * 一次行程（Proc_GetCAN 返回的一行，和 HttpOBDEntity 一样 [3] 是数据串）。
 * strCAN 用 ';' 分隔：[0] 点火时间, [1] 熄火时间, [2] 行程秒数, [3] 耗油量(毫升), [4] 里程(米)。
 */
public class MapQuery_XCEntity {

	private String strCAN;

	public MapQuery_XCEntity(JSONArray json) {
		if (json != null) {
			// 缺少这一项时为空串
			this.strCAN = json.optString(3);
		}
	}

	public String getStrCAN() {
		return strCAN;
	}
}
