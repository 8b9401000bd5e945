package com.jaldedor.o2o.buyer.android.utils;

import retrofit.Callback;
import retrofit.http.POST;
import retrofit.http.Query;

/**
 * 描述：创建网络请求接口
 */
public interface HttpService {

    /**
     * 获取前台请求支付宝的Info，封装成JSON数据返回
     * @param orderId 本系统提供的全局订单ID
     * @param userId 购买者的用户ID
     * @param callback 使用Http方式异步处理返回的Json数据
     */
    @POST("/pay/alipayorderapp")
    void getAliPayInfo(@Query("id") Integer orderId, @Query("uid") Integer userId, Callback<AliPayInfo> callback);
}
