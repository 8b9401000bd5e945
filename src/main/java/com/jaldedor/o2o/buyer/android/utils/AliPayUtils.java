/*
 * Runs an Alipay payment for one order and reports the outcome as a message code to a Handler the
 * caller supplies. pay asks the server for the payment string through RetrofitUtils. A null body
 * or a failed request reports PAY_FAILURE at once; otherwise toPay runs the SDK's PayTask.pay on a
 * new thread and posts the raw result to the internal PayHandler. PayHandler turns the result
 * status into PAY_SUCCESS, PAY_WAIT_CONFIRM or PAY_FAILURE, while check is an entry point that
 * first asks the SDK for an Alipay account and reports PAY_NO_INSTALL when there is none.
 */
package com.jaldedor.o2o.buyer.android.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class AliPayUtils {

    /**
     * Sent to returnHandler as msg.what with no obj; MainActivity stores them as payFlag.
     */
    public static final int PAY_SUCCESS = 1;
    public static final int PAY_FAILURE = 2;
    public static final int PAY_NO_INSTALL = 3;
    public static final int PAY_WAIT_CONFIRM = 4;

    /**
     * Used only by PayHandler; they share values 1 and 2 with PAY_SUCCESS and PAY_FAILURE but
     * travel on a different handler, so the two sets never mix.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_CHECK_FLAG = 2;

    private Activity activity;
    private Handler returnHandler;

    private Integer orderId;
    private Integer userId;

    //信息接收处理
    private Handler mHandler = new PayHandler();

    /**
     * The IDs are sent unchanged as the id and uid query values; handler receives the final PAY_
     * code.
     */
    public AliPayUtils(Activity act, Integer orderId, Integer userId, Handler handler) {
        this.activity = act;
        this.returnHandler = handler;
        this.setOrderInfo(orderId, userId);
    }

    private void setOrderInfo(Integer orderId, Integer userId) {
        this.orderId = orderId;
        this.userId = userId;
    }

    /**
     * 发起支付
     */
    public void pay() {
        buildPayInfo();
    }

    /**
     * 获取支付宝付款json对象，并使用
     */
    public void buildPayInfo() {
        // Exactly one of success or failure runs, so each call leads either to one PAY_FAILURE
        // message or to one toPay run.
        RetrofitUtils.getInstance().getAliPayInfo(orderId, userId, new Callback<AliPayInfo>() {
            @Override
            public void success(AliPayInfo aliPayInfo, Response response) {
                // A successful HTTP response with an empty body is treated like a failed request.
                if (aliPayInfo == null) {
                    Log.d("AliPayUtils", "返回的数据参数为null");
                    Toast.makeText(activity, "发起支付宝支付出现异常", Toast.LENGTH_LONG).show();
                    returnHandler.obtainMessage(PAY_FAILURE).sendToTarget();
                } else {
                    toPay(aliPayInfo.getPayInfo());
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                Log.d("AliPayUtils", "请求失败");
                Toast.makeText(activity, "发起支付宝支付出现异常", Toast.LENGTH_LONG).show();
                returnHandler.obtainMessage(PAY_FAILURE).sendToTarget();
            }
        });
    }

    /**
     * 向支付宝服务器发送支付请求
     *
     * @param payInfo 拼接的支付请求
     */
    private void toPay(final String payInfo) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // Gives the worker thread a looper before the SDK runs on it; loop() afterwards
                // keeps the thread serving that looper instead of ending.
                Looper.prepare();
                // 构造PayTask 对象
                PayTask alipay = new PayTask(activity);
                // 调用支付接口，获取支付结果
                String result = alipay.pay(payInfo);

                // Hands the raw result string to mHandler, so parsing and toasts run on that
                // handler's thread and not on this worker.
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
                Looper.loop();
            }
        };

        // 在子线程中调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * check whether the device has authentication alipay account.
     * 查询终端设备是否存在支付宝认证账户
     */
    public void check() {
        // Same thread pattern as toPay, but the SDK only reports whether an account exists, and
        // PayHandler then either starts buildPayInfo or reports PAY_NO_INSTALL.
        Runnable checkRunnable = new Runnable() {

            @Override
            public void run() {
                Looper.prepare();
                // 构造PayTask 对象
                PayTask payTask = new PayTask(activity);
                // 调用查询接口，获取查询结果
                boolean isExist = payTask.checkAccountIfExist();

                Message msg = new Message();
                msg.what = SDK_CHECK_FLAG;
                msg.obj = isExist;
                mHandler.sendMessage(msg);
                Looper.loop();
            }
        };

        Thread checkThread = new Thread(checkRunnable);
        checkThread.start();

    }

    /**
     * get the sdk version. 获取SDK版本号
     */
    public void getSDKVersion() {
        // Runs on the calling thread and only shows the SDK version in a toast.
        PayTask payTask = new PayTask(activity);
        String version = payTask.getVersion();
        Toast.makeText(activity, "获取到的当前版本：" + version, Toast.LENGTH_SHORT).show();
    }

    /**
     * Example: partner p and seller s give partner="p"&seller_id="s"; every value is wrapped in
     * double quotes and the pairs are joined by & in the fixed order written here.
     */
    private String getPayInfo(AliPayBean aliPay) {
        //组织支付订单数据
        return buildInfo("partner", aliPay.getPartner(), false)
                + buildInfo("seller_id", aliPay.getSellerId())
                + buildInfo("out_trade_no", aliPay.getOutTradeNo())
                + buildInfo("subject", aliPay.getSubject())
                + buildInfo("body", aliPay.getBody())
                + buildInfo("total_fee", aliPay.getTotalFee())
                + buildInfo("notify_url", aliPay.getNotifyUrl())
                + buildInfo("service", aliPay.getService())
                + buildInfo("payment_type", aliPay.getPaymentType())
                + buildInfo("_input_charset", aliPay.getInputCharset())
                + buildInfo("it_b_pay", aliPay.getItBPay())
                + buildInfo("sign", aliPay.getSign())
                + buildInfo("sign_type", aliPay.getSignType());
    }

    private String buildInfo(String name, String value) {
        return buildInfo(name, value, true);
    }

    /**
     * hasFlag false drops the leading &, which only the first pair uses; a null value is appended
     * as the text null.
     */
    private String buildInfo(String name, String value, boolean hasFlag) {
        String info = "";
        if (hasFlag)
            info = info + "&";
        info = info + name + "=\"" + value + "\"";
        return info;
    }

    class PayHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // A null activity drops the message, and returnHandler is never told the outcome.
            if (activity == null) {
                return;
            }

            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((String) msg.obj);
                    // 9000 sends PAY_SUCCESS and 8000 sends PAY_WAIT_CONFIRM; 6001, 6002 and any
                    // other status, null included, send PAY_FAILURE, each after its own toast.
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为“9000”则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(activity, "支付成功", Toast.LENGTH_SHORT).show();
                        returnHandler.obtainMessage(PAY_SUCCESS).sendToTarget();
                    } else {
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(activity, "支付结果确认中", Toast.LENGTH_SHORT).show();
                            returnHandler.obtainMessage(PAY_WAIT_CONFIRM).sendToTarget();
                        } else if (TextUtils.equals(resultStatus, "6001")) {
                            Toast.makeText(activity, "支付取消", Toast.LENGTH_SHORT).show();
                            returnHandler.obtainMessage(PAY_FAILURE).sendToTarget();

                        } else if (TextUtils.equals(resultStatus, "6002")) {
                            Toast.makeText(activity, "网络异常", Toast.LENGTH_SHORT).show();
                            returnHandler.obtainMessage(PAY_FAILURE).sendToTarget();

                        } else {
                            // 其他值判断为支付失败
                            Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
                            returnHandler.obtainMessage(PAY_FAILURE).sendToTarget();

                        }
                    }
                    break;
                }
                case SDK_CHECK_FLAG: {
                    // obj holds the Boolean from checkAccountIfExist: true starts the server
                    // request, false reports PAY_NO_INSTALL.
                    boolean isExist = (Boolean) msg.obj;
                    if (isExist) {
                        buildPayInfo();
                    } else {
                        Toast.makeText(activity, "未安装支付宝客户端，无法进行支付。", Toast.LENGTH_SHORT).show();
                        returnHandler.obtainMessage(PAY_NO_INSTALL).sendToTarget();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }
}
