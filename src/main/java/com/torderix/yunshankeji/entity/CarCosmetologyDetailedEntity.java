/*
 * Holds one car-beauty service item for a detail view; the constructor's second argument picks
 * whether stock or sales is read, and price is passed through PrefixHeader.priceDouble2 before it
 * is stored.
 */
package com.torderix.yunshankeji.entity;

import com.torderix.yunshankeji.util.PrefixHeader;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 美容界面
 *
 */
public class CarCosmetologyDetailedEntity implements Serializable {
    private int id;
    private String title;
    private double price;
    private String pic_name;
    private String description;
    private String sales;
    private int stock;
    private int shop_id;
    private String old_price;
    private String max_integral;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public double getPrice() {
        return price;
    }

    public String getPic_name() {
        return pic_name;
    }

    public String getDescription() {
        return description;
    }

    public String getSales() {
        return sales;
    }

    public int getStock() {
        return stock;
    }
    public int getShop_id() {
        return shop_id;
    }

    public String getOld_price() {
        return old_price;
    }

    public String getMax_integral() {
        return max_integral;
    }

    /**
     * ss selects the variant: 1 reads only stock, 2 reads only sales, and any other value reads
     * neither, leaving stock at 0 and sales null.
     */
    public CarCosmetologyDetailedEntity(JSONObject json , int ss){
        try {
            id = json.getInt("id");
            title = json.getString("title");
            price = PrefixHeader.priceDouble2(json.getDouble("price"));
            pic_name = json.getString("pic_name");
            description = json.getString("description");
            // For ss = 1 sales stays null; for ss = 2 stock stays 0, so callers must read the
            // getter that matches the ss they passed.
            if(ss == 1){
                stock = json.getInt("stock");
            }else if(ss ==2){
                sales = json.getString("sales");
            }
            shop_id = json.getInt("shop_id");
            old_price  = json.getString("old_price");
            // A JSON null arrives as the string "null" and is turned into "0", so max_integral is
            // never the text "null"; any other value is kept as given.
            max_integral = ("null".equals(json.getString("max_integral")))?"0":json.getString("max_integral");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
