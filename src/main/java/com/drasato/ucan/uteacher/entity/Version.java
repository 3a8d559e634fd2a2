package com.drasato.ucan.uteacher.entity;

import java.io.Serializable;

/**
 * The latest client. versionUpdateType: 0 up to date, 1 forced update, 2 optional update;
 * updateContent holds its lines separated by "|".
 */
public class Version implements Serializable {
    private int versionUpdateType;
    private String updateContent;
    private String newVersion;
    private String downloadUrl;

    public int getVersionUpdateType() {
        return versionUpdateType;
    }

    public String getUpdateContent() {
        return updateContent;
    }

    public String getNewVersion() {
        return newVersion;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }
}
