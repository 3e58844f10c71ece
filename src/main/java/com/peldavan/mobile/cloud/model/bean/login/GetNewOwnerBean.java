/*
 * Serializable record of one platform entry, holding the platform's id, name, domain, domain
 * prefix, owner and mode plus two fields for the sorted list, each reached through plain accessors
 * with no checks.
 */
package com.peldavan.mobile.cloud.model.bean.login;

import java.io.Serializable;

/**
 * One platform of the platform list. namePinYin and sortLetters are filled locally for the
 * alphabetical list.
 */
public class GetNewOwnerBean implements Serializable {

    /**
     * Every field starts null; because the class is Serializable, any field added to it must also
     * be serializable for the object to pass whole.
     */
    private String id;
    private String name;
    private String domain;
    private String domain_prefix;
    private String owner;
    private String mode;
    private String namePinYin;
    private String sortLetters;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getDomain_prefix() {
        return domain_prefix;
    }

    public void setDomain_prefix(String domain_prefix) {
        this.domain_prefix = domain_prefix;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setNamePinYin(String namePinYin) {
        this.namePinYin = namePinYin;
    }

    /**
     * Returns null until setSortLetters has run, so any sort or grouping by letter must handle a
     * null value.
     */
    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
