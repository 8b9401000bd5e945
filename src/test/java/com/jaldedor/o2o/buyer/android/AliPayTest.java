package com.jaldedor.o2o.buyer.android;

import static com.jaldedor.o2o.buyer.android.MainActivityTest.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.webkit.WebView;

import com.alipay.sdk.app.PayTask;
import com.jaldedor.o2o.buyer.android.utils.AliPayUtils;
import com.jaldedor.o2o.buyer.android.utils.PayResult;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.PayServer;

@RunWith(RobolectricTestRunner.class)
public class AliPayTest {

    private HttpServer server;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        server = PayServer.start(PayServer.PORT);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop(0);
        // These are static, so without this reset one test's answer would leak into the next.
        PayTask.resultStatus = "6001";
        PayTask.accountExists = false;
    }

    private Object toPay() throws Exception {
        WebView webView = activity.findViewById(R.id.webview);
        // Calls toPay as the page's script would and returns the result object, whose flag the
        // tests then wait on.
        return call(shadowOf(webView).getJavascriptInterface("ouAliPay"), "toPay", "12", "34");
    }

    /** Runs the main looper until the pay flow has written its flag. */
    private static Object payFlagOf(Object payResult) throws Exception {
        // Idling runs the messages posted to the main thread, and the short sleep gives way to
        // work on other threads. After 10 s the wait stops and returns the flag as it stands, so a
        // stuck flow fails its assertion instead of hanging.
        long deadline = System.currentTimeMillis() + 10000;
        while ((int) call(payResult, "isFinished") == 0 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        return call(payResult, "getPayFlag");
    }

    @Test
    public void payFetchesTheOrderAndMarksItPaid() throws Exception {
        PayTask.resultStatus = "9000";
        Object payResult = toPay();
        // The progress dialog is shown while the order is being paid and must be closed once the
        // flag is written.
        Dialog processView = ShadowDialog.getLatestDialog();
        assertTrue(processView.isShowing());

        assertEquals(AliPayUtils.PAY_SUCCESS, payFlagOf(payResult));
        assertFalse(processView.isShowing());
    }

    @Test
    public void payFlagFollowsAliPayStatus() throws Exception {
        // 8000 maps to waiting for confirmation, and 6001 (cancelled) maps to failure.
        PayTask.resultStatus = "8000";
        assertEquals(AliPayUtils.PAY_WAIT_CONFIRM, payFlagOf(toPay()));
        PayTask.resultStatus = "6001";
        assertEquals(AliPayUtils.PAY_FAILURE, payFlagOf(toPay()));
    }

    @Test
    public void refusedOrderRequestFailsThePayment() throws Exception {
        // With a null order id the order request is refused, and the flow reports this as a
        // failure with a toast.
        new AliPayUtils(activity, null, 34, new MainActivity.AliPayHandler(activity)).pay();

        assertEquals(AliPayUtils.PAY_FAILURE, payFlagOf(activity.getJsResultPayObj()));
        assertEquals("发起支付宝支付出现异常", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void checkPaysOnlyWithAnAliPayAccount() throws Exception {
        AliPayUtils utils = new AliPayUtils(activity, 12, 34, new MainActivity.AliPayHandler(activity));
        Object payResult = activity.getJsResultPayObj();
        PayTask.accountExists = true;
        PayTask.resultStatus = "9000";
        // With an account present, check goes on to pay.
        utils.check();
        assertEquals(AliPayUtils.PAY_SUCCESS, payFlagOf(payResult));

        // Clears the finished mark so that the next wait sees the second check's flag, not the
        // first one.
        call(payResult, "setFinished", 0);
        PayTask.accountExists = false;
        utils.check();
        assertEquals(AliPayUtils.PAY_NO_INSTALL, payFlagOf(payResult));
        assertEquals("未安装支付宝客户端，无法进行支付。", ShadowToast.getTextOfLatestToast());

        utils.getSDKVersion();
        assertEquals("获取到的当前版本：" + new PayTask(activity).getVersion(), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void payResultReadsAliPayAnswer() {
        // The memo's ";" and the result's "}" do not end the value early, because only "};" ends
        // it, which gives 9000.
        assertEquals("9000", new PayResult("resultStatus={9000};memo={ok; done};result={sign=\"a}\"}").getResultStatus());
        assertEquals("8000", new PayResult("memo={};result={sign=\"a\"};resultStatus={8000}").getResultStatus());
        assertNull(new PayResult("memo={no status}").getResultStatus());
    }
}
