/* Stand-in for Firebase messaging (outside code): a small working replacement that reads the message from its Bundle. */
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/** Keys starting with google. or gcm. and the from, collapse_key and message_type keys are the message's own; the rest is its data. */
public class RemoteMessage {
    private final Bundle bundle;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle;
    }

    public Map<String, String> getData() {
        Map<String, String> data = new HashMap<>();
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            if (value instanceof String && !key.startsWith("google.") && !key.startsWith("gcm.")
                    && !key.equals("from") && !key.equals("collapse_key") && !key.equals("message_type")) {
                data.put(key, (String) value);
            }
        }
        return data;
    }

    public String getCollapseKey() {
        return bundle.getString("collapse_key");
    }

    public String getFrom() {
        return bundle.getString("from");
    }

    /**
     * Only google.message_id is read here, while Firebase also falls back to a plain message_id
     * key.
     */
    public String getMessageId() {
        return bundle.getString("google.message_id");
    }

    public String getMessageType() {
        return bundle.getString("message_type");
    }

    public String getSenderId() {
        return bundle.getString("google.c.sender.id");
    }

    public String getTo() {
        return bundle.getString("google.to");
    }

    public long getSentTime() {
        return number("google.sent_time");
    }

    /**
     * A ttl past int range is cut to its low 32 bits here, so 5000000000 gives 705032704, whereas
     * Firebase's integer parse fails on it and gives 0.
     */
    public int getTtl() {
        return (int) number("google.ttl");
    }

    /** 0 unknown, 1 high, 2 normal. */
    public int getPriority() {
        return priority(bundle.getString("google.delivered_priority", bundle.getString("google.priority")));
    }

    public int getOriginalPriority() {
        return priority(bundle.getString("google.original_priority", bundle.getString("google.priority")));
    }

    private static int priority(String name) {
        return "high".equals(name) ? 1 : "normal".equals(name) ? 2 : 0;
    }

    private long number(String key) {
        Object value = bundle.get(key);
        try {
            return value == null ? 0 : Long.parseLong(value.toString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public Notification getNotification() {
        return bundle.containsKey("gcm.notification.title") || bundle.containsKey("gcm.notification.body")
                ? new Notification(bundle) : null;
    }

    public static class Notification {
        private final Bundle bundle;

        Notification(Bundle bundle) {
            this.bundle = bundle;
        }

        public String getTitle() {
            return bundle.getString("gcm.notification.title");
        }

        public String getBody() {
            return bundle.getString("gcm.notification.body");
        }

        public String getChannelId() {
            return bundle.getString("gcm.notification.android_channel_id");
        }
    }
}
