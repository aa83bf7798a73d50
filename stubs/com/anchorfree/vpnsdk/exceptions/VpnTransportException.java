// Stand-in for the VPN SDK's VpnTransportException: a transport error with its code.
package com.anchorfree.vpnsdk.exceptions;

public class VpnTransportException extends VpnException {
    private final int code;

    public VpnTransportException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
