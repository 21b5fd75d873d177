/*
 * Declares the moments, nearby, favourites, payment, referral and phone-import calls as Retrofit
 * methods that each return an RxJava Observable. PGNets builds the implementation. Each form field
 * holds one string, and Retrofit leaves out a field whose value is null. The declared result type
 * sets how the envelope's data is decoded: a String result gets data as text, and any other type
 * goes through Gson. A code other than 1 reaches onError as an ApiException.
 */
package com.velrodex.easy.miaoxin.nets;

import com.velrodex.easy.miaoxin.entities.CircleItemEntity;
import com.velrodex.easy.miaoxin.entities.Circlepreview;
import com.velrodex.easy.miaoxin.entities.ColactionEntity;
import com.velrodex.easy.miaoxin.entities.GetmoneyEntivity;
import com.velrodex.easy.miaoxin.entities.MyCircleItem;
import com.velrodex.easy.miaoxin.entities.NearbyEntivity;
import com.velrodex.easy.miaoxin.entities.PayTransferEntivity;
import com.velrodex.easy.miaoxin.entities.PayUrlInfoEntity;
import com.velrodex.easy.miaoxin.entities.PhpStatusEntivity;
import com.velrodex.easy.miaoxin.entities.RequestRefereeEntity;
import com.velrodex.easy.miaoxin.entities.SendCircleEntivity;
import com.velrodex.easy.miaoxin.entities.ValidateEntivity;
import com.velrodex.easy.miaoxin.entities.ValuePhoneUserEntivity;
import com.velrodex.easy.miaoxin.entities.YaoyiYao;
import com.velrodex.easy.miaoxin.entities.weixinBean;
import com.yuyh.library.nets.entities.ResultEntity;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * The calls PGService makes through PGNets.getApiP() (base <server_url>php/): moments, nearby, favourites, QR payments, phone import, forgetPsw.
 * Each one is a form POST to <base><method name>; the field names are what the server reads.
 * The answer envelope {"code":1,"data":T} is unwrapped by PGNets into T.
 */
public interface PGApiP {

	@FormUrlEncoded
	@POST("getPaypalUrl")
	Observable<PayUrlInfoEntity> getPaypalUrl(@Field("uid") String uid, @Field("orderId") String orderId, @Field("money") String money, @Field("country") String country, @Field("apiName") String apiName);

	@FormUrlEncoded
	@POST("authcheck")
	Observable<PhpStatusEntivity> authcheck(@Field("me") String me);

	/**
	 * All numbers go in the single phone field. In the answer's info list, each PhoneUserEntivity2
	 * carries a phone and its isHave flag.
	 */
	@FormUrlEncoded
	@POST("importPhone")
	Observable<ValuePhoneUserEntivity> importPhone(@Field("phone") String phone, @Field("phpUid") String phpUid);

	@FormUrlEncoded
	@POST("wxorders")
	Observable<weixinBean> wxorders(@Field("phpUid") String phpUid, @Field("outTradeNo") String outTradeNo, @Field("amount") String amount);

	@FormUrlEncoded
	@POST("setrefer")
	Observable<ValidateEntivity> setrefer(@Field("phpUid") String phpUid, @Field("phone") String phone);

	@FormUrlEncoded
	@POST("getrefer")
	Observable<RequestRefereeEntity> getrefer(@Field("uid") String uid);

	/**
	 * The three feed loaders all decode into MyCircleItem but order their parameters differently.
	 * Callers must pass page, me and the owner or friend id in each method's own positions,
	 * because every parameter is a String and the compiler cannot catch a swap.
	 */
	@FormUrlEncoded
	@POST("getcircle")
	Observable<MyCircleItem> getcircle(@Field("me") String me, @Field("page") String page);

	@FormUrlEncoded
	@POST("getmycircle")
	Observable<MyCircleItem> getmycircle(@Field("page") String page, @Field("me") String me, @Field("ownerId") String ownerId);

	@FormUrlEncoded
	@POST("getfriendcircle")
	Observable<MyCircleItem> getfriendcircle(@Field("uid") String uid, @Field("page") String page, @Field("friendId") String friendId);

	/**
	 * All eight fields are strings. The picture or video urls travel as one urls string, and lat
	 * and lng are text, not numbers.
	 */
	@FormUrlEncoded
	@POST("postcircle")
	Observable<SendCircleEntivity> postcircle(@Field("urls") String urls, @Field("text") String text, @Field("me") String me, @Field("address") String address, @Field("lat") String lat, @Field("lng") String lng, @Field("fileType") String fileType, @Field("extraUrl") String extraUrl);

	@FormUrlEncoded
	@POST("getparise")
	Observable<ValidateEntivity> getparise(@Field("feedId") String feedId, @Field("me") String me);

	@FormUrlEncoded
	@POST("getconmment")
	Observable<ValidateEntivity> getconmment(@Field("feedId") String feedId, @Field("me") String me, @Field("text") String text, @Field("replyToUserId") String replyToUserId);

	@FormUrlEncoded
	@POST("delparise")
	Observable<ValidateEntivity> delparise(@Field("feedId") String feedId, @Field("me") String me);

	@FormUrlEncoded
	@POST("getnearby")
	Observable<NearbyEntivity> getnearby(@Field("lat") String lat, @Field("lng") String lng, @Field("page") String page, @Field("me") String me);

	@FormUrlEncoded
	@POST("uplocation")
	Observable<ValidateEntivity> uplocation(@Field("lat") String lat, @Field("lng") String lng, @Field("me") String me);

	/**
	 * In the decoded YaoyiYao, user is null when the shake matched nobody; distance is in metres.
	 */
	@FormUrlEncoded
	@POST("yaoyiyao")
	Observable<YaoyiYao> yaoyiyao(@Field("lat") String lat, @Field("lng") String lng, @Field("me") String me);

	/**
	 * The answer's album is one comma-joined string of the user's latest moment picture urls, so
	 * callers split it themselves.
	 */
	@FormUrlEncoded
	@POST("getpreview")
	Observable<Circlepreview> getpreview(@Field("me") String me, @Field("userId") String userId);

	@FormUrlEncoded
	@POST("getmoney")
	Observable<GetmoneyEntivity> getmoney(@Field("amount") String amount, @Field("me") String me);

	@FormUrlEncoded
	@POST("paymoney")
	Observable<ValidateEntivity> paymoney(@Field("amount") String amount, @Field("receiverId") String receiverId, @Field("me") String me, @Field("payPwd") String payPwd);

	@FormUrlEncoded
	@POST("addcolaction")
	Observable<ValidateEntivity> addcolaction(@Field("category") String category, @Field("content") String content, @Field("fromHeadUrl") String fromHeadUrl, @Field("fromUserId") String fromUserId, @Field("fromName") String fromName, @Field("me") String me);

	@FormUrlEncoded
	@POST("getcolaction")
	Observable<ColactionEntity> getcolaction(@Field("page") String page, @Field("me") String me, @Field("category") String category, @Field("pageSize") String pageSize);

	@FormUrlEncoded
	@POST("deletelaction")
	Observable<ValidateEntivity> deletelaction(@Field("favouriteId") String favouriteId, @Field("me") String me);

	@FormUrlEncoded
	@POST("deletecircle")
	Observable<ValidateEntivity> deletecircle(@Field("feedId") String feedId, @Field("me") String me);

	/**
	 * With a String result the converter hands over data as text: a JSON primitive comes as its
	 * value and an object or array as its JSON text. If data is missing or JSON null, the
	 * converter returns null.
	 */
	@FormUrlEncoded
	@POST("deletecomment")
	Observable<String> deletecomment(@Field("uid") String uid, @Field("circleId") String circleId, @Field("commentId") String commentId);

	@FormUrlEncoded
	@POST("getonecircle")
	Observable<CircleItemEntity> getonecircle(@Field("feedId") String feedId, @Field("me") String me);

	@FormUrlEncoded
	@POST("paytransfer")
	Observable<PayTransferEntivity> paytransfer(@Field("amount") String amount, @Field("me") String me);

	@FormUrlEncoded
	@POST("setcircleback")
	Observable<ValidateEntivity> setcircleback(@Field("coverUrl") String coverUrl, @Field("me") String me);

	/**
	 * Like deletecomment, this yields data as text, so any cover object arrives as raw JSON for
	 * the caller to parse.
	 */
	@FormUrlEncoded
	@POST("getfriendcircleback")
	Observable<String> getfriendcircleback(@Field("me") String me, @Field("friendId") String friendId);

	/**
	 * This sits under the php base with the other calls here. Its answer data comes back as text,
	 * and a failure code arrives as an ApiException holding the raw body.
	 */
	@FormUrlEncoded
	@POST("forgetPsw")
	Observable<String> forgetPsw(@Field("mobile") String mobile, @Field("newPassword") String newPassword, @Field("smsCode") String smsCode, @Field("userName") String userName);

	@FormUrlEncoded
	@POST("getpaySign")
	Observable<String> getpaySign(@Field("me") String me, @Field("amount") String amount);

	/**
	 * This is the only call here that is not form-encoded. The caller's RequestBody is sent as it
	 * is, including its media type. The answer still passes through the envelope converter, so a
	 * code other than 1 fails the same way as the others.
	 */
	@POST("uploadaddressbook")
	Observable<ResultEntity> uploadaddressbook(@Body RequestBody body);
}
