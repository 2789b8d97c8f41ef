/*
 * Turns a response whose body is a bare JSON array of order objects into a MyOrdersResp that holds
 * a list of OrderInfo. The nested deserializer sets code 1, walks the array, and maps each object
 * element to OrderInfo through its own ObjectMapper. The data list is @JsonIgnore, so only this
 * deserializer fills it. OrderInfo keeps every order value as a String and ignores unknown keys,
 * so extra server fields do not break parsing.
 */
package com.galsalor.xiaodinganfang.model.resp;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.galsalor.xiaodinganfang.model.base.BaseResponse;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 增值购买列表响应
 */

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonDeserialize(using = MyOrdersResp.MyOrdersRespJsonDeserializer.class)
public class MyOrdersResp extends BaseResponse {

    /**
     * 列表数据
     */
    @JsonIgnore
    private List<OrderInfo> data;

    public List<OrderInfo> getData() {
        return data;
    }

    public void setData(List<OrderInfo> data) {
        this.data = data;
    }

    /**
     * Follows the same steps as the MessageListResp deserializer, only with OrderInfo as the
     * element type.
     */
    public static class MyOrdersRespJsonDeserializer extends JsonDeserializer<MyOrdersResp> {

        @Override
        public MyOrdersResp deserialize(JsonParser p, DeserializationContext
                ctxt) throws IOException, JsonProcessingException {
            MyOrdersResp response = new MyOrdersResp();
            // Code is set to 1 before anything is read, so even a root that is not an array
            // returns a success code with null data.
            response.setCode(1);
            // The whole body is read as one tree; a body wrapped in an object, such as {"Data":
            // [...]}, has no array at its root and leaves data null.
            JsonNode rootNode = p.getCodec().readTree(p);//读取到的会是列表，就是所有的内容
            // 解析节点对象
            if (rootNode != null && rootNode.isArray()) {
                ArrayNode root = (ArrayNode) rootNode;
                Iterator<JsonNode> iterator = root.elements();
                List<OrderInfo> dataList = new ArrayList<>();
                // A fresh default ObjectMapper, not the caller's, converts each element;
                // OrderInfo's own ignoreUnknown annotation is what keeps unknown keys from failing
                // the conversion.
                ObjectMapper mapper = new ObjectMapper();
                while (iterator.hasNext()) {
                    JsonNode node = iterator.next();
                    // Only object elements are converted; strings, numbers and nulls in the array
                    // are skipped, so an array of one object and one string gives one order.
                    if (node != null && node.isObject()) {
                        OrderInfo message;
                        try {
                            message = mapper.treeToValue(node, OrderInfo.class);
                            if (message != null) {
                                dataList.add(message);
                            }
                        } catch (Exception e) {
                            // Rethrows, so one element that fails to convert aborts the whole
                            // list.
                            throw e;
                        }
                    }
                }
                // An empty array sets an empty list rather than null.
                response.setData(dataList);
            }
            return response;
        }
    }

    /**
     * An order row whose JSON keys are snake_case except StoreName. Every value, including price
     * and state, is a raw String, so callers parse numbers themselves.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class OrderInfo implements Serializable {
        @JsonProperty("order_id")
        private String orderId;

        @JsonProperty("StoreName")
        private String storeName;

        @JsonProperty("service_name")
        private String serviceName;

        @JsonProperty("order_price")
        private String orderPrice;

        @JsonProperty("service_introduce")
        private String serviceIntroduce;

        @JsonProperty("order_state")
        private String orderState;

        @JsonProperty("order_num")
        private String orderNum;

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public String getStoreName() {
            return storeName;
        }

        public void setStoreName(String storeName) {
            this.storeName = storeName;
        }

        public String getServiceName() {
            return serviceName;
        }

        public void setServiceName(String serviceName) {
            this.serviceName = serviceName;
        }

        public String getOrderPrice() {
            return orderPrice;
        }

        public void setOrderPrice(String orderPrice) {
            this.orderPrice = orderPrice;
        }

        public String getServiceIntroduce() {
            return serviceIntroduce;
        }

        public void setServiceIntroduce(String serviceIntroduce) {
            this.serviceIntroduce = serviceIntroduce;
        }

        public String getOrderState() {
            return orderState;
        }

        public void setOrderState(String orderState) {
            this.orderState = orderState;
        }

        public String getOrderNum() {
            return orderNum;
        }

        public void setOrderNum(String orderNum) {
            this.orderNum = orderNum;
        }
    }
}
