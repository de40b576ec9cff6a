package com.torderix.yunshankeji.entity;

/**
 * 发布信息Entity：发布页（SendInfoFragment）填写的内容，保存到本地用。
 * Holds what the publish form was filled with; the fields mirror the parameters the form sends
 * to Rent/? (brands, color, start_time, mileage, remark, price, contacts, type, phone, column_id,
 * post_type, id).
 */
public class SendInfoEntity {

    ///品牌编号
    private int brandsID;
    ///品牌
    private String brands;
    ///颜色
    private String color;
    ///上牌时间
    private String start_time;
    ///里程
    private String mileage;
    ///备注
    private String remark;
    ///售价
    private double price;
    ///联系人
    private String contacts;
    ///类别 0:售卖汽车 1:购买汽车
    private String type;
    ///联系人电话
    private String phone;
    ///汽车分类编号
    private String column_id;
    ///汽车分类名称
    private String carTitle;
    ///发布类型
    private String post_type;
    ///编号（修改时为原信息的编号，新发布为空）
    private String id;

    public void setBrandsID(int brandsID) {
        this.brandsID = brandsID;
    }

    public void setBrands(String brands) {
        this.brands = brands;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public void setMileage(String mileage) {
        this.mileage = mileage;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setContacts(String contacts) {
        this.contacts = contacts;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setColumn_id(String column_id) {
        this.column_id = column_id;
    }

    public void setCarTitle(String carTitle) {
        this.carTitle = carTitle;
    }

    public void setPost_type(String post_type) {
        this.post_type = post_type;
    }

    public void setId(String id) {
        this.id = id;
    }
}
