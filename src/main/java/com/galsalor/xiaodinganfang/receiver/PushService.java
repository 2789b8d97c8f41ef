/*
 * Declares the app's own subclass of JPush's JCommonService, adding no behavior.
 */
package com.galsalor.xiaodinganfang.receiver;

import cn.jpush.android.service.JCommonService;

public class PushService extends JCommonService {
}
