package com.valtavo.vpnsuper.freevpn.vpnmaster.billing.vendor.iab;

/**
 * Represents the result of an in-app billing operation.
 * A result is composed of a response code (an integer) and possibly a
 * message (String). You can get the message by calling
 * {@link #getMessage()}. You
 * can also inquire whether a result is a success or a failure by
 * calling {@link #isSuccess()} or {@link #isFailure()}.
 */
public class IabResult {
    int response;
    String message;

    /**
     * An empty or blank message becomes the code description; otherwise the description is
     * appended, e.g. "Bad sku" with code 4 gives "Bad sku (response: " + description + ")".
     */
    public IabResult(int r, String message) {
        response = r;
        if (message == null || message.trim().length() == 0) {
            message = BillingHelper.getResponseDesc(r);
        } else {
            message = message + " (response: " + BillingHelper.getResponseDesc(r) + ")";
        }

        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    public boolean isSuccess() {
        // Only response code 0 counts as success; every other code is a failure.
        return response == 0;
    }

    @Override
    public String toString() {
        return "IabResult: " + getMessage();
    }
}
