// Stand-in for the Shanyan one-tap login SDK, a sign-in service that works through the phone's
// carrier and so cannot answer here. By default the user closes the login page; only a test's own
// call (confirmNextLogin) has the user confirm, which answers a token made for that login.
package ak;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import ap.d_2;
import ap.e_2;
import ap.g_2;
import ap.h_2;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class a_2 {

    public static final String TAG = "ShanYan";
    public static final int OK = 1000;
    public static final int READY = 1022;
    public static final int FAILED = 1023;
    public static final int CANCELLED = 1011;

    private static final a_2 instance = new a_2();

    private boolean confirmNext;

    public static a_2 a() {
        return instance;
    }

    /** Only tests call this: the user confirms the next login instead of closing the page. */
    public synchronized void confirmNextLogin() {
        confirmNext = true;
    }

    /** Init: ready when given an app id. */
    public void a(Context context, String appId, e_2 listener) {
        boolean ready = !TextUtils.isEmpty(appId);
        Log.i(TAG, "init " + (ready ? "ready" : "failed"));
        listener.a(ready ? READY : FAILED, ready ? "ready" : "no app id");
    }

    /** Pre-fetch of the phone number. */
    public void a(d_2 listener) {
        Log.i(TAG, "pre-fetch");
        listener.a(READY, "pre-fetched");
    }

    /** Opens the login page, then hands on the user's answer. */
    public synchronized void a(boolean finishOnAuth, h_2 pageListener, g_2 answerListener) {
        pageListener.a(OK, "{\"message\":\"page shown\"}");
        if (!confirmNext) {
            answerListener.a(CANCELLED, "{\"message\":\"user closed the page\"}");
            return;
        }
        confirmNext = false;
        try {
            answerListener.a(OK, new JSONObject().put("token", UUID.randomUUID().toString()).toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Closes the login page. */
    public void c() {
        Log.i(TAG, "page closed");
    }
}
