package com.obtebex.cuae.db.creditunion.messages;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import org.json.JSONObject;

@Entity(tableName = "messages")
public class MessageEntity {

    /**
     * Is 0 before insert, and Room then assigns the next value, so duplicate server ids do not
     * clash.
     */
    @PrimaryKey(autoGenerate = true)
    private long localId;
    /**
     * Boxed so the column can hold NULL, but the JSON constructor always sets it, using 0 when the
     * key is absent.
     */
    private Long id;
    private String name;
    private String messageBody;
    private String replyToEmailAddress;
    private String pushAlertText;
    private String appearAt;
    private String disappearAt;

    public MessageEntity() {
    }

    @Ignore
    public MessageEntity(JSONObject json) {
        id = json.optLong("id");
        name = json.optString("name");
        messageBody = json.optString("messageBody");
        // Optional fields use a null fallback. By contrast, name and messageBody become empty
        // strings when missing.
        replyToEmailAddress = json.optString("replyToEmailAddress", null);
        pushAlertText = json.optString("pushAlertText", null);
        // Kept as the raw JSON text, with no date parsing done here.
        appearAt = json.optString("appearAt", null);
        disappearAt = json.optString("disappearAt", null);
    }

    public long getLocalId() {
        return localId;
    }

    public void setLocalId(long localId) {
        this.localId = localId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMessageBody() {
        return messageBody;
    }

    public void setMessageBody(String messageBody) {
        this.messageBody = messageBody;
    }

    public String getReplyToEmailAddress() {
        return replyToEmailAddress;
    }

    public void setReplyToEmailAddress(String replyToEmailAddress) {
        this.replyToEmailAddress = replyToEmailAddress;
    }

    public String getPushAlertText() {
        return pushAlertText;
    }

    public void setPushAlertText(String pushAlertText) {
        this.pushAlertText = pushAlertText;
    }

    public String getAppearAt() {
        return appearAt;
    }

    public void setAppearAt(String appearAt) {
        this.appearAt = appearAt;
    }

    public String getDisappearAt() {
        return disappearAt;
    }

    public void setDisappearAt(String disappearAt) {
        this.disappearAt = disappearAt;
    }
}
