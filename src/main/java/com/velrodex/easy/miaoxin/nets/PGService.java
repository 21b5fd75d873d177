/*
 * Wraps the app's network calls in one shared object. Each public instance method passes its
 * arguments to one of the request interfaces that PGNets hands out and returns the resulting
 * RxJava Observable. The work is subscribed on the io scheduler and results are observed on the
 * Android main thread. Callers reach the object through getInstance, which builds it once; the
 * constructor stores the PGNets instance. Some wrappers add values of their own before forwarding:
 * an AES-encrypted phone number, a fixed "1", a timestamp, the app version or the user id held on
 * App. Two static helpers build file parts and part keys for multipart uploads.
 */
package com.velrodex.easy.miaoxin.nets;

import com.velrodex.easy.miaoxin.app.App;
import com.velrodex.easy.miaoxin.entities.AddFriendEntity;
import com.velrodex.easy.miaoxin.entities.CircleItemEntity;
import com.velrodex.easy.miaoxin.entities.Circlepreview;
import com.velrodex.easy.miaoxin.entities.ColactionEntity;
import com.velrodex.easy.miaoxin.entities.ErrorEnvity;
import com.velrodex.easy.miaoxin.entities.FanYiBean;
import com.velrodex.easy.miaoxin.entities.GetmoneyEntivity;
import com.velrodex.easy.miaoxin.entities.GroupBean;
import com.velrodex.easy.miaoxin.entities.HttpMsgBean;
import com.velrodex.easy.miaoxin.entities.ImFriendEntivity;
import com.velrodex.easy.miaoxin.entities.ImGroupEntivity;
import com.velrodex.easy.miaoxin.entities.LoginEntivity;
import com.velrodex.easy.miaoxin.entities.MyCircleItem;
import com.velrodex.easy.miaoxin.entities.NearbyEntivity;
import com.velrodex.easy.miaoxin.entities.NewsBean;
import com.velrodex.easy.miaoxin.entities.PayTransferEntivity;
import com.velrodex.easy.miaoxin.entities.PayUrlInfoEntity;
import com.velrodex.easy.miaoxin.entities.PhpStatusEntivity;
import com.velrodex.easy.miaoxin.entities.ReadyEntivity;
import com.velrodex.easy.miaoxin.entities.RedPacketHistoryEntivity;
import com.velrodex.easy.miaoxin.entities.RegisEntity;
import com.velrodex.easy.miaoxin.entities.RequestRefereeEntity;
import com.velrodex.easy.miaoxin.entities.SearchGroupEntity;
import com.velrodex.easy.miaoxin.entities.SearchUserEntity;
import com.velrodex.easy.miaoxin.entities.SendCircleEntivity;
import com.velrodex.easy.miaoxin.entities.SqResult;
import com.velrodex.easy.miaoxin.entities.Sqtoken;
import com.velrodex.easy.miaoxin.entities.TransferViewEntivity;
import com.velrodex.easy.miaoxin.entities.TransfreCreateEntivity;
import com.velrodex.easy.miaoxin.entities.UpdateProfileEntivity;
import com.velrodex.easy.miaoxin.entities.ValidateEntivity;
import com.velrodex.easy.miaoxin.entities.ValuePhoneUserEntivity;
import com.velrodex.easy.miaoxin.entities.VersionEntivity;
import com.velrodex.easy.miaoxin.entities.WalletDetailsEntity;
import com.velrodex.easy.miaoxin.entities.WxpayBean;
import com.velrodex.easy.miaoxin.entities.YaoyiYao;
import com.velrodex.easy.miaoxin.entities.model.ImageItemEntity;
import com.velrodex.easy.miaoxin.entities.weixinBean;
import com.velrodex.easy.miaoxin.entities.weixinQRData;
import com.velrodex.easy.miaoxin.utils.AESCipher;
import com.velrodex.easy.miaoxin.utils.ToolsUtils;
import com.yuyh.library.nets.entities.ResultEntity;

import java.io.File;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Keeps no per-request state beyond the PGNets reference, so one instance can serve every caller.
 * Each wrapper call builds its own scheduler chain on top of whatever Observable the request
 * interface returns.
 */
public class PGService {
	/**
	 * Stays null until the first getInstance call fills it.
	 */
	private static PGService sInstance;
	/**
	 * Set once in the constructor. Every wrapper calls an accessor on it (getApi, getApiW, getApiP
	 * or getApiWP) at call time, so each request uses whatever interface PGNets returns at that
	 * moment.
	 */
	private PGNets mNet;
	private final int DEFAULT_SIZE = 15;

	/**
	 * Returns the cached instance and creates it only on the first call. Later calls get the same
	 * object and do not read PGNets again.
	 */
	public static PGService getInstance() {
		if (sInstance == null) {
			sInstance = new PGService();
		}
		return sInstance;
	}

	/**
	 * Private, so instances come only from getInstance.
	 */
	private PGService() {
		mNet = PGNets.getInstance();
	}
	/**
	 * Sends the phone number twice, once as given and once AES-encrypted with the fixed key. Any
	 * exception thrown while encrypting or while building the request is caught and printed, and
	 * the method then returns null instead of an Observable. Callers must therefore check for null
	 * before subscribing.
	 */
	public Observable<ValidateEntivity> getValidateNum(String phone) {
		try {
			String encrypt_mobile = AESCipher.aesEncryptString(phone, "YOUR_AES_KEY_16B");

			return this.mNet.getApi().getValidateNum(phone,encrypt_mobile)
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * Uses the same encryption and the same null-on-exception path as getValidateNum. The
	 * difference is that the request emits the response as a plain String, so parsing is left to
	 * the subscriber.
	 */
	public Observable<String> getValidateNums(String phone) {
		try {
			String encrypt_mobile = AESCipher.aesEncryptString(phone, "YOUR_AES_KEY_16B");
			return this.mNet.getApi().getValidateNums(phone,encrypt_mobile)
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * Forwards all ten arguments in the order received. Nothing is checked or encoded here, so
	 * empty or null values reach the request interface unchanged.
	 */
	public Observable<RegisEntity> register(String phone, String nickName, String password, String yzm,String aihao,
											String address, String intro, String icon,String t,
											String referrer_id) {
		return this.mNet.getApi().register(phone,nickName,password,yzm,aihao,address,intro,icon,t,referrer_id)
		.subscribeOn(Schedulers.io())
		.observeOn(AndroidSchedulers.mainThread());
	}
	/**
	 * Adds a fixed "1" and the current epoch time in milliseconds as a decimal string; a clock
	 * reading of 1234 ms, for example, is sent as "1234". The time is read when doLogin is called,
	 * not when the Observable is subscribed, so a delayed subscription sends an older value.
	 */
	public Observable<LoginEntivity> doLogin(String mobile, String password) {

		return mNet.getApi().doLogin(mobile,password,"1",System.currentTimeMillis()+"")
		.subscribeOn(Schedulers.io())
		.observeOn(AndroidSchedulers.mainThread());
	}
	/**
	 * Passes the four values straight through, with no fixed extra argument, unlike updateProfile
	 * below.
	 */
	public Observable<ValidateEntivity> updatePrivateSetting(String userId, String type, String onoff, String code) {

		return mNet.getApi().updatePrivateSetting(userId,type,onoff,code)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread());
	}
	/**
	 * Takes no arguments, so no user id from this class goes with the request.
	 */
	public Observable<ReadyEntivity> ready() {

		return mNet.getApi().ready()
		.subscribeOn(Schedulers.io())
		.observeOn(AndroidSchedulers.mainThread());
	}

	public Observable<SearchUserEntity> queryUser(String Id, String searchStr) {
		return mNet.getApi().queryUser(Id,searchStr)
		.subscribeOn(Schedulers.io())
		.observeOn(AndroidSchedulers.mainThread());
	}

	public Observable<AddFriendEntity> requestFriend(String Id, String friendId, String desc) {
		return mNet.getApi().requestFriend(Id,friendId,desc)
		.subscribeOn(Schedulers.io())
		.observeOn(AndroidSchedulers.mainThread());
	}

	public Observable<SearchGroupEntity> queryGroup(String Id, String searchStr) {

		return mNet.getApi().queryGroup(Id,searchStr)
		.subscribeOn(Schedulers.io())
		.observeOn(AndroidSchedulers.mainThread());
	}

	/**
	 * Appends a fixed "1" after the three caller values. members travels as one String, so the
	 * caller must build that string in whatever form the request expects.
	 */
	public Observable<ImGroupEntivity> createGroup(String Id, String name, String members) {

		return mNet.getApi().createGroup(Id,name,members,"1")
		.subscribeOn(Schedulers.io())
		.observeOn(AndroidSchedulers.mainThread());
	}

	/**
	 * The version string is read through ToolsUtils.getVersion with the application context on the
	 * calling thread at each call. This happens before the scheduling operators take effect, and
	 * the result is sent as the third argument.
	 */
	public Observable<SearchUserEntity> getGroupMember(String Id, String groupId) {
		String version = ToolsUtils.getVersion(App.getInstance().getApplicationContext());
		return mNet.getApi().getGroupMember(Id,groupId,version)
		.subscribeOn(Schedulers.io())
		.observeOn(AndroidSchedulers.mainThread());
	}


	/**
	 * Forwards the six caller values in order and appends a fixed "1" as a seventh.
	 */
	public Observable<UpdateProfileEntivity> updateProfile(String userId, String type, String value, String referrer_id, String address,String yqr) {

		return mNet.getApi().updateProfile(userId,type,value,referrer_id,address,yqr,"1")
		.subscribeOn(Schedulers.io())
		.observeOn(AndroidSchedulers.mainThread());
	}

	/**
	 * Passes the four values with no fixed extra argument.
	 */
	public Observable<ValidateEntivity> setIgonre(String Id, String target, String status, String f) {

		return mNet.getApi().setIgonre(Id,target,status,f)
		.subscribeOn(Schedulers.io())
		.observeOn(AndroidSchedulers.mainThread());
	}

	/**
	 * Sends the same five values plus a fixed "1" as acceptRequest2. The two differ only in the
	 * interface method they call and the result type: ImFriendEntivity here, ResultEntity there.
	 */
	public Observable<ImFriendEntivity> acceptRequest(String Id, String targetId, String ignore, String jiqiao,String tip) {
		return mNet.getApi().acceptRequest(Id,targetId,ignore,jiqiao,tip,"1")
		.subscribeOn(Schedulers.io())
		.observeOn(AndroidSchedulers.mainThread());
	}
	public Observable<ResultEntity> acceptRequest2(String Id, String targetId, String ignore, String jiqiao,String tip) {
		return mNet.getApi().acceptRequest2(Id,targetId,ignore,jiqiao,tip,"1")
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread());
	}
	/**
	 * Appends a fixed "1", as createGroup, quitGroup, delFriend, updateRemark and updateGroup also
	 * do.
	 */
	public Observable<ValidateEntivity> addGroupMember(String Id, String groupId, String newMember) {
		return mNet.getApi().addGroupMember(Id,groupId,newMember,"1")
		.subscribeOn(Schedulers.io())
		.observeOn(AndroidSchedulers.mainThread());
	}
	/**
	 * headImg is forwarded as given, followed by a fixed "1".
	 */
	public Observable<ValidateEntivity> updateHead(String userId, String headImg) {

		return mNet.getApi().updateHead(userId,headImg,"1")
		.subscribeOn(Schedulers.io())
		.observeOn(AndroidSchedulers.mainThread());
	}
	/**
	 * setTop and cancleTop below both take three values and emit ValidateEntivity, but they call
	 * different interface methods.
	 */
	public Observable<ValidateEntivity> setTop(String Id, String sId, String sTopState) {
		return mNet.getApi().setTop(Id,sId,sTopState)
		.subscribeOn(Schedulers.io())
		.observeOn(AndroidSchedulers.mainThread());
	}

	public Observable<ValidateEntivity> setBlock(String Id, String targetId) {

		return mNet.getApi().setBlock(Id,targetId)
		.subscribeOn(Schedulers.io())
		.observeOn(AndroidSchedulers.mainThread());
	}

	/**
	 * Emits a plain String. forgetPsw further down is a separate reset call that goes through
	 * getApiP and carries a token.
	 */
	public Observable<String> findPwd(String mobile, String newPass, String validNum) {
		return mNet.getApi().findPwd(mobile,newPass,validNum)
		.subscribeOn(Schedulers.io())
		.observeOn(AndroidSchedulers.mainThread());
	}

	/**
	 * Adds a fixed "1" after the two ids.
	 */
	public Observable<ValidateEntivity> quitGroup(String Id, String groupId){
		return mNet.getApi().quitGroup(Id,groupId,"1")
		.subscribeOn(Schedulers.io())
		.observeOn(AndroidSchedulers.mainThread());
	}
	public Observable<ValidateEntivity> delFriend(String Id,String friendID){
		return mNet.getApi().delFriend(Id,friendID,"1")
		.subscribeOn(Schedulers.io())
		.observeOn(AndroidSchedulers.mainThread());
	}

	/**
	 * remark is passed unchanged and followed by a fixed "1".
	 */
	public Observable<ValidateEntivity> updateRemark(String userId, String friend_id ,String remark){
		return mNet.getApi().updateRemark(userId,friend_id,remark,"1")
		.subscribeOn(Schedulers.io())
		.observeOn(AndroidSchedulers.mainThread());
	}

	public Observable<ValidateEntivity> removeBlack(String userId, String target_id){
		return mNet.getApi().removeBlack(userId,target_id)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread());
	}

	/**
	 * Forwards the payment password exactly as given. Nothing here hashes or encrypts it, unlike
	 * the phone number in getValidateNum. money is a String, so the caller decides its format.
	 */
	public Observable<String> sendRedPacket(String sourceId, String action, String targetId,
										 String conversationType, String money, String message, String payment_password){
		return mNet.getApi().sendRedPacket(sourceId,action,targetId,conversationType,money,message,payment_password)
		.subscribeOn(Schedulers.io())
		.observeOn(AndroidSchedulers.mainThread());
	}

	/**
	 * Emits the whole history as one List. This method does no filtering or paging, so an empty
	 * list is simply whatever the request yields.
	 */
	public Observable<List<HttpMsgBean>> getMsgHistory(String Id, String targetId, String dateTime, String cateType, String state){
		return mNet.getApi().getMsgHistory(Id,targetId,dateTime,cateType,state)
		.subscribeOn(Schedulers.io())
		.observeOn(AndroidSchedulers.mainThread());
	}

	public Observable<RedPacketHistoryEntivity> getRedPacketHistory(String Id, String targetId){
		return mNet.getApi().getRedPacketHistory(Id,targetId)
		.subscribeOn(Schedulers.io())
		.observeOn(AndroidSchedulers.mainThread());
	}

	/**
	 * The result arrives as a plain String for the subscriber to interpret.
	 */
	public Observable<String> openRedPacket(String Id, String dbidrp){
		return mNet.getApi().openRedPacket(Id,dbidrp)
		.subscribeOn(Schedulers.io())
		.observeOn(AndroidSchedulers.mainThread());
	}

	public Observable<ValidateEntivity> setPayPwd(String userId, String mobile, String yzm){
		return mNet.getApi().setPayPwd(userId,mobile,yzm)
		.subscribeOn(Schedulers.io())
		.observeOn(AndroidSchedulers.mainThread());
	}

	/**
	 * pwd is forwarded unchanged, and the verdict comes back as a plain String.
	 */
	public Observable<String> validatePayPwd(String userId, String pwd){
		return mNet.getApi().validatePayPwd(userId,pwd)
		.subscribeOn(Schedulers.io())
		.observeOn(AndroidSchedulers.mainThread());
	}

	/**
	 * money and the messages travel as Strings, so a value such as "10.50" reaches the request in
	 * exactly the form the caller built.
	 */
	public Observable<TransfreCreateEntivity> createTransfer(String userId, String money, String fromMsg, String remark, String friend_id){
		return mNet.getApi().createTransfer(userId,money,fromMsg,remark,friend_id)
		.subscribeOn(Schedulers.io())
		.observeOn(AndroidSchedulers.mainThread());
	}

	/**
	 * Takes the same two ids as confimTransfer and emits the same type; the two differ only in the
	 * interface method called.
	 */
	public Observable<TransferViewEntivity> viewTransfer(String userId, String headId){
		return mNet.getApi().viewTransfer(userId,headId)
		.subscribeOn(Schedulers.io())
		.observeOn(AndroidSchedulers.mainThread());
	}

	public Observable<TransferViewEntivity> confimTransfer(String userId, String headId){
		return mNet.getApi().confimTransfer(userId,headId)
		.subscribeOn(Schedulers.io())
		.observeOn(AndroidSchedulers.mainThread());
	}

	public Observable<ImFriendEntivity> getUserById(String userId,String headId){
		return mNet.getApi().getUserById(userId,headId)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread());
	}

	public Observable<ValidateEntivity> cancleTop(String userId,String friendId,String top){
		return mNet.getApi().cancleTop(userId,friendId,top)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread());
	}

	public Observable<ImGroupEntivity> getGroupById(String userId,String groupId){
		return mNet.getApi().getGroupById(userId,groupId)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread());
	}

	/**
	 * The balance arrives as a String, not a number, so the subscriber must parse it before doing
	 * any arithmetic.
	 */
	public Observable<String> getBalance(String userId){
		return mNet.getApi().getBalance(userId)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread());
	}

	/**
	 * Emits the entries as one List, with no sorting done here.
	 */
	public Observable<List<WalletDetailsEntity>> getWalletHistory(String userId){
		return mNet.getApi().getWalletHistory(userId)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread());
	}

	/**
	 * Adds a fixed "1" after the new name, matching createGroup.
	 */
	public Observable<ValidateEntivity> updateGroup(String userId, String groupId, String name){
		return mNet.getApi().updateGroup(userId,groupId,name,"1")
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread());
	}
	public Observable<ValidateEntivity> updateGroupMemberMark(String userId, String groupId, String mark){
		return mNet.getApi().updateGroupMemberMark(userId,groupId,mark)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread());
	}

	/**
	 * Forwards all five values in the order given, with no fixed extra argument.
	 */
	public Observable<ValidateEntivity> updateAuth(String d,String s,String h,String id_front,String id_back){
		return mNet.getApi().updateAuth(d,s,h,id_front,id_back)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread());
	}

	/**
	 * Goes through getApiW instead of getApi. The token, timestamp and nonce all come from the
	 * caller, so this class adds no signing of its own.
	 */
	public Observable<FanYiBean> getTextFanYi(String uid,String text,String lan,String token,String timstamp,String nonce){
		return mNet.getApiW().getTextFanYi(uid,text,lan,token,timstamp,nonce)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread());
	}
	/**
	 * Goes through getApiP, as do most of the wrappers from authcheck onward.
	 */
	public Observable<PayUrlInfoEntity> getPaypalUrl(String uid,String order_id,String money,String country,String api_name){
		return mNet.getApiP().getPaypalUrl(uid,order_id,money,country,api_name)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread());
	}


	/**
	 * Sends no local version, unlike getGroupMember, and only fetches a VersionEntivity.
	 */
	public Observable<VersionEntivity> getVersion(){
		return mNet.getApi().getVersion()
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread());
	}
	public Observable<PhpStatusEntivity> authcheck(String userId){
		return mNet.getApiP().authcheck(userId)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread());
	}
	/**
	 * Goes through getApiWP and emits weixinBean. This differs from doLogin, which uses getApi and
	 * adds a fixed "1" and a timestamp.
	 */
	public Observable<weixinBean> login(String username,String passowrd){
		return mNet.getApiWP().login(username,passowrd)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread());
	}

	/**
	 * Uses the same getApiWP interface and weixinBean result as login.
	 */
	public Observable<weixinBean> getAppList(String userId){
		return mNet.getApiWP().getAppList(userId)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread());
	}
	/**
	 * money is a String chosen by the caller and is passed with the three ids through getApiWP.
	 */
	public Observable<weixinQRData> getPayCodeUrl(String userId,String appId,String wechatId,String money){
		return mNet.getApiWP().getPayCodeUrl(userId,appId,wechatId,money)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread());
	}

	/**
	 * mobiles is a single String, so the caller decides how several numbers are joined.
	 */
	public Observable<ValuePhoneUserEntivity> importPhone(String userId, String mobiles) {
		return mNet.getApiP().importPhone(userId,mobiles)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread());
	}
	/**
	 * The sign is computed by the caller; this method only forwards it ahead of the order and user
	 * ids.
	 */
	public Observable<weixinBean> wxorders(String sign,String orderId,String userId) {
	return mNet.getApiP().wxorders(sign,orderId,userId)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread());
	}
	public  Observable<ValidateEntivity> setrefer(String uId, String code){
		return mNet.getApiP().setrefer(uId,code)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread());
	}
	public  Observable<RequestRefereeEntity> getrefer(String uId){
		return mNet.getApiP().getrefer(uId)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread());
	}
	/**
	 * pageId is a String, so any page counting happens in the caller.
	 */
	public Observable<MyCircleItem> getcircle (String uId, String pageId) {
		return mNet.getApiP().getcircle(uId,pageId)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread());
	}
	/**
	 * getmycircle and getfriendcircle take identical arguments in the same order and differ only
	 * in the interface method they call.
	 */
	public Observable<MyCircleItem>  getmycircle(String uId, String pageId, String fid) {
		return mNet.getApiP().getmycircle(uId,pageId,fid)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread());
	}
	public Observable<MyCircleItem>  getfriendcircle(String uId, String pageId, String fid){
		return mNet.getApiP().getfriendcircle(uId,pageId,fid)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread());
	}
	/**
	 * Reorders the arguments: the interface receives content second and fId third, the reverse of
	 * this method's own parameter order. Changing either signature without the other would send
	 * each value in the other's slot.
	 */
	public  Observable<SendCircleEntivity> postcircle(String uId, String fId, String content, String images, String time, String long_, String alt, String name){
		return mNet.getApiP().postcircle(uId,content,fId,images ,time ,long_ ,alt ,name)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread());
	}
	/**
	 * Swaps the order so that circleId goes first and uId second. delparise below keeps uId first.
	 */
	public Observable<ValidateEntivity>  getparise(String uId, String circleId) {
		return mNet.getApiP().getparise(circleId,uId)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread());
	}
	/**
	 * Reorders to circleId, uId, content, beContent, so beContent, the second parameter here, is
	 * sent last.
	 */
	public Observable<ValidateEntivity>  getconmment(String uId,String beContent, String circleId, String content){
		return mNet.getApiP().getconmment(circleId,uId,content,beContent)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread());
	}
	/**
	 * Forwards uId and circleId in declared order, the opposite of getparise.
	 */
	public Observable<ValidateEntivity>  delparise(String uId, String circleId){
		return mNet.getApiP().delparise(uId,circleId)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread());
	}
	/**
	 * lat and lgt travel as Strings exactly as given, along with the page.
	 */
	public Observable<NearbyEntivity> 		getnearby(String uid, String page, String lat, String lgt){
		return mNet.getApiP().getnearby(uid,page,lat,lgt)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread());
	}
	public Observable<ValidateEntivity> 		uplocation(String uid, String lat, String lgt){
		return mNet.getApiP().uplocation(uid,lat,lgt)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread());
	}
	/**
	 * Takes the same three values as uplocation but emits a YaoyiYao.
	 */
	public Observable<YaoyiYao>  yaoyiyao(String uid, String lat, String lgt){
		return mNet.getApiP().yaoyiyao(uid,lat,lgt)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread());
	}


	public Observable<Circlepreview>  getpreview(String uid,String userid){
		return mNet.getApiP().getpreview(uid,userid)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread());
	}


	public Observable<GetmoneyEntivity>  getmoney(String uid,String type){
		return mNet.getApiP().getmoney(uid,type)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread());
	}
	/**
	 * order, money and type are forwarded in the same order as declared.
	 */
	public Observable<ValidateEntivity>  paymoney(String uid,String order , String money ,String type){
		return mNet.getApiP().paymoney(uid,order, money ,type)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread());
	}

	/**
	 * Reorders to uid, fuid, type, id, url, content. type moves after fuid, and id, which is the
	 * last parameter here, moves to fourth place.
	 */
	public Observable<ValidateEntivity> 		addcolaction(String uid, String type, String fuid, String url, String content, String id){
		return mNet.getApiP().addcolaction(uid,fuid,type,id,url,content)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread());
	}
	/**
	 * offset is a String supplied by the caller, so paging state is kept outside this class.
	 */
	public Observable<ColactionEntity> 		getcolaction(String uid, String type, String offset, String params){
		return mNet.getApiP().getcolaction(uid,type,offset,params)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread());
	}
	/**
	 * deletelaction and deletecircle share the same parameter shape but call different interface
	 * methods.
	 */
	public Observable<ValidateEntivity> 		deletelaction(String id, String cllactionid){
		return mNet.getApiP().deletelaction(id,cllactionid)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread());
	}
	public Observable<ValidateEntivity> 		deletecircle(String id, String cllactionid){
		return mNet.getApiP().deletecircle(id,cllactionid)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread());
	}

	/**
	 * Goes through getApiP and emits a String. deleteComment further down uses getApi and emits a
	 * ResultEntity.
	 */
	public Observable<String> 		deletecomment(String uid, String circle_id, String comment_id){
		return mNet.getApiP().deletecomment(uid,circle_id,comment_id)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread());
	}

	public Observable<CircleItemEntity> 		getonecircle(String uid, String circle_id){
		return mNet.getApiP().getonecircle(uid,circle_id)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread());
	}


	public Observable<PayTransferEntivity> 		paytransfer(String uid, String fuid){
		return mNet.getApiP().paytransfer(uid,fuid)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread());
	}
	/**
	 * Both values are forwarded unchanged through getApiP.
	 */
	public Observable<ValidateEntivity> 		setcircleback(String uid, String email){
		return mNet.getApiP().setcircleback(uid,email)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread());
	}
	public Observable<String> 		getfriendcircleback(String uid, String uidf){
		return mNet.getApiP().getfriendcircleback(uid,uidf)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread());
	}



	/**
	 * Reorders to mobile, token, yzm, newPass, so token moves from last place to second.
	 */
	public Observable<String> 		forgetPsw(String mobile, String yzm, String newPass, String token){
		return mNet.getApiP().forgetPsw(mobile,token,yzm,newPass)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread());
	}


	/**
	 * Sends App.getInstance().myuserid as the user id instead of taking one as a parameter. The
	 * field is read when this method is called, so it reflects whatever App holds at that moment.
	 */
	public Observable<String> 		getpaySign(String pay_type){
		return mNet.getApiP().getpaySign(App.getInstance().myuserid,pay_type)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread());
	}

	/**
	 * Goes through getApi with six caller values; chainpwd is forwarded unchanged and the result
	 * is a plain String.
	 */
	public Observable<String> tixian(String to_account, String send, String amount, String chainpwd, String memo, String currency){
		 return mNet.getApi().tixian(to_account,send,amount,chainpwd,memo,currency)
				 .subscribeOn(Schedulers.io())
				 .observeOn(AndroidSchedulers.mainThread());
	}



	public Observable<GroupBean> searchgroup(String uid,String gid){
		return mNet.getApi().searchgroup(uid,gid)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread());
	}

	/**
	 * Forwards the three ids in declared order through getApi.
	 */
	public Observable<ValidateEntivity> tichugroup(String uid,String tid,String dbid){
		return mNet.getApi().tichugroup(uid,tid,dbid)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread());
	}


	public Observable<NewsBean> getTongzhi(String uid,String lan){
		return mNet.getApi().getTongzhi(uid,lan)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread());
	}

	/**
	 * Three caller values go through getApi and the result is a ResultEntity, unlike deletecomment
	 * above.
	 */
	public Observable<ResultEntity> deleteComment(String uid,String cid,String god){
		return mNet.getApi().deleteComment(uid,cid,god)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread());
	}

	/**
	 * fankuiComment and jubaoCommit both send a user id with one text value and emit ErrorEnvity.
	 */
	public Observable<ErrorEnvity> fankuiComment(String uid,String detail){
		return mNet.getApi().fankuiComment(uid,detail)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread());
	}

	public Observable<ErrorEnvity> jubaoCommit(String uid,String str){
		return mNet.getApi().jubaoCommit(uid,str)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread());
	}

	/**
	 * Appends App's myuserid as a third argument after the two caller values, and reads it at call
	 * time.
	 */
	public Observable<ResultEntity> deleteHuihua(String  typeg,String snid){
		return mNet.getApi().deleteHuihua(typeg,snid,App.getInstance().myuserid)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread());
	}

	/**
	 * weixinlogin and weixinLogin below differ only in the case of their names and the interface
	 * method they call. Both send code with a fixed "1" and emit LoginEntivity.
	 */
	public Observable<LoginEntivity> weixinlogin(String code){
		return mNet.getApi().weixinlogin(code,"1")
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread());
	}
	/**
	 * Puts App's myuserid first and the caller's code second.
	 */
	public Observable<WxpayBean> weixinPay(String code){
		return mNet.getApi().weixinPay(App.getInstance().myuserid,code)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread());
	}

	public Observable<LoginEntivity> weixinLogin(String code){
		return mNet.getApi().weixinLogin(code,"1")
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread());
	}


	public Observable<ResultEntity> deleteMsg(String userId, String msgId){
		return mNet.getApi().deleteMsg(userId,msgId)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread());
	}

	/**
	 * deleteSession, bannedGroup and updateViewMember take the same three values and differ only
	 * in the interface method called.
	 */
	public Observable<ResultEntity> deleteSession(String userId, String targetId, String conversationType){
		return mNet.getApi().deleteSession(userId,targetId,conversationType)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread());
	}

	public Observable<ResultEntity> bannedGroup(String userId, String targetId, String conversationType){
		return mNet.getApi().bannedGroup(userId,targetId,conversationType)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread());
	}
	/**
	 * bannedmember and updateMemberToAdmin both place muid between targetId and conversationType.
	 */
	public Observable<ResultEntity> bannedmember(String userId, String targetId, String muid,String conversationType){
		return mNet.getApi().bannedmember(userId,targetId,muid,conversationType)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread());
	}
	public Observable<ResultEntity> updateViewMember(String userId, String targetId, String conversationType){
		return mNet.getApi().updateViewMember(userId,targetId,conversationType)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread());
	}
	public Observable<ResultEntity> updateMemberToAdmin(String userId, String targetId,String muid ,String conversationType){
		return mNet.getApi().updateMemberToAdmin(userId,targetId,muid,conversationType)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread());
	}

	/**
	 * authorizationcode, accesstoken and auth each return a different type: SqResult, Sqtoken and
	 * a plain String.
	 */
	public Observable<SqResult> authorizationcode(String  to_uid){
		return mNet.getApi().authorizationcode(to_uid)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread());
	}
	public Observable<Sqtoken> accesstoken(String  user_id,String code,String app_id){
		return mNet.getApi().accesstoken(user_id,code,app_id)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread());
	}
	public Observable<String> auth(String  token,String open_id){
		return mNet.getApi().auth(token,open_id)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread());
	}
	/**
	 * The public name dissmissgroup calls the interface method dismissgroup.
	 */
	public Observable<String> dissmissgroup(String uid,String gid){
		return mNet.getApi().dismissgroup(uid,gid)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread());
	}
	/**
	 * Forwards the three ids in declared order and emits a plain String.
	 */
	public Observable<String> transfergroup(String uid,String gid,String nuid){
		return mNet.getApi().transfergroup(uid,gid,nuid)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread());
	}



	/**
	 * params maps part keys, such as those from parseMapKey, to bodies, such as those from
	 * parseRequestBody, and the whole map is passed on as is.
	 */
	public Observable<ImageItemEntity> uploadfile(Map<String, RequestBody> params)  {
		return this.mNet.getApi().uploadfile(params)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread());

	}
	/**
	 * Takes the same map shape as uploadfile but calls a different interface method.
	 */
	public Observable<ImageItemEntity> uploadfiles(Map<String, RequestBody> params)  {
		return this.mNet.getApi().uploadfiles(params)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread());

	}

	/**
	 * 解析文件
	 */
	public static RequestBody parseRequestBody(File f) {
		// Wraps the file as an OkHttp body with media type multipart/form-data. The file is only
		// referenced here, not read, so it must still exist when the request body is written.
		RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"), f);
		return body;
	}

	/**
	 * 解析参数
	 */
	public static String parseMapKey(String key, String value) {
		// Joins key and value around the text "; filename=". For example, key "file" and value
		// "a.jpg" give file"; filename="a.jpg, with no quote at either end. Once that key is
		// placed inside name="…" of a form-data header, the header reads name="file";
		// filename="a.jpg". A quote inside key or value breaks this pattern.
		String byf = key + "\"; filename=\"" + value;
		return byf;
	}

	/**
	 * Takes one prebuilt RequestBody instead of a part map and sends it through getApiP.
	 */
	public Observable<ResultEntity> uploadaddressbook(RequestBody body){
		return mNet.getApiP().uploadaddressbook(body)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread());
	}

}
