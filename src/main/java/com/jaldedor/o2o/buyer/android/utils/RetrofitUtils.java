/*
 * Builds a single HttpService on the first getInstance call, with the app's pay_domain string
 * resource as its base URL, and returns that same instance on every later call.
 */
package com.jaldedor.o2o.buyer.android.utils;

import com.jaldedor.o2o.buyer.android.BuyerApp;
import com.jaldedor.o2o.buyer.android.R;

import retrofit.RestAdapter;

/**
 * 描述：创建访问支付服务器的网络请求接口
 */
public class RetrofitUtils {

    private static HttpService httpService;

    public static HttpService getInstance() {
        if (httpService == null) {
            RestAdapter restAdapter = new RestAdapter.Builder()
                    .setEndpoint(BuyerApp.getInstance().getString(R.string.pay_domain))
                    .build();
            httpService = restAdapter.create(HttpService.class);
        }
        return httpService;
    }
}
