package com.google.firebase.messaging;

import java.util.Map;

/**
 * Stand-in for Google's push message: its data payload, optional notification body and message id.
 */
public class RemoteMessage {

    private final Map<String, String> data;
    private final Notification notification;
    private final String messageId;

    /**
     * Firebase has no such public constructor, and its Notification carries more than this body.
     */
    public RemoteMessage(Map<String, String> data, String notificationBody, String messageId) {
        this.data = data;
        this.notification = notificationBody != null ? new Notification(notificationBody) : null;
        this.messageId = messageId;
    }

    public Map<String, String> getData() {
        return data;
    }

    public Notification getNotification() {
        return notification;
    }

    public String getMessageId() {
        return messageId;
    }

    public static class Notification {
        private final String body;

        Notification(String body) {
            this.body = body;
        }

        public String getBody() {
            return body;
        }
    }
}
