/*
 * Holds three strings, number, secemail and securemobile, each with a plain getter and setter and
 * no checks, so any field not yet set reads null.
 */
package com.peldavan.mobile.cloud.model.bean.findpass;

public class ResetPassPhoneBean {

    private String number;
    private String secemail;
    private String securemobile;

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getSecemail() {
        return secemail;
    }

    public void setSecemail(String secemail) {
        this.secemail = secemail;
    }

    public String getSecuremobile() {
        return securemobile;
    }

    public void setSecuremobile(String securemobile) {
        this.securemobile = securemobile;
    }
}
