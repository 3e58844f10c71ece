/*
 * Callbacks for page finish, errors, titles, blocked or HTTP schemes and submitted data, plus the
 * shared constants ERROR_NET (5000) and KEY_MAIL.
 */
package com.peldavan.mobile.cloud.view.widget.x5browser;

/**
 * 客户端js交互接口
 */
public interface OnFragmentInteractionListener {
    int ERROR_NET = 5000;
    String KEY_MAIL = "mail";


    void onPageFinish(int uniqueId);

    void onErrorOccur(int errorcode, int uniqueId);

    boolean onReceiveTitle(String url, String title);

    void onBlockSchemas(SchemasData data);

    void onSubmitData(String jsonData, int From_Which_View, SchemasData data);

    boolean onHttpSchemas(String requestUrl);
}
