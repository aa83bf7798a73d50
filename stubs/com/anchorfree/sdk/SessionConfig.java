// Stand-in for the VPN SDK's SessionConfig: holds what MainActivity builds for a connection.
package com.anchorfree.sdk;

import com.anchorfree.sdk.rules.TrafficRule;

import java.util.ArrayList;
import java.util.List;

public class SessionConfig {
    final String reason;
    final List<String> transportFallback;
    final String transport;
    final String virtualLocation;
    final List<TrafficRule> dnsRules;

    SessionConfig(Builder builder) {
        reason = builder.reason;
        transportFallback = builder.transportFallback;
        transport = builder.transport;
        virtualLocation = builder.virtualLocation;
        dnsRules = builder.dnsRules;
    }

    public static class Builder {
        private String reason;
        private List<String> transportFallback = new ArrayList<>();
        private String transport;
        private String virtualLocation = "";
        private final List<TrafficRule> dnsRules = new ArrayList<>();

        public Builder withReason(String reason) {
            this.reason = reason;
            return this;
        }

        public Builder withTransportFallback(List<String> transports) {
            transportFallback = new ArrayList<>(transports);
            return this;
        }

        public Builder withTransport(String transport) {
            this.transport = transport;
            return this;
        }

        public Builder withVirtualLocation(String location) {
            virtualLocation = location;
            return this;
        }

        public Builder addDnsRule(TrafficRule rule) {
            dnsRules.add(rule);
            return this;
        }

        public SessionConfig build() {
            return new SessionConfig(this);
        }
    }
}
