// Stand-in for the VPN SDK's TransportConfig: one transport the VPN stand-in is given.
package com.anchorfree.sdk;

public class TransportConfig {
    final String transport;

    protected TransportConfig(String transport) {
        this.transport = transport;
    }
}
