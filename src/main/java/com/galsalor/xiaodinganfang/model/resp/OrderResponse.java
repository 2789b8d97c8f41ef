/*
 * Response to creating an order: Data holds the order ID and the order number, both kept as
 * strings, in a Serializable DataEntity that has only getters.
 */
package com.galsalor.xiaodinganfang.model.resp;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 创建订单的响应。订单 ID 和订单号作为字符串 extra 传给支付页
 */
public class OrderResponse extends NetResponse<OrderResponse.DataEntity> {

    public static class DataEntity implements Serializable {
        @JsonProperty("OrderID")
        private String orderid;
        @JsonProperty("OrderNumber")
        private String ordernumber;

        public String getOrderid() {
            return orderid;
        }

        public String getOrdernumber() {
            return ordernumber;
        }
    }
}
