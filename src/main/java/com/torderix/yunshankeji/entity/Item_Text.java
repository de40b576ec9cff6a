/*
 * Mutable holder of a single text value.
 */
package com.torderix.yunshankeji.entity;

public class Item_Text {

	public String getItem_text() {
		return item_text;
	}

	public void setItem_text(String item_text) {
		this.item_text = item_text;
	}

	private String item_text;
}
