/*
 * Describes the logged-in user, with every value held as text, including the dates, whose formats
 * are given on their fields. It is Serializable so it can be passed whole between screens. It has
 * getters only, so its values come from parsing the server answer or from a serialized copy.
 */
package com.dallafen.sprout.ui.user.bean;

import java.io.Serializable;

/**
 * The user (api/userc/getUser, and userdata of the login answer). The field names are also the
 * keys the app sends to api/userc/update.
 */
public class UserBean implements Serializable {

    /**
     * Kept fixed so that serialized copies stay readable after fields change; changing it breaks
     * reading older copies.
     */
    private static final long serialVersionUID = 1L;

    private String userId;
    private String mobile;
    private String realName;
    private String nickname;
    private String headimage;
    /**
     * "yyyy-MM-dd".
     */
    private String birthday;
    /**
     * "yyyy-MM-dd HH:mm:ss".
     */
    private String expectedChildbirthDate;
    private String bindhospital;
    private String doctorID;
    private String myAddress;
    /**
     * Contact person and phone.
     */
    private String relateName;
    private String relatePhone;

    public String getUserId() {
        return userId;
    }

    public String getMobile() {
        return mobile;
    }

    public String getRealName() {
        return realName;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadimage() {
        return headimage;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getExpectedChildbirthDate() {
        return expectedChildbirthDate;
    }

    public String getBindhospital() {
        return bindhospital;
    }

    public String getDoctorID() {
        return doctorID;
    }

    public String getMyAddress() {
        return myAddress;
    }

    public String getRelateName() {
        return relateName;
    }

    public String getRelatePhone() {
        return relatePhone;
    }
}
