// Stand-in for the VPN SDK's TrafficRule: domains whose traffic bypasses the VPN.
package com.anchorfree.sdk.rules;

import java.util.ArrayList;
import java.util.List;

public class TrafficRule {
    final List<String> bypassDomains;

    TrafficRule(List<String> domains) {
        bypassDomains = new ArrayList<>(domains);
    }

    public static class Builder {
        public static Builder bypass() {
            return new Builder();
        }

        public TrafficRule fromDomains(List<String> domains) {
            return new TrafficRule(domains);
        }
    }
}
