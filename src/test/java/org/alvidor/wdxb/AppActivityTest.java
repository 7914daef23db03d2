/*
 * Robolectric tests that play the game's scripts and the outside services against AppActivity.
 * Each test launches the activity through AppStart, then calls its static bridge methods directly
 * or through call(), which also waits for the main looper and any threads the call started.
 * Results are read from three places: the lines the engine was told to evaluate, messages logged
 * under a library's tag, and the intents or installs that Robolectric's shadows record. WeChat is
 * played by sending its answer to an entry activity, and the update server by an HTTP server on a
 * free local port.
 */
package org.alvidor.wdxb;

import static org.alvidor.wdxb.AppStart.call;
import static org.alvidor.wdxb.AppStart.launch;
import static org.alvidor.wdxb.AppStart.logged;
import static org.alvidor.wdxb.AppStart.told;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageInstaller;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.alipay.sdk.app.AuthTask;
import com.sun.net.httpserver.HttpServer;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.alvidor.wdxb.wxapi.WXEntryActivity;
import org.alvidor.wdxb.wxapi.WXPayEntryActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    /**
     * Every line the engine is told starts with this prefix, so an expected line is the prefix
     * plus the script call.
     */
    private static final String JS = "window.Global.platform.";

    /**
     * This throws when nothing has been told yet, so it needs a launch first; after a launch,
     * onResume() is always present.
     */
    private static String last() {
        List<String> lines = told();
        return lines.get(lines.size() - 1);
    }

    @Test
    public void startKeepsTheScreenOnShowsTheGlViewAndResumesTheScripts() {
        AppActivity activity = launch();
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
        assertEquals(Arrays.asList(JS + "onResume()"), told());
    }

    @Test
    public void lifeCycleTellsTheScriptsAndKuaishou() {
        // setup() runs create, start and resume, then pause() follows; the last two lines under
        // as.d_2.TAG must be resume and then pause, in that order.
        Robolectric.buildActivity(AppActivity.class).setup().pause();
        assertEquals(JS + "onPause()", last());
        List<String> events = logged(as.d_2.TAG);
        assertTrue(events.get(events.size() - 2).startsWith("resume"));
        assertTrue(events.get(events.size() - 1).startsWith("pause"));
    }

    @Test
    public void appFacts() throws Exception {
        launch();
        assertEquals("false", AppActivity.isDebug());
        assertEquals("ks", AppActivity.sdkName());
        assertFalse(AppActivity.isMoniqi());
        // The model is set after launch, so getPhoneType has to read it on each call. The answer
        // is the model, a colon, then "Android " and the release.
        ShadowBuild.setModel("ONEPLUS A6000");
        assertEquals("ONEPLUS A6000:Android 15", AppActivity.getPhoneType());
        // getVersionCode answers by telling the engine, so the result is read from the last told
        // line.
        call("getVersionCode");
        assertEquals(JS + "getVersionCodeCallBack(\"1.0\")", last());
    }

    // WeChat, played by the test: installed or not, the intent it was sent, and its answer.

    private static void installWeChat() {
        // A package named com.tencent.mm in the package manager is all that isWXAppInstalled is
        // expected to need.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
    }

    private static Bundle sentToWeChat() {
        // getNextStartedActivity removes the intent it returns, so each call yields the next one
        // sent, in order.
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.tencent.mm", sent.getPackage());
        return sent.getExtras();
    }

    private static void weChatAnswers(Bundle request, Class<? extends Activity> entry, BaseResp resp) {
        Bundle answer = new Bundle();
        resp.toBundle(answer);
        // The answer goes to the activity named after the request's caller package plus .wxapi.
        // and the entry class's simple name. create() runs onCreate, which hands the intent to the
        // API and so to onResp.
        String caller = request.getString("wx_callerPackage");
        Intent intent = new Intent().setClassName(caller, caller + ".wxapi." + entry.getSimpleName()).putExtras(answer);
        Robolectric.buildActivity(entry, intent).create();
    }

    @Test
    public void weChatLoginRoundTrip() {
        launch();
        installWeChat();
        assertTrue(AppActivity.isWXAppInstalled());
        AppActivity.WXSendAuth();
        Bundle request = sentToWeChat();
        assertEquals("snsapi_userinfo", request.getString("wx_scope"));
        SendAuth.Resp resp = new SendAuth.Resp();
        // errCode stays 0, so the callback text becomes errCode=0&code=c0de.
        resp.code = "c0de";
        weChatAnswers(request, WXEntryActivity.class, resp);
        assertEquals(JS + "WXSendAuthCallBack(\"errCode=0&code=c0de\")", last());
    }

    @Test
    public void weChatPayRoundTrip() {
        launch();
        installWeChat();
        AppActivity.WXPay("app", "partner", "prepay1", "1700000000", "nonce", "Sign=WXPay", "sig", "ext");
        Bundle request = sentToWeChat();
        assertEquals("prepay1", request.getString("wx_prepayId"));
        PayResp resp = new PayResp();
        // The errCode -2 must reach the callback text unchanged.
        resp.errCode = -2;
        weChatAnswers(request, WXPayEntryActivity.class, resp);
        assertEquals(JS + "WXPayCallBack(\"errCode=-2\")", last());
    }

    @Test
    public void weChatSharesAWebPageAndAnImageFile() throws Exception {
        launch();
        installWeChat();
        // Scene 0 with a URL shares a web page, and a thumbnail must be attached even though no
        // image is passed.
        AppActivity.WXShare(0, "https://example.org/game", "title", "text");
        Bundle page = sentToWeChat();
        assertEquals("https://example.org/game", page.getString("wx_webpageUrl"));
        assertNotNull(page.getByteArray("wx_thumbData"));

        File image = File.createTempFile("share", ".png");
        try (OutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Scene 1 with a file path shares the image in that file, and the scene number reaches the
        // request as wx_scene.
        AppActivity.WXShare(1, image.getPath(), "", "");
        Bundle picture = sentToWeChat();
        assertEquals(1, picture.getInt("wx_scene"));
        assertNotNull(picture.getByteArray("wx_imageData"));
        weChatAnswers(picture, WXEntryActivity.class, new SendMessageToWX.Resp());
        assertEquals(JS + "WXShareCallBack(\"0\")", last());

        // A path that does not exist makes WXShare throw FileNotFoundException.
        assertThrows(FileNotFoundException.class, () -> AppActivity.WXShare(1, image.getPath() + ".missing", "", ""));
    }

    @Test
    public void withoutWeChatNothingIsSent() {
        launch();
        // With no WeChat package present, WXSendAuth must start no activity at all.
        assertFalse(AppActivity.isWXAppInstalled());
        AppActivity.WXSendAuth();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void clipboardGivesBackPlainTextOnly() {
        AppActivity activity = launch();
        // An empty clipboard reads as an empty string, not null.
        assertEquals("", AppActivity.getClipboardData());
        AppActivity.setClipboardData("hello");
        assertEquals("hello", AppActivity.getClipboardData());
        android.content.ClipboardManager clipboard = activity.getSystemService(android.content.ClipboardManager.class);
        // A clip that holds only a URI also reads as empty, because only text is given back.
        clipboard.setPrimaryClip(ClipData.newRawUri("link", Uri.parse("https://example.org")));
        assertEquals("", AppActivity.getClipboardData());
    }

    @Test
    public void phoneStateIsReportedAndPermissionAnswersAreForwarded() {
        AppActivity activity = launch();
        AppActivity.setPhoneState();
        String[] permission = {android.Manifest.permission.READ_PHONE_STATE};
        activity.onRequestPermissionsResult(AppActivity.REQUEST_READ_PHONE_STATE, permission,
                new int[] {PackageManager.PERMISSION_GRANTED});
        activity.onRequestPermissionsResult(AppActivity.REQUEST_READ_PHONE_STATE, permission,
                new int[] {PackageManager.PERMISSION_DENIED});
        activity.onRequestPermissionsResult(AppActivity.REQUEST_READ_PHONE_STATE, permission, new int[0]);
        String yes = JS + "PhoneStateBack(\"true\")";
        String no = JS + "PhoneStateBack(\"false\")";
        // Four PhoneStateBack lines follow onResume(): a true from setPhoneState, then one for
        // each answer, with an empty grant array counted as a refusal.
        assertEquals(Arrays.asList(JS + "onResume()", yes, yes, no, no), told());
    }

    @Test
    @Config(qualifiers = "xxxhdpi")
    public void notchSizeByBrand() {
        launch();
        // The xxxhdpi qualifier fixes the density, so the Xiaomi figure is a fixed pixel count.
        // The brand is read on each call; HUAWEI and other brands give 0.
        ShadowBuild.setBrand("Xiaomi");
        assertEquals("48", AppActivity.notchSize());
        ShadowBuild.setBrand("HUAWEI");
        assertEquals("0", AppActivity.notchSize());
        ShadowBuild.setBrand("google");
        assertEquals("0", AppActivity.notchSize());
    }

    @Test
    public void vibrateMoveRunsTheVibratorFor160ms() {
        AppActivity activity = launch();
        AppActivity.vibrateMove();
        // The shadow vibrator records the duration of the last vibration.
        assertEquals(160, shadowOf(activity.getSystemService(android.os.Vibrator.class)).getMilliseconds());
    }

    // OAID

    @Test
    public void startRunsOaidAndTheDeviceIdFallsBackToAndroidId() {
        // ANDROID_ID has to be set before launch. The expected id is this value and oaid, joined
        // by a comma.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2");
        launch();
        // Both messages are expected under the AppActivity tag during start.
        assertTrue(logged("AppActivity").contains("cert not init or check not pass"));
        assertTrue(logged("AppActivity").stream().anyMatch(line -> line.startsWith("onSupport: ids:")));
        assertEquals("a1b2,oaid", AppActivity.getIMEI());
    }

    // Kuaishou

    @Test
    public void kuaishouGetsTheChannelFromTheApk() throws Exception {
        File apk = File.createTempFile("app", ".apk");
        // The zip is used as the APK. Its META-INF/apk.pack holds "chan\nnel9\n", and the expected
        // channel9 shows that the lines are joined with the newlines dropped.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("META-INF/apk.pack"));
            zip.write("chan\nnel9\n".getBytes("UTF-8"));
        }
        // sourceDir must point at the temp file before launch, because the channel is read during
        // start.
        RuntimeEnvironment.getApplication().getApplicationInfo().sourceDir = apk.getPath();
        launch();
        assertTrue(logged(as.d_2.TAG).contains("init kuaishou_XXL log=true appId=YOUR_KS_APP_ID channel=channel9"));
    }

    @Test
    public void kuaishouWithoutAPackEntryHasNoChannel() {
        launch();
        // Without that entry, the first line under as.d_2.TAG ends with an empty channel.
        assertTrue(logged(as.d_2.TAG).get(0).endsWith("channel="));
    }

    @Test
    public void requestTypeSendsGameEvents() {
        launch();
        // Counting lines before the calls isolates what requestType logs: type 2 with 6.5 adds one
        // line starting with pay 6.5, and type 7 adds none.
        int before = logged(as.d_2.TAG).size();
        AppActivity.requestType("2", "6.5");
        AppActivity.requestType("7", "");
        List<String> events = logged(as.d_2.TAG);
        assertEquals(before + 1, events.size());
        assertTrue(events.get(before).startsWith("pay 6.5 "));
        // The amount is parsed as a number, so text that is not a number throws
        // NumberFormatException.
        assertThrows(NumberFormatException.class, () -> AppActivity.requestType("2", "six"));
    }

    // APK update, from a server on this machine

    private static HttpServer serve(byte[] apk) throws Exception {
        // Port 0 lets the system pick a free port, which is read back through getAddress().
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            boolean found = exchange.getRequestURI().getPath().equals("/game.apk");
            // Any other path gets a 404 with length -1, which sends no body.
            exchange.sendResponseHeaders(found ? 200 : 404, found ? apk.length : -1);
            if (found) {
                exchange.getResponseBody().write(apk);
            }
            exchange.close();
        });
        server.start();
        return server;
    }

    @Test
    public void downloadApkReportsProgressAndHandsTheApkToTheInstaller() throws Exception {
        AppActivity activity = launch();
        // 300,000 seeded random bytes span many buffers, so several whole-percent steps get
        // reported, and every run serves the same bytes.
        byte[] apk = new byte[300_000];
        new java.util.Random(1).nextBytes(apk);
        HttpServer server = serve(apk);
        final List<Boolean> installed = new ArrayList<>();
        PackageInstaller installer = activity.getPackageManager().getPackageInstaller();
        installer.registerSessionCallback(new PackageInstaller.SessionCallback() {
            public void onCreated(int id) {}
            public void onBadgingChanged(int id) {}
            public void onActiveChanged(int id, boolean active) {}
            public void onProgressChanged(int id, float progress) {}
            public void onFinished(int id, boolean success) { installed.add(success); }
        });
        try {
            // call returns only after the download thread and the main looper have settled, so the
            // checks below see every report.
            call("downloadApk", "http://127.0.0.1:" + server.getAddress().getPort() + "/game.apk");
        } finally {
            server.stop(0);
        }
        List<String> lines = told();
        // The last told line must be 100. The lines between onResume() and it must rise strictly
        // and stay below 100, and at least one must be above 0.
        assertEquals(JS + "onDownloadProgress(\"100\")", lines.get(lines.size() - 1));
        int percent = -1;
        for (String line : lines.subList(1, lines.size() - 1)) {
            int next = Integer.parseInt(line.replaceAll("\\D", ""));
            assertTrue(next > percent && next < 100);
            percent = next;
        }
        assertTrue(percent > 0);
        // By the time the call settles, exactly one service connection is expected to have been
        // unbound.
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections().size());
        // The saved file must match the served bytes exactly, and the installer callback must
        // report exactly one session, which succeeded.
        assertTrue(Arrays.equals(apk, Files.readAllBytes(new File(activity.getFilesDir(), "update.apk").toPath())));
        assertEquals(Arrays.asList(true), installed);
    }

    @Test
    public void downloadApkOfAMissingFileSendsNoCompletion() throws Exception {
        launch();
        HttpServer server = serve(new byte[0]);
        try {
            // The 404 ends the download with a logged error, so no progress and no completion is
            // told; only onResume() remains.
            call("downloadApk", "http://127.0.0.1:" + server.getAddress().getPort() + "/missing.apk");
        } finally {
            server.stop(0);
        }
        assertEquals(Arrays.asList(JS + "onResume()"), told());
    }

    // Shanyan

    @Test
    public void startSetsUpShanyanAndPreFetches() {
        launch();
        // Launch must first initialise with an app id, which logs ready, and then pre-fetch.
        assertEquals(Arrays.asList("init ready", "pre-fetch"), logged(ak.a_2.TAG));
    }

    @Test
    public void shanyanLoginSendsThePageThenTheToken() {
        launch();
        // confirmNextLogin makes only the next login answer with a token. startShanYanAuthority
        // tells the page result first and then the token.
        ak.a_2.a().confirmNextLogin();
        AppActivity.startShanYanAuthority();
        List<String> lines = told();
        assertEquals(JS + "ShanYanAuthCallBack(\"result={\\\"message\\\":\\\"page shown\\\"}&code=1000\")", lines.get(lines.size() - 2));
        // The last line carries the 36-character UUID as the bare result, without the JSON around
        // it.
        assertTrue(lines.get(lines.size() - 1).matches(
                "window\\.Global\\.platform\\.ShanYanAuthCallBack\\(\"result=[0-9a-f-]{36}&code=1000\"\\)"));
    }

    @Test
    public void shanyanLoginClosedByTheUserSendsOnlyThePage() {
        launch();
        AppActivity.startShanYanAuthority();
        // Without confirmNextLogin the user closes the page, and that cancel answer tells the
        // scripts nothing.
        assertEquals(Arrays.asList(JS + "onResume()", JS + "ShanYanAuthCallBack(\"result={\\\"message\\\":\\\"page shown\\\"}&code=1000\")"), told());
    }

    // Alipay

    @Test
    public void alipayLoginSendsAuthCodeAndUserId() throws Exception {
        launch();
        // With status 9000, the quotes and braces around the values must be gone, which gives
        // c123/u456.
        AuthTask.answerNext("9000", "success=true&result_code=200&auth_code=\"c123\"&user_id={u456}");
        call("ZFBLogin", "info");
        assertEquals(JS + "ZFBAuthCallBack(\"c123/u456\")", last());
    }

    @Test
    public void alipayLoginBackedOutSendsFalse() throws Exception {
        launch();
        // With no answer prepared for this login, the scripts are told false.
        call("ZFBLogin", "info");
        assertEquals(JS + "ZFBAuthCallBack(\"false\")", last());
    }

    @Test
    public void alipayPayCompletesWithoutAScriptCallback() throws Exception {
        launch();
        call("ZFBPay", "order");
        // ZFBPay tells the engine nothing; only the launch's onResume() remains.
        assertEquals(Arrays.asList(JS + "onResume()"), told());
    }
}
