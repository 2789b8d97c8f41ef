package com.galsalor.xiaodinganfang.model;

/**
 * 门店信息，字段同 StoreInfoEntity
 */
public class StoreInfo extends StoreInfoEntity {
}
