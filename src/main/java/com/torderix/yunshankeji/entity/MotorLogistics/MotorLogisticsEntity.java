/*
 * Holds one motorcycle-logistics record parsed from JSON, together with a nested verification
 * record, as a MultiItemEntity for a multi-type list adapter. The outer constructor fills its
 * fields in order and then builds a TransportVerified from the nested "transportVerified" object.
 * Each constructor has its own JSONException catch, so a gap in the outer JSON stops only the
 * outer parse, and a gap in the nested JSON stops only the nested one. Getters are the only
 * access, so the data does not change after construction.
 */
package com.torderix.yunshankeji.entity.MotorLogistics;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import org.json.JSONException;
import org.json.JSONObject;

//摩托车物流初始化
public class MotorLogisticsEntity implements MultiItemEntity{
    private int id;
    private int user_id;
    private int start_id;
    private int end_id;
    private int type;
    private String weight;
    private int models;
    private int car_length;
    private String time;
    private String remarks;
    private String addtime;
    private int is_ok;
    private String phone;
    private String pic_name;
    private String startStr;
    private String endStr;
    private String carLengthStr;
    private String modelsStr;
    private String typeStr;
    /**
     * Stays null when the nested object is missing, because getJSONObject throws before the
     * assignment runs and the outer catch skips it.
     */
    private TransportVerified transportVerified;

    public int getId() {
        return id;
    }

    public int getUser_id() {
        return user_id;
    }

    public int getStart_id() {
        return start_id;
    }

    public int getEnd_id() {
        return end_id;
    }

    public int getType() {
        return type;
    }

    public String getWeight() {
        return weight;
    }

    public int getModels() {
        return models;
    }

    public int getCar_length() {
        return car_length;
    }

    public String getTime() {
        return time;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getAddtime() {
        return addtime;
    }

    public int getIs_ok() {
        return is_ok;
    }

    public String getPhone() {
        return phone;
    }

    public String getPic_name() {
        return pic_name;
    }

    public String getStartStr() {
        return startStr;
    }

    public String getEndStr() {
        return endStr;
    }

    public String getCarLengthStr() {
        return carLengthStr;
    }

    public String getModelsStr() {
        return modelsStr;
    }

    public String getTypeStr() {
        return typeStr;
    }

    public TransportVerified getTransportVerified() {
        return transportVerified;
    }

    public MotorLogisticsEntity(JSONObject object) {
        try {
            this.id = object.getInt("id");
            this.user_id = object.getInt("user_id");
            this.start_id = object.getInt("start_id");
            this.end_id = object.getInt("end_id");
            this.type = object.getInt("type");
            this.weight = object.getString("weight");
            this.models = object.getInt("models");
            this.car_length = object.getInt("car_length");
            this.time = object.getString("time");
            this.remarks = object.getString("remarks");
            this.addtime = object.getString("addtime");
            this.is_ok = object.getInt("is_ok");
            this.phone = object.getString("phone");
            this.pic_name = object.getString("pic_name");
            this.startStr = object.getString("startStr");
            this.endStr = object.getString("endStr");
            this.carLengthStr = object.getString("carLengthStr");
            this.modelsStr = object.getString("modelsStr");
            this.typeStr = object.getString("typeStr");
            // Built last, so it is reached only if every earlier key was present. If
            // "transportVerified" is absent or is not an object, the exception lands in the outer
            // catch and this field stays null, so callers of getTransportVerified must allow for
            // null.
            this.transportVerified = new TransportVerified(object.getJSONObject("transportVerified"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the constant 1 for every instance, the same value MotorLogisticsEntity_Tab1 returns,
     * so an adapter keyed on item type gives both kinds the same view type.
     */
    @Override
    public int getItemType() {
        return 1;
    }


    /**
     * A non-static inner class, so each instance keeps a reference to its enclosing
     * MotorLogisticsEntity. Its id, user_id, phone, addtime, is_ok and type are separate from the
     * outer record's fields of the same names.
     */
    public class TransportVerified{
        private int id;
        private int user_id;
        private String name;
        private String sex;
        private String phone;
        private String idcard_pic;
        private String addtime;
        private int is_ok;
        private String order_no;
        private int type;

        public int getId() {
            return id;
        }

        public int getUser_id() {
            return user_id;
        }

        public String getName() {
            return name;
        }

        public String getSex() {
            return sex;
        }

        public String getPhone() {
            return phone;
        }

        public String getIdcard_pic() {
            return idcard_pic;
        }

        public String getAddtime() {
            return addtime;
        }

        public int getIs_ok() {
            return is_ok;
        }

        public String getOrder_no() {
            return order_no;
        }

        public int getType() {
            return type;
        }

        /**
         * Parses the nested JSON under its own catch. A missing key here, such as "order_no",
         * leaves order_no null and type 0, yet the object is still returned, and the outer
         * constructor still assigns it.
         */
        public TransportVerified(JSONObject ob) {
            try {
                this.id = ob.getInt("id");
                this.user_id = ob.getInt("user_id");
                this.name = ob.getString("name");
                this.sex = ob.getString("sex");
                this.phone = ob.getString("phone");
                this.idcard_pic = ob.getString("idcard_pic");
                this.addtime = ob.getString("addtime");
                this.is_ok = ob.getInt("is_ok");
                this.order_no = ob.getString("order_no");
                this.type = ob.getInt("type");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
