/*
 * Holds one car brand for an alphabetical index list; the JSON constructor derives alpha through
 * PrefixHeader.formatAlpha and the index label through getFirstLetter, while the other
 * constructors take the label directly.
 */
package com.torderix.yunshankeji.entity;

import android.text.TextUtils;

import com.torderix.yunshankeji.util.PrefixHeader;

import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class EntityCar {

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getIcon() {
		return icon;
	}

	public String getAlpha() {
		return alpha;
	}

	public String getPinyi() {
		return pinyi;
	}

	public void setPinyi(String pinyi) {
		this.pinyi = pinyi;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setAlpha(String alpha) {
		this.alpha = alpha;
	}

	private String title;// 品牌名字
	private int id;// 品牌id
	private String icon;// 品牌LOGO
	private String alpha;// 拼音字母
	public String pinyi;// 字母索引

	public EntityCar() {
	}

	public EntityCar(JSONObject json) {
		try {
			this.id = json.getInt("id");
			this.title = json.getString("title");
			this.alpha = PrefixHeader.formatAlpha(title);
			// When formatAlpha yields "#", the title itself is classified instead of alpha.
			this.pinyi = getFirstLetter("#".equals(alpha) ? title : alpha);
			// Read after the derived fields, so a missing icon still leaves alpha and pinyi set.
			this.icon = json.getString("icon");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public EntityCar(String title, String pinyi, int id) {
		super();
		this.id = id;
		this.title = title;
		this.pinyi = pinyi;
	}

	public EntityCar(String title, String pinyi, int id, String icon) {
		super();
		this.id = id;
		this.title = title;
		this.icon = icon;
		this.pinyi = pinyi;
	}

	/**
	 * 判断字符串的首字母
	 */
	public static String getFirstLetter(String str) {

		// Maps a string to a section label: null or empty gives "定位", a leading ASCII letter is
		// upper-cased ("bmw" gives "B"), a leading "1" gives "热门", and any other first character,
		// including "0", another digit or a non-Latin character, gives "定位".
		String firstLetter = "";
		if (TextUtils.isEmpty(str)) {
			firstLetter = "定位";
		} else {
			firstLetter = str.substring(0, 1);

			// Only the one-character prefix is tested, so the "+" here matches exactly one letter.
			Pattern pattern = Pattern.compile("^[A-Za-z]+$");
			if (pattern.matcher(firstLetter).matches()) {
				firstLetter = firstLetter.toUpperCase();
			} else {// 如果第一个是数字 (增加一个分类)
				if ("0".equals(firstLetter)) {
					firstLetter = "定位";
				} else if ("1".equals(firstLetter)) {
					firstLetter = "热门";
				} else {
					firstLetter = "定位";
				}
			}
		}
		return firstLetter;
	}
}
