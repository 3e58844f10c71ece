/*
 * Carries a single secemail string with a getter, a setter and a toString.
 */
package com.peldavan.mobile.cloud.model.bean.findpass;

public class ResetPassBean {
    private String secemail;

    public String getSecemail() {
        return secemail;
    }

    public void setSecemail(String secemail) {
        this.secemail = secemail;
    }

    @Override
    public String toString() {
        // A null secemail prints as null inside the quotes.
        return "ResetPassBean{" +
                "secemail='" + secemail + '\'' +
                '}';
    }
}
