/*
 * Models an SMS alert setting read from JSON: up to three phone numbers, three int flags for the
 * kinds of notice, and a list of time windows. Each SettingTime keeps a start and end time as text
 * plus seven int day flags, Monday to Sunday, and derives display values from them: an HH:mm time,
 * a list of Chinese weekday labels, and a seven-slot boolean array. The boolean array works both
 * ways, so all day flags can be read out and written back in one call each using the same slot
 * order.
 */
package com.galsalor.xiaodinganfang.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SmsTelSettingDetail implements Serializable {

    @JsonProperty("SettingId")
    private String settingId;

    @JsonProperty("FirstPhone")
    private String firstPhone;

    @JsonProperty("SecondPhone")
    private String secondPhone;

    @JsonProperty("ThirdPhone")
    private String thirdPhone;

    /**
     * 是否短信提示
     */
    @JsonProperty("IsAlarm")
    private int isAlarm;

    /**
     * 是否系统预警
     */
    @JsonProperty("IsSystem")
    private int isSystem;

    /**
     * 是否运维通知
     */
    @JsonProperty("IsOperation")
    private int isOperation;

    /**
     * Filled from the SettingTime key, which holds a list; it stays null if the key is missing,
     * and Java serialization writes it with the object, so a list set here must be serializable.
     */
    @JsonProperty("SettingTime")
    private List<SettingTime> settingTimeList;

    public String getSettingId() {
        return settingId;
    }

    public void setSettingId(String settingId) {
        this.settingId = settingId;
    }

    public String getFirstPhone() {
        return firstPhone;
    }

    public void setFirstPhone(String firstPhone) {
        this.firstPhone = firstPhone;
    }

    public String getSecondPhone() {
        return secondPhone;
    }

    public void setSecondPhone(String secondPhone) {
        this.secondPhone = secondPhone;
    }

    public String getThirdPhone() {
        return thirdPhone;
    }

    public void setThirdPhone(String thirdPhone) {
        this.thirdPhone = thirdPhone;
    }

    public int getIsAlarm() {
        return isAlarm;
    }

    public void setIsAlarm(int isAlarm) {
        this.isAlarm = isAlarm;
    }

    public int getIsSystem() {
        return isSystem;
    }

    public void setIsSystem(int isSystem) {
        this.isSystem = isSystem;
    }

    public int getIsOperation() {
        return isOperation;
    }

    public void setIsOperation(int isOperation) {
        this.isOperation = isOperation;
    }

    public List<SettingTime> getSettingTimeList() {
        return settingTimeList;
    }

    public void setSettingTimeList(List<SettingTime> settingTimeList) {
        this.settingTimeList = settingTimeList;
    }

    /**
     * One time window of the setting. A day flag counts as on only when it equals 1; any other
     * value, such as 0 or 2, is read as off by both methods that turn the flags into a list or an
     * array.
     */
    public static class SettingTime implements Serializable{

        @JsonProperty("Id")
        private String ID;

        @JsonProperty("IsSet")
        private int isSet;

        @JsonProperty("StartTime")
        private String startTime;

        @JsonProperty("EndTime")
        private String endTime;

        /**
         * 周一
         */
        @JsonProperty("IsMonday")
        private int isMonday;

        /**
         * 周二
         */
        @JsonProperty("IsTuesday")
        private int isTuesday;

        /**
         * 周三
         */
        @JsonProperty("IsWednesday")
        private int isWednesday;

        /**
         * 周四
         */
        @JsonProperty("IsThursday")
        private int isThursday;

        /**
         * 周五
         */
        @JsonProperty("IsFriday")
        private int isFriday;

        /**
         * 周六
         */
        @JsonProperty("IsSaturday")
        private int isSaturday;
        /**
         * 周日
         */
        @JsonProperty("IsSunday")
        private int isSunday;

        /**
         * showStartTime, showEndTime and weekDayList are never assigned; their getters compute the
         * value from the raw fields on each call instead of reading these fields.
         */
        private String showStartTime;

        private String showEndTime;

        private List<String> weekDayList;

        /**
         * Cuts the time of day out of a full timestamp: for a 19-character value in the form
         * yyyy-MM-dd 08:30:00, substring(11,16) gives 08:30. Any other length is returned
         * unchanged, and a null startTime throws NullPointerException at length().
         */
        public String getShowStartTime() {
            if(getStartTime().length()==19){
                return getStartTime().substring(11,16);
            }else{
                return getStartTime();
            }
        }

        /**
         * Same rule as getShowStartTime, applied to endTime.
         */
        public String getShowEndTime() {
            if(getEndTime().length()==19){
                return getEndTime().substring(11,16);
            }else{
                return getEndTime();
            }
        }

        /**
         * Builds a new list on each call with a label for each day whose flag is 1, in order
         * Monday to Sunday; for example, with Monday and Friday set it gives [周一, 周五], and with no
         * day set it gives an empty list.
         */
        public List<String> getWeekDayList() {
            List<String> list = new ArrayList<>();
            if(getIsMonday()==1){
                list.add("周一");
            }

            if(getIsTuesday()==1){
                list.add("周二");
            }

            if(getIsWednesday()==1){
                list.add("周三");
            }

            if(getIsThursday()==1){
                list.add("周四");
            }

            if(getIsFriday()==1){
                list.add("周五");
            }

            if(getIsSaturday()==1){
                list.add("周六");
            }

            if(getIsSunday()==1){
                list.add("周日");
            }

            return list;
        }

        /**
         * Overwrites all seven flags from slot 0 (Monday) to slot 6 (Sunday), storing 1 for true
         * and 0 for false. The array needs at least seven slots, or an
         * ArrayIndexOutOfBoundsException is thrown after the earlier flags are already written;
         * extra slots are ignored.
         */
        public void setWeekDayBooleanList(boolean[] weekDays)   {
            this.isMonday = weekDays[0]?1:0;
            this.isTuesday = weekDays[1]?1:0;
            this.isWednesday = weekDays[2]?1:0;
            this.isThursday = weekDays[3]?1:0;
            this.isFriday = weekDays[4]?1:0;
            this.isSaturday = weekDays[5]?1:0;
            this.isSunday = weekDays[6]?1:0;
        }

        /**
         * Returns a fresh seven-slot array using the same slot order as setWeekDayBooleanList, so
         * passing the result back leaves 0 and 1 flags as they were; a flag of 2 comes out false
         * and would be written back as 0.
         */
        public boolean[] getWeekDayBooleanList() {
            boolean[] weekDays = new boolean[7];
            if(getIsMonday()==1){
                weekDays[0] = true;
            }else{
                weekDays[0] = false;
            }

            if(getIsTuesday()==1){
                weekDays[1] = true;
            }else{
                weekDays[1] = false;
            }

            if(getIsWednesday()==1){
                weekDays[2] = true;
            }else{
                weekDays[2] = false;
            }

            if(getIsThursday()==1){
                weekDays[3] = true;
            }else{
                weekDays[3] = false;
            }

            if(getIsFriday()==1){
                weekDays[4] = true;
            }else{
                weekDays[4] = false;
            }

            if(getIsSaturday()==1){
                weekDays[5] = true;
            }else{
                weekDays[5] = false;
            }

            if(getIsSunday()==1){
                weekDays[6] = true;
            }else{
                weekDays[6] = false;
            }
            return weekDays;
        }

        public String getID() {
            return ID;
        }

        public void setID(String ID) {
            this.ID = ID;
        }

        public int getIsSet() {
            return isSet;
        }

        public void setIsSet(int isSet) {
            this.isSet = isSet;
        }

        public String getStartTime() {
            return startTime;
        }

        /**
         * getShowStartTime trims the raw text set here; the display value is not cached, so a new
         * value takes effect on the next call.
         */
        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public int getIsMonday() {
            return isMonday;
        }

        public void setIsMonday(int isMonday) {
            this.isMonday = isMonday;
        }

        public int getIsTuesday() {
            return isTuesday;
        }

        public void setIsTuesday(int isTuesday) {
            this.isTuesday = isTuesday;
        }

        public int getIsWednesday() {
            return isWednesday;
        }

        public void setIsWednesday(int isWednesday) {
            this.isWednesday = isWednesday;
        }

        public int getIsThursday() {
            return isThursday;
        }

        public void setIsThursday(int isThursday) {
            this.isThursday = isThursday;
        }

        public int getIsFriday() {
            return isFriday;
        }

        public void setIsFriday(int isFriday) {
            this.isFriday = isFriday;
        }

        public int getIsSaturday() {
            return isSaturday;
        }

        public void setIsSaturday(int isSaturday) {
            this.isSaturday = isSaturday;
        }

        public int getIsSunday() {
            return isSunday;
        }

        public void setIsSunday(int isSunday) {
            this.isSunday = isSunday;
        }
    }
}
