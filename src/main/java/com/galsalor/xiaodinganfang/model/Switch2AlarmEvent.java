package com.galsalor.xiaodinganfang.model;

import java.io.Serializable;

/**
 * Eventbus 切换至报警tab
 */
public class Switch2AlarmEvent implements Serializable {
}
