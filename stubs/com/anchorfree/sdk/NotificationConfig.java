// Stand-in for the VPN SDK's NotificationConfig: what the VPN stand-in shows while connected.
package com.anchorfree.sdk;

public class NotificationConfig {
    final String title;
    final String channelId;
    final int smallIconId;

    NotificationConfig(Builder builder) {
        title = builder.title;
        channelId = builder.channelId;
        smallIconId = builder.smallIconId;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private String title;
        private String channelId;
        private int smallIconId;

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder channelId(String channelId) {
            this.channelId = channelId;
            return this;
        }

        public Builder smallIconId(int smallIconId) {
            this.smallIconId = smallIconId;
            return this;
        }

        public NotificationConfig build() {
            return new NotificationConfig(this);
        }
    }
}
