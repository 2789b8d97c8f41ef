/*
 * Turns a response whose body is a bare JSON array of message objects into a MessageListResp. The
 * custom deserializer replaces Jackson's default binding, marks the response as successful with
 * code 1, and converts each object element of the array into a Message. The data list is marked
 * @JsonIgnore, so this deserializer is the only path that fills it. A root that is not an array
 * yields code 1 with null data.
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
import com.galsalor.xiaodinganfang.model.Message;
import com.galsalor.xiaodinganfang.model.base.BaseResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 消息列表响应
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonDeserialize(using = MessageListResp.MessageListRespJsonDeserializer.class)
public class MessageListResp extends BaseResponse {
    /**
     * 列表数据
     */
    @JsonIgnore
    private List<Message> data;

    public List<Message> getData() {
        return data;
    }

    public void setData(List<Message> data) {
        this.data = data;
    }

    public static class MessageListRespJsonDeserializer extends JsonDeserializer<MessageListResp> {

        @Override
        public MessageListResp deserialize(JsonParser p, DeserializationContext
                ctxt) throws IOException, JsonProcessingException {
            MessageListResp response = new MessageListResp();
            //默认是请求成功的,原始数据是一个列表，
            // 所以getRootNode是一个ArrayNode，
            // 需要自己将其解析成一个Message的列表
            response.setCode(1);
            JsonNode rootNode = p.getCodec().readTree(p);//读取到的会是列表，就是所有的内容
            // 解析节点对象
            if (rootNode != null && rootNode.isArray()) {
                ArrayNode root = (ArrayNode) rootNode;
                Iterator<JsonNode> iterator = root.elements();
                List<Message> dataList = new ArrayList<>();
                // A separate default ObjectMapper converts the elements, so the settings of the
                // mapper running this deserializer do not apply to Message.
                ObjectMapper mapper = new ObjectMapper();
                while (iterator.hasNext()) {
                    JsonNode node = iterator.next();
                    // Elements that are not objects are skipped, so an array holding one object, a
                    // 5 and a null yields a single Message.
                    if (node != null && node.isObject()) {
                        Message message;
                        try {
                            message = mapper.treeToValue(node, Message.class);
                            if (message != null) {
                                dataList.add(message);
                            }
                        } catch (Exception e) {
                            // Rethrowing means that one element that fails to convert fails the
                            // whole response instead of being dropped.
                            throw e;
                        }
                    }
                }
                // An empty array gives an empty list, not null.
                response.setData(dataList);
            }

            return response;
        }
    }
}
