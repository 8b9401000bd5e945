/*
 * Hosts the buyer site in a full-screen WebView and links it to native location and Alipay payment
 * through two JavaScript objects. A WebViewClient keeps same-host links in the view and hands tel:
 * and other-host links to the system. onPageFinished records whether a home page is showing, so
 * the back key either goes back in history or starts the double-press exit. A location listener
 * copies the first accepted fix into the current location result, and AliPayHandler fills the
 * current payment result; JavaScript polls both.
 */
package com.jaldedor.o2o.buyer.android;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.jaldedor.o2o.buyer.android.utils.AliPayUtils;
import com.jaldedor.o2o.buyer.android.utils.LocationUtils;
import com.jaldedor.o2o.buyer.android.utils.UninstallUtils;
import com.jaldedor.o2o.buyer.android.utils.Utils;

import java.lang.ref.WeakReference;

/**
 * 实现主页面加载
 */
public class MainActivity extends Activity {

    private WebView wv;
    private ProgressDialog loading;
    /**
     * Shared singleton; init in onCreate must run before the lifecycle methods call startLoc or
     * stopLoc.
     */
    private LocationUtils location = LocationUtils.getInstance();
    /**
     * The location listener writes into this field and locationAndroid replaces it, so fixes go to
     * the object most recently handed to JavaScript.
     */
    private JsProcessObj jsResultObj = new JsProcessObj();
    /**
     * AliPayHandler writes into this field and toPay replaces it, the same way the location result
     * field works.
     */
    private JsProcessPayObj jsResultPayObj = new JsProcessPayObj();
    /**
     * Set by the first back press that cannot go back and cleared 2000 ms later; a second press
     * while it is set exits.
     */
    private boolean isDoubleExit = false;
    /**
     * True while the loaded URL starts with the home URL; back presses then never step through
     * WebView history.
     */
    private boolean isRoot = true;
    /**
     * Built with this activity so payment results reach it through handleMessage.
     */
    private AliPayHandler payHandler = new AliPayHandler(this);
    /**
     * Opened by toPay and dismissed by AliPayHandler when a result arrives.
     */
    private ProgressDialog processView = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //加载对话框
        loading = ProgressDialog.show(MainActivity.this, null, "正在加载");
        // show() has just made the dialog visible, so it closes at once; the object is kept so
        // shouldOverrideUrlLoading can show it again and onPageFinished can dismiss it.
        if (loading.isShowing())
            loading.dismiss();
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window features requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);

        //实例化WebView
        wv = findViewById(R.id.webview);
        wv.getSettings().setJavaScriptEnabled(true);
        wv.getSettings().setDatabaseEnabled(true);

        //定位初始化
        location.init(this);
        location.registerLocationListener(new MyLocationListener());

        //WebView加载页面
        wv.requestFocus();
        wv.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

        //加载网页地址
        wv.loadUrl(getResources().getString(R.string.site_home_url));

        wv.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                wv.getSettings().setBlockNetworkImage(false);
                if (loading != null && loading.isShowing()) {
                    loading.dismiss();
                }
                // Any URL that begins with the home URL string counts as root, including deeper
                // paths under it.
                if (url.startsWith(getResources().getString(R.string.site_home_url))) {
                    isRoot = true;
                } else {
                    isRoot = false;
                }
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // tel: links and links whose authority (host and port) differs from the home URL's
                // go to the system as ACTION_VIEW; others load here with the loading dialog shown.
                // Returning true in both cases stops the WebView from loading the URL by itself.
                if (url != null && (url.startsWith("tel:") || !Uri.parse(getResources().getString(R.string.site_home_url))
                        .getAuthority().equals(Uri.parse(url).getAuthority()))) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } else {
                    view.loadUrl(url);
                    loading.show();
                }
                return true;
            }
        });
        // JavaScript sees these as ouLocation and ouAliPay and calls locationAndroid and toPay on
        // them; results are read from the objects those calls return, not from these instances.
        wv.addJavascriptInterface(new JsProcessObj(), "ouLocation");
        wv.addJavascriptInterface(new JsProcessPayObj(), "ouAliPay");
        // Runs on every creation; the prompt appears only when the package named in resources is
        // installed.
        UninstallUtils.uninstall(this, getResources().getString(R.string.uninstall_packageName));
    }

    @Override
    public void onBackPressed() {
        // Off the home page, back steps through history; otherwise the first press warns and a
        // second press within two seconds exits.
        if (!isRoot && wv.canGoBack()) {//不是根目录且可以后退时，退回上一个界面
            wv.goBack();
        } else if (isDoubleExit) {
            Utils.exitApp();
        } else {
            Toast toast = Toast.makeText(this, "再按一次，退出程序", Toast.LENGTH_SHORT);
            toast.show();
            isDoubleExit = true;
            // Because the flag is cleared after 2000 ms, two presses further apart each just show
            // the toast again.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    isDoubleExit = false;
                }
            }, 2000);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Location runs only while the activity is in the foreground; onPause, onStop and
        // onDestroy each stop it.
        location.startLoc();
    }

    @Override
    protected void onPause() {
        super.onPause();
        location.stopLoc();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        location.stopLoc();
    }

    @Override
    protected void onStop() {
        super.onStop();
        location.stopLoc();
    }

    /**
     * 获取支付宝回调结果对象
     *
     * @return 支付宝回调结果对象
     */
    public JsProcessPayObj getJsResultPayObj() {
        return jsResultPayObj;
    }

    /**
     * 获取定位结果对象
     * 用于定位结果和JS交互使用
     */
    private class JsProcessObj {
        /**
         * 是否完成
         */
        private int isFinished = 0;

        /**
         * 纬度
         */
        private double lat;

        /**
         * 经度
         */
        private double lng;

        @JavascriptInterface
        public int isFinished() {
            return isFinished;
        }

        public void setFinished(int isFinished) {
            this.isFinished = isFinished;
        }

        @JavascriptInterface
        public double getLat() {
            return lat;
        }

        public void setLat(double lat) {
            this.lat = lat;
        }

        @JavascriptInterface
        public double getLng() {
            return lng;
        }

        public void setLng(double lng) {
            this.lng = lng;
        }

        @JavascriptInterface
        public JsProcessObj locationAndroid() {
            location.startLoc();
            jsResultObj = new JsProcessObj();
            return jsResultObj;
        }
    }

    /**
     * 支付宝回调JS交互对象
     */
    private class JsProcessPayObj {
        /**
         * 是否完成
         */
        private int isFinished = 0;

        /**
         * 支付返回
         * 1支付成功，2支付失败，3未安装支付宝，4支付结果确认中
         */
        private int payFlag;

        @JavascriptInterface
        public int isFinished() {
            return isFinished;
        }

        public void setFinished(int isFinished) {
            this.isFinished = isFinished;
        }

        @JavascriptInterface
        public int getPayFlag() {
            return payFlag;
        }

        public void setPayFlag(int payFlag) {
            this.payFlag = payFlag;
        }

        @JavascriptInterface
        public JsProcessPayObj toPay(String orderId, String userId) {
            AliPayUtils utils = new AliPayUtils(
                    MainActivity.this,
                    Integer.parseInt(orderId),
                    Integer.parseInt(userId),
                    payHandler);
            processView = ProgressDialog.show(MainActivity.this, null, "正在加载");
            utils.pay();
            jsResultPayObj = new JsProcessPayObj();
            return jsResultPayObj;
        }
    }

    /**
     * 支付宝回调处理类
     */
    static class AliPayHandler extends Handler {
        private WeakReference<Activity> activityWeakReference;

        public AliPayHandler(Activity activity) {
            this.activityWeakReference = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // The weak reference lets the activity be collected while a payment is pending; a
            // result arriving after that is dropped.
            Activity activity = activityWeakReference.get();
            if (activity != null) {
                MainActivity mainActivity = (MainActivity) activity;
                if(mainActivity.processView != null&&mainActivity.processView.isShowing()) {
                    mainActivity.processView.dismiss();
                }
                JsProcessPayObj jsProcessPayObj = mainActivity.getJsResultPayObj();
                jsProcessPayObj.setFinished(1);
                // msg.what is one of AliPayUtils' PAY_ codes 1 to 4, matching the meanings listed
                // for payFlag.
                jsProcessPayObj.setPayFlag(msg.what);
            }
        }
    }

    /**
     *定位结果回调接口
     */
    private class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // Only location types 61, 66 and 161 are accepted; other callbacks leave the result
            // untouched and location keeps running. Stopping after the first accepted fix means a
            // new fix needs startLoc again, from onResume or locationAndroid.
            if(bdLocation.getLocType()==61||bdLocation.getLocType()==66||bdLocation.getLocType()==161){
                jsResultObj.setFinished(1);
                jsResultObj.setLat(bdLocation.getLatitude());
                jsResultObj.setLng(bdLocation.getLongitude());
                location.stopLoc();
            }
        }
    }
}
