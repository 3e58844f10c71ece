/*
 * Builds and posts a new question as JSON, then relays the response to the caller's listener. The
 * arguments go into an Object-valued map, and Gson serializes it. The text becomes an
 * application/json body for postAskQuestion. When no class id is given, it is filled from shared
 * preferences. No call is stored.
 */
package com.peldavan.mobile.cloud.presenter.discuss;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.peldavan.mobile.cloud.API.ApiService;
import com.peldavan.mobile.cloud.API.NetWorkUtils;
import com.peldavan.mobile.cloud.MyApp;
import com.peldavan.mobile.cloud.model.ErrorBean;
import com.peldavan.mobile.cloud.model.bean.discuss.DiscussSendBean;
import com.peldavan.mobile.cloud.presenter.callback.DefaultCallback;
import com.peldavan.mobile.cloud.presenter.callback.DefaultPresenterInterface;
import com.peldavan.mobile.cloud.util.app.SharePreferencesUtil;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;

public class AskQuestionPresenter {
    private ApiService apiService;

    public AskQuestionPresenter(){
        apiService = NetWorkUtils.getService();
    }

    public void startRequest(String term_id, String course_id, String chapter_id, String section_id, String item_id, String title, String content, String[] image_list,
                             String p_type, boolean anonymous, boolean rreal_time,String classId, final DefaultPresenterInterface<DiscussSendBean> callback){
        // Object values let Gson write the integers as JSON numbers and the String array as a JSON
        // array, not as strings.
        Map<String,Object> params = new HashMap<>();
        params.put("term_id",term_id);
        params.put("course_id",course_id);
        // When classId is empty, the stored course_class_id is sent instead, or "10" when nothing
        // is stored under that key.
        if(!TextUtils.isEmpty(classId))
            params.put("class_id",classId);
        else
            params.put("class_id",SharePreferencesUtil.getStringValue(MyApp.mContext,
                    "course_class_id", "10"));
        params.put("chapter_id",chapter_id);
        if(!TextUtils.isEmpty(section_id))
            params.put("section_id",section_id);
        // item_id is left out when it is empty or "0"; for example "0" sends no key, while "34"
        // sends item_id "34".
        if(!TextUtils.isEmpty(item_id) && !"0".equals(item_id))
            params.put("item_id",item_id);
        params.put("title",title);
        params.put("content",content);
        // A null image_list leaves the key out; any non-null array, even an empty one, is sent as
        // a JSON array.
        if(image_list != null)
            params.put("image_list",image_list);
        // Only an exact match of that label gives 1; any other value, including null, gives 2.
        params.put("p_type", "知识讨论".equals(p_type)?1:2);
        // ask_type is sent as 2 only for anonymous questions; otherwise the key is absent.
        if(anonymous)
        params.put("ask_type",2);
        // question_from is 1 when rreal_time is true and 0 otherwise.
        params.put("question_from",rreal_time?1:0);

        Gson gson = new Gson();
        String str = gson.toJson(params);
        okhttp3.RequestBody body = okhttp3.RequestBody.create(MediaType.parse("application/json"),str);
        apiService.postAskQuestion(body).enqueue(new DefaultCallback<DiscussSendBean>() {
            @Override
            public void onResponseSuccessful(int requestCode, DiscussSendBean discussSendBean) {
                callback.onResponseSuccessful(requestCode,discussSendBean);
            }

            @Override
            public void onResponseFailure(int requestCode, ErrorBean errorBean) {
                callback.onResponseFailure(requestCode,errorBean);
            }

            @Override
            public void onComplete(String permission) {
                callback.onComplete(permission);
            }
        });
    }
}
