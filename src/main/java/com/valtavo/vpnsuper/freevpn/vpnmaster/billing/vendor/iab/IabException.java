/*
 * Checked exception carrying an IabResult; every constructor funnels into the last one, which uses
 * the result's message as its own, so new IabException(3, "x") gets the "x (response: ...)" text
 * IabResult builds.
 */
package com.valtavo.vpnsuper.freevpn.vpnmaster.billing.vendor.iab;

/**
 * Exception thrown when something went wrong with in-app billing.
 *
 */
public class IabException extends Exception {
    IabResult result;

    public IabException(int response, String message) {
        this(new IabResult(response, message));
    }

    public IabException(int response, String message, Exception cause) {
        this(new IabResult(response, message), cause);
    }

    public IabException(IabResult r) {
        this(r, null);
    }

    public IabException(IabResult r, Exception cause) {
        super(r.getMessage(), cause);
        result = r;
    }

    public IabResult getResult() {
        return result;
    }
}
