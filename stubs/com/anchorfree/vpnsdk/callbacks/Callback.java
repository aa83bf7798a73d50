// Stand-in for the VPN SDK's Callback.
package com.anchorfree.vpnsdk.callbacks;

import com.anchorfree.vpnsdk.exceptions.VpnException;

public interface Callback<T> {
    void success(T data);

    void failure(VpnException e);
}
