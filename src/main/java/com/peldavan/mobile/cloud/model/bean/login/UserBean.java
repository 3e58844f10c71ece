/*
 * Holds one user's profile as plain fields with setters and getters, none of which validate or
 * convert, so int fields read 0 and String fields read null until set.
 */
package com.peldavan.mobile.cloud.model.bean.login;

public class UserBean {

    /**
     * school_dept_name pairs with the int school_dept_id below; nothing here ties the two
     * together, so each must be set on its own.
     */
    private String school_dept_name;
    /**
     * user_owner is a bare int with no meaning or range fixed in this class.
     */
    private int user_owner;
    /**
     * created and enrol_year are kept as strings, and no date or year parsing happens here.
     */
    private String created;
    /**
     * class_id pairs with class_name, and specialty_id pairs with specialty_name; as with the
     * department pair, the bean does not keep id and name consistent.
     */
    private int class_id;
    private String real_name;
    private String enrol_year;
    private String specialty_name;
    /**
     * number is kept as a String, so any leading zeros survive unchanged.
     */
    private String number;
    private String avatar_url;
    private int user_id;
    private String phone;
    /**
     * number_role is an int whose values are not checked or defined in this class.
     */
    private int number_role;
    private int specialty_id;
    /**
     * platform_id is a String while the other ids here are ints, so a numeric id must be turned
     * into text before setPlatform_id.
     */
    private String platform_id;
    private String platform_name;
    private String nickname;
    private int school_dept_id;
    private String position;
    private String org_name;
    private String class_name;
    /**
     * email, phone and nickname are stored exactly as set, with no format check.
     */
    private String email;

    public void setSchool_dept_name(String school_dept_name) {
        this.school_dept_name = school_dept_name;
    }

    public void setUser_owner(int user_owner) {
        this.user_owner = user_owner;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public void setClass_id(int class_id) {
        this.class_id = class_id;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public void setEnrol_year(String enrol_year) {
        this.enrol_year = enrol_year;
    }

    public void setSpecialty_name(String specialty_name) {
        this.specialty_name = specialty_name;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setNumber_role(int number_role) {
        this.number_role = number_role;
    }

    public void setSpecialty_id(int specialty_id) {
        this.specialty_id = specialty_id;
    }

    public void setPlatform_id(String platform_id) {
        this.platform_id = platform_id;
    }

    public void setPlatform_name(String platform_name) {
        this.platform_name = platform_name;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setSchool_dept_id(int school_dept_id) {
        this.school_dept_id = school_dept_id;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setOrg_name(String org_name) {
        this.org_name = org_name;
    }

    public void setClass_name(String class_name) {
        this.class_name = class_name;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getSchool_dept_name() {
        return school_dept_name;
    }

    public int getUser_owner() {
        return user_owner;
    }

    public String getCreated() {
        return created;
    }

    public int getClass_id() {
        return class_id;
    }

    public String getReal_name() {
        return real_name;
    }

    public String getEnrol_year() {
        return enrol_year;
    }

    public String getSpecialty_name() {
        return specialty_name;
    }

    public String getNumber() {
        return number;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public int getUser_id() {
        return user_id;
    }

    public String getPhone() {
        return phone;
    }

    public int getNumber_role() {
        return number_role;
    }

    public int getSpecialty_id() {
        return specialty_id;
    }

    public String getPlatform_id() {
        return platform_id;
    }

    public String getPlatform_name() {
        return platform_name;
    }

    public String getNickname() {
        return nickname;
    }

    public int getSchool_dept_id() {
        return school_dept_id;
    }

    public String getPosition() {
        return position;
    }

    public String getOrg_name() {
        return org_name;
    }

    public String getClass_name() {
        return class_name;
    }

    public String getEmail() {
        return email;
    }
}
