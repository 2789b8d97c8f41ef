/*
 * Parses a service list whose JSON body is a bare array rather than an object, using a custom
 * deserializer registered on the class. The deserializer reads the whole array, maps each object
 * element to a Service and stores the list in data. It sets the inherited code to 1 on every
 * result, regardless of the payload.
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
 * 服务列表返回值
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonDeserialize(using = ServiceListResp.ServiceListRespJsonDeserializer.class)
public class ServiceListResp extends BaseResponse {


    /**
     * Marked ignored so default bean binding never touches it; only the custom deserializer fills
     * it, through setData.
     */
    @JsonIgnore
    private List<Service> data;

    public List<Service> getData() {
        return data;
    }

    public void setData(List<Service> data) {
        this.data = data;
    }

    /**
     * Element type. Unknown keys in an element are dropped, and the snake_case keys service_name,
     * service_price, service_introduce and service_term map to the camelCase fields.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Service implements Serializable {

        @JsonProperty("service_name")
        private String serviceName;
        @JsonProperty("service_price")
        private String servicePrice;
        @JsonProperty("service_introduce")
        private String serviceIntroduce;

        @JsonProperty("service_term")
        private String serviceTerm;
        /**
         * Unannotated, so it binds to the JSON key type through its setter.
         */
        private String type;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getServiceName() {
            return serviceName;
        }

        public void setServiceName(String serviceName) {
            this.serviceName = serviceName;
        }

        public String getServicePrice() {
            return servicePrice;
        }

        public void setServicePrice(String servicePrice) {
            this.servicePrice = servicePrice;
        }

        public String getServiceIntroduce() {
            return serviceIntroduce;
        }

        public void setServiceIntroduce(String serviceIntroduce) {
            this.serviceIntroduce = serviceIntroduce;
        }

        public String getServiceTerm() {
            return serviceTerm;
        }

        public void setServiceTerm(String serviceTerm) {
            this.serviceTerm = serviceTerm;
        }
    }

    public static class ServiceListRespJsonDeserializer extends JsonDeserializer<ServiceListResp> {

        @Override
        public ServiceListResp deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException, JsonProcessingException {

            ServiceListResp serviceListResp = new ServiceListResp();

            // Set before the body is inspected, so even a non-array body yields code 1, with msg
            // untouched and data null.
            serviceListResp.setCode(1);

            JsonNode node = jp.getCodec().readTree(jp);

            // For a body like [{"service_name":"A"},5,{"service_name":"B"}], the loop keeps two
            // Services and skips the number. An empty array [] gives an empty list rather than
            // null.
            if (node != null && node.isArray()) {

                Iterator<JsonNode> iterator = ((ArrayNode) node).elements();

                List<Service> list = new ArrayList<Service>();

                // A fresh mapper with default settings, so features configured on the mapper that
                // invoked this deserializer do not apply to the elements.
                ObjectMapper mapper = new ObjectMapper();

                while (iterator.hasNext()) {

                    JsonNode tempNode = iterator.next();
                    if (tempNode != null && tempNode.isObject()) {
                        try {
                            Service temp = mapper.treeToValue(tempNode, Service.class);
                            if (temp != null) {
                                list.add(temp);
                            }
                        } catch (Exception e) {
                            // A mapping failure on any element propagates and aborts the whole
                            // list, so no partial result is returned.
                            throw e;
                        }

                    }
                }
                serviceListResp.setData(list);
            }

            return serviceListResp;
        }

    }
}
