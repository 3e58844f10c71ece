/*
 * Lazily created singleton that turns JSON response bodies into results. It reads video URL lists
 * from the "sources" array and hands error status and message to a BaseParserDataInterf callback.
 * The callback forms deliver their result and return nothing, while the list form returns it. JSON
 * faults propagate as JSONException for the caller to map to an error code.
 */
package com.peldavan.net.engine;

import com.peldavan.net.abs.AbsGetVideoUrlData;
import com.peldavan.net.data.interf.BaseParserDataInterf;
import com.peldavan.net.exception.ParserException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析类
 */
public class ParserEngine implements Serializable {
    private static final long serialVersionUID = 1L;
    private static ParserEngine mParserEngine;

    private ParserEngine() {

    }

    /**
     * 获取单例
     *
     * @return ParserEngine 单例
     */
    public static synchronized ParserEngine getInstance() {
        // getInstance is synchronized, so concurrent first calls cannot create two instances.
        if (mParserEngine == null) {
            mParserEngine = new ParserEngine();
        }
        return mParserEngine;
    }

    /**
     * 解析url
     *
     * @param strData       解析的数据
     * @param strParserType 标识
     * @return List<String> url集合
     * @throws ParserException
     * @throws JSONException
     */
    public List<String> parserVideoUrl(String strData, String strParserType) throws ParserException, JSONException {
        List<String> mList = new ArrayList<>();
        // getJSONArray throws JSONException when "sources" is missing or is not an array, so such
        // a body fails instead of yielding an empty list.
        JSONObject mJsonObject = new JSONObject(strData);
        // 获取sources url数组
        JSONArray mJSONArray = mJsonObject.getJSONArray("sources");
        if (mJSONArray.length() != 0) {
            for (int i = 0; i < mJSONArray.length(); i++) {
                // optString turns each element into its string form, so a body of
                // {"sources":["a","b"]} gives the list [a, b] in array order.
                mList.add(mJSONArray.optString(i));
            }
        }
        return mList;
    }

    /**
     * 解析url
     *
     * @param strData       解析的数据
     * @param mBase         回调
     * @param strParserType 标识
     * @throws ParserException
     * @throws JSONException
     */
    public void parserVideoUrl(String strData, AbsGetVideoUrlData mBase, String strParserType) throws ParserException, JSONException {
        List<String> mList = new ArrayList<>();
        JSONObject mJsonObject = new JSONObject(strData);
        // 获取sources url数组
        JSONArray mJSONArray = mJsonObject.getJSONArray("sources");
        // Both branches call getSuccData exactly once, so an empty sources array still counts as
        // success and delivers an empty list.
        if (mJSONArray.length() == 0) {
            mBase.getSuccData(mList, strParserType);
        } else {
            for (int i = 0; i < mJSONArray.length(); i++) {
                mList.add(mJSONArray.optString(i));
            }
            mBase.getSuccData(mList, strParserType);
        }
    }

    /**
     * 解析错误数据
     *
     * @param strData       解析的数据
     * @param strParserType 标识
     * @param mBase         回调接口
     * @throws JSONException
     * @throws ParserException
     */
    public void parserErrData(String strData, String strParserType, BaseParserDataInterf mBase) throws JSONException, ParserException {
        JSONObject mJsonObject = new JSONObject(strData);
        // optInt and optString fall back to 0 and an empty string when "status" or "msg" is
        // absent, so {"msg":"x"} reports status 0 with message x.
        mBase.getErrData(mJsonObject.optInt("status"), mJsonObject.optString("msg"), strParserType);
    }
}
