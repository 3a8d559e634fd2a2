package com.bratetec.protocol.model;

/**
 * The newest client version the server offers and where to get it.
 */
public class VersionInfo {

    public enum ClientType {
        Android("android");

        private String mValue;

        ClientType(String value) {
            this.mValue = value;
        }

        public String getValue() {
            return mValue;
        }
    }

    private String newVersion;
    private String downloadUrl;
    private String webDownloadUrl;

    /**
     * True when newVersion is higher than current, part by part: "1.10.0" is higher than "1.9.2".
     * Parts that are not numbers count as 0; a missing version is never newer.
     */
    public static boolean needUpdate(String newVersion, String current) {
        if (newVersion == null) {
            return false;
        }
        String[] a = newVersion.split("\\.");
        String[] b = current == null ? new String[0] : current.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int diff = part(a, i) - part(b, i);
            if (diff != 0) {
                return diff > 0;
            }
        }
        return false;
    }

    private static int part(String[] parts, int i) {
        try {
            return i < parts.length ? Integer.parseInt(parts[i].trim()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public String getNewVersion() {
        return newVersion;
    }

    public void setNewVersion(String newVersion) {
        this.newVersion = newVersion;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getWebDownloadUrl() {
        return webDownloadUrl;
    }

    public void setWebDownloadUrl(String webDownloadUrl) {
        this.webDownloadUrl = webDownloadUrl;
    }
}
