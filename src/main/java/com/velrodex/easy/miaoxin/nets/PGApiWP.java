package com.velrodex.easy.miaoxin.nets;

import com.velrodex.easy.miaoxin.entities.weixinBean;
import com.velrodex.easy.miaoxin.entities.weixinQRData;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * The calls PGService makes through PGNets.getApiWP() (base <server_url>wxpay/): the WeChat-QR pay aggregator.
 * Each one is a form POST to <base><method name>; the field names are what the server reads.
 * The answer envelope {"code":1,"data":T} is unwrapped by PGNets into T.
 */
public interface PGApiWP {

	@FormUrlEncoded
	@POST("login")
	Observable<weixinBean> login(@Field("account") String account, @Field("password") String password);

	@FormUrlEncoded
	@POST("getAppList")
	Observable<weixinBean> getAppList(@Field("token") String token);

	@FormUrlEncoded
	@POST("getPayCodeUrl")
	Observable<weixinQRData> getPayCodeUrl(@Field("token") String token, @Field("amount") String amount, @Field("currency") String currency, @Field("appId") String appId);
}
