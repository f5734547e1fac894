/*
 * Holds SMS countdown state that activity instances share through static fields: the type to send,
 * the remaining ms (60000 when fresh) and the wall-clock time of the last pause. Together these
 * let a new screen resume a countdown.
 */
package com.cysalio.module.login;

public class PhoneTime {
    private PhoneType phoneType = PhoneType.LOGIN;
    private long remainingMillis = 60 * 1000L;//剩余时间
    private long lastPauseTime;//最后一次暂停的时间

    public PhoneType getPhoneType() {
        return phoneType;
    }

    public void setPhoneType(PhoneType phoneType) {
        this.phoneType = phoneType;
    }

    public long getRemainingMillis() {
        return remainingMillis;
    }

    public void setRemainingMillis(long remainingMillis) {
        this.remainingMillis = remainingMillis;
    }

    public long getLastPauseTime() {
        return lastPauseTime;
    }

    public void setLastPauseTime(long lastPauseTime) {
        this.lastPauseTime = lastPauseTime;
    }

    public void resetRemaining() {
        this.remainingMillis = 60 * 1000L;
    }

    /**
     * toString returns the server's type name, which sendVerificationCode sends as the type query
     * parameter.
     */
    public enum PhoneType {
        /**
         * login phone
         */
        LOGIN("login"),
        /**
         * binding phone
         */
        BIND("bindingPhone"),
        /**
         * change binding phone
         */
        CHANG("changePhone");
        private String typeName;

        PhoneType(String typeName) {
            this.typeName = typeName;
        }

        @Override
        public String toString() {
            return typeName;
        }
    }

}
