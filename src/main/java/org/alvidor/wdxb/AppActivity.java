/*
 * Hosts a Cocos2d-x game as its Android activity and connects the game's JavaScript to native
 * features: WeChat login, pay and share, Alipay login and pay, clipboard, the phone-state
 * permission, device identifiers, notch height, vibration, the app version, an APK download
 * service and several SDK set-ups. The script calls the public static methods, which reach the
 * activity through the static myActivity and the static SDK handles set in onCreate, so they must
 * not run before onCreate has finished on the task-root instance. Results return asynchronously: a
 * Runnable posted to the GL thread evaluates a window.Global.platform call through
 * Cocos2dxJavascriptJavaBridge. Lifecycle callbacks are forwarded to SDKWrapper, and Alipay
 * results come back from worker threads through mHandler.
 */
package org.alvidor.wdxb;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;

import ap.d_2;
import ap.g_2;
import ap.h_2;

import as.e_2;

import com.alipay.sdk.app.AuthTask;
import com.alipay.sdk.app.PayTask;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.bun.miitmdid.pojo.IdSupplierImpl;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;
import org.alvidor.wdxb.service.DownloadServise;
import org.alvidor.wdxb.util.AuthResult;


/**
 * Implements IIdentifierListener so that initOaidSDK can pass this activity to
 * MdidSdkHelper.InitSdk and receive the identifiers in onSupport.
 */
public class AppActivity extends Cocos2dxActivity implements IIdentifierListener {

    /**
     * Shared by every static bridge method and by the Runnables they post; it is assigned only in
     * onCreate, and only on an instance that is the root of its task.
     */
    public static Cocos2dxActivity myActivity;

    private static PowerManager.WakeLock mWakeLock;

    /**
     * True from a successful bindService in downloadApk until the completion branch of the
     * progress listener unbinds; that branch checks it so unbindService runs at most once per
     * bind.
     */
    private static boolean isBindService = false;

    private long time1;
    private long time2;
    private static String TAG = "AppActivity";
    //微信
    public static IWXAPI api;
    public static final String wechatAppId = "YOUR_WECHAT_APP_ID";
    public static final String guoguowechatAppId = "YOUR_GUOGUO_WECHAT_APP_ID";
    //快手
    public static final String sdkid = "ks";

    /**
     * Request code passed to requestPermissions in setPhoneState and matched again in
     * onRequestPermissionsResult.
     */
    public static final int REQUEST_READ_PHONE_STATE = 1;

    private static Vibrator vibrator;

    /**
     * Values for Message.what on messages posted to mHandler by the Alipay worker threads;
     * handleMessage branches on them.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;

    /**
     * Obtained at the end of onCreate; setClipboardData and getClipboardData dereference it.
     */
    static private ClipboardManager mClipboardManager;

    /**
     * Written by onSupport and read by getIMEI; it stays null until the OAID SDK reports, and may
     * be set to null or empty by a failed lookup.
     */
    private static String oaID;

    /**
     * Once set to true, later initOaidSDK calls on the same instance skip InitCert.
     */
    private boolean isCertInit = false;

    //证书放在assets目录的本地路径
    public static final String ASSET_FILE_NAME_CERT = "org.alvidor.wdxb.cert.pem";

    //Add SDK Version build Date
    public static final int HELPER_VERSION_CODE = 20211018;

    /**
     * Sets the keep-screen-on flag on the window before super.onCreate builds the view.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //keep screen on
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        super.onCreate(savedInstanceState);

        // An instance that is not its task's root skips all set-up, leaving myActivity and the SDK
        // state to the root instance; onDestroy applies the same test so SDKWrapper.onDestroy runs
        // only where init ran.
        if (!isTaskRoot()) {
			return;
		}

        SDKWrapper.getInstance().init(this);

        // Must come before ksInit and initOaidSDK: ksInit calls getInjection, which reads
        // myActivity, and initOaidSDK passes myActivity to the SDK.
        myActivity = this;

        e_2.a_2.a(this).a(true);

        ksInit();

        //微信
        api = WXAPIFactory.createWXAPI(this, guoguowechatAppId, true);
        // Registers the same app id the API object was created with.
        api.registerApp(guoguowechatAppId);

        //震动
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

        //闪验
        initShanyanSDK(getApplicationContext());

        //OAID
        initOaidSDK();

        // Fetched last, so any clipboard call that reaches the static methods before this line
        // would find mClipboardManager still null.
        mClipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
    }

    /**
     * Loads the msaoaidsec native library, installs the certificate once, sets a 5000 ms timeout,
     * then starts the SDK with this activity as listener. The result code selects the path: for
     * the failure codes a new IdSupplierImpl is passed straight to onSupport so oaID is updated
     * now; the async code leaves the update to a later onSupport call; an unknown code only logs
     * and leaves oaID as it was.
     */
    public void initOaidSDK(){

            //在获取id之前，先将证书内容初始化
            System.loadLibrary("msaoaidsec");
            if (MdidSdkHelper.SDK_VERSION_CODE != HELPER_VERSION_CODE) {
                Log.w(TAG, "SDK version not match.");
            }
            if (!isCertInit) {
                // The PEM text comes from the asset file; if the asset cannot be read,
                // loadPemFromAssetFile hands over an empty string and InitCert receives that.
                isCertInit = MdidSdkHelper.InitCert(myActivity, loadPemFromAssetFile(myActivity,ASSET_FILE_NAME_CERT));
                if (isCertInit == false) {
                    Log.w(TAG, "getDeviceIds: cert init failed");
                }
            }
            MdidSdkHelper.setGlobalTimeout(5000);
            //初始化SDK
            int result = MdidSdkHelper.InitSdk(myActivity, true, this);
            // Created before the code is checked and passed to onSupport by the failure branches,
            // so those branches still update oaID from this supplier.
            IdSupplierImpl _supplier = new IdSupplierImpl();
            if(result == 1008616) {//证书未初始化或校验失败
                Log.w(TAG, "cert not init or check not pass");
                onSupport(_supplier);
            } else if (result == 1008612) {//不支持的设备
                Log.w(TAG, "device not supported");
                onSupport(_supplier);
            } else if (result == 1008613) {//加载配置文件出错
                Log.w(TAG, "failed to load config file");
                onSupport(_supplier);
            } else if (result == 1008611) {//不支持的设备厂商
                Log.w(TAG, "manufacturer not supported");
                onSupport(_supplier);
            } else if (result == 1008614) {
                Log.i(TAG, "result delay (async)");
            } else if (result == 1008615) {//反射调用出错
                Log.w(TAG, "sdk call error");
                onSupport(_supplier);
            } else if (result == 1008610) {
                Log.i(TAG, "result ok (sync)");
            } else {
                Log.w(TAG, "getDeviceIds: unknown code: " + result);
            }
    }


    /**
     * Copies the OAID into the static oaID for getIMEI and logs all identifiers with the support
     * and limit flags; a null supplier returns early and leaves oaID unchanged.
     */
    @Override
    public void onSupport(IdSupplier supplier) {
        if(supplier == null)  {
            Log.w(TAG, "onSupport: supplier is null");
            return;
        }
        final boolean isSupport = supplier.isSupported();
        final boolean isLimited = supplier.isLimited();
        final String oaid = supplier.getOAID();
        final String vaid = supplier.getVAID();
        final String aaid = supplier.getAAID();

        //这里可以获取到oaid
        oaID = oaid;
        String resultStr="support: "+(isSupport? "true" : "false")+"\n" + "limit: "+(isLimited? "true" : "false")+"\n"
                +"OAID: "+oaid+"\n"
                +"VAID: "+vaid+"\n"
                +"AAID: "+aaid+"\n";
        Log.d(TAG, "onSupport: ids: \n"+ resultStr);
    }

    /* 从assets读取证书内容 */
    public static String loadPemFromAssetFile(Context context, String assetName)
    {
        InputStream in = null;
        try {
            in = context.getAssets().open(assetName);
            BufferedReader br = new BufferedReader(new InputStreamReader(in));
            StringBuilder sb = new StringBuilder();
            String line = null;
            while ((line = br.readLine()) != null) {
                sb.append(line).append('\n');
            }
            Log.e(TAG, sb.toString());
            return sb.toString();
        } catch (IOException e) {
            Log.e(TAG, "loadPemFromAssetFile failed");
        }

        return "";
    }

    /**
     * Hands the script the string "false" rather than a boolean.
     */
    public static String isDebug() {

        return "false";
    }
    public static String sdkName(){
        return sdkid;
    }

    public static boolean isMoniqi() {
        return false;
    }

    /**
     * Asks the registered WeChat API whether the WeChat app is installed and logs the answer; api
     * must already exist from onCreate.
     */
    public static boolean isWXAppInstalled() {
        final boolean installed = api.isWXAppInstalled();
        Log.w(TAG, Boolean.toString(installed));
        return installed;
    }

    /**
     * Sends an auth request with the userinfo scope and a fixed state value; nothing is returned
     * here, and WXSendAuthCallBack is the method that passes an auth outcome to the script.
     */
    public static void WXSendAuth() {
        Log.w(TAG, "WXSendAuth");
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "alvidor_game";
        api.sendReq(req);
    }
    /**
     * Builds a query-style string, e.g. errCode 0 and code "abc" give "errCode=0&code=abc", and
     * hands it to the script on the GL thread. The value is placed between double quotes without
     * escaping, so it must contain no quote or backslash to stay a valid script string.
     */
    public static void WXSendAuthCallBack(final int errCode, final String code) {
        myActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                final String temp = String.format("errCode=" + errCode + "&code=" + code);
                Log.w(TAG, "errCode=" + errCode);
                String jsCallExp =  "window.Global.platform.WXSendAuthCallBack(\"" + temp + "\")";
                Cocos2dxJavascriptJavaBridge.evalString(jsCallExp);
            }
        });
    }
    /**
     * Copies the eight caller-supplied fields unchanged into a PayReq and sends it; no field is
     * checked here.
     */
    public static void WXPay( final String appId,
    		final String partnerId,
            final String prepayId,
            final String timeStamp,
            final String nonceStr, final String packageVal, final String sign, final String extData) {
        Log.w(TAG, "WXPay");
        PayReq request = new PayReq();
        request.appId = appId;
        request.partnerId = partnerId;
        request.prepayId = prepayId;
        request.timeStamp = timeStamp;
        request.nonceStr = nonceStr;
        request.packageValue = packageVal;
        request.sign = sign;
        request.extData = extData;
        api.sendReq(request);
    }
    /**
     * Hands the script a string such as "errCode=-2" for errCode -2, posted to the GL thread like
     * the other callbacks.
     */
    public static void WXPayCallBack(final int errCode) {
        myActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                final String temp = "errCode=" + errCode;
                Log.w(TAG, temp);
                String jsCallExp =  "window.Global.platform.WXPayCallBack(\"" + temp + "\")";
                Cocos2dxJavascriptJavaBridge.evalString(jsCallExp);
            }
        });
    }

    /**
     * Chooses the share type from its arguments: when both title and content are empty, p_url is
     * read as a local image file path and an image is shared; otherwise p_url is shared as a web
     * page with the launcher icon as thumbnail. A missing image file makes FileInputStream throw
     * FileNotFoundException to the caller.
     */
    public static void WXShare(final int targetScene,
                               final String p_url,
                               final String p_title,
                               final String p_content) throws FileNotFoundException {
        if (p_title.length() == 0 && p_content.length() == 0) {
            File file = new File(p_url);
            FileInputStream in = new FileInputStream(file);
            Bitmap bmp = BitmapFactory.decodeStream(in);
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            WXImageObject imageObject = new WXImageObject(bmp);
            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = imageObject;
            // The thumbnail is a 150x150 scaled copy; bmpToByteArray recycles it after encoding
            // because needRecycle is true.
            Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
            bmp.recycle();
            msg.thumbData = bmpToByteArray(thumbBmp, true);

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The transaction tag is the share type plus the current time in milliseconds, so
            // requests sent at different moments carry different tags.
            req.transaction = "img"+String.valueOf(System.currentTimeMillis());
            req.message = msg;
            req.scene = targetScene;
            api.sendReq(req);
            return;
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = p_url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = p_title;
        msg.description = p_content;
        // In web-page mode the thumbnail is decoded from the launcher icon, and bmpToByteArray
        // recycles it after encoding.
        Bitmap thumb = BitmapFactory.decodeResource(myActivity.getResources(), R.mipmap.ic_launcher);
        msg.thumbData = bmpToByteArray(thumb, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webpage"+String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = targetScene;
        api.sendReq(req);
    }
    /**
     * Encodes the bitmap as PNG into memory and returns the bytes; PNG is lossless, so the quality
     * value 100 has no effect. With needRecycle true the bitmap is recycled after encoding and the
     * caller must not use it again.
     */
    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        final ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            output.close();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    /**
     * Hands the script the bare error code, e.g. "-2", unlike WXPayCallBack, which adds an
     * "errCode=" prefix.
     */
    public static void WXShareCallBack(final int errCode) {
        myActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
        		String jsCallExp =  "window.Global.platform.WXShareCallBack(\"" + errCode + "\")";
        		Cocos2dxJavascriptJavaBridge.evalString(jsCallExp);
            }
        });
    }
    public static void setClipboardData(final String p_data) {
        // The clip label is fixed as "data"; only the text matters to getClipboardData.
        ClipData clipData = ClipData.newPlainText("data", p_data);
        mClipboardManager.setPrimaryClip(clipData);
    }
    /**
     * Returns the text of the first clip item only when the primary clip exists and is plain text;
     * every other case gives an empty string.
     */
    public static String getClipboardData() {
        if (!mClipboardManager.hasPrimaryClip()) {
            return "";
        }
        ClipData clipData = mClipboardManager.getPrimaryClip();
        if (clipData == null) {
            return "";
        }
        ClipDescription clipDescription = mClipboardManager.getPrimaryClipDescription();
        if (clipDescription.hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
            return clipData.getItemAt(0).getText().toString();
        } else {
            return "";
        }
    }

    /**
     * Reports to the script whether phone state may be read, by API level: 29 and up sends "true"
     * without asking; 23 to 28 sends "true" at once if READ_PHONE_STATE is already granted,
     * otherwise starts the runtime request and the answer arrives later through
     * onRequestPermissionsResult; below 23 sends "false".
     */
    public static void setPhoneState(){
        if(Build.VERSION.SDK_INT >= 29){
            myActivity.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    String jsCallExp =  "window.Global.platform.PhoneStateBack(\"" + "true" + "\")";
                    Cocos2dxJavascriptJavaBridge.evalString(jsCallExp);
                }
            });
        }else if(Build.VERSION.SDK_INT >= 23) {

            // 判断是否具有权限
            if (myActivity.checkSelfPermission(Manifest.permission.READ_PHONE_STATE)
                    != PackageManager.PERMISSION_GRANTED)// 权限还未获取
            {
                myActivity.requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, REQUEST_READ_PHONE_STATE);// 申请权限
            } else {// 已经获取权限
                myActivity.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        String jsCallExp = "window.Global.platform.PhoneStateBack(\"" + "true" + "\")";
                        Cocos2dxJavascriptJavaBridge.evalString(jsCallExp);
                    }
                });
            }
        }else{
            myActivity.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    String jsCallExp =  "window.Global.platform.PhoneStateBack(\"" + "false" + "\")";
                    Cocos2dxJavascriptJavaBridge.evalString(jsCallExp);
                }
            });
        }
    }


    /**
     * Returns an identifier followed by a tag naming its kind. On API 29 and up it is the OAID
     * from onSupport, or ANDROID_ID when oaID is null or empty, tagged ",oaid", e.g. "abc,oaid";
     * below 29 it is the TelephonyManager device id, tagged ",imei".
     */
    @SuppressLint("MissingPermission")
    public static String getIMEI(){
        String newimei = "";
        if(Build.VERSION.SDK_INT >= 29){
            if (!TextUtils.isEmpty(oaID)) {
                Log.d(TAG, "oaid1: " + oaID);
                newimei += oaID + ",oaid";
            } else {
                Log.d(TAG, "oaid2: " + oaID);
                newimei += Settings.Secure.getString(myActivity.getContentResolver(), Settings.Secure.ANDROID_ID) + ",oaid";
            }
        }else{
            TelephonyManager tm = (TelephonyManager) myActivity.getSystemService(TELEPHONY_SERVICE);
            if (Build.VERSION.SDK_INT >= 26) {
                Log.d(TAG, "oaid3: " + oaID);
                // getDeviceId needs READ_PHONE_STATE, which setPhoneState requests on API 23 to
                // 28.
                newimei = tm.getDeviceId();
            } else {
                Log.d(TAG, "oaid4: " + oaID);
                newimei = tm.getDeviceId();
            }
            // An empty or null device id falls back to ANDROID_ID, which still gets the ",imei"
            // tag.
            if (TextUtils.isEmpty(newimei) || newimei==null) {
                Log.d(TAG, "oaid5: " + oaID);
                newimei = Settings.Secure.getString(myActivity.getContentResolver(), Settings.Secure.ANDROID_ID);
            }
            newimei += ",imei";
        }
        return newimei;
    }

    /**
     * Answers the READ_PHONE_STATE request started in setPhoneState; other request codes are
     * ignored.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {

            case REQUEST_READ_PHONE_STATE:
                // An empty grantResults array, which Android delivers when the request is
                // interrupted, falls to the last branch and reports "false".
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //true  用户同意授权

                    Log.d("imei", "permission success！");
                    // 获取成功
                    myActivity.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            String jsCallExp =  "window.Global.platform.PhoneStateBack(\"" + "true" + "\")";
                            Cocos2dxJavascriptJavaBridge.evalString(jsCallExp);
                        }
                    });
                } else if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED){
                    //false 用户拒绝授权
                    Log.d("imei","permission is not granted after requested！");
                    myActivity.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            String jsCallExp =  "window.Global.platform.PhoneStateBack(\"" + "false" + "\")";
                            Cocos2dxJavascriptJavaBridge.evalString(jsCallExp);
                        }
                    });
                }else{
                    //false 未获得授权
                    Log.d("imei","permission is not granted after requested！");
                    myActivity.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            String jsCallExp =  "window.Global.platform.PhoneStateBack(\"" + "false" + "\")";
                            Cocos2dxJavascriptJavaBridge.evalString(jsCallExp);
                        }
                    });
                }
                break;
            default:
                break;
        }
    }

    /**
     * Opens the installed APK as a zip and returns the text of the first entry whose name starts
     * with "META-INF/apk.pack", with its lines joined without separators. It returns an empty
     * string when there is no such entry, the entry is empty, or an IOException occurs; ksInit
     * passes the result into its builder chain.
     */
    public static String getInjection(){
        String dexSource = "";
        ZipFile zf = null;
        try {
            String sourceDir = myActivity.getApplicationInfo().sourceDir;
            zf = new ZipFile(sourceDir);

            Enumeration<? extends ZipEntry> zipEntries = zf.entries();
            while(zipEntries.hasMoreElements()){
                ZipEntry entry = zipEntries.nextElement();
                String entryName = entry.getName();
                if(entryName.startsWith("META-INF/apk.pack")){
                    // ZipEntry.getSize returns -1 when the size is unknown, so such an entry is
                    // skipped like an empty one.
                    if(entry.getSize() > 0){
                        InputStream in = zf.getInputStream(entry);
                        BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                        String line;
                        while ((line = reader.readLine()) != null)
                        {
                            dexSource += line;
                        }
                    }
                    // The scan stops at the first matching entry even when that entry was skipped
                    // for its size.
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }finally {
            if(zf != null){
                try {
                    zf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return dexSource;

    }


    public static String getPhoneType() {
        String model = Build.MODEL;

        String OS = "Android " + Build.VERSION.RELEASE;
        return model + ":" + OS;//ONEPLUS A6000:Android 8.1
    }

    /**
     * On connection, registers a progress listener on the download service that forwards
     * percentages to the script and, on completion, sends "100" and unbinds.
     */
    private static ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            DownloadServise downloadServise = ((DownloadServise.DownloadBinder) binder).getService();
            downloadServise.setOnProgressListener(new DownloadServise.OnProgressListener() {
                @Override
                public void onProgress(float progress) {
                    // Converts a fraction to a whole percent by truncation, e.g. 0.457 gives 45;
                    // only values below 100 are forwarded here, so the final "100" comes only from
                    // the completion branch below.
                    final int percent = (int) (100.0F * progress);
                    if (percent < 100) {
                        myActivity.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                String jsCallExp =  "window.Global.platform.onDownloadProgress(\"" + percent + "\")";
                                Cocos2dxJavascriptJavaBridge.evalString(jsCallExp);
                            }
                        });
                    }
                    // 进度为2表示下载完成
                    if (progress == DownloadServise.DONE && isBindService) {
                        myActivity.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                String jsCallExp =  "window.Global.platform.onDownloadProgress(\"" + "100" + "\")";
                                Cocos2dxJavascriptJavaBridge.evalString(jsCallExp);
                            }
                        });
                        // Unbinding here, with isBindService reset after it, means a repeated DONE
                        // report finds the flag false and does nothing.
                        myActivity.unbindService(AppActivity.conn);
                        isBindService = false;
                    }
                }
            });
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    /**
     * Binds DownloadServise with the URL in the "download_url" extra; BIND_AUTO_CREATE creates the
     * service if needed, and the return value records whether the bind succeeded.
     */
    private static void downloadApk(String url) {
        Log.d(TAG, "downloadApk: " + url);
        Intent intent = new Intent(myActivity, DownloadServise.class);
        intent.putExtra("download_url", url);
        isBindService = myActivity.bindService(intent, conn, Context.BIND_AUTO_CREATE);
    }

    //闪验
    private void initShanyanSDK(Context context) {
        // Uses the application context passed in; the callback calls startPreInit only when the
        // code is 1022, and every code is logged.
        ak.a_2.a().a(context, "YOUR_SHANYAN_APP_ID", new ap.e_2() {
            @Override
            public void a(final int i, final String s) {
                Log.e("VVV", "初始化： code==" + i + "   result==" + s);
                if (i == 1022) {
                    startPreInit();
                }
            }
        });
    }

    // 预取号
    public static void startPreInit() {
        // The callback ignores both the code and the result.
        ak.a_2.a().a(new d_2() {
            @Override
            public void a(final int code, final String result) {
            }
        });
    }

    /**
     * Passes two callbacks. The first hands "result=<result>&code=<code>" to the script, quoted
     * with JSONObject.quote so quotes and backslashes in the result are escaped. The second reads
     * the "token" field from a JSON result and hands "result=<token>&code=<code>" to the script
     * unescaped; if parsing fails or the field is missing, nothing reaches the script.
     */
    public static void startShanYanAuthority(){
        ak.a_2.a().a(true, new h_2() {
            @Override
            public void a(final int code, final String result) {
                Log.d(TAG, "初始化： code==" + code + "   result==" + result);
                final String temp = String.format("result=" + result + "&code=" + code);
                myActivity.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        String jsCallExp =  "window.Global.platform.ShanYanAuthCallBack(" + JSONObject.quote(temp) + ")";
                        Cocos2dxJavascriptJavaBridge.evalString(jsCallExp);
                    }
                });
            }
        }, new g_2() {
            @Override
            public void a(final int code, final String result) {
                try {
                    JSONObject oj = new JSONObject(result);
                    final String temp = String.format("result="+oj.getString("token") + "&code=" + code);
                    myActivity.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            String jsCallExp =  "window.Global.platform.ShanYanAuthCallBack(\"" + temp + "\")";
                            Cocos2dxJavascriptJavaBridge.evalString(jsCallExp);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs after the try block whether or not the JSON parse succeeded.
                ak.a_2.a().c();
            }
        });
    }

    /**
     * Returns a notch height as a decimal string chosen by the exact, case-sensitive Build.BRAND
     * value, "0" for unlisted brands or when no notch is found. Xiaomi and Redmi use the status
     * bar height and HUAWEI and HONOR the second element of the reflected notch size; values above
     * 80 are halved, e.g. 96 becomes "48" while 72 stays "72".
     */
    public static String notchSize() {
        String notchHeight = "0";
        String BRAND = Build.BRAND;

        if( BRAND.equals("vivo")){
            if(hasNotchAtVivo(myActivity)){
                notchHeight = "27";
            }
        }else if( BRAND.equals("OPPO")){
            if(myActivity.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism")){
                notchHeight = "40";
            }
        }else if( BRAND.equals("Xiaomi") || BRAND.equals("Redmi")){
            int height = 0;
            int resourceId = myActivity.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                height = myActivity.getResources().getDimensionPixelSize(resourceId);
            }
            if(height > 80){
                height = height/2;
            }
            notchHeight = "" + height;
        }else if( BRAND.equals("HUAWEI") || BRAND.equals("HONOR")){
            if(hasNotchAtHuawei(myActivity)){
                int[] notchSize = getNotchSizeAtHuawei(myActivity);
                if(notchSize[1] > 80){
                    notchSize[1] = notchSize[1]/2;
                }
                notchHeight = notchSize[1] + "";
            }
        }

        return notchHeight;
    }

    /**
     * Calls the system feature check through reflection; the return inside finally means any
     * failure, including a missing class or method, yields false rather than throwing.
     */
    public static boolean hasNotchAtVivo(Context context) {
        boolean ret = false;
        try {
            ClassLoader classLoader = context.getClassLoader();
            Class FtFeature = classLoader.loadClass("android.util.FtFeature");
            Method get = FtFeature.getMethod("isFeatureSupport", int.class);
            ret = (boolean) get.invoke(FtFeature,0x00000020);

        }catch(ClassNotFoundException e) {
            Log.e("Notch", "hasNotchAtVivo ClassNotFoundException");
        }catch(NoSuchMethodException e) {
            Log.e("Notch", "hasNotchAtVivo NoSuchMethodException");
        }catch(Exception e) {
            Log.e("Notch", "hasNotchAtVivo Exception");
        } finally {
            return ret;
        }
    }

    /**
     * Same reflective pattern as the vivo check: a missing class, a missing method or any
     * exception gives false.
     */
    public static boolean hasNotchAtHuawei(Context context) {
        boolean ret = false;
        try {
            ClassLoader classLoader = context.getClassLoader();
            Class HwNotchSizeUtil = classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            ret = (boolean) get.invoke(HwNotchSizeUtil);
        }catch(ClassNotFoundException e) {
            Log.e("Notch", "hasNotchAtHuawei ClassNotFoundException");
        }catch(NoSuchMethodException e) {
            Log.e("Notch", "hasNotchAtHuawei NoSuchMethodException");
        }catch(Exception e) {
            Log.e("Notch", "hasNotchAtHuawei Exception");
        } finally {
            return ret;
        }
    }

    /**
     * Starts from {0, 0}, so a failed reflective call hands notchSize a zero height.
     */
    public static int[] getNotchSizeAtHuawei(Context context) {
        int[] ret = new int[]{0, 0};
        try {
            ClassLoader classLoader = context.getClassLoader();
            Class HwNotchSizeUtil = classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("getNotchSize");
            ret = (int[]) get.invoke(HwNotchSizeUtil);
        }catch(ClassNotFoundException e) {
            Log.e("Notch", "getNotchSizeAtHuawei ClassNotFoundException");
        }catch(NoSuchMethodException e) {
            Log.e("Notch", "getNotchSizeAtHuawei NoSuchMethodException");
        }catch(Exception e) {
            Log.e("Notch", "getNotchSizeAtHuawei Exception");
        } finally {
            return ret;
        }
    }

    /**
     * Vibrates for 160 ms using the vibrator fetched in onCreate.
     */
    public static void vibrateMove(){
        vibrator.vibrate(160);
    }

    /**
     * Hands the app's versionName to the script; if the lookup throws, the fixed string "1.5" is
     * sent instead.
     */
    public static void getVersionCode(){
        try {
            final String version = getVersion();
            myActivity.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    String jsCallExp =  "window.Global.platform.getVersionCodeCallBack(\"" + version + "\")";
                    Cocos2dxJavascriptJavaBridge.evalString(jsCallExp);
                }
            });
        }catch (Exception e) {
            e.printStackTrace();
            myActivity.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    String jsCallExp =  "window.Global.platform.getVersionCodeCallBack(\"" + "1.5" + "\")";
                    Cocos2dxJavascriptJavaBridge.evalString(jsCallExp);
                }
            });
        }
    }

    /**
     * PackageManager throws NameNotFoundException for an unknown package; it reaches the caller
     * through the broad throws clause.
     */
    public static String getVersion() throws  Exception {
        PackageManager packageManager = myActivity.getPackageManager();
        PackageInfo packageInfo = packageManager.getPackageInfo(myActivity.getPackageName(),0);
        return packageInfo.versionName;
    }



    /**
     * Builds a configuration from this activity, the ad app id, the channel string and the text
     * read by getInjection, then passes it to as.d_2.a; it needs myActivity set because
     * getInjection reads it.
     */
    public void ksInit(){
        //初始化项目
        as.d_2.a(e_2.a_2
                .a(this)
                .a("YOUR_KS_APP_ID")//快手广告分配id
                .b("kuaishou_XXL")//渠道号
                .c(getInjection())
                .a(true)
                .a());
    }

    /**
     * Dispatches on the type string; unknown types are ignored. For "2", value must parse as a
     * double: "abc" throws NumberFormatException and null throws NullPointerException, and a null
     * type fails at the switch.
     */
    public static void requestType(final String type, final String value){
        switch (type){
            case "1" :
                as.d_2.e();
                break;
            case "2" ://支付
                as.d_2.a(Double.parseDouble(value));
                Log.e("TurboAgent.onPay", "TurboAgent.onPay"+value);
                break;
            case "3" :
                as.d_2.c();
                break;
            default:
                break;
        }
    }

    public static void ksOnPay(){

    }

    /**
     * Requests an RGB 5-6-5 surface with no alpha, a 16-bit depth buffer and an 8-bit stencil
     * buffer, then registers the view with SDKWrapper before returning it.
     */
    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // TestCpp should create stencil buffer
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);

        SDKWrapper.getInstance().setGLSurfaceView(glSurfaceView, this);

        return glSurfaceView;
    }


    /**
     * After super and SDKWrapper, posts onResume to the script through the static myActivity
     * rather than this, then calls as.d_2.a; onPause mirrors this order with as.d_2.b.
     */
    @Override
    protected void onResume() {
        super.onResume();
        SDKWrapper.getInstance().onResume();

        myActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                String jsCallExp =  "window.Global.platform.onResume()";
                Cocos2dxJavascriptJavaBridge.evalString(jsCallExp);
            }
        });
        as.d_2.a(this);
    }

    @Override
    protected void onPause() {

        super.onPause();
        SDKWrapper.getInstance().onPause();

        myActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                String jsCallExp =  "window.Global.platform.onPause()";
                Cocos2dxJavascriptJavaBridge.evalString(jsCallExp);
            }
        });
        as.d_2.b(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        
        // Same task-root test as onCreate, so SDKWrapper.onDestroy runs only for the instance that
        // initialised SDKWrapper.
        if (!isTaskRoot()) {
			return;
		}

        SDKWrapper.getInstance().onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SDKWrapper.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SDKWrapper.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SDKWrapper.getInstance().onRestart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        SDKWrapper.getInstance().onStop();
    }

    /**
     * SDKWrapper sees the back press before super, which may finish the activity.
     */
    @Override
    public void onBackPressed() {
        SDKWrapper.getInstance().onBackPressed();
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        SDKWrapper.getInstance().onConfigurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        SDKWrapper.getInstance().onRestoreInstanceState(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // SDKWrapper writes into outState before super saves, so both sets of state end up in the
        // same bundle.
        SDKWrapper.getInstance().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    /**
     * SDKWrapper.onStart runs before super here, unlike onRestart and onStop, where super runs
     * first.
     */
    @Override
    protected void onStart() {
        SDKWrapper.getInstance().onStart();
        super.onStart();
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that initialises this class; the
     * Alipay worker threads post their results here so the results are handled off those threads.
     */
    private static Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();
                    // Joins the auth code and user id with a slash, e.g. "c1/u1", for the script.
                    final String authInfo = authResult.getAuthCode()+"/"+authResult.getUserId();

                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000")
                            && TextUtils.equals(authResult.getResultCode(), "200")) {
                        Log.d(TAG, "SDK_AUTH_FLAG"+"success: "+authResult);
                        myActivity.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                String jsCallExp =  "window.Global.platform.ZFBAuthCallBack(\"" + authInfo + "\")";
                                Cocos2dxJavascriptJavaBridge.evalString(jsCallExp);
                            }
                        });
                    } else {
                        // 其他状态值则为授权失败
                        Log.d(TAG, "SDK_AUTH_FLAG"+"fiald: "+authResult);
                        myActivity.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                String jsCallExp =  "window.Global.platform.ZFBAuthCallBack(\"" + "false" + "\")";
                                Cocos2dxJavascriptJavaBridge.evalString(jsCallExp);
                            }
                        });
                    }
                    break;
                }
                default:
                    break;
            }
        };
    };

    /**
     * Runs AuthTask.authV2 on a new thread because the call blocks until the user finishes; the
     * result reaches the script later through mHandler, as "authCode/userId" on success or "false"
     * otherwise.
     */
    public static void ZFBLogin(String authInfo){
        Log.d("zfb", authInfo);
        // The runnable captures authInfo. The result map is passed to
        // mHandler as msg.obj, and handleMessage casts it back to Map<String, String>.
        Runnable authRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造AuthTask 对象
                AuthTask authTask = new AuthTask(AppActivity.myActivity);
                // 调用授权接口，获取授权结果
                Map<String, String> result = authTask.authV2(authInfo, true);

                Message msg = new Message();
                msg.what = SDK_AUTH_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread authThread = new Thread(authRunnable);
        authThread.start();
    }
    /**
     * Runs PayTask.payV2 on a new thread, as the login does, and posts the result map to mHandler
     * tagged with SDK_PAY_FLAG.
     */
    public static void ZFBPay(String payInfo){
        Log.d("zfb", payInfo);
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(myActivity);
                Map<String, String> result = alipay.payV2(payInfo, true);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

}
