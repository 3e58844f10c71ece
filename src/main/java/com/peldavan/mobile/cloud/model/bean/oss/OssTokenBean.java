/*
 * Holds the temporary credentials returned by a token request: a request id, the assumed role user
 * (Arn and AssumedRoleId) and a CredentialsEntity with security token, access key id, access key
 * secret and expiration. Every value is a plain string that is set and read through setters and
 * getters. Nothing here validates, parses or refreshes the values.
 */
package com.peldavan.mobile.cloud.model.bean.oss;

import java.io.Serializable;

public class OssTokenBean implements Serializable {

    private String RequestId;
    private AssumedRoleUserEntity AssumedRoleUser;
    private CredentialsEntity Credentials;

    public void setRequestId(String RequestId) {
        this.RequestId = RequestId;
    }

    public void setAssumedRoleUser(AssumedRoleUserEntity AssumedRoleUser) {
        this.AssumedRoleUser = AssumedRoleUser;
    }

    public void setCredentials(CredentialsEntity Credentials) {
        this.Credentials = Credentials;
    }

    public String getRequestId() {
        return RequestId;
    }

    public AssumedRoleUserEntity getAssumedRoleUser() {
        return AssumedRoleUser;
    }

    public CredentialsEntity getCredentials() {
        return Credentials;
    }

    /**
     * This is a non-static inner class, so each instance is bound to an enclosing OssTokenBean and
     * must be created through one. Serializing it also writes that enclosing bean, which works
     * because the outer class is Serializable too.
     */
    public class AssumedRoleUserEntity implements Serializable {
        private String Arn;
        private String AssumedRoleId;

        public void setArn(String Arn) {
            this.Arn = Arn;
        }

        public void setAssumedRoleId(String AssumedRoleId) {
            this.AssumedRoleId = AssumedRoleId;
        }

        public String getArn() {
            return Arn;
        }

        public String getAssumedRoleId() {
            return AssumedRoleId;
        }
    }

    public class CredentialsEntity implements Serializable {
        private String SecurityToken;
        private String AccessKeyId;
        private String AccessKeySecret;
        /**
         * Kept as the raw string received; no date parsing or expiry check happens in this class.
         */
        private String Expiration;

        public void setSecurityToken(String SecurityToken) {
            this.SecurityToken = SecurityToken;
        }

        public void setAccessKeyId(String AccessKeyId) {
            this.AccessKeyId = AccessKeyId;
        }

        public void setAccessKeySecret(String AccessKeySecret) {
            this.AccessKeySecret = AccessKeySecret;
        }

        public void setExpiration(String Expiration) {
            this.Expiration = Expiration;
        }

        public String getSecurityToken() {
            return SecurityToken;
        }

        public String getAccessKeyId() {
            return AccessKeyId;
        }

        public String getAccessKeySecret() {
            return AccessKeySecret;
        }

        public String getExpiration() {
            return Expiration;
        }
    }
}
