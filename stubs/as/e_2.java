// Stand-in for the Kuaishou attribution SDK's config, made by its builder a_2. It keeps the app id,
// app name, channel and log flag that the builder was given.
package as;

import android.content.Context;

public class e_2 {

    final String appId;
    final String appName;
    final String channel;
    final boolean logEnabled;

    private e_2(a_2 builder) {
        appId = builder.appId;
        appName = builder.appName;
        channel = builder.channel;
        logEnabled = builder.logEnabled;
    }

    public static class a_2 {
        private String appId = "";
        private String appName = "";
        private String channel = "";
        private boolean logEnabled;

        public static a_2 a(Context context) {
            return new a_2();
        }

        public a_2 a(String appId) {
            this.appId = appId;
            return this;
        }

        public a_2 b(String appName) {
            this.appName = appName;
            return this;
        }

        public a_2 c(String channel) {
            this.channel = channel;
            return this;
        }

        public a_2 a(boolean logEnabled) {
            this.logEnabled = logEnabled;
            return this;
        }

        public e_2 a() {
            return new e_2(this);
        }
    }
}
