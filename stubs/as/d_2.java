// Stand-in for the Kuaishou attribution SDK's agent, an ad service that cannot be reached here. It
// logs each event it gets, under TAG, with the config's app id and channel.
package as;

import android.app.Activity;
import android.util.Log;

public class d_2 {

    public static final String TAG = "KuaishouAgent";

    private static e_2 config;

    /** Starts the SDK with its config. */
    public static void a(e_2 e) {
        config = e;
        log("init " + e.appName + " log=" + e.logEnabled);
    }

    /** The page is shown. */
    public static void a(Activity activity) {
        log("resume " + activity.getLocalClassName());
    }

    /** The page is hidden. */
    public static void b(Activity activity) {
        log("pause " + activity.getLocalClassName());
    }

    public static void e() {
        log("event e");
    }

    /** A payment of this amount. */
    public static void a(double amount) {
        log("pay " + amount);
    }

    public static void c() {
        log("event c");
    }

    private static void log(String event) {
        Log.i(TAG, event + " appId=" + config.appId + " channel=" + config.channel);
    }
}
