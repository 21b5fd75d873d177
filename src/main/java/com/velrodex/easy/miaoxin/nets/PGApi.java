/*
 * Retrofit service interface: each method is a POST to the path in its @POST, relative to the base
 * url PGNets builds it with, and returns an RxJava 1 Observable of the unwrapped answer. Form
 * methods send their @Field arguments url-encoded; the two upload methods send multipart parts. No
 * request is sent until the Observable is subscribed, and each new subscription sends it again.
 * Every argument is a String, so numbers and flags must be turned into text by the caller, as
 * CirclePresenter does with String.valueOf for its page.
 */
package com.velrodex.easy.miaoxin.nets;

import com.velrodex.easy.miaoxin.entities.AddFriendEntity;
import com.velrodex.easy.miaoxin.entities.ErrorEnvity;
import com.velrodex.easy.miaoxin.entities.GroupBean;
import com.velrodex.easy.miaoxin.entities.HttpMsgBean;
import com.velrodex.easy.miaoxin.entities.ImFriendEntivity;
import com.velrodex.easy.miaoxin.entities.ImGroupEntivity;
import com.velrodex.easy.miaoxin.entities.LoginEntivity;
import com.velrodex.easy.miaoxin.entities.NewsBean;
import com.velrodex.easy.miaoxin.entities.ReadyEntivity;
import com.velrodex.easy.miaoxin.entities.RedPacketHistoryEntivity;
import com.velrodex.easy.miaoxin.entities.RegisEntity;
import com.velrodex.easy.miaoxin.entities.SearchGroupEntity;
import com.velrodex.easy.miaoxin.entities.SearchUserEntity;
import com.velrodex.easy.miaoxin.entities.SqResult;
import com.velrodex.easy.miaoxin.entities.Sqtoken;
import com.velrodex.easy.miaoxin.entities.TransferViewEntivity;
import com.velrodex.easy.miaoxin.entities.TransfreCreateEntivity;
import com.velrodex.easy.miaoxin.entities.UpdateProfileEntivity;
import com.velrodex.easy.miaoxin.entities.ValidateEntivity;
import com.velrodex.easy.miaoxin.entities.VersionEntivity;
import com.velrodex.easy.miaoxin.entities.WalletDetailsEntity;
import com.velrodex.easy.miaoxin.entities.WxpayBean;
import com.velrodex.easy.miaoxin.entities.model.ImageItemEntity;
import com.yuyh.library.nets.entities.ResultEntity;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;

import rx.Observable;

/**
 * The calls PGService makes through PGNets.getApi() (base <server_url>api/): account, friends, groups, messages, wallet, feedback and uploads.
 * Each one is a form POST to <base><method name>; the field names are what the server reads.
 * The answer envelope {"code":1,"data":T} is unwrapped by PGNets into T.
 */
public interface PGApi {

	@FormUrlEncoded
	@POST("getValidateNum")
	Observable<ValidateEntivity> getValidateNum(@Field("phone") String phone, @Field("encryptPhone") String encryptPhone);

	/**
	 * Same fields as getValidateNum but a separate path, and the unwrapped data arrives as a raw
	 * String instead of a ValidateEntivity.
	 */
	@FormUrlEncoded
	@POST("getValidateNums")
	Observable<String> getValidateNums(@Field("phone") String phone, @Field("encryptPhone") String encryptPhone);

	/**
	 * The server reads field names, not argument order, so swapping two of these ten String
	 * arguments at a call site still compiles but sends the values under the wrong names.
	 */
	@FormUrlEncoded
	@POST("register")
	Observable<RegisEntity> register(@Field("headUrl") String headUrl, @Field("mobile") String mobile, @Field("password") String password, @Field("nick") String nick, @Field("smsCode") String smsCode, @Field("inviteCode") String inviteCode, @Field("age") String age, @Field("sex") String sex, @Field("province") String province, @Field("city") String city);

	/**
	 * Sends timestamp and device along with the credentials; weixinlogin and weixinLogin answer
	 * with the same LoginEntivity type.
	 */
	@FormUrlEncoded
	@POST("doLogin")
	Observable<LoginEntivity> doLogin(@Field("mobile") String mobile, @Field("password") String password, @Field("device") String device, @Field("timestamp") String timestamp);

	/**
	 * Each setting is sent exactly as the caller's String; no conversion from booleans or numbers
	 * happens in this layer.
	 */
	@FormUrlEncoded
	@POST("updatePrivateSetting")
	Observable<ValidateEntivity> updatePrivateSetting(@Field("needAuth") String needAuth, @Field("newNotification") String newNotification, @Field("searchMobile") String searchMobile, @Field("me") String me);

	@POST("ready")
	Observable<ReadyEntivity> ready();

	/**
	 * queryUser and queryGroup send the same keyword and me fields and differ only in path and
	 * answer type.
	 */
	@FormUrlEncoded
	@POST("queryUser")
	Observable<SearchUserEntity> queryUser(@Field("me") String me, @Field("keyword") String keyword);

	@FormUrlEncoded
	@POST("requestFriend")
	Observable<AddFriendEntity> requestFriend(@Field("kind") String kind, @Field("targetId") String targetId, @Field("me") String me);

	@FormUrlEncoded
	@POST("queryGroup")
	Observable<SearchGroupEntity> queryGroup(@Field("me") String me, @Field("keyword") String keyword);

	/**
	 * memberIds is a single String, so several ids must already be joined into it by the caller;
	 * addGroupMember takes the field the same way.
	 */
	@FormUrlEncoded
	@POST("createGroup")
	Observable<ImGroupEntivity> createGroup(@Field("name") String name, @Field("memberIds") String memberIds, @Field("me") String me, @Field("devType") String devType);

	/**
	 * Answers with the same SearchUserEntity type as queryUser, and also sends appVersion.
	 */
	@FormUrlEncoded
	@POST("getGroupMember")
	Observable<SearchUserEntity> getGroupMember(@Field("groupId") String groupId, @Field("me") String me, @Field("appVersion") String appVersion);

	@FormUrlEncoded
	@POST("updateProfile")
	Observable<UpdateProfileEntivity> updateProfile(@Field("city") String city, @Field("nickName") String nickName, @Field("province") String province, @Field("sex") String sex, @Field("sign") String sign, @Field("me") String me, @Field("devType") String devType);

	@FormUrlEncoded
	@POST("setIgonre")
	Observable<ValidateEntivity> setIgonre(@Field("groupId") String groupId, @Field("destType") String destType, @Field("receiveTip") String receiveTip, @Field("me") String me);

	/**
	 * acceptRequest sends requesterId and answers with an ImFriendEntivity; acceptRequest2 posts
	 * to its own path, sends applicantId instead and gets only the bare ResultEntity.
	 */
	@FormUrlEncoded
	@POST("acceptRequest")
	Observable<ImFriendEntivity> acceptRequest(@Field("requesterId") String requesterId, @Field("kind") String kind, @Field("friendGroupId") String friendGroupId, @Field("groupId") String groupId, @Field("me") String me, @Field("devType") String devType);

	@FormUrlEncoded
	@POST("acceptRequest2")
	Observable<ResultEntity> acceptRequest2(@Field("applicantId") String applicantId, @Field("kind") String kind, @Field("friendGroupId") String friendGroupId, @Field("groupId") String groupId, @Field("me") String me, @Field("devType") String devType);

	@FormUrlEncoded
	@POST("addGroupMember")
	Observable<ValidateEntivity> addGroupMember(@Field("groupId") String groupId, @Field("memberIds") String memberIds, @Field("me") String me, @Field("devType") String devType);

	@FormUrlEncoded
	@POST("updateHead")
	Observable<ValidateEntivity> updateHead(@Field("headUrl") String headUrl, @Field("me") String me, @Field("devType") String devType);

	/**
	 * setTop and cancleTop take the same three fields, targetId, destType and me, and answer with
	 * the same type.
	 */
	@FormUrlEncoded
	@POST("setTop")
	Observable<ValidateEntivity> setTop(@Field("targetId") String targetId, @Field("destType") String destType, @Field("me") String me);

	@FormUrlEncoded
	@POST("setBlock")
	Observable<ValidateEntivity> setBlock(@Field("targetId") String targetId, @Field("me") String me);

	/**
	 * Like every String-typed call, the data part arrives as text and any further parsing is left
	 * to the caller.
	 */
	@FormUrlEncoded
	@POST("findPwd")
	Observable<String> findPwd(@Field("mobile") String mobile, @Field("newPassword") String newPassword, @Field("smsCode") String smsCode);

	@FormUrlEncoded
	@POST("quitGroup")
	Observable<ValidateEntivity> quitGroup(@Field("groupId") String groupId, @Field("me") String me, @Field("devType") String devType);

	@FormUrlEncoded
	@POST("delFriend")
	Observable<ValidateEntivity> delFriend(@Field("friendId") String friendId, @Field("me") String me, @Field("devType") String devType);

	@FormUrlEncoded
	@POST("updateRemark")
	Observable<ValidateEntivity> updateRemark(@Field("friendId") String friendId, @Field("me") String me, @Field("remark") String remark, @Field("devType") String devType);

	@FormUrlEncoded
	@POST("removeBlack")
	Observable<ValidateEntivity> removeBlack(@Field("targetId") String targetId, @Field("me") String me);

	/**
	 * count and amount travel as Strings, so the caller's own formatting of the amount, decimals
	 * included, is what the server receives.
	 */
	@FormUrlEncoded
	@POST("sendRedPacket")
	Observable<String> sendRedPacket(@Field("redPacketType") String redPacketType, @Field("me") String me, @Field("count") String count, @Field("message") String message, @Field("targetId") String targetId, @Field("convType") String convType, @Field("amount") String amount);

	/**
	 * The data is a JSON array, delivered as a List, as with getWalletHistory; pageSize and
	 * lastMsgId are sent as text like every other field.
	 */
	@FormUrlEncoded
	@POST("getMsgHistory")
	Observable<List<HttpMsgBean>> getMsgHistory(@Field("pageSize") String pageSize, @Field("targetId") String targetId, @Field("convType") String convType, @Field("me") String me, @Field("lastMsgId") String lastMsgId);

	@FormUrlEncoded
	@POST("getRedPacketHistory")
	Observable<RedPacketHistoryEntivity> getRedPacketHistory(@Field("redPacketId") String redPacketId, @Field("me") String me);

	@FormUrlEncoded
	@POST("openRedPacket")
	Observable<String> openRedPacket(@Field("redPacketId") String redPacketId, @Field("me") String me);

	/**
	 * setPayPwd sends smsCode along with payPwd, while validatePayPwd sends only payPwd and me and
	 * gives its data as text.
	 */
	@FormUrlEncoded
	@POST("setPayPwd")
	Observable<ValidateEntivity> setPayPwd(@Field("payPwd") String payPwd, @Field("me") String me, @Field("smsCode") String smsCode);

	@FormUrlEncoded
	@POST("validatePayPwd")
	Observable<String> validatePayPwd(@Field("payPwd") String payPwd, @Field("me") String me);

	/**
	 * Creating a transfer answers with a TransfreCreateEntivity, while viewTransfer and
	 * confimTransfer both answer with a TransferViewEntivity for a transferId.
	 */
	@FormUrlEncoded
	@POST("createTransfer")
	Observable<TransfreCreateEntivity> createTransfer(@Field("me") String me, @Field("remark") String remark, @Field("peerId") String peerId, @Field("amount") String amount, @Field("payPwd") String payPwd);

	@FormUrlEncoded
	@POST("viewTransfer")
	Observable<TransferViewEntivity> viewTransfer(@Field("me") String me, @Field("transferId") String transferId);

	@FormUrlEncoded
	@POST("confimTransfer")
	Observable<TransferViewEntivity> confimTransfer(@Field("me") String me, @Field("transferId") String transferId);

	@FormUrlEncoded
	@POST("getUserById")
	Observable<ImFriendEntivity> getUserById(@Field("me") String me, @Field("userId") String userId);

	@FormUrlEncoded
	@POST("cancleTop")
	Observable<ValidateEntivity> cancleTop(@Field("targetId") String targetId, @Field("destType") String destType, @Field("me") String me);

	@FormUrlEncoded
	@POST("getGroupById")
	Observable<ImGroupEntivity> getGroupById(@Field("groupId") String groupId, @Field("me") String me);

	/**
	 * The balance arrives as a String, so no number parsing or rounding happens in this layer.
	 */
	@FormUrlEncoded
	@POST("getBalance")
	Observable<String> getBalance(@Field("me") String me);

	@FormUrlEncoded
	@POST("getWalletHistory")
	Observable<List<WalletDetailsEntity>> getWalletHistory(@Field("me") String me);

	@FormUrlEncoded
	@POST("updateGroup")
	Observable<ValidateEntivity> updateGroup(@Field("name") String name, @Field("groupId") String groupId, @Field("me") String me, @Field("devType") String devType);

	/**
	 * Unlike updateGroup above, this call sends no devType.
	 */
	@FormUrlEncoded
	@POST("updateGroupMemberMark")
	Observable<ValidateEntivity> updateGroupMemberMark(@Field("groupId") String groupId, @Field("me") String me, @Field("nick") String nick);

	@FormUrlEncoded
	@POST("updateAuth")
	Observable<ValidateEntivity> updateAuth(@Field("realName") String realName, @Field("smsCode") String smsCode, @Field("me") String me, @Field("idNo") String idNo, @Field("mobile") String mobile);

	@POST("getVersion")
	Observable<VersionEntivity> getVersion();

	@FormUrlEncoded
	@POST("tixian")
	Observable<String> tixian(@Field("account") String account, @Field("bankName") String bankName, @Field("realName") String realName, @Field("amount") String amount, @Field("me") String me, @Field("idNo") String idNo);

	/**
	 * Answers with a GroupBean, not the SearchGroupEntity queryGroup returns, although both send
	 * keyword and me.
	 */
	@FormUrlEncoded
	@POST("searchgroup")
	Observable<GroupBean> searchgroup(@Field("keyword") String keyword, @Field("me") String me);

	@FormUrlEncoded
	@POST("tichugroup")
	Observable<ValidateEntivity> tichugroup(@Field("groupId") String groupId, @Field("memberId") String memberId, @Field("me") String me);

	@FormUrlEncoded
	@POST("getTongzhi")
	Observable<NewsBean> getTongzhi(@Field("me") String me, @Field("language") String language);

	/**
	 * Identifies the comment together with its feedId; like several calls here it answers with a
	 * bare ResultEntity and no data type of its own.
	 */
	@FormUrlEncoded
	@POST("deleteComment")
	Observable<ResultEntity> deleteComment(@Field("me") String me, @Field("feedId") String feedId, @Field("commentId") String commentId);

	/**
	 * fankuiComment and jubaoCommit send the same me and text fields and get the same ErrorEnvity
	 * answer; only the path differs.
	 */
	@FormUrlEncoded
	@POST("fankuiComment")
	Observable<ErrorEnvity> fankuiComment(@Field("me") String me, @Field("text") String text);

	@FormUrlEncoded
	@POST("jubaoCommit")
	Observable<ErrorEnvity> jubaoCommit(@Field("me") String me, @Field("text") String text);

	/**
	 * deleteHuihua sends targetId, convType and me, while deleteSession posts to another path with
	 * userId, targetId and conversationType.
	 */
	@FormUrlEncoded
	@POST("deleteHuihua")
	Observable<ResultEntity> deleteHuihua(@Field("targetId") String targetId, @Field("convType") String convType, @Field("me") String me);

	/**
	 * weixinlogin and weixinLogin differ only in letter case, and URL paths are case-sensitive, so
	 * they reach different server paths: one sends wechatAuthCode, the other openId.
	 */
	@FormUrlEncoded
	@POST("weixinlogin")
	Observable<LoginEntivity> weixinlogin(@Field("wechatAuthCode") String wechatAuthCode, @Field("device") String device);

	@FormUrlEncoded
	@POST("weixinPay")
	Observable<WxpayBean> weixinPay(@Field("me") String me, @Field("amount") String amount);

	@FormUrlEncoded
	@POST("weixinLogin")
	Observable<LoginEntivity> weixinLogin(@Field("openId") String openId, @Field("device") String device);

	@FormUrlEncoded
	@POST("deleteMsg")
	Observable<ResultEntity> deleteMsg(@Field("localRowId") String localRowId, @Field("me") String me);

	@FormUrlEncoded
	@POST("deleteSession")
	Observable<ResultEntity> deleteSession(@Field("userId") String userId, @Field("targetId") String targetId, @Field("conversationType") String conversationType);

	/**
	 * bannedGroup sends banned for the whole group; bannedmember sends the same field with a
	 * memberId added.
	 */
	@FormUrlEncoded
	@POST("bannedGroup")
	Observable<ResultEntity> bannedGroup(@Field("groupId") String groupId, @Field("banned") String banned, @Field("me") String me);

	@FormUrlEncoded
	@POST("bannedmember")
	Observable<ResultEntity> bannedmember(@Field("groupId") String groupId, @Field("banned") String banned, @Field("me") String me, @Field("memberId") String memberId);

	@FormUrlEncoded
	@POST("updateViewMember")
	Observable<ResultEntity> updateViewMember(@Field("groupId") String groupId, @Field("isViewFriend") String isViewFriend, @Field("me") String me);

	@FormUrlEncoded
	@POST("updateMemberToAdmin")
	Observable<ResultEntity> updateMemberToAdmin(@Field("groupId") String groupId, @Field("memberId") String memberId, @Field("me") String me, @Field("role") String role);

	/**
	 * authorizationcode sends only toUid and answers with an SqResult; accesstoken sends a code
	 * with userId and appId and answers with an Sqtoken; auth sends token and openId and gives its
	 * data as text.
	 */
	@FormUrlEncoded
	@POST("authorizationcode")
	Observable<SqResult> authorizationcode(@Field("toUid") String toUid);

	@FormUrlEncoded
	@POST("accesstoken")
	Observable<Sqtoken> accesstoken(@Field("userId") String userId, @Field("code") String code, @Field("appId") String appId);

	@FormUrlEncoded
	@POST("auth")
	Observable<String> auth(@Field("token") String token, @Field("openId") String openId);

	@FormUrlEncoded
	@POST("dismissgroup")
	Observable<String> dismissgroup(@Field("me") String me, @Field("groupId") String groupId);

	@FormUrlEncoded
	@POST("transfergroup")
	Observable<String> transfergroup(@Field("me") String me, @Field("groupId") String groupId, @Field("newOwnerId") String newOwnerId);

	/**
	 * Each map entry becomes one part named by its key and holding its RequestBody, and Retrofit
	 * throws if a key or value is null; the answer's info lists one url per file.
	 */
	@Multipart
	@POST("uploadfile")
	Observable<ImageItemEntity> uploadfile(@PartMap Map<String, RequestBody> params);

	/**
	 * Same part map and answer type as uploadfile, posted to the path uploadfiles instead.
	 */
	@Multipart
	@POST("uploadfiles")
	Observable<ImageItemEntity> uploadfiles(@PartMap Map<String, RequestBody> params);
}
