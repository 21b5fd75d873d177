package com.velrodex.easy.miaoxin.nets;

import com.velrodex.easy.miaoxin.entities.FanYiBean;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * The calls PGService makes through PGNets.getApiW() (base <server_url>fanyi/): translation.
 * Each one is a form POST to <base><method name>; the field names are what the server reads.
 * The answer envelope {"code":1,"data":T} is unwrapped by PGNets into T.
 */
public interface PGApiW {

	@FormUrlEncoded
	@POST("getTextFanYi")
	Observable<FanYiBean> getTextFanYi(@Field("text") String text, @Field("from") String from, @Field("targetLang") String targetLang, @Field("appId") String appId, @Field("salt") String salt, @Field("sign") String sign);
}
