/*
 * Parses a log-upload strategy JSON reply and, only when the code is 200, stores its launch flag,
 * Wi-Fi flag, size, interval string and skip-page list in the UploadLogStrategyBean singleton;
 * malformed JSON throws JSONException whatever the code.
 */
package log.engine;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParserLogStrategy {

    public void parserLogStrategy(final int code, String json) throws JSONException {
        JSONObject jsonObject = new JSONObject(json);
        if (code == 200) {
            boolean isOnLunch = jsonObject.optBoolean("onLaunch");
            boolean isUploadWifi = jsonObject.optBoolean("openWifi");
            int size = jsonObject.optInt("size");
            String intervalTime = jsonObject.optString("interval");
            // Unlike the opt reads above, which fall back to false, 0 or an empty string, a
            // missing skipPages key throws JSONException and nothing is stored.
            JSONArray array = jsonObject.getJSONArray("skipPages");
            ArrayList<String> listSkipPages = new ArrayList<>();
            if (array.length() != 0) {
                for (int k = 0; k < array.length(); k++) {
                    String skipPage = array.optString(k);
                    listSkipPages.add(skipPage);
                }
            }
            UploadLogStrategyBean.getInstance().setUploadLogStrategyBean(isOnLunch, isUploadWifi, size,
                    intervalTime, listSkipPages);
        }
    }

}
