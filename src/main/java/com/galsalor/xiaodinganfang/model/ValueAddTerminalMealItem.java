/*
 * Two extra getters return the inherited packet name and packet logo unchanged, so callers can
 * read the same data under meal names.
 */
package com.galsalor.xiaodinganfang.model;

/**
 * 终端可购买的套餐，字段同 ServicePacketItem
 */
public class ValueAddTerminalMealItem extends ServicePacketItem {

    public String getMealName() {
        return getPacketName();
    }

    public String getLogoPath() {
        return getPacketLogo();
    }
}
