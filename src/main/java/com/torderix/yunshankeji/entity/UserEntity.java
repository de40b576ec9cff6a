/*
 * Holds a user's account, card, bank and vehicle details parsed from one JSON object. The
 * constructor turns the text "null", which org.json's getString returns for a JSON null, into
 * null, "0" or "" depending on the field, and keeps other fields as raw strings. Reads are strict
 * and in a fixed order, so a missing key stops parsing and leaves every later field null. obdId
 * and integr are never read from JSON; they are set only through their setters.
 */
package com.torderix.yunshankeji.entity;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class UserEntity implements Serializable{
    private String obdId;
    private String mail;
    private String oilCard;
    private String user_card;
    private String phone;
    private String bankcard;
    /**
     * Filled from the pic_name key.
     */
    private String avater;

    private String car_no;
    private String car_code;
    private String insurance_end_time;
    private String car_reg_time;
    private String car_end_time;
    private String insurance_cp;

    private String insurance_area;
    private String bankCardName;
    private String bankAddress;
    private String brands;//车型
    private String id_card;
    private String card_name;
    private String recommendMoney;//赠送金额
    private String integral;//积分
    

    public String getBankCardName() {
        return bankCardName;
    }

    public void setBankCardName(String bankCardName) {
        this.bankCardName = bankCardName;
    }

    public void setRecommendMoney(String recommendMoney) {
        this.recommendMoney = recommendMoney;
    }

    public String getObdId() {
        return obdId;
    }

    public void setObdId(String obdId) {
        this.obdId = obdId;
    }

    /**
     * Separate from integral; the constructor never sets this, only setIntegr does.
     */
    private String integr;

    public String getIntegr() {
        return integr;
    }

    public void setIntegr(String integr) {
        this.integr = integr;
    }

    public String getPhone() {
        return phone;
    }

    public String getRecommendMoney() {
        return recommendMoney;
    }

    public String getIntegral() {
        return integral;
    }

    public String getOilCard() {
        return oilCard;
    }

    public String getBankcard() {
        return bankcard;
    }

    public String getMail() {
        return mail;
    }

    public String getAvater() {
        return avater;
    }

    public String getUser_card() {
        return user_card;
    }

    public String getCar_no() {
        return car_no;
    }

    public String getCar_code() {
        return car_code;
    }

    public String getInsurance_end_time() {
        return insurance_end_time;
    }

    public String getCar_reg_time() {
        return car_reg_time;
    }

    public String getCar_end_time() {
        return car_end_time;
    }

    public String getInsurance_area() {
        return insurance_area;
    }

    public String getInsurance_cp() {
        return insurance_cp;
    }

    public String getBankAddress() {
        return bankAddress;
    }

    public String getBrands() {
        return brands;
    }

    public String getId_card() {
        return id_card;
    }

    public String getCard_name() {
        return card_name;
    }

    public UserEntity(JSONObject object) {

        try {
            // Personal text fields map "null" to Java null. The amount fields below map it to "0"
            // instead, so recommend_money null gives "0" and 5 gives "5".
            this.phone = "null".equals(object.getString("phone")) ? null : object.getString("phone");

            this.recommendMoney = "null".equals(object.getString("recommend_money")) ? "0" : object.getString("recommend_money");

            this.integral = "null".equals(object.getString("integral")) ? "0" : object.getString("integral");
            this.oilCard = "null".equals(object.getString("oil_card")) ? null : object.getString("oil_card");
            this.bankcard = "null".equals(object.getString("bankcard")) ? null : object.getString("bankcard");
            this.bankAddress = "null".equals(object.getString("bank_address")) ? null :  object.getString("bank_address");
            this.mail = "null".equals(object.getString("mail")) ? null : object.getString("mail");
            this.avater = "null".equals(object.getString("pic_name")) ? null : object.getString("pic_name");
            // Kept as sent, so a JSON null here is stored as the text "null".
            this.user_card =  object.getString("user_card");
            // The bank name maps "null" to the empty string, not to null.
            this.bankCardName = "null".equals(object.getString("bank_name")) ? "" : object.getString("bank_name");

            // The vehicle and insurance fields are not normalised, so a JSON null is stored as
            // "null".
            this.car_no = object.getString("car_no");
            this.car_code = object.getString("car_code");
            String insurance_end_time = object.getString("insurance_end_time");
            if(object.getString("insurance_end_time").equals(null)){
                this.insurance_end_time = insurance_end_time.substring(0,object.getString("insurance_end_time").indexOf(" "));
            }else {
                this.insurance_end_time = object.getString("insurance_end_time");
            }

            this.car_reg_time = object.getString("car_reg_time");
            this.car_end_time = object.getString("car_end_time");

            this.insurance_cp = object.getString("insurance_cp");
            this.insurance_area = object.getString("insurance_area");

            this.brands = object.getString("brands");
            this.id_card = object.getString("id_card");
            // The JSON key is "name", but the value is stored in card_name.
            this.card_name = object.getString("name");
        } catch (JSONException e) {
            // Failure is only logged; every field after the failing key stays null.
            e.printStackTrace();
        }
    }
}
