/*
 * Represents one shopping-cart line: the constructor parses ids, quantity, price and text fields
 * from JSON and builds a nested ShoppingEntity from "lt_product", while three boolean flags hold
 * list selection and edit state that starts false and changes only through setters.
 */
package com.torderix.yunshankeji.entity;

import com.torderix.yunshankeji.util.PrefixHeader;

import org.json.JSONException;
import org.json.JSONObject;

public class MallShoppingEntity {// 商城 购物车列表商品(外层)
	
	public boolean isAllSelected() {
		return isAllSelected;
	}
	
	public void setAllSelected(boolean isAllSelected) {
		this.isAllSelected = isAllSelected;
	}
	
	public boolean isEditSel() {
		return isEditSel;
	}

	public void setEditSel(boolean isEditSel) {
		this.isEditSel = isEditSel;
	}

	public boolean isSelected() {
		return isSelected;
	}
	
	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	public int getId() {
		return id;
	}
	
	public int getUserId() {
		return userId;
	}
	
	public int getProductId() {
		return productId;
	}
	
	public int getNumber() {
		return number;
	}
	
	public String getParameterId() {
		return parameterId;
	}
	
	public double getPrice() {
		return price;
	}
	
	public String getLtUsers() {
		return ltUsers;
	}
	
	public String getParameterinfo() {
		return parameterinfo;
	}

	public String getProduct() {
		return product;
	}

	public ShoppingEntity getShoppingEntity() {
		return shoppingEntity;
	}

	private int id;
	private int userId;
	private int productId;
	private int number;
	private String parameterId;
	/**
	 * Stored after passing through PrefixHeader.priceDouble2, not as the raw JSON number.
	 */
	private double price;
	private String ltUsers;
	private String parameterinfo;
	/**
	 * Keeps the text form of "product"; the parsed product details live in shoppingEntity.
	 */
	private String product;
	
	/**
	 * These flags are not read from JSON, so a freshly parsed entry is unselected and not in edit
	 * mode.
	 */
	private boolean isSelected = false;// item选中状态
	private boolean isAllSelected = false; // 全选编辑产品状态
	private boolean isEditSel = false;// 编辑删除产品状态
	
	
	private ShoppingEntity shoppingEntity;
	
	public MallShoppingEntity(JSONObject json) {
		try {
			this.id = json.getInt("id");
			this.userId = json.getInt("user_id");
			this.productId = json.getInt("product_id");
			this.number = json.getInt("number");
			this.parameterId = json.getString("parameter_id");
			this.price = PrefixHeader.priceDouble2(json.getDouble("price"));
			this.ltUsers = json.getString("lt_users");
			this.parameterinfo = json.getString("parameterinfo");
			this.product = json.getString("product");
			
			// Read last, so any earlier missing key leaves shoppingEntity null and
			// getShoppingEntity callers must handle null.
			JSONObject lt_product = json.getJSONObject("lt_product");
			this.shoppingEntity = new ShoppingEntity(lt_product);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
