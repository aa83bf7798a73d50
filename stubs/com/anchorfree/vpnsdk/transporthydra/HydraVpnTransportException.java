// Stand-in for the VPN SDK's HydraVpnTransportException.
package com.anchorfree.vpnsdk.transporthydra;

import com.anchorfree.vpnsdk.exceptions.VpnTransportException;

public class HydraVpnTransportException extends VpnTransportException {
    public HydraVpnTransportException(int code, String message) {
        super(code, message);
    }
}
