// Stand-in for the EZ Open SDK's EZDeviceRecordFile (com.videogo, EZVIZ SDK not served here).
package com.videogo.openapi.bean;

import java.util.Calendar;

/**
 * One recording stored on a device: its start and stop time.
 */
public class EZDeviceRecordFile {

    private final Calendar startTime;
    private final Calendar stopTime;

    public EZDeviceRecordFile(Calendar startTime, Calendar stopTime) {
        this.startTime = startTime;
        this.stopTime = stopTime;
    }

    public Calendar getStartTime() {
        return startTime;
    }

    public Calendar getStopTime() {
        return stopTime;
    }
}
