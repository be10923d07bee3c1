/*
 * Splits the login answer into a token holder, whose only field is the token string, and the
 * logged-in user as a UserBean.
 */
package com.dallafen.sprout.ui.user.bean;

/**
 * Payload of api/userauthen/login: the new token and the user.
 */
public class LoginBean {

    private TokendataBean tokendata;
    private UserBean userdata;

    public TokendataBean getTokendata() {
        return tokendata;
    }

    public UserBean getUserdata() {
        return userdata;
    }

    public static class TokendataBean {
        private String token;

        public String getToken() {
            return token;
        }
    }
}
