/*
 * Holds one chat message as written by ChatDbManager and drawn by ChatRecyclerAdapter: plain
 * fields, each with a getter and a setter, that map one to one onto the chat_message columns.
 */
package com.mivoria.z1.chat.db;

/**
 * Fields stay null or 0 until set, so a bean whose type was never set counts as type 0 and is
 * drawn on the left.
 */
public class ChatMessageBean {
    private String deviceVersion;
    private int exceptionType;
    private String imageIconUrl;
    /**
     * Local image path; when it is non-empty the adapter shows it instead of imageUrl.
     */
    private String imageLocal;
    private String imageUrl;
    private int sendState;
    private int senderType;
    /**
     * Kept as text and shown as given; nothing here parses or orders it.
     */
    private String time;
    /**
     * The adapter draws 1 on the right; it draws every other value on the left and shows the
     * sender name there.
     */
    private int type;
    /**
     * Text shown for rows without a voice path; an empty value hides the bubble.
     */
    private String userContent;
    private String userId;
    /**
     * Shown only on incoming rows, and hidden when empty.
     */
    private String userName;
    /**
     * A non-empty path makes the row a voice message: the adapter shows the duration and plays
     * this file on tap.
     */
    private String userVoicePath;
    /**
     * Boxed, so it may be null. It is stored as REAL and rounded to a whole number for the voice
     * label.
     */
    private Float userVoiceTime;
    private String userVoiceUrl;

    public String getDeviceVersion() {
        return deviceVersion;
    }

    public void setDeviceVersion(String deviceVersion) {
        this.deviceVersion = deviceVersion;
    }

    public int getExceptionType() {
        return exceptionType;
    }

    public void setExceptionType(int exceptionType) {
        this.exceptionType = exceptionType;
    }

    public String getImageIconUrl() {
        return imageIconUrl;
    }

    public void setImageIconUrl(String imageIconUrl) {
        this.imageIconUrl = imageIconUrl;
    }

    public String getImageLocal() {
        return imageLocal;
    }

    public void setImageLocal(String imageLocal) {
        this.imageLocal = imageLocal;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getSendState() {
        return sendState;
    }

    public void setSendState(int sendState) {
        this.sendState = sendState;
    }

    public int getSenderType() {
        return senderType;
    }

    public void setSenderType(int senderType) {
        this.senderType = senderType;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUserContent() {
        return userContent;
    }

    public void setUserContent(String userContent) {
        this.userContent = userContent;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserVoicePath() {
        return userVoicePath;
    }

    public void setUserVoicePath(String userVoicePath) {
        this.userVoicePath = userVoicePath;
    }

    public Float getUserVoiceTime() {
        return userVoiceTime;
    }

    public void setUserVoiceTime(Float userVoiceTime) {
        this.userVoiceTime = userVoiceTime;
    }

    public String getUserVoiceUrl() {
        return userVoiceUrl;
    }

    public void setUserVoiceUrl(String userVoiceUrl) {
        this.userVoiceUrl = userVoiceUrl;
    }
}
