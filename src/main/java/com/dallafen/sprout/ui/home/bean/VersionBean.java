/*
 * Holds the server's latest app version for the update check: versionNumber is compared with the
 * installed version, isUpdate decides whether the prompt can be dismissed, and the other two
 * fields carry the dialog text and the download address.
 */
package com.dallafen.sprout.ui.home.bean;

/**
 * The current app version on the server (api/version/get).
 */
public class VersionBean {

    /**
     * Compared with the installed versionName.
     */
    private String versionNumber;
    /**
     * 1 = optional update, anything else = forced.
     */
    private int isUpdate;
    /**
     * Text shown in the update dialog.
     */
    private String versionName;
    /**
     * Download URL of the new version.
     */
    private String versionContent;

    public String getVersionNumber() {
        return versionNumber;
    }

    public int getIsUpdate() {
        return isUpdate;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getVersionContent() {
        return versionContent;
    }
}
