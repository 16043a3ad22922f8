// Stand-in for Firebase Cloud Messaging (the push service can't be had here): a push message; made
// by a test (Builder, or from an intent's extras) and never arriving by itself.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {

    private static final String KEY_FROM = "from";
    private static final String KEY_MESSAGE_ID = "google.message_id";

    private final String from;
    private final String messageId;
    private final Map<String, String> data;

    /** Every String extra is a data entry, except "from" and "google.message_id". */
    public RemoteMessage(Bundle bundle) {
        Map<String, String> values = new HashMap<>();
        // Keys starting with "google." or "gcm.", "message_type" and "collapse_key" stay in
        // getData here, unlike Firebase, which leaves them out.
        for (String key : bundle.keySet()) {
            String value = bundle.getString(key);
            if (value != null && !KEY_FROM.equals(key) && !KEY_MESSAGE_ID.equals(key)) {
                values.put(key, value);
            }
        }
        this.from = bundle.getString(KEY_FROM);
        this.messageId = bundle.getString(KEY_MESSAGE_ID);
        this.data = Collections.unmodifiableMap(values);
    }

    public String getFrom() {
        return from;
    }

    public String getMessageId() {
        return messageId;
    }

    public Map<String, String> getData() {
        return data;
    }

    Bundle toBundle() {
        Bundle bundle = new Bundle();
        data.forEach(bundle::putString);
        bundle.putString(KEY_FROM, from);
        bundle.putString(KEY_MESSAGE_ID, messageId);
        return bundle;
    }

    public static final class Builder {

        private final Bundle bundle = new Bundle();

        /**
         * Firebase stores this address as the "google.to" destination; here it becomes getFrom's
         * value.
         */
        public Builder(String to) {
            bundle.putString(KEY_FROM, to);
        }

        public Builder addData(String key, String value) {
            bundle.putString(key, value);
            return this;
        }

        public Builder setData(Map<String, String> data) {
            data.forEach(bundle::putString);
            return this;
        }

        public Builder setMessageId(String messageId) {
            bundle.putString(KEY_MESSAGE_ID, messageId);
            return this;
        }

        public RemoteMessage build() {
            return new RemoteMessage(bundle);
        }
    }
}
