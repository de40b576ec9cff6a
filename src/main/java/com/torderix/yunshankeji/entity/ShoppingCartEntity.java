/*
 * Holds one cart line for a list screen: an image address, item text, unit price, quantity, an
 * optional type and display time, plus three flags the screen toggles through setters. The flags
 * are item selected, select-all and edit/delete mode. Four constructors cover combinations of
 * type, selection and time, and each stores the price by widening the float through its text form,
 * as setCartPrice does. loadData builds eight sample items in three groups that share a cartTime
 * value. loadTestData returns a raw list of twelve entries.
 */
package com.torderix.yunshankeji.entity;

import java.util.ArrayList;
import java.util.List;

public class ShoppingCartEntity {
    /**
     * Both screen-state flags start false, and no constructor sets them.
     */
    private boolean isAllSelected = false;/*全选和反选*/
    private boolean isEditSel = false;/*删除和取消*/
    /**
     * False unless one of the two constructors that take isSelected sets it.
     */
    private boolean isSelected;    /*选中*/
    private String cartAvater;/*商品头像的地址*/
    private String cartContent;/*商品的内容*/
    private double cartPrice;/*商品的单价*/
    private int cartCount;/*数据的数量*/
    private String cartType;  //类型
    private String cartTime; //显示时间
    /**
     * Only setTimeID sets this; every constructor leaves it at 0.
     */
    private int timeID; //以时间为ID


    public int getTimeID() {
        return timeID;
    }

    public void setTimeID(int timeID) {
        this.timeID = timeID;
    }

    public boolean isEditSel() {
        return isEditSel;
    }

    public void setIsEditSel(boolean isEditSel) {
        this.isEditSel = isEditSel;
    }

    public String getCartType() {
        return cartType;
    }

    public String getCartTime() {
        return cartTime;
    }

    public void setCartTime(String cartTime) {
        this.cartTime = cartTime;
    }

    public void setCartType(String cartType) {
        this.cartType = cartType;
    }

    public double getCartPrice() {
        return cartPrice;
    }

    /**
     * The price is stored as a double but accepted only as a float, so it is widened through its
     * decimal form to keep values such as 0.1 as written.
     */
    public void setCartPrice(float cartPrice) {
        this.cartPrice = Double.parseDouble(Float.toString(cartPrice));
    }

    public String getCartContent() {
        return cartContent;
    }

    public void setCartContent(String cartContent) {
        this.cartContent = cartContent;
    }

    public int getCartCount() {
        return cartCount;
    }

    public void setCartCount(int cartCount) {
        this.cartCount = cartCount;
    }

    public String getCartAvater() {
        return cartAvater;
    }

    public void setCartAvater(String cartAvater) {
        this.cartAvater = cartAvater;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public boolean isAllSelected() {
        return isAllSelected;
    }

    public void setIsAllSelected(boolean isAllSelected) {
        this.isAllSelected = isAllSelected;
    }

    // 对应的item对象的数据类型の结构
    public ShoppingCartEntity(float cartPrice, String cartContent, int cartCount, String cartAvater) {
        this.cartAvater = cartAvater;
        this.cartContent = cartContent;
        this.cartCount = cartCount;
        // Worked number: 0.1f cast straight to double gives 0.10000000149011612, while going
        // through Float.toString gives "0.1" and then exactly 0.1 as a double.
        this.cartPrice = Double.parseDouble(Float.toString(cartPrice));
    }

    // 对应的item对象的数据类型の结构加上Type
    public ShoppingCartEntity(float cartPrice, String cartContent, int cartCount, String cartAvater, String cartType) {
        this.cartAvater = cartAvater;
        this.cartContent = cartContent;
        this.cartCount = cartCount;
        this.cartPrice = Double.parseDouble(Float.toString(cartPrice));
        // Only this constructor sets cartType; the others leave it null.
        this.cartType = cartType;
    }

    // 加上是否被选中状态
    public ShoppingCartEntity(float cartPrice, String cartContent, int cartCount,
                              String cartAvater, boolean isSelected) {
        this.cartAvater = cartAvater;
        this.cartContent = cartContent;
        this.cartCount = cartCount;
        this.cartPrice = Double.parseDouble(Float.toString(cartPrice));
        // cartTime stays null with this constructor.
        this.isSelected = isSelected;
    }

    // 加上是否被选中状态和时间
    public ShoppingCartEntity(float cartPrice, String cartContent, int cartCount,
                              String cartAvater, boolean isSelected, String cartTime) {
        this.cartAvater = cartAvater;
        this.cartContent = cartContent;
        this.cartCount = cartCount;
        this.cartPrice = Double.parseDouble(Float.toString(cartPrice));
        this.isSelected = isSelected;
        // The constructor used by loadData; cartTime is the value that groups its sample items.
        this.cartTime = cartTime;
    }




    //     生成测试数据
    public static ArrayList loadTestData() {
        // The list is declared with String elements but returned as a raw ArrayList, so callers
        // get it unchecked.
        ArrayList arrayList = new ArrayList<String>();
        arrayList.add("");
        arrayList.add("");
        arrayList.add("");
        arrayList.add("");
        arrayList.add("");
        arrayList.add("");
        arrayList.add("");
        arrayList.add("");
        arrayList.add("");
        arrayList.add("");
        arrayList.add("");
        arrayList.add("");
        // Returns twelve entries, one per add call above.
        return arrayList;

    }




    // 生成示例数据
    public static List<ShoppingCartEntity> loadData() {
        // Every sample item has an empty image address, a null cartType and a timeID of 0.
        List<ShoppingCartEntity> data = new ArrayList<>();
        // First group: four items share this cartTime value, two of them selected.
        ShoppingCartEntity myShoppingCartEntity = new ShoppingCartEntity(
                300.00f, "超级轮胎各种牛逼", 1, "", true, "2016年1月4日");
        data.add(myShoppingCartEntity);
        myShoppingCartEntity = new ShoppingCartEntity(320.00f, "按时发贺卡和罚款是两句话法会计师", 3, "", false, "2016年1月4日");
        data.add(myShoppingCartEntity);
        myShoppingCartEntity = new ShoppingCartEntity(13.00f, "较好的放空间撒哈酒红色", 6, "",  true, "2016年1月4日");
        data.add(myShoppingCartEntity);
        myShoppingCartEntity = new ShoppingCartEntity(54.00f, "啊今晚还可见其", 1, "", false, "2016年1月4日");
        data.add(myShoppingCartEntity);


        // Second group: three items share a second cartTime value, two of them selected.
        myShoppingCartEntity = new ShoppingCartEntity(324.00f, "请叫我很快", 1, "", true, "2016年1月3日");
        data.add(myShoppingCartEntity);
        myShoppingCartEntity = new ShoppingCartEntity(65.00f, "请了就我和空气", 5, "", true, "2016年1月3日");
        data.add(myShoppingCartEntity);
        myShoppingCartEntity = new ShoppingCartEntity(99.00f, "切忘记也很快", 2, "", false, "2016年1月3日");
        data.add(myShoppingCartEntity);

        // Third group: a single unselected item with a third cartTime value.
        myShoppingCartEntity = new ShoppingCartEntity(76.00f, "去了我也区位和去我UI红蔷薇", 1, "", false, "2016年1月1日");
        data.add(myShoppingCartEntity);

        // Returns eight items in total (four, three and one per group), in the order added.
        return data;
    }
}
