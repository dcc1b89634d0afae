/*
 * Read-only user fields from the app server: with no setters and no constructor arguments, the
 * private fields can only be set by reflection, such as a JSON parser.
 */
package com.smart.scan.account.entity;

import com.smart.scan.library.annotation.NotProguard;

/**
 * The signed-in user as the app server describes it.
 */
@NotProguard
public class UserInfoEntity {

    /**
     * AccountManager treats a null or empty uid as no signed-in user.
     */
    private String uid;
    private String nickname;
    private String phone;
    private boolean vip;

    public String getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPhone() {
        return phone;
    }

    public boolean isVip() {
        return vip;
    }
}
