/*
 * Holds WeChat app credentials and OSS storage settings, and copies them into the Prefs singleton
 * when save is called. The getters and setters only read and write the fields. Nothing is
 * persisted until save runs, so a caller fills the object first and calls save afterwards.
 */
package com.bratetec.protocol.model;

import com.bratetec.primary.Prefs;

public class ConstantInfo extends BaseInfo{

    private String appid;
    private String secret;
    private String oss_access_key_id;
    private String oss_endpoint;
    private String resource_bucket_name;
    private String access_host_name;
    private String secret_access_ksy;

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getSecret() {
        return secret;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public String getOss_access_key_id() {
        return oss_access_key_id;
    }

    public void setOss_access_key_id(String oss_access_key_id) {
        this.oss_access_key_id = oss_access_key_id;
    }

    public String getOss_endpoint() {
        return oss_endpoint;
    }

    public void setOss_endpoint(String oss_endpoint) {
        this.oss_endpoint = oss_endpoint;
    }

    public String getResource_bucket_name() {
        return resource_bucket_name;
    }

    public void setResource_bucket_name(String resource_bucket_name) {
        this.resource_bucket_name = resource_bucket_name;
    }

    public String getAccess_host_name() {
        return access_host_name;
    }

    public void setAccess_host_name(String access_host_name) {
        this.access_host_name = access_host_name;
    }

    public String getSecret_access_ksy() {
        return secret_access_ksy;
    }

    public void setSecret_access_ksy(String secret_access_ksy) {
        this.secret_access_ksy = secret_access_ksy;
    }

    /**
     * Writes all seven fields in a fixed order, one Prefs setter each. The pairing is by role:
     * oss_access_key_id goes to saveOssAccessKey and secret_access_ksy goes to saveOssSecret. Any
     * field left unset is passed on as null.
     */
    public void save(){
        Prefs p = Prefs.getInstance();
        p.saveWechatAppId(appid);
        p.saveWechatSecret(secret);
        p.saveOssAccessKey(oss_access_key_id);
        p.saveOssSecret(secret_access_ksy);
        p.saveOssEndPoint(oss_endpoint);
        p.saveOssBucketName(resource_bucket_name);
        p.saveOssAccessHost(access_host_name);
    }
}
