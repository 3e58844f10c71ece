/*
 * Keeps the signed-in user's profile and tokens as a row in a local table handled by BaseDbBean,
 * with each annotated field mapped to the column named by one of the constants at the bottom.
 * getLoginBeanFromDb reads the first stored row back, and deleteBeanFromDb writes a blanked bean
 * keyed on the uid column. getInstance hands every caller one shared static object. clearUserInfo
 * blanks identity and token fields in memory only and writes nothing itself.
 */
package com.peldavan.mobile.cloud.model.bean.login;

import android.util.Log;

import db.utils.BaseDbBean;
import db.utils.ColumnAnnotation;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * @名称：登录信息
 */

public class LoginBean extends BaseDbBean implements Serializable {


    /**
     * Fixed serialization id; changing it stops earlier serialized LoginBean data from being read
     * back by this class.
     */
    private static final long serialVersionUID = -8595633731519551530L;

    /**
     * The column for each field is given by a constant below rather than by the field's own name.
     */
    @ColumnAnnotation(column = TABLE_COLUNM_USERNAME)
    public String username;
    /**
     * Object-typed fields like this one accept any value; clearUserInfo stores an empty string in
     * phone_number and gender.
     */
    @ColumnAnnotation(column = TABLE_COLUNM_PHONE_NUMBER)
    public Object phone_number;
    @ColumnAnnotation(column = TABLE_COLUNM_GENDER)
    public Object gender;
    @ColumnAnnotation(column = TABLE_COLUNM_UID)
    public String uid;
    @ColumnAnnotation(column = TABLE_COLUNM_VERIFICATION_STATUS)
    public String verification_status;
    @ColumnAnnotation(column = TABLE_COLUNM_ACCESS_TOKEN)
    public String access_token;
    @ColumnAnnotation(column = TABLE_COLUNM_MAILING_ADDRESS)
    public Object mailing_address;
    @ColumnAnnotation(column = TABLE_COLUNM_EXPIRES_IN)
    public String expires_in;
    @ColumnAnnotation(column = TABLE_COLUNM_NUMBER)
    public String number;
    @ColumnAnnotation(column = TABLE_COLUNM_UNIQUE_CODE)
    public String unique_code;
    @ColumnAnnotation(column = TABLE_COLUNM_AVATAR)
    public String avatar;
    @ColumnAnnotation(column = TABLE_COLUNM_YEAR_OF_BIRTH)
    public Object year_of_birth;
    @ColumnAnnotation(column = TABLE_COLUNM_LEVEL_OF_EDUCATION)
    public Object level_of_education;
    /**
     * VpcOwnerBean declares no fields, so this holds only an empty object or null.
     */
    @ColumnAnnotation(column = TABLE_COLUNM_VPC_OWNER)
    public VpcOwnerBean vpc_owner;
    @ColumnAnnotation(column = TABLE_COLUNM_GOALS)
    public Object goals;
    /**
     * The only annotation here with an info value, on the one boolean column; clearUserInfo resets
     * it to false.
     */
    @ColumnAnnotation(column = TABLE_COLUNM_BIND_PASSWORD, info = "Boolean")
    public boolean bind_password;
    @ColumnAnnotation(column = TABLE_COLUNM_EMAIL_DOMAIN)
    public String email_domain;
    @ColumnAnnotation(column = TABLE_COLUNM_SCOPE)
    public String scope;
    @ColumnAnnotation(column = TABLE_COLUNM_EMAIL)
    public String email;
    @ColumnAnnotation(column = TABLE_COLUNM_REFRESH_TOKEN)
    public String refresh_token;
    @ColumnAnnotation(column = TABLE_COLUNM_NAME)
    public String name;
    /**
     * A String column kept apart from the long loginTime below; clearUserInfo and toString both
     * leave it out.
     */
    @ColumnAnnotation(column = TABLE_COLONM_LAST_LOGIN_TIME)
    public String lastLoginTime;
    /**
     * Unlike the fields above it has no column annotation, and only its getter and setter touch
     * it.
     */
    private long loginTime;

    public void setLastLoginTime(String lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }



    public long getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(long loginTime) {
        this.loginTime = loginTime;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public Object getPhone_number() {
        return phone_number;
    }

    public void setPhone_number(Object phone_number) {
        this.phone_number = phone_number;
    }

    public Object getGender() {
        return gender;
    }

    public void setGender(Object gender) {
        this.gender = gender;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getVerification_status() {
        return verification_status;
    }

    public void setVerification_status(String verification_status) {
        this.verification_status = verification_status;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public Object getMailing_address() {
        return mailing_address;
    }

    public void setMailing_address(Object mailing_address) {
        this.mailing_address = mailing_address;
    }

    public String getExpires_in() {
        return expires_in;
    }

    public String getLastLoginTime() {
        return lastLoginTime;
    }

    public void setExpires_in(String expires_in) {
        this.expires_in = expires_in;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getUnique_code() {
        return unique_code;
    }

    public void setUnique_code(String unique_code) {
        this.unique_code = unique_code;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public Object getYear_of_birth() {
        return year_of_birth;
    }

    public void setYear_of_birth(Object year_of_birth) {
        this.year_of_birth = year_of_birth;
    }

    public Object getLevel_of_education() {
        return level_of_education;
    }

    public void setLevel_of_education(Object level_of_education) {
        this.level_of_education = level_of_education;
    }

    public VpcOwnerBean getVpc_owner() {
        return vpc_owner;
    }

    public void setVpc_owner(VpcOwnerBean vpc_owner) {
        this.vpc_owner = vpc_owner;
    }

    public Object getGoals() {
        return goals;
    }

    public void setGoals(Object goals) {
        this.goals = goals;
    }

    public boolean isBind_password() {
        return bind_password;
    }

    public void setBind_password(boolean bind_password) {
        this.bind_password = bind_password;
    }

    public String getEmail_domain() {
        return email_domain;
    }

    public void setEmail_domain(String email_domain) {
        this.email_domain = email_domain;
    }

    public String getScope() {
        return scope;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Lists the annotated fields in declaration order except lastLoginTime, and omits loginTime
     * too; Object fields print through their own toString.
     */
    @Override
    public String toString() {
        return "LoginBean{" +
                "username='" + username + '\'' +
                ", phone_number=" + phone_number +
                ", gender=" + gender +
                ", uid=" + uid +
                ", verification_status='" + verification_status + '\'' +
                ", access_token='" + access_token + '\'' +
                ", mailing_address=" + mailing_address +
                ", expires_in=" + expires_in +
                ", number='" + number + '\'' +
                ", unique_code='" + unique_code + '\'' +
                ", avatar='" + avatar + '\'' +
                ", year_of_birth=" + year_of_birth +
                ", level_of_education=" + level_of_education +
                ", vpc_owner=" + vpc_owner +
                ", goals=" + goals +
                ", bind_password=" + bind_password +
                ", email_domain='" + email_domain + '\'' +
                ", scope='" + scope + '\'' +
                ", email='" + email + '\'' +
                ", refresh_token='" + refresh_token + '\'' +
                ", name='" + name + '\'' +
                '}';
    }

    /**
     * Runs query with every argument null and keeps only element 0. With three stored rows the
     * first is returned and the other two are ignored. A null or empty result gives null.
     */
    public LoginBean getLoginBeanFromDb()  {
        ArrayList<LoginBean> loginBeans = query(null,null, null,null,null,null);
        if (loginBeans!=null&&loginBeans.size()>0) {
            return loginBeans.get(0);
        }
        return null;
    }

    /**
     * Created once when the class loads; each getInstance call returns this same object, so state
     * set through one caller is seen by every other.
     */
    private static LoginBean bean = new LoginBean();
    public static LoginBean getInstance(){
        return bean;
    }

    /**
     * Empty nested type used only as the type of vpc_owner.
     */
    public static class VpcOwnerBean {
    }

    public void deleteBeanFromDb(){
        // Works on a new bean rather than on this one, so this instance's fields are left as they
        // were.
        LoginBean loginBean = new LoginBean();
        // Blanks the new bean's identity and token fields so the row written next carries empty
        // values for them.
        loginBean.clearUserInfo();

        // The uid column is named as the key, and its value comes from yet another new LoginBean
        // whose uid was never set, so the concatenation yields the string "null".
        loginBean.insert(true,TABLE_COLUNM_UID,""+ new LoginBean().getUid());
        // Reads the table back right after the insert and logs the first row at error level under
        // the tag TAG.
        Log.e("TAG","bean=="+getLoginBeanFromDb());
    }

    /**
     * Sets eleven fields to empty strings and bind_password to false. verification_status,
     * mailing_address, number, year_of_birth, level_of_education, vpc_owner, goals, email_domain,
     * scope, lastLoginTime and loginTime keep their values.
     */
    public void clearUserInfo() {
        this.avatar = "";
        this.name = "";
        this.username = "";
        this.uid = "";
        this.unique_code = "";
        this.access_token = "";
        this.expires_in = "";
        this.phone_number = "";
        this.bind_password = false;
        this.email = "";
        this.gender = "";
        this.refresh_token = "";
    }


    /**
     * Each column constant is the value used in one ColumnAnnotation above, so changing a value
     * changes the column its field is stored in.
     */
    public static final String TABLE_NAME = "tab_login";
    public static final String COLUMN_UNIQUE_KEY = "unique_key";
    public static final String TABLE_COLUNM_USERNAME = "username";
    public static final String TABLE_COLUNM_PHONE_NUMBER = "phone_number";
    public static final String TABLE_COLUNM_GENDER = "gender";
    public static final String TABLE_COLUNM_UID = "uid";
    public static final String TABLE_COLUNM_VERIFICATION_STATUS = "verification_status";
    public static final String TABLE_COLUNM_ACCESS_TOKEN = "access_token";
    public static final String TABLE_COLUNM_MAILING_ADDRESS = "mailing_address";
    public static final String TABLE_COLUNM_EXPIRES_IN = "expires_in";
    public static final String TABLE_COLUNM_NUMBER = "number";
    public static final String TABLE_COLUNM_UNIQUE_CODE = "unique_code";
    public static final String TABLE_COLUNM_AVATAR = "avatar";
    public static final String TABLE_COLUNM_YEAR_OF_BIRTH = "year_of_birth";
    public static final String TABLE_COLUNM_LEVEL_OF_EDUCATION = "level_of_education";
    public static final String TABLE_COLUNM_VPC_OWNER = "vpc_owner";
    public static final String TABLE_COLUNM_GOALS = "goals";
    public static final String TABLE_COLUNM_BIND_PASSWORD = "bind_password";
    public static final String TABLE_COLUNM_EMAIL_DOMAIN = "email_domain";
    public static final String TABLE_COLUNM_SCOPE = "scope";
    public static final String TABLE_COLUNM_EMAIL = "email";
    public static final String TABLE_COLUNM_REFRESH_TOKEN = "refresh_token";
    public static final String TABLE_COLUNM_NAME = "name";
    public static final String TABLE_COLONM_LAST_LOGIN_TIME = "last_login_time";

}
