// Stand-in for the VPN SDK's AuthMethod: a login with a Firebase ID token.
package com.anchorfree.partner.api.auth;

public class AuthMethod {
    private final String token;

    private AuthMethod(String token) {
        this.token = token;
    }

    public static AuthMethod firebase(String token) {
        return new AuthMethod(token);
    }

    public String getToken() {
        return token;
    }
}
