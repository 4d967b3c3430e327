/*
 * Pairs a user id with a token string, a token type and an app id as a plain bean. The
 * three-argument constructor fixes appId at 6, while the no-arg constructor leaves it at 0 until
 * setAppId is called.
 */
package com.norlezo.reportes.model.entity;

public class UserToken {

    private String userId;
    private String tokenId;
    private int tipoToken;
    private int appId;

    public UserToken() {

    }

    /**
     * The argument order is userId, tipoToken, tokenId, which differs from the field order, so the
     * two Strings are easy to pass in the wrong order.
     */
    public UserToken(String userId, int tipoToken, String tokenId) {
        this.userId = userId;
        this.tipoToken = tipoToken;
        this.tokenId = tokenId;
        this.appId = 6;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getTokenId() {
        return tokenId;
    }

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    public int getTipoToken() {
        return tipoToken;
    }

    public void setTipoToken(int tipoToken) {
        this.tipoToken = tipoToken;
    }

    public int getAppId() {
        return appId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }
}
