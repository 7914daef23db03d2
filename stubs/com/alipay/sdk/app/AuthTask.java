// Stand-in for Alipay's login (AuthTask): the Alipay app and its web page cannot answer here.
// The user backs out (resultStatus 6001, no result) unless a test's own call sets the next answer.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class AuthTask {

    private static Map<String, String> nextAnswer;

    public AuthTask(Activity activity) {
    }

    /** Only tests call this: the next authV2 answers with these values, once. */
    public static synchronized void answerNext(String resultStatus, String result) {
        nextAnswer = answer(resultStatus, result, "");
    }

    public Map<String, String> authV2(String authInfo, boolean isShowLoading) {
        synchronized (AuthTask.class) {
            Map<String, String> answer = nextAnswer != null ? nextAnswer : backedOut();
            nextAnswer = null;
            return answer;
        }
    }

    static Map<String, String> backedOut() {
        return answer("6001", "", "user cancelled");
    }

    private static Map<String, String> answer(String resultStatus, String result, String memo) {
        Map<String, String> map = new HashMap<>();
        map.put("resultStatus", resultStatus);
        map.put("result", result);
        map.put("memo", memo);
        return map;
    }
}
