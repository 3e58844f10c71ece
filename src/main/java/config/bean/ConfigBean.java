/*
 * Stands in for ConfigBean of the in-house xtcore library (not in the first commit), written from
 * its callers here.
 */
package config.bean;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.peldavan.mobile.cloud.MyApp;
import com.peldavan.mobile.cloud.util.AccountManager;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

/**
 * What the library knows of its host app: the app context, the device id, the session, and the
 * logged-in user's id, token and platform, read from the app's own stores each time.
 */
public class ConfigBean {

    private static ConfigBean instance;

    /**
     * One session per process.
     */
    private final String strSession = UUID.randomUUID().toString();
    private final AtomicLong seqId = new AtomicLong(0);

    private ConfigBean() {
    }

    public static synchronized ConfigBean getInstance() {
        if (instance == null) {
            instance = new ConfigBean();
        }
        return instance;
    }

    /**
     * The app's context, set in MyApp.onCreate.
     */
    public Context getContext() {
        return MyApp.mContext;
    }

    /**
     * The device id, made once and kept where the app keeps it (preferences "mywuuid").
     */
    public synchronized String getStrUUID() {
        SharedPreferences sp = getContext().getSharedPreferences("mywuuid", Context.MODE_PRIVATE);
        String uuid = sp.getString("mywuuid", "");
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            sp.edit().putString("mywuuid", uuid).commit();
        }
        return uuid;
    }

    /**
     * The logged-in user's id, "0" when none.
     */
    public String getStrUID() {
        return AccountManager.getUid();
    }

    public String getAuthToken() {
        return AccountManager.getAccessToken();
    }

    /**
     * The platform the user belongs to.
     */
    public String getOwner() {
        return AccountManager.getPlatId();
    }

    public String getStrSession() {
        return strSession;
    }

    /**
     * A new number on each call, counting from 1 in each process.
     */
    public long getSeqId() {
        return seqId.incrementAndGet();
    }
}
