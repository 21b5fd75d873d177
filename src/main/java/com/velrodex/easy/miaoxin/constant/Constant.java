/*
 * Collects the app's shared fixed values: the server base address, storage paths, string keys,
 * numeric message-type and send-status codes, and broadcast, handler and request codes that other
 * classes compare against. Only APK_URL is worked out at run time, from Environment, when the
 * class is first loaded. Every other field is a compile-time constant that javac copies into the
 * classes that read it, so changing one needs those classes rebuilt too.
 */
package com.velrodex.easy.miaoxin.constant;

import android.os.Environment;

/**
 * Holds static final fields only and has no methods, so nothing here changes after class loading.
 */
public class Constant {
    public static final String AGREE_PRIVACY_POLICY = "AgreePrivacyPolicy";
    /**
     * Server root address, ending in a slash; register below is built by appending a path to it.
     */
    public static final String BASE = "http://oa.server.example/wmsMobile/";
    public static final String APP_NAME = "Yxunite.apk";
    /**
     * Not a compile-time constant. It is worked out once in the static initializer from the public
     * Downloads directory plus "/download", so the first touch of any non-inlined member of
     * Constant calls Environment.
     */
    public static final String APK_URL = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
            + "/download";
    /**
     * Relative path with no leading slash, so it resolves against whatever base directory the
     * caller joins it to.
     */
    public static final String FILE_PATH = "com/ydyx/file";
    /**
     * Shown as text in place of a count, so it is a String and not an int.
     */
    public static final String MAX_UNREAD_NUM = "99+";

    /**
     * From here to SEX are plain string keys; their values are the literal words shown and must
     * stay unchanged wherever data saved under them is read back.
     */
    public static final String PWD = "pwd";
    public static final String MOBILE = "mobile";
    public static final String USER_ID = "userid";
    public static final String NEED_AUTH = "needauth";
    public static final String NEW_NOTIFICTION = "newnotifiction";
    /**
     * Kept as the String "1", so compare it with equals against other strings and not with an int.
     */
    public static final String NEW_NOTIFICTION_A = "1";
    public static final String NEW_REGISTER = "newregister";
    public static final String NICKNAME = "nickname";
    public static final String CITY = "city";
    public static final String HEAD_IMG = "headimg";
    public static final String PROVINCE = "province";
    public static final String SIGN = "sign";
    public static final String SEX = "sex";
    /**
     * A String "1", unlike the int DEV_TYPE further down, so the two cannot be compared directly.
     */
    public static final String DEVICE = "1";
    public static final String EVENT = "chat";
    public static final int NUMBER = 20;

    //0发送中，1已送达，2发送失败
    public static final int SENDING = 0;
    //消息发送成功
    public static final int COMPLETED = 1;
    //消息发送失败
    public static final int SENDERROR = 2;
    //消息发送错误
    public static final int SENDEISERROR = 3;


    //消息初始化
    public static final int MESSAGE_TYPR_READY = 1;
    //文本消息
    public static final int MESSAGE_TYPR_TEXT = 2;
    //图片消息
    public static final int MESSAGE_TYPR_IMAGE = 3;
    //文件消息
    public static final int MESSAGE_TYPR_FILE = 4;
    //好友上线
    public static final int MESSAGE_TYPR_FIREND_ONLION = 5;
    //好友下线
    public static final int MESSAGE_TYPR_FRIEND_OFFLION = 6;
    //好友销毁
    public static final int MESSAGE_TYPR_BYE_FRIEND = 7;
    //加入群聊
    public static final int MESSAGE_TYPR_ADD_GROUP = 8;
    //退群
    public static final int MESSAGE_TYPR_BYE_GROUP = 9;
    //邀请加入群聊
    public static final int MESSAGE_TYPR_INVITE_GROUP = 10;
    //申请好友
    public static final int MESSAGE_TYPR_APPLY_FRIEND = 11;
    //同意(拒绝)添加好友 用来广播和通知消息
    public static final int MESSAGE_TYPR_APPLE_ADD_FRIEND_AGREE = 12;
    //申请加入群/删除群广播
    public static final int MESSAGE_TYPR_APPLE_GROUP = 13;
    //同意加人群/删除群广播
    public static final int MESSAGE_TYPR_APPLY_GROUP_AGREE = 14;
    //账号在其他地方登录
    public static final int MESSAGE_TYPR_OTHER_LOGIN = 15;
    //语音消息
    public static final int MESSAGE_TYPR_VOICE = 16;
    //红包
    public static final int MESSAGE_TYPR_REDPACKTE = 17;
    //转账
    public static final int MESSAGE_TYPR_TRANSFRE = 18;
    //接收红包
    public static final int MESSAGE_TYPR_GET_REDPACKET = 19;
    //对方接收了发送转账
    public static final int MESSAGE_TYPR_TRANSFRE_OK = 20;
    //退回未接收转账
    public static final int MESSAGE_TYPR_TRANSFRE_BACK = 21;
    //退回未接收红包
    public static final int MESSAGE_TYPR_REDPACKET_BACK = 22;
    //有新朋友上线发送红包
    public static final int MESSAGE_TYPR_FRIEND_ADD = 23;
    //红包未领取完成服务器端自动将自己端红包状态改为已领取完成，并退回发送人红包金额，其它人不做处理。
    public static final int MESSAGE_TYPR_REDPACKET_NOFINISH = 24;
    //聊天对象名称改变
    public static final int MESSAGE_TYPR_GROUP_CHANGE = 25;
    //聊天界面个人信息改变
    public static final int MESSAGE_TYPR_FRIENDINFO_CHANGE = 26;
    //聊天界面个人信息改变
    public static final int MESSAGE_TYPR_GROUP_CHANGE_UNAME = 27;
    //位置信息 服务器端不处理，其它端处理
    public static final int MESSAGE_TYPR_LOCATION = 29;
    //视频信息 服务器端不处理，其它端处理
    public static final int MESSAGE_TYPR_VEDIO = 30;
    //消息已发送，推送离线消息   对方离线还有就是当前页面有新朋友登录并且有有未领取的红包或者转账往未领取的人转
    public static final int MESSAGE_TYPR_TOPAYFOR = 1111111;
    //已读消息
    public static final int MESSAGE_TYPR_READ = 33;
    //撤消消息
    public static final int MESSAGE_TYPR_WITHDRAW = 32;
    //表情消息
    public static final int MESSAGE_TYPR_BQEMOJI = 34;
    //朋友圈消息
    public static final int MESSAGE_TYPR_CIRCLE = 36;
    //朋友圈消息
    public static final int MESSAGE_TYPR_CIRCLE_COMMON = 37;
    //朋友圈消息
    public static final int MESSAGE_TYPR_CIRCLE_PRASIE = 38;
    //转账消息确认 接下来等于服务端重发的是否执
    public static final int MESSAGE_TYPR_TRANSFOR_ISCOME = 39;
    //AA收款
    public static final int MESSAGE_TYPR_AAMONEY_GET = 40;
    //转账消息确认 接下来等于服务端重发的是否执
    public static final int MESSAGE_TYPR_TRANSFOR_TOPAY = 41;
    //语音通话
    public static final int MESSAGE_TYPR_CALL_VOICE_FROM = 42;
    //语音通话
    public static final int MESSAGE_TYPR_CALL_VOICE_AS = 43;
    //视频通话
    public static final int MESSAGE_TYPR_CALL_VIDEO_FROM = 44;
    //视频通话
    public static final int MESSAGE_TYPR_CALL_VIDEO_AS = 45;
    //已读不回
    public static final int MESSAGE_TYPR_READ_DELETE = 46;
    //提议
    public static final int MESSAGE_TYPR_CALL_OFFER = 47;
    //回应
    public static final int MESSAGE_TYPR_CALL_ANSWER = 48;
    //等待 双方都会回，回也是ice
    public static final int MESSAGE_TYPR_CALL_ICE = 49;
    //取消通话
    public static final int MESSAGE_TYPR_CANCLE_CALLVIDEO = 50;
    //交易成功通知
    public static final int MESSAGE_TYPR_SYS_TZ = 51;
    //销毁好友
    public static final int MESSAGE_TYPR_ISBLACK = 53;
    //销毁好友有数据库
    public static final int MESSAGE_TYPR_ISDELETE = 54;
    //群解散
    public static final int MSG_TYPE_GROUP_DISMISS = 55;
    //庄主转让
    public static final int MSG_TYPE_GROUP_TRANSFER = 59;
    //被移出群聊
    public static final int MESSAGE_TYPR_ISVIEWFRIEND = 65;
    //TOAST
    public static final int MESSAGE_TYPR_JINYAN = 4444;
    //保存草稿
    public static final int MESSAGE_TYPR_DRAFT = 250;
    //保存骰子
    public static final int MESSAGE_TYPR_SHAIZI = 56;
    //提醒操作 (叫一叫)
    public static final int MESSAGE_TYPR_IDCARD = 120;
    //领取红包
    public static final int MESSAGE_TYPR_GETRED = 119;

    /**
     * Bare file name with no directory part; the caller decides where it is stored.
     */
    public static final String LOGIN_RECEIVE_DATA = "loginReceiveData.dat";


    public static final int RunnableTime = 10000;

    /**
     * Concatenated at compile time from BASE, so it stays a constant and follows any edit to BASE
     * after a rebuild.
     */
    public static final String register = Constant.BASE + "/chat/register";
    /**
     * These three are string keys like the ones above, used as literal lookup names.
     */
    public static final String SEARCH_MOBILE = "searchmobile";
    public static final String MOBILE_SIMPLE = "mobileSimple";
    public static final String PWD_SIMPLE = "pwdSimple";


    //form标识
    //从服务器拉去到的消息
    public static final int FROM_TYPE_MAM = 1;
    //自己发送的消息
    public static final int FROM_TYPE_SELF = 1;
    //群消息
    public static final int FROM_TYPE_GROUP = 2;
    //好友消息
    public static final int FROM_TYPE_OTHER = 2;
    //系统消息
    public static final int FROM_TYPE_SYS = 3;
    //type标识
    public static final int DEV_TYPE = 1;

    //添加聊天卡片
    public static final int ACCEPT_MSG = 0;
    /**
     * TOP_MAN and TOP_NOT_MAN form a 1/0 pair for the on and off states.
     */
    public static final int TOP_MAN = 1;
    public static final int TOP_NOT_MAN = 0;
    public static final int MESSAGE_GROUP_USERS_NAME_SHOW = 1009;
    public static final int CHAT_BOTTOM_TIP_NUM = 1010;
    public static final int MESSAGE_MAIN_GO_GROUP = 1007;
    public static final int MESSAGE_MAIN_GO_GROUP_RESULT = 1008;
    /**
     * An int 1 for agree, while AGREE_ADD_FRIEND_N is the String "2", so each must be compared
     * using its own type.
     */
    public static final int AGREE_ADD_FRIEND = 1;
    public static final int VERSION_MESSAGE_CHART = 1;
    public static final String AGREE_ADD_FRIEND_N = "2";
    /**
     * 消息更新广播 与首页主底tab提示
     */
    public static final String BLACK_BROADCAST_FOUND_REFRESH = "1001";
    /**
     * Some refresh codes are Strings, such as "1001" above, and others are ints, such as 1002
     * here. Integer.valueOf(1001) never equals "1001", so always match a code against the constant
     * with the same type.
     */
    public static final int BLACK_BROADCAST_MESSAGE_REFRESH = 1002;
    public static final int BLACK_MESSAGE_REFRESH = 1004;
    /**
     * 通信录更新广播
     */
    public static final String BLACK_BROADCAST_ADD_GROUP_FOUND_REFRESH = "1101";
    /**
     * Another int among String codes; code checking it must use == on ints, while the String
     * neighbours need equals.
     */
    public static final int BLACK_BROADCAST_CLEAR_GROUP_MESSAGE_REFRESH = 1102;
    public static final String BLACK_CLEAR_CHAT_MESSAGE_REFRESH = "1103";
    public static final String BLACK_CLEAR_GROUP_MESSAGE_REFRESH = "1104";
    public static final String BYB_FRIEND = "1105";


    /**
     * These two int codes sit in the same 1000 range as the handler codes above, so a new code
     * must not reuse any of those values.
     */
    public static final int MAIN_BOTTOM_TIP_NUM = 1003;
    public static final int MAIN_ACTIVITY_TO_LOGIN = 1006;

    /**
     * NET, NOT_NET and their _SERVICE forms are String codes, while NET_STATE and NOT_NET_STATE
     * are ints 1 and 2 for the same idea, so the two groups are not interchangeable.
     */
    public static final String NET = "1107";
    public static final String NOT_NET = "1106";
    public static final String NET_SERVICE = "1109";
    public static final String NOT_NET_SERVICE = "1108";
    public static final int NOT_NET_STATE = 2;
    public static final int NET_STATE = 1;

    /**
     * String codes from "1110" upward. Each must stay distinct from the others, because a listener
     * that matches on the string cannot tell two equal codes apart.
     */
    public static final String STOP_VOICE_PLAY = "1110";
    public static final String CLOSE_CHAT_ACTIVITY = "1111";
    public static final String CLOSE_CHAT_GROUP_ACTIVITY = "1112";
    public static final String APP_DESTID_CHAT_ACTIVITY = "1113";
    public static final String APP_DESTID_CHAT_GROUP_ACTIVITY = "1114";
    public static final String FRAGMENT_HIND_TITLE = "1115";
    public static final String FRAGMENT_FRIEND_REFRESH = "1116";
    public static final String FRAGMENT_FRIEND_REFRESH_GROUP = "1117";
    /**
     * An int code in the 1000 range, kept apart from 1001 to 1010 used above.
     */
    public static final int ADAPTER_VOICE_FROM_DOWN_FINISH = 1005;
    /**
     * Blocked state as the strings "1" and "0", not ints or booleans.
     */
    public static final String IS_BLACK = "1";
    public static final String IS_NOT_BLACK = "0";
    /**
     * 是否为好友
     */
    public static final int IS_FRIEND = 2;
    /**
     * 社交语音好友播放
     */
    public static final String STAR_PLAY_VOICE = "11101";
    /**
     * Pairs with STAR_PLAY_VOICE as the stop signal; the two differ only in the last digit.
     */
    public static final String STOP_PLAY_VOICE = "11102";

    /**
     * 是否为第一次进入/SocketService
     */
    public static final String IS_FIRST = "is_first";


    /**
     * 扫一扫请求码
     */
    public static final String REQUEST_SCAN_MODE = "ScanMode";
    /**
     * The hex values are 0x100 = 256 and 0x200 = 512, and ALL_MODE 0x300 = 768 equals 0x100 |
     * 0x200. So the all-mode code is the bitwise union of the barcode and QR codes, and (mode &
     * 0x100) != 0 holds for both barcode and all mode.
     */
    public static final int REQUEST_SCAN_MODE_BARCODE_MODE = 0x100;
    public static final int REQUEST_SCAN_MODE_QRCODE_MODE = 0x200;
    public static final int REQUEST_SCAN_MODE_ALL_MODE = 0x300;

    /**
     * 心跳间隔时间
     */
    public static final int SOCKET_SEND_TIME = 3 * 1000;
    /**
     * Plain int 3 with no unit given in this class; its meaning comes from the code that reads it.
     */
    public static final int CHAT_MESSAGE_IMG_SIZE_SCALE = 3;

}
