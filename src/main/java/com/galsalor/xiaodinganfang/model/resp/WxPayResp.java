/*
 * Response for a WeChat pay request whose body is the order object itself rather than a wrapped
 * envelope. The nested deserializer reads the whole body as a tree, converts it to WxOrderInfo and
 * attaches it to a new WxPayResp. The code value is set by the deserializer, not read from the
 * body.
 */
package com.galsalor.xiaodinganfang.model.resp;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.ObjectCodec;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.galsalor.xiaodinganfang.model.WxOrderInfo;
import com.galsalor.xiaodinganfang.model.base.BaseResponse;

import java.io.IOException;

/**
 * Annotating the class makes Jackson route every WxPayResp read through the nested deserializer
 * below.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonDeserialize(using = WxPayResp.WxPayRespJsonDeserializer.class)
public class WxPayResp extends BaseResponse {
    /**
     * Ignored so Jackson never maps this field by name; it is filled only by the custom
     * deserializer.
     */
    @JsonIgnore
    private WxOrderInfo wxOrderInfo;

    public WxOrderInfo getWxOrderInfo() {
        return wxOrderInfo;
    }

    public void setWxOrderInfo(WxOrderInfo wxOrderInfo) {
        this.wxOrderInfo = wxOrderInfo;
    }

    public static class WxPayRespJsonDeserializer extends JsonDeserializer<WxPayResp> {
        @Override
        public WxPayResp deserialize(JsonParser jsonParser, DeserializationContext deserializationContext) throws IOException, JsonProcessingException {
            WxPayResp resp = new WxPayResp();
            // Code 1 is set before the body is read, so it is the same whether or not an order was
            // parsed.
            resp.setCode(1);
            ObjectCodec objectCodec = jsonParser.getCodec();
            // Consumes the whole remaining JSON value, so the parser ends after this response.
            JsonNode node = objectCodec.readTree(jsonParser);
            // A body that is not a JSON object, such as an array or a scalar, skips conversion and
            // leaves wxOrderInfo null.
            if (node != null && node.isObject()) {
                // A fresh mapper with default settings does the conversion, not the parser's own
                // codec.
                ObjectMapper mapper = new ObjectMapper();
                try {
                    WxOrderInfo wxOrderInfo = mapper.treeToValue(node, WxOrderInfo.class);
                    resp.setWxOrderInfo(wxOrderInfo);
                } catch (Exception e) {
                    // Conversion errors propagate to the caller unchanged.
                    throw e;
                }
            }
            return resp;
        }
    }

}
