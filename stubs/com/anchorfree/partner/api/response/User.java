// Stand-in for the VPN SDK's User: the account a login gives.
package com.anchorfree.partner.api.response;

public class User {
    final String accessToken;

    public User(String accessToken) {
        this.accessToken = accessToken;
    }
}
