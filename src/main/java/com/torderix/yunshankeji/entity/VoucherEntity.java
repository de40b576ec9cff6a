/*
 * Parses a voucher record into three nested layers. The outer object holds id, count and
 * shop_title; VoucherEntity_tab holds the lt_vouchers object; VouchersShop holds the entries of
 * its vouchersShop array. Each constructor builds the next layer from a sub-object or array in one
 * pass from outer to inner. A parse error at any layer is logged and leaves that layer's later
 * fields at their defaults. The inner classes are non-static, so each instance keeps a reference
 * to its enclosing object.
 */
package com.torderix.yunshankeji.entity;

import android.util.Log;

import com.torderix.yunshankeji.util.PrefixHeader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VoucherEntity implements Serializable {

	private int id;
	private int user_id;
	private int vouchers_id;
	private int count;
	private String shop_title;
	private VoucherEntity_tab voucherEntity_tab;
	
	public VoucherEntity_tab getVoucherEntity_tab() {
		return voucherEntity_tab;
	}
	
	public int getId() {
		return id;
	}
	public int getUser_id() {
		return user_id;
	}
	public int getVouchers_id() {
		return vouchers_id;
	}
	public int getCount() {
		return count;
	}
	public String getShop_title() {
		return shop_title;
	}
	
	public VoucherEntity(JSONObject m) {
		try {
			// lt_vouchers is read first, so if it is missing, id, count and shop_title are never
			// read. The catch takes Exception, so a ClassCastException from a non-object
			// vouchersShop element is also logged here and voucherEntity_tab stays null.
			JSONObject jsonObject = m.getJSONObject("lt_vouchers");
			this.voucherEntity_tab = new VoucherEntity_tab(jsonObject);
			
            this.id = m.getInt("id");
            this.count = m.getInt("count");
            this.shop_title = m.getString("shop_title");
            
        } catch (Exception e) {
            e.printStackTrace();
        }
	}

	public class VoucherEntity_tab implements Serializable {

		private int id;
		private String vouchers_no;
		private String addtime;
		private String use_time;
		private int user_id;
		private double money;
		private int password;
		private String is_use;
		private int type;
		private VouchersShop vouchersShop;
		private int quantity;
		private int user_quantity;
		private String content;
		
		public int getId() {
			return id;
		}
		public String getVouchers_no() {
			return vouchers_no;
		}
		public String getAddtime() {
			return addtime;
		}
		public String getUse_time() {
			return use_time;
		}
		public int getUser_id() {
			return user_id;
		}
		public double getMoney() {
			return money;
		}
		public int getPassword() {
			return password;
		}
		public String getIs_use() {
			return is_use;
		}
		public int getType() {
			return type;
		}
		public int getQuantity() {
			return quantity;
		}
		public int getUser_quantity() {
			return user_quantity;
		}
		public String getContent() {
			return content;
		}
		public VouchersShop getVouchersShop() {
			return vouchersShop;
		}
		
		public VoucherEntity_tab(JSONObject m) {
			try {
	            this.id = m.getInt("id");
	            this.vouchers_no = m.getString("vouchers_no");
	            this.addtime = m.getString("addtime");
	            this.money = PrefixHeader.priceDouble2(m.getDouble("money"));
	            this.content = m.getString("content");
	            // These three use lenient getters, so a missing key does not stop parsing: is_use
	            // falls back to null, and type and quantity fall back to 0.
	            this.is_use = m.optString("is_use", null);
	            this.type = m.optInt("type");
	            this.quantity = m.optInt("quantity");
	            
	            // Built last, so a missing vouchersShop array leaves vouchersShop null after every
	            // field above is already set.
	            vouchersShop = new VouchersShop(m.getJSONArray("vouchersShop"));
	        } catch (JSONException e) {
	            e.printStackTrace();
	        }
		}
		
		public class VouchersShop implements Serializable {
			
			private int shop_user_id;
			private String title;
			/**
			 * Only the instance built from the array fills this list. Each element is a
			 * VouchersShop built from one array entry, with its own list left empty.
			 */
			private List<VouchersShop> list = new ArrayList<VoucherEntity.VoucherEntity_tab.VouchersShop>();
			
			public int getShop_user_id() {
				return shop_user_id;
			}
			public String getTitle() {
				return title;
			}
			public List<VouchersShop> getList() {
				return list;
			}
			
			/**
			 * Acts only as a container, so its own shop_user_id and title stay 0 and null.
			 */
			public VouchersShop(JSONArray jsonArray) {
				Log.i("VouchersShop", "array.length():"+jsonArray.length());
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject m = (JSONObject) jsonArray.opt(i);
					VouchersShop vShop = new VouchersShop(m);
					list.add(vShop);
					// Reading back with list.get(i) returns the element just added, because
					// exactly one element is added per iteration.
					Log.i("VouchersShop", "list.shop_user_id:"+list.get(i).getShop_user_id()+",list.title:"+list.get(i).getTitle());
				}
			}
			
			/**
			 * If shop_user_id is missing, title is not read either and stays null.
			 */
			public VouchersShop(JSONObject m) {
				try {
					this.shop_user_id = m.getInt("shop_user_id");
					this.title = m.getString("title");
					Log.i("VouchersShop", "shop_user_id:"+shop_user_id+",title:"+title);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
}
