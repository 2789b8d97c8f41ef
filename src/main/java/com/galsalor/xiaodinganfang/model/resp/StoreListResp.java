/*
 * Parses a store list whose JSON body is a bare array, through a custom deserializer registered on
 * the class. Each object element is mapped to a StoreInfo and collected into data. The
 * deserializer sets code to 1 on every result.
 */
package com.galsalor.xiaodinganfang.model.resp;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.galsalor.xiaodinganfang.model.StoreInfo;
import com.galsalor.xiaodinganfang.model.base.BaseResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonDeserialize(using = StoreListResp.StoreListRespJsonDeserializer.class)
public class StoreListResp extends BaseResponse {


    /**
     * Ignored by default binding and set only by the deserializer.
     */
    @JsonIgnore
    private List<StoreInfo> data;

    public List<StoreInfo> getData() {
        return data;
    }

    public void setData(List<StoreInfo> data) {
        this.data = data;
    }


    public static class StoreListRespJsonDeserializer extends JsonDeserializer<StoreListResp> {

        @Override
        public StoreListResp deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException, JsonProcessingException {

            StoreListResp storeListResp = new StoreListResp();

            // Set before the body is read, so a non-array body still yields code 1 with data left
            // null.
            storeListResp.setCode(1);

            JsonNode node = jp.getCodec().readTree(jp);

            // An empty array gives an empty list. JSON null and other non-object elements, such as
            // numbers, are skipped without error.
            if (node != null && node.isArray()) {

                Iterator<JsonNode> iterator = ((ArrayNode) node).elements();

                List<StoreInfo> list = new ArrayList<StoreInfo>();

                // A fresh mapper with default settings only, so configuration on the calling
                // mapper does not reach StoreInfo binding.
                ObjectMapper mapper = new ObjectMapper();

                while (iterator.hasNext()) {

                    JsonNode tempNode = iterator.next();
                    if (tempNode != null && tempNode.isObject()) {
                        try {
                            StoreInfo temp = mapper.treeToValue(tempNode, StoreInfo.class);
                            if (temp != null) {
                                list.add(temp);
                            }
                        } catch (Exception e) {
                            // Any element that fails to map aborts the whole parse with that
                            // exception.
                            throw e;
                        }

                    }
                }
                storeListResp.setData(list);
            }

            return storeListResp;
        }

    }
}
