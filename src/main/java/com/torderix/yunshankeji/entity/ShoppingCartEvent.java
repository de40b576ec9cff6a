package com.torderix.yunshankeji.entity;

/**
 * 购物车变化事件（EventBus）：收到后购物车重新统计底部的数量和金额
 */
public class ShoppingCartEvent {
}
