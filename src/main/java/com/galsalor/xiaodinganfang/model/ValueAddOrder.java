package com.galsalor.xiaodinganfang.model;

/**
 * 增值服务(或套餐)下单结果，字段同 PacketOrder
 */
public class ValueAddOrder extends PacketOrder {
}
