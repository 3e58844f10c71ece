/*
 * Wraps the list of HomeTerms held under results; it is null unless it is passed to the
 * constructor or set afterwards.
 */
package com.peldavan.mobile.cloud.model.bean;

import com.peldavan.mobile.cloud.model.base.BaseBean;

import java.util.List;

public class HomeTermsBean extends BaseBean {

    /**
     * ended : false
     * name : 2014春季
     * id : 4
     * started : true
     */
    private List<HomeTerms> results;

    public HomeTermsBean() {
    }

    /**
     * Keeps the passed list itself, so later changes to that list show up here.
     */
    public HomeTermsBean(List<HomeTerms> results) {
        this.results = results;
    }

    public List<HomeTerms> getResults() {
        return results;
    }

    public void setResults(List<HomeTerms> results) {
        this.results = results;
    }


    @Override
    public String toString() {
        return "HomeTermsBean{" +
                "results=" + results +
                '}';
    }
}
