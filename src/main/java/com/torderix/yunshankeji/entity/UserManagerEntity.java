/*
 * Describes one row of the user-management list: an icon resource, a label, an optional phone,
 * right-hand text, and flags for an arrow and a logout button. loadData builds the default rows by
 * pairing each icon in a fixed array with the entry at the same index in two string-array
 * resources. The one-argument constructor makes a row that carries only the logout flag, with icon
 * 0 and null texts.
 */
package com.torderix.yunshankeji.entity;

import android.content.Context;

import com.torderix.yunshankeji.R;

import java.util.ArrayList;

public class UserManagerEntity {

    /**
     * logo : 图标Id
     * title : 标签
     * phone :电话号
     * ohter:右侧显示文字
     * arrow:显示箭头
     * logout:退出按钮
     */

    private int logo;
    private String title;
    private String phone;
    private String ohter;
    private boolean arrow;
    private boolean logout;

    public int getLogo() {
        return logo;
    }

    public void setLogo(int logo) {
        this.logo = logo;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getOhter() {
        return ohter;
    }

    public void setOhter(String ohter) {
        this.ohter = ohter;
    }

    public boolean isArrow() {
        return arrow;
    }

    public void setArrow(boolean arrow) {
        this.arrow = arrow;
    }

    public boolean isLogout() {
        return logout;
    }

    public void setLogout(boolean logout) {
        this.logout = logout;
    }

    public UserManagerEntity(boolean logout) {
        this.logout = logout;
    }

    public UserManagerEntity(int logo, String title, String phone, String ohter, boolean arrow, boolean logout) {
        this.logo = logo;
        this.title = title;
        this.phone = phone;
        this.ohter = ohter;
        this.arrow = arrow;
        this.logout = logout;
    }

    /**
     * Returns a raw ArrayList of UserManagerEntity rows, one per icon. Each row has a null phone,
     * shows the arrow and has logout off. Both string arrays need at least 16 entries, or indexing
     * throws ArrayIndexOutOfBoundsException; for example, row 3 pairs user_manager_cell_16 with
     * title[3] and others[3].
     */
    public static ArrayList loadData(Context content) {
        ArrayList mDatas = new ArrayList();

        // The array order sets the row order, and each index must match the same index in both
        // string arrays.
        int logos[] = {
                R.mipmap.user_manager_cell_1,//头像
                R.mipmap.user_manager_cell_2,//昵称
                R.mipmap.user_manager_cell_3,//邮箱
                R.mipmap.user_manager_cell_16,//车辆型号
                R.mipmap.user_manager_cell_4,//车牌号
                R.mipmap.user_manager_cell_5,//车架号
                R.mipmap.user_manager_cell_6,//保险公司
                R.mipmap.user_manager_cell_7,//保险到期时间
                R.mipmap.user_manager_cell_8,//初次注册时间
                R.mipmap.user_manager_cell_9,//车辆生命期6年
                R.mipmap.user_manager_cell_10,//油卡
                R.mipmap.user_manager_cell_11,//银行卡
                R.mipmap.user_manager_cell_12, //开户行
                R.mipmap.user_manager_cell_13,//银行卡姓名
                R.mipmap.user_manager_cell_14,//身份证
                R.mipmap.user_manager_cell_15//当前登录
        };
        // The parameter named content is a Context and is used only to read resources.
        String[] title = content.getResources().getStringArray(R.array.user_manager_titles);
        String[] others = content.getResources().getStringArray(R.array.user_manager_others);

        for(int i=0;i<logos.length;i++){
            String others_temp = others[i];
            UserManagerEntity entity = new UserManagerEntity(logos[i],title[i],null,others_temp,true,false);
            mDatas.add(entity);
        }
        return mDatas;
    }
}
