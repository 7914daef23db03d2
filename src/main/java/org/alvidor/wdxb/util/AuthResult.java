/*
 * Parsing happens once, in the constructor; the getters only hand back the stored strings. A null
 * map leaves every field null, and a map without "result" still fills resultStatus and memo but
 * leaves the three pair fields null. memo and the raw result have no getters and show only through
 * toString.
 */
package org.alvidor.wdxb.util;

import java.util.Map;

/**
 * Alipay's login answer: the map's resultStatus, result and memo, and the result_code, auth_code and
 * user_id pairs of its "key=value&..." result text. With removeBrackets, one pair of quotes or
 * braces around a value is taken off.
 */
public class AuthResult {

    private String resultStatus;
    private String result;
    private String memo;
    private String resultCode;
    private String authCode;
    private String userId;

    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
        if (result == null) {
            return;
        }
        // split drops trailing empty pieces, and a piece without '=' is skipped. A key seen twice
        // keeps its last value. With removeBrackets,
        // success=true&result_code=200&auth_code="c123"&user_id={u456} gives 200, c123 and u456,
        // and success is ignored.
        for (String pair : result.split("&")) {
            // Only the first '=' separates key from value, so a=b=c gives key a and value b=c.
            int eq = pair.indexOf('=');
            if (eq < 0) {
                continue;
            }
            String value = pair.substring(eq + 1);
            if (removeBrackets) {
                value = removeBrackets(value);
            }
            switch (pair.substring(0, eq)) {
                case "result_code":
                    resultCode = value;
                    break;
                case "auth_code":
                    authCode = value;
                    break;
                case "user_id":
                    userId = value;
                    break;
                default:
                    break;
            }
        }
    }

    private static String removeBrackets(String value) {
        // Both ends must be of the same kind: "x" and {x} lose their ends, but "x} does not. A
        // value of two quotes becomes empty, and one character stays as it is.
        if (value.length() >= 2 && (value.startsWith("\"") && value.endsWith("\"")
                || value.startsWith("{") && value.endsWith("}"))) {
            return value.substring(1, value.length() - 1);
        }
        return value;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getAuthCode() {
        return authCode;
    }

    public String getUserId() {
        return userId;
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
