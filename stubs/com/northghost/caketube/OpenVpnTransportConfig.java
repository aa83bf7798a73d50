// Stand-in for the VPN SDK's OpenVPN transport configurations, over TCP or UDP.
package com.northghost.caketube;

import com.anchorfree.sdk.TransportConfig;

public class OpenVpnTransportConfig extends TransportConfig {
    private OpenVpnTransportConfig(String transport) {
        super(transport);
    }

    public static OpenVpnTransportConfig tcp() {
        return new OpenVpnTransportConfig("openvpn_tcp");
    }

    public static OpenVpnTransportConfig udp() {
        return new OpenVpnTransportConfig("openvpn_udp");
    }
}
