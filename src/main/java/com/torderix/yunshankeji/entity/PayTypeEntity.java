/*
 * Builds the list of payment choices shown to the user. Each choice pairs a string-array title
 * with a mipmap logo by index, and only the first choice starts selected.
 */
package com.torderix.yunshankeji.entity;

import android.content.Context;
import android.util.Log;

import com.torderix.yunshankeji.R;

import java.util.ArrayList;

/**
 * 支付Entity
 */
public class PayTypeEntity {

    private int logo;
    private String name;
    private boolean selected;

    public int getLogo() {
        return logo;
    }

    public void setLogo(int logo) {
        this.logo = logo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public PayTypeEntity(int logo, String name, boolean selected) {
        this.logo = logo;
        this.name = name;
        this.selected = selected;
    }

    /**
     * Titles come from R.array.pay_type_names and logos[i] is read for each title, so that array
     * must have at most three entries or the loop throws ArrayIndexOutOfBoundsException. The third
     * entry gets logo 0.
     */
    public static ArrayList loadData(Context context) {
        ArrayList<PayTypeEntity> list = new ArrayList<>();

        int[] logos = {R.mipmap.pay_item_2, R.mipmap.pay_item_3, 0};
        String[] titles = context.getResources().getStringArray(R.array.pay_type_names);
        Log.i("PayTypeEntity", "loadData:titles:" + titles.length);
        for (int i = 0; i < titles.length; i++) {
            Log.i("PayTypeEntity", "loadData:titles:" + titles[i] + "," + logos[i]);
            // Only index 0 starts selected, so an empty title array gives an empty list with
            // nothing selected.
            boolean selected = (i == 0);
            PayTypeEntity entity = new PayTypeEntity(logos[i], titles[i], selected);
            list.add(entity);
        }

        return list;
    }

    /**
     * Same as loadData but reads R.array.pay_type_names_tab with two logos, so that array must
     * have at most two entries.
     */
    public static ArrayList loadData_tab(Context context) {
        ArrayList<PayTypeEntity> list = new ArrayList<>();

        int[] logos = {R.mipmap.pay_item_2, R.mipmap.pay_item_3};
        String[] titles = context.getResources().getStringArray(R.array.pay_type_names_tab);
        Log.i("PayTypeEntity", "loadData_tab:titles:" + titles.length);
        for (int i = 0; i < titles.length; i++) {
            Log.i("PayTypeEntity", "loadData_tab:titles:" + titles[i] + "," + logos[i]);
            boolean selected = (i == 0);
            PayTypeEntity entity = new PayTypeEntity(logos[i], titles[i], selected);
            list.add(entity);
        }

        return list;
    }
}
