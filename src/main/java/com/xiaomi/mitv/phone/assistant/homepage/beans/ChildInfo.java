/*
 * Holds a child profile with a plain getter and setter per field: user id, nickname, icon, an age
 * range given by lower and upper limits, a gender code and a remind count. Unlike the block and
 * page beans, it is not declared Serializable here.
 */
package com.xiaomi.mitv.phone.assistant.homepage.beans;

import com.ixvivex.feature.base.api.DataProtocol;

public class ChildInfo implements DataProtocol {
    private long userId;
    private String nickName;
    private String icon;
    /**
     * The setters accept any pair of values, so callers cannot rely on the lower limit being at
     * most the upper limit.
     */
    private int ageLowerLimit;
    private int ageUpperLimit;
    private int gender;
    private int remindTimes;

    public int getAgeLowerLimit() {
        return ageLowerLimit;
    }

    public int getAgeUpperLimit() {
        return ageUpperLimit;
    }

    public int getGender() {
        return gender;
    }

    public String getIcon() {
        return icon;
    }

    public String getNickName() {
        return nickName;
    }

    public int getRemindTimes() {
        return remindTimes;
    }

    public long getUserId() {
        return userId;
    }

    public void setAgeLowerLimit(int ageLowerLimit) {
        this.ageLowerLimit = ageLowerLimit;
    }

    public void setAgeUpperLimit(int ageUpperLimit) {
        this.ageUpperLimit = ageUpperLimit;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setRemindTimes(int remindTimes) {
        this.remindTimes = remindTimes;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        // Prints every field, nickname and icon included.
        return "ChildInfo{" +
                "userId=" + userId +
                ", nickName='" + nickName + '\'' +
                ", gender=" + gender +
                ", ageLowerLimit=" + ageLowerLimit +
                ", ageUpperLimit=" + ageUpperLimit +
                ", remindTimes=" + remindTimes +
                ", icon='" + icon + '\'' +
                '}';
    }
}
