/*
 * Holds one shop order, either parsed from a server JSON object or wrapping a ReplaceEntity for a
 * 补单 order. The JSON constructor reads the keys one at a time. The first missing or badly typed
 * key stops parsing, and every field after it keeps its Java default. statusWithEntity then turns
 * the paying and status values into a single display status code, and setStatus and setPaying are
 * the only way to change those two inputs after construction.
 */
package com.torderix.yunshankeji.entity;

import android.util.Log;

import com.torderix.yunshankeji.util.PrefixHeader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单实体
 */
public class OrderEntity {
    ///订单编号
    private int id;
    ///用户ID
    private int userId;
    ///商品ID
    private int productId;
    ///商品数量
    private int count;
    ///商品价格
    private double money;
    ///订单状态
    private int status;
    ///订单号
    private String orderNo;
    ///订单时间
    private String addtime;
    ///交易号
    private String tradeNo;
    ///是否已经支付
    private int paying;
    ///支付类型
    private String paytype;
    ///快递公司
    private String shipping;
    ///快递单号
    private String shippingNo;
    ///规格ID
    private String parameterId;
    ///地址ID
    private String addressId;
    ///用户修改邮费的ID
    private int edId;
    ///费用类型
    private int type;
    ///修改邮费
    private int fee;
    ///lt_useraddress
    private String ltUseraddress;
    ///product
    private String product;
    ///userAddress
    private String userAddress;
    ///规格属性
    private String parameterValue;
    ///password
    private String password;
    ///ed
    private String ed;
    ///ltProduct
    private ShoppingEntity shoppingEntity;

    //补单
    private ReplaceEntity replaceEntity;

    /**
     * Changing status here changes what statusWithEntity returns for this order.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Any non-zero paying value counts as paid in statusWithEntity, so 0 is the only unpaid value.
     */
    public void setPaying(int paying) {
        this.paying = paying;
    }

    /**
     * Null for orders built from JSON, and set only by the ReplaceEntity constructor.
     */
    public ReplaceEntity getReplaceEntity() {
        return replaceEntity;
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

    public int getCount() {
        return count;
    }

    public double getMoney() {
        return money;
    }

    public int getStatus() {
        return status;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getAddtime() {
        return addtime;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public int getPaying() {
        return paying;
    }

    public String getPaytype() {
        return paytype;
    }

    public String getShipping() {
        return shipping;
    }

    public String getShippingNo() {
        return shippingNo;
    }

    public String getParameterId() {
        return parameterId;
    }

    public String getAddressId() {
        return addressId;
    }

    public int getEdId() {
        return edId;
    }

    public int getType() {
        return type;
    }

    public int getFee() {
        return fee;
    }

    public ShoppingEntity getShoppingEntity() {
        return shoppingEntity;
    }

    public String getLtUseraddress() {
        return ltUseraddress;
    }

    public String getProduct() {
        return product;
    }

    public String getUserAddress() {
        return userAddress;
    }

    public String getParameterValue() {
        return parameterValue;
    }

    public String getPassword() {
        return password;
    }

    public String getEd() {
        return ed;
    }

    /**
     * 从JSON解析订单
     */
    public OrderEntity(JSONObject object) {
        try {
            // Keys are read in this order. A JSONException on any key leaves that field and all
            // later ones at 0 or null, while the object is still returned.
            this.id = object.getInt("id");
            this.userId = object.getInt("user_id");
            this.count = object.getInt("count");

            // money is read as a string and parsed, so it arrives quoted; a non-numeric value
            // throws NumberFormatException, which ends parsing here like a missing key does.
            double stringmonet = Double.valueOf(object.getString("money"));
            Log.i("OrderEntity", "stringmonet:" + stringmonet);
            // The stored money is the parsed amount passed through PrefixHeader.priceDouble2, and
            // the two log lines show the value before and after.
            this.money = PrefixHeader.priceDouble2(stringmonet);
            Log.i("OrderEntity", "money:" + money);
            this.status = object.getInt("status");
            Log.i("OrderEntity", "status:" + status);
            this.orderNo = object.getString("order_no");
            Log.i("OrderEntity", "orderNo:" + orderNo);
            this.addtime = object.getString("addtime");
            this.tradeNo = object.getString("trade_no");
            this.paying = object.getInt("paying");
            this.paytype = object.getString("paytype");
            this.shipping = object.getString("shipping");
            this.shippingNo = object.getString("shipping_no");
            this.parameterId = object.getString("parameter_id");
            this.addressId = object.getString("address_id");
            this.edId = object.getInt("ed_id");
            this.type = object.getInt("type");
            this.fee = object.getInt("fee");
            this.ltUseraddress = object.getString("lt_useraddress");
            this.product = object.getString("product");
            this.userAddress = object.getString("useraddress");
            this.parameterValue = object.getString("parameter_value");
            this.password = object.getString("password");
            this.ed = object.getString("ed");
            // The nested lt_product object must be present. If it is missing, shoppingEntity stays
            // null and product_id below is never read.
            this.shoppingEntity = new ShoppingEntity(object.getJSONObject
                    ("lt_product"));
            // Read last, after the nested product, so productId is 0 whenever anything earlier
            // failed, even if product_id itself is in the JSON.
            this.productId = object.getInt("product_id");
        } catch (JSONException e) {
            // Parse errors are only printed, so callers get a partly filled order with no signal
            // of failure.
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only replaceEntity is set. All order fields stay at their defaults, so getShoppingEntity is
     * null and statusWithEntity returns 1, because paying is 0.
     */
    public OrderEntity(ReplaceEntity entity) {
        this.replaceEntity = entity;
    }

    /**
     * 订单status转换
     */
    public static int statusWithEntity(OrderEntity entity) {
        // 0 is the result for a paid order whose status is not 0, 1, 2 or 4.
        int status = 0;
        // Paying is checked first, so an unpaid order maps to 1 whatever its status. For example,
        // paying=1 with status=1 gives 3, and paying=0 with status=4 gives 1.
        if (entity.getPaying() != 0) {
            //已付款
            if (entity.getStatus() == 0) {
                //待领取2
                status = 2;
            } else if (entity.getStatus() == 1) {
                //待使用3
                status = 3;
            } else if (entity.getStatus() == 2) {
                // Paid with status 2 maps to code 5.
                status = 5;
            } else if (entity.getStatus() == 4) {
                //交易完成7
                status = 7;
            }
        } else {
            //未付款
            status = 1;
        }
        return status;
    }

}
