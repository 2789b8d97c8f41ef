/*
 * Holds one account's credentials, cloud fields and devices; addDevice appends a device and points
 * it back at this account, and device() returns the first device whose stored serial is a prefix
 * of the given one, else null.
 */
package com.galsalor.xiaodinganfang.util.UnviewUtil;

import java.util.ArrayList;

public class UniviewAccount {
    String username;

    String password;

    private ArrayList<UniviewDevice> deviceList = new ArrayList<>();

    void addDevice(UniviewDevice device) {
        this.deviceList.add(device);
        device.univiewAccount = this;
    }

    String cloudSrvUrl;

    long cloudUserID;

    Boolean isGetDeviceList;

    public ArrayList<UniviewDevice> getDeviceList() {
        return deviceList;
    }

    public UniviewDevice device(String serialNum) {
        for (UniviewDevice device : this.deviceList) {
            if (serialNum.startsWith(device.deviceInfo.szDevSerialNum)) {
                return device;
            }
        }
        return null;
    }
}
