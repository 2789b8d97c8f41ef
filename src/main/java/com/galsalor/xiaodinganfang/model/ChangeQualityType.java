/*
 * Empty Serializable type with no fields or methods.
 */
package com.galsalor.xiaodinganfang.model;

import java.io.Serializable;

public class ChangeQualityType implements Serializable {
}
