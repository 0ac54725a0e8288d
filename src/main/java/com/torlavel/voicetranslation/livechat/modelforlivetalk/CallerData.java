package com.torlavel.voicetranslation.livechat.modelforlivetalk;

/**
 * A waiting call record: the first user waits on it until a second user joins. Mapped through its
 * getters and setters.
 */
public class CallerData {
    private String firstUserid;
    private String wait;
    private String callid;
    private String firstUsername;
    private String secondUsername;
    private String secondUserid;

    public CallerData() {
    }

    public String getFirstUserid() {
        return firstUserid;
    }

    public void setFirstUserid(String firstUserid) {
        this.firstUserid = firstUserid;
    }

    public String getWait() {
        return wait;
    }

    public void setWait(String wait) {
        this.wait = wait;
    }

    public String getCallid() {
        return callid;
    }

    public void setCallid(String callid) {
        this.callid = callid;
    }

    public String getFirstUsername() {
        return firstUsername;
    }

    public void setFirstUsername(String firstUsername) {
        this.firstUsername = firstUsername;
    }

    public String getSecondUsername() {
        return secondUsername;
    }

    public void setSecondUsername(String secondUsername) {
        this.secondUsername = secondUsername;
    }

    public String getSecondUserid() {
        return secondUserid;
    }

    public void setSecondUserid(String secondUserid) {
        this.secondUserid = secondUserid;
    }
}
