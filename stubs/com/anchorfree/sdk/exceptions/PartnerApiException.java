// Stand-in for the VPN SDK's PartnerApiException: an error of the partner backend, by its content.
package com.anchorfree.sdk.exceptions;

import com.anchorfree.vpnsdk.exceptions.VpnException;

public class PartnerApiException extends VpnException {
    private final String content;

    public PartnerApiException(String content) {
        super("Partner API error: " + content);
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
