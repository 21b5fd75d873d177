/*
 * Runs the sign-up screen: it collects a nickname, a phone number or account name, a verification
 * code, a password, a sex, a region and a required avatar, then registers the user through
 * PGService. Picking an avatar (image picker or camera plus crop) compresses the image with Luban
 * and stores the result in photoFile. Pressing register validates the form, uploads the avatar on
 * a worker thread and posts the returned URL to handler. handleMessage then re-reads the fields
 * and calls register, which on success returns the number to the caller and finishes. The code
 * button starts a 60-second countdown driven by the same handler.
 */
package com.velrodex.easy.miaoxin.uis.activities;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velrodex.easy.miaoxin.R;
import com.velrodex.easy.miaoxin.entities.RegisEntity;
import com.velrodex.easy.miaoxin.entities.RequstBean;
import com.velrodex.easy.miaoxin.nets.PGService;
import com.velrodex.easy.miaoxin.utils.CitySelectUtil;
import com.velrodex.easy.miaoxin.utils.FileSaveUtil;
import com.velrodex.easy.miaoxin.utils.HttpAssist;
import com.velrodex.easy.miaoxin.utils.ToolsUtils;
import com.google.gson.Gson;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.wx.wheelview.adapter.ArrayWheelAdapter;
import com.wx.wheelview.widget.WheelView;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.GlideUtils;
import com.yuyh.library.utils.ScreenUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Implements Handler.Callback so that messages on the shared handler, whether posted from the
 * upload thread or delayed countdown ticks, are handled by handleMessage; it also receives region
 * picks through onCitySelect.
 */
public class RegisterActivity extends BaseSwipeBackActivity implements Handler.Callback,TextWatcher, CitySelectUtil.IOnCitySelectListener {
	/**
	 * Request code for CountrySelectActivity; its result carries the chosen country name in the
	 * "country" extra.
	 */
	public static final int REQUEST_COUNTRY = 1000;
	private static final int SDK_PERMISSION_REQUEST = 127;
	private static final String TAG =RegisterActivity.class.getSimpleName() ;
	/**
	 * Path of the uncompressed source image, set in onActivityResult before compression and later
	 * passed to register as filePath.
	 */
	private String chosepath;
	private boolean isAgreeb = false;
	private String countryStr;
	private String mobileStr = "+86";
	/**
	 * Created as a field initializer, so it binds to the looper of the thread that builds the
	 * activity, and its messages run on that thread even when posted from uploadImage's worker
	 * thread.
	 */
	private Handler handler = new Handler(this);
	/**
	 * Becomes true only in a Luban onSuccess callback; uploadImage uses it to choose between a
	 * real upload and an empty avatar URL.
	 */
	private boolean haveImg;
	/**
	 * Message code posted once the avatar upload finishes, or at once with an empty URL when there
	 * is no image.
	 */
	private static final int HEAD_IMG_URL = 1001;
	/**
	 * Message code for one countdown tick of the verification-code button.
	 */
	public static final int TIME_SUB = 1002;

	private int CAMERA_JAVA_REQUEST_CODE = 5;
	private String userId;
	private File photoFile;
	/**
	 * Seconds left on the code button; it counts down once per TIME_SUB message and is reset to 60
	 * when it reaches zero.
	 */
	private int timeNum = 60;
	private AlertDialog affirmDialog;
	private String headImgUrl = "";
	private boolean ismobile;
	private TranslateAnimation right, left, right2;
	private String agechose = "";
	WheelView wheelView;
	private String permissionInfo;
	/**
	 * Region chosen in the city dialog, sent with register and passed back to showCitySelectDialog
	 * as the current pick.
	 */
	String cityStr = "";
	String province = "";
	@BindView(R.id.img_backgroud)
	ImageView imgBack;
	@BindView(R.id.head_img)
	ImageView headImg;
	@BindView(R.id.nick)
	EditText nick;
	@BindView(R.id.dqxz)
	TextView dqxz;
	@BindView(R.id.country)
	TextView country;
	@BindView(R.id.phone_number)
	EditText phoneNumber;
	@BindView(R.id.code_layout)
	LinearLayout codeLayout;
	@BindView(R.id.get_sign)
	TextView getSign;
	@BindView(R.id.auth_code)
	EditText authCode;
	@BindView(R.id.pwd)
	EditText pwd;
	@BindView(R.id.register)
	Button register;
	@BindView(R.id.activity_register)
	LinearLayout activityRegister;
	@BindView(R.id.sex_select_group)
	RadioGroup groupSex;
	@BindView(R.id.tv_tab)
	TextView tvtab;
	@BindView(R.id.pre_v_back)
	ImageView preVBack;
	@BindView(R.id.country_code)
	TextView countryCode;

	PGService mPgService;
	private Uri imageUri;

	@Override
	protected String getTitleText() {
		return getResources().getString(R.string.register);
	}

	@Override
	public int getContentViewId() {
		return R.layout.activity_register;
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		// The screen starts in phone mode: the code row is visible and ismobile is true, matching
		// the first state that the tv_tab toggle expects.
		countryStr = getString(R.string.chain);
		mPgService = PGService.getInstance();
		country.setText(getResources().getString(R.string.china));
		getPersimmions();
		// Limits the nickname field through ToolsUtils with the argument 8 before the text
		// watchers are attached.
		ToolsUtils.setEditTextInhibitInputSpeChat(nick, 8);
		nick.addTextChangedListener(this);
		phoneNumber.addTextChangedListener(this);
		authCode.addTextChangedListener(this);
		pwd.addTextChangedListener(this);
		if (Build.VERSION.SDK_INT >= 23) {
			getPersimmions();
		}
		codeLayout.setVisibility(View.VISIBLE);
		getSign.setVisibility(View.VISIBLE);
		phoneNumber.setHint("手机号");
		ismobile = true;
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
			// Reached after uploadImage. The form is read again here, not taken from
			// judgeDataEntire, so edits made during the upload are sent. The sex is the first or
			// second radio child, or empty if neither is checked, and the invite argument is
			// always empty.
			case HEAD_IMG_URL:
				headImgUrl = (String) msg.obj;
				String nickStr = nick.getText().toString().trim();
				String phoneStr = phoneNumber.getText().toString().trim();
				String code = authCode.getText().toString().trim();
				String psd = pwd.getText().toString().trim();
				RadioButton rbMale = (RadioButton) groupSex.getChildAt(0);
				RadioButton rbFemale = (RadioButton) groupSex.getChildAt(1);
				String sexStr = "";
				if (rbMale.isChecked()) {
					sexStr = getResources().getString(R.string.male);
				} else if (rbFemale.isChecked()) {
					sexStr = getResources().getString(R.string.female);
				}

				register(headImgUrl,
						phoneStr,
						psd,
						nickStr,
						code,
						"",
						chosepath,
						sexStr,
						province,
						cityStr);

				break;
			// Countdown trace: the click shows "60s" and posts a tick; one second later timeNum
			// becomes 59 and shows "59s". When it reaches 0, after about 60 seconds, the label,
			// colour and enabled state are restored and timeNum goes back to 60.
			case TIME_SUB:
				timeNum--;
				if (timeNum > 0) {
					getSign.setText(timeNum + "s");
					handler.sendEmptyMessageDelayed(TIME_SUB, 1000);
				} else {
					getSign.setText(R.string.get_auth_code);
					getSign.setTextColor(getResources().getColor(R.color.colorAccent));
					timeNum = 60;
					getSign.setEnabled(true);
				}
				break;
			default:
				break;
		}
		return false;
	}

	/**
	 * Shows a dialog with a wheel of the seven age-range labels. Clicking an item stores its label
	 * in agechose and dismisses the dialog; the selection listener only logs.
	 */
	public void intDilog() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this, R.style.UIAlertViewStyle);
		View inflate = LayoutInflater.from(this).inflate(R.layout.age_layout_dialog, null);
		wheelView = (WheelView) inflate.findViewById(R.id.wheelview);

		final List lists = new ArrayList();
		lists.add("00后");
		lists.add("90后");
		lists.add("80后");
		lists.add("70后");
		lists.add("60后");
		lists.add("50后");
		lists.add("40后");
		wheelView.setWheelAdapter(new ArrayWheelAdapter(this)); // 文本数据源
		wheelView.setSkin(WheelView.Skin.Holo);
		wheelView.setWheelData(lists);
		dialog.setView(inflate);
		final AlertDialog dialogs = dialog.create();
		dialogs.show();
		wheelView.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
			@Override
			public void onItemSelected(int position, Object o) {
				Log.i(TAG, "onItemSelected: " + position);
			}
		});
		wheelView.setWheelClickable(true);
		wheelView.setOnWheelItemClickListener(new WheelView.OnWheelItemClickListener() {
			@Override
			public void onItemClick(int position, Object o) {
				String ageStr = (String) lists.get(position);
				agechose = ageStr;
				dialogs.dismiss();
			}
		});
	}

	/**
	 * Same age wheel as intDilog, shown in a focusable PopupWindow that fills the screen. A
	 * translucent dark backdrop covers the form until an item click stores agechose and dismisses
	 * it.
	 */
	private void showPopwindow() {

		View inflate = View.inflate(this, R.layout.age_layout_dialog, null);
		int width = getResources().getDisplayMetrics().widthPixels;
		int height = getResources().getDisplayMetrics().heightPixels;
		final PopupWindow popWindow = new PopupWindow(inflate, width, height);
		popWindow.setAnimationStyle(R.style.pupAnimation);
		popWindow.setFocusable(true);
		popWindow.setOutsideTouchable(false);
		popWindow.setBackgroundDrawable(new ColorDrawable(0x30000000));
		int[] localtion = new int[2];
		activityRegister.getLocationOnScreen(localtion);
		// The y offset is the root layout's negative screen top, measured into localtion just
		// before this call.
		popWindow.showAtLocation(activityRegister, Gravity.BOTTOM, 0, -localtion[1]);
		wheelView = (WheelView) inflate.findViewById(R.id.wheelview);

		final List lists = new ArrayList();
		lists.add("00后");
		lists.add("90后");
		lists.add("80后");
		lists.add("70后");
		lists.add("60后");
		lists.add("50后");
		lists.add("40后");

		wheelView.setWheelAdapter(new ArrayWheelAdapter(this)); // 文本数据源
		wheelView.setSkin(WheelView.Skin.Holo);
		wheelView.setWheelData(lists);
		wheelView.setWheelClickable(true);

		wheelView.setOnWheelItemClickListener(new WheelView.OnWheelItemClickListener() {
			@Override
			public void onItemClick(int position, Object o) {
				String ageStr = (String) lists.get(position);
				agechose = ageStr;
				popWindow.dismiss();
			}
		});
	}

	/**
	 * Any language code that ends in "zh" counts as Chinese, e.g. "zh" gives true and "en" false.
	 * This picks the city dialog and how onCitySelect stores its results.
	 */
	private boolean isZh() {
		Locale locale = getResources().getConfiguration().locale;
		String language = locale.getLanguage();
		if (language.endsWith("zh"))
			return true;
		else
			return false;
	}

	@Override
	@OnClick({R.id.auth_code, R.id.get_sign, R.id.register, R.id.tv_tab, R.id.head_img, R.id.country, R.id.dqxz})
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.pre_v_back:
				scrollToFinishActivity();
				break;
			case R.id.country:
				startActivityForResult(CountrySelectActivity.class, REQUEST_COUNTRY);
				break;
			case R.id.register:
				judgeDataEntire();
				break;
			case R.id.tv_tab:
				// Flips between phone mode and account mode. Account mode hides the code row and
				// the code button and changes the hint, and judgeDataEntire then skips its
				// phone-only checks.
				ismobile = !ismobile;
				if (ismobile) {
					tvtab.setText("不使用手机注册");
					codeLayout.setVisibility(View.VISIBLE);
					getSign.setVisibility(View.VISIBLE);
					phoneNumber.setHint("手机号");
				} else {
					tvtab.setText("使用手机注册");
					codeLayout.setVisibility(View.GONE);
					getSign.setVisibility(View.INVISIBLE);
					phoneNumber.setHint("登录账户");
				}
				break;
			// The checks run in order: empty, then length other than 11, then ToolsUtils.isMobile.
			// Only when all pass is the button disabled and the countdown started, before the
			// request is sent, so the timer runs whatever the server replies.
			case R.id.get_sign:
				String phoneStr = phoneNumber.getText().toString().trim();
				boolean mobile = ToolsUtils.isMobile(phoneStr);
				if (phoneStr.length() > 0) {
					if(phoneStr.length()!=11){
						showToast("请输入11位数的手机号");
						return;
					}
					if (!mobile) {
						Log.i("info", "phone==" + phoneStr);
						showToast(getResources().getString(R.string.error_phone));
						return;
					}
					getSign.setEnabled(false);
					getSign.setText(timeNum + "s");
					getSign.setTextColor(getResources().getColor(R.color.middle_gray_2));
					handler.sendEmptyMessageDelayed(TIME_SUB, 1000);
				} else {
					showToast("手机号不能为空");
					return;
				}
				getValidateNum(phoneStr);
				break;
			case R.id.affirm:
				affirmDialog.dismiss();
				uploadImage(photoFile);
				break;
			// Opens the picker with request code 77; the selection returns in onActivityResult
			// under result code 1004. Any exception is reported as a missing camera or storage
			// permission.
			case R.id.head_img:
				try {
					ToolsUtils.chosePics(this, 77, 1, true, true);
				} catch (Exception e) {
					showToast("请先在权限设置中允许拍照和读取文件权限");
				}
				break;
			case R.id.dqxz:
				// Chinese locales get the province/city dialog seeded with the current selection;
				// other locales get the overseas dialog.
				if(isZh()){
					CitySelectUtil.showCitySelectDialog(this, province, cityStr, this);
				}else{
					CitySelectUtil.showOverseasSelectDialog(this,this);
				}
				break;
		}
	}

	//判断信息是否完善
	private void judgeDataEntire() {
		// Stops without a message of its own when ToolsUtils reports no network.
		if (!ToolsUtils.currentNetState(this)) {
			return;
		}

		String nickStr = nick.getText().toString().trim();
		String phoneStr = phoneNumber.getText().toString().trim();
		String code = authCode.getText().toString().trim();
		String psd = pwd.getText().toString().trim();
		// Checks stop at the first failure. In account mode only the nickname, the account and the
		// password length are checked, so an empty password there fails the length-six check
		// (length 0 < 6).
		if ("".equals(nickStr)) {
			showToast(getResources().getString(R.string.please_import_nick));
			return;
		} else if ("".equals(phoneStr)) {
			if (ismobile)
				showToast("请输入手机号");
			else
				showToast("请输入登录账户");
			return;
		} else if (ismobile && phoneStr.length() != 11) {
			showToast("请输入11位正确的手机号");
			return;
		} else if (ismobile && !ToolsUtils.isMobile(phoneStr)) {
			showToast(getResources().getString(R.string.error_phone));
			return;
		}else if(ismobile && code.equals("")){
			showToast(getResources().getString(R.string.please_import_auth_code));
			return;
		}else if (ismobile && "".equals(psd)) {
			showToast(getResources().getString(R.string.please_import_psd));
			return;
		} else if (psd.length() < 6) {
			showToast(getResources().getString(R.string.password_least_six));
			return;
		}
		String sexStr = "";
		RadioButton rbMale = (RadioButton) groupSex.getChildAt(0);
		RadioButton rbFemale = (RadioButton) groupSex.getChildAt(1);
		if (rbMale.isChecked()) {
			sexStr = getResources().getString(R.string.male);
		} else if (rbFemale.isChecked()) {
			sexStr = getResources().getString(R.string.female);
		}
		// An avatar is required, so uploadImage is reached only after a compression has succeeded.
		// Tapping register while Luban is still working shows this toast.
		if (photoFile == null) {
			showToast("请设置头像");
			return;
		}
		uploadImage(photoFile);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i(TAG, "onActivityResult: "+resultCode+"--"+requestCode);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				// Camera path: resolves imageUri to a file and sends it to cropping with request
				// 3333. The last argument scales with screen width, e.g. 360 dp gives 360/250 =
				// 1.44.
				case 66:
					chosepath = FileSaveUtil.getPath(this, imageUri);
					File file = new File(chosepath);
					if (file.exists()) {
						Uri uri = Uri.fromFile(file);
						int width = ScreenUtil.px2dp(ScreenUtil.getScreenWidth(this));
						Log.i("info", "w===" + width);
						ToolsUtils.cropImageUri(this, uri, 800, 600, 3333, width / 250.0f);
					} else {
						ToolsUtils.showToast(this, "所选图片不存在");
					}
					break;
				// After cropping, the file at chosepath is compressed. photoFile and the avatar
				// preview change only when compression succeeds; on error nothing changes.
				case
						3333:
					// 使用Luban压缩图片

					Luban.with(this)
							.load(new File(chosepath))
							.setCompressListener(new OnCompressListener() {
								@Override
								public void onStart() { }
								@Override
								public void onSuccess(File file) {
									String path = file.getPath();
									GlideUtils.loadHeadCircularImage(RegisterActivity.this, path, headImg);
									photoFile = file;
									haveImg = true;
								}
								@Override
								public void onError(Throwable e) { }
							}).launch();
					break;
				case REQUEST_COUNTRY:
					// data is read without a null check, so CountrySelectActivity must return an
					// intent with RESULT_OK.
					countryStr = data.getStringExtra("country");
					country.setText(countryStr);
					break;
				default:
					break;
			}
		} else if (resultCode == 1004) {
			switch (requestCode) {
				// 选择图片返回
				case 77:
					// Exactly one picked image is handled; an empty or larger list leaves the
					// current avatar in place.
					ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
					if (images.size() == 1) {
                        chosepath = images.get(0).path;
						Luban.with(this)
								.load(new File(chosepath))
								.setCompressListener(new OnCompressListener() {
									@Override
									public void onStart() {
									}
									@Override
									public void onSuccess(File file) {
										// 使用压缩之后的图片
										// 使用Glide加载头像
										String path = file.getPath();
										GlideUtils.loadHeadCircularImage(RegisterActivity.this, path, headImg);
										photoFile = file;
										haveImg = true;
									}
									@Override
									public void onError(Throwable e) {
									}
								}).launch();
					}
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Requests a verification code. A server error code of -1 shows the phone-error text, any
	 * other error the network message, and success a toast.
	 */
	private void getValidateNum(String mobile) {
		Log.i("info", "===" + mobile);
		mPgService.getValidateNums(mobile)
				.subscribe(new AbsAPICallback<String>() {
					@Override
					protected void onResultError(ApiException ex) {
						if (ex.getCode() == -1) {
							showToast(getResources().getString(R.string.phone_error));
						} else {
							showToast(getResources().getString(R.string.net_visit_exception));
						}
					}

					@Override
					public void onNext(String resultDTO) {
						showToast("验证码获取成功");
					}
				});
	}

	/**
	 * The filePath argument is not forwarded to the service call, and "90" is sent as a fixed
	 * value.
	 */
	private void register(String headImgUrl, String mobile, String pwd, String nick, String authCode, String inviteStr, String filePath, String sex, String  province, String city) {
		Log.i(TAG, "register: "+province+city);
		showProgress("正在提交申请");
		mPgService.register(headImgUrl, mobile, pwd, nick, authCode, inviteStr, "90", sex,province,city)
				.subscribe(new AbsAPICallback<RegisEntity>() {
					// The error's display message is parsed as JSON into RequstBean and its data
					// shown through showDialog. A parse failure is only printed, leaving the user
					// with no message after the progress is hidden.
					@Override
					protected void onResultError(ApiException ex) {
						hideProgress();
						try {
							String errorMsg = ex.getDisplayMessage();
							Log.i(TAG, "onResultError: exStr=" + errorMsg);
							Gson gson = new Gson();
							RequstBean requstBean = gson.fromJson(errorMsg, RequstBean.class);
							if (requstBean != null) {
								Log.i(TAG, "onResultError: " + requstBean.getData());
								showDialog(requstBean.getData());
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onNext(RegisEntity registerEntity) {
						hideProgress();
						Log.i(TAG, "onNext: ==" + registerEntity.toString());
						showToast(getResources().getString(R.string.register_success));
						// On success the caller receives the entered number under "number" with
						// result code 2, and the activity finishes.
						userId = registerEntity.getId() + "";
						//注册成功，返回手机号码
						Intent intent = new Intent();
						intent.putExtra("number",mobile);
						setResult(2,intent);
						finish();
					}

					@Override
					public void onError(Throwable e) {
						super.onError(e);
						hideProgress();
					}
				});
	}

	/**
	 * A field, not a local, so the dialog's click listener can read the button label chosen when
	 * the dialog was built.
	 */
	private String btmsg;

	/**
	 * One specific server message makes the button open NewPasswordActivity with tag 1 and close
	 * this screen; any other message gets a dismiss-only button.
	 */
	private void showDialog(String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		btmsg = "";
		if (msg != null && msg.equals("手机号码已存在")) {
			btmsg = getResources().getString(R.string.find_psd);
		} else {
			btmsg = "我知道了";
		}

		builder.setMessage(msg);
		builder.setPositiveButton(btmsg,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (btmsg.equals(getResources().getString(R.string.find_psd))) {
							Bundle bundle = new Bundle();
							bundle.putInt("tag", 1);
							startActivity(NewPasswordActivity.class, bundle);
							dialog.dismiss();
							finish();
						} else {
							dialog.dismiss();
						}

					}
				});
		builder.create().show();
	}

	@TargetApi(Build.VERSION_CODES.M)
	protected void getPersimmions() {
		if (android.os.Build.VERSION.SDK_INT >= 23) {
			ArrayList<String> permissions = new ArrayList<String>();
			if (addPermission(permissions, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				permissionInfo += "Manifest.permission.WRITE_EXTERNAL_STORAGE Deny \n";
			}
			if (addPermission(permissions, Manifest.permission.CAMERA)) {
				permissionInfo += "Manifest.permission.CAMERA Deny \n";
			}

			if (permissions.size() > 0) {
				requestPermissions(permissions.toArray(new String[permissions.size()]), SDK_PERMISSION_REQUEST);
			}
		}
	}

	@TargetApi(Build.VERSION_CODES.M)
	private boolean addPermission(ArrayList<String> permissionsList, String permission) {
		if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
			if (shouldShowRequestPermissionRationale(permission)) {
				permissionsList.add(permission);
				return true;
			} else {
				permissionsList.add(permission);
				return false;
			}

		} else {
			return true;
		}
	}

	/**
	 * Shows progress first. The URL reaches register only through a HEAD_IMG_URL message, whether
	 * or not there is an image.
	 */
	public void uploadImage(final File photoFile) {
		showProgress("正在提交");
		if (haveImg) {
			// The upload runs on a new thread. A reply with code "1" yields data.info[0] as the
			// avatar URL. Any other code, or a reply that cannot be parsed, runs failed on the UI
			// thread, which hides the progress, shows a toast and closes the screen.
			new Thread() {
				@Override
				public void run() {
					super.run();
					String path = photoFile.getPath();
					Log.i(TAG, "run: 文件地址：" + path);
					String data = HttpAssist.uploadFile(photoFile, "", false);
					final Runnable failed = new Runnable() {
						@Override
						public void run() {
							hideProgress();
							showToast(getResources().getString(R.string.net_visit_exception));
							finish();
						}
					};
					JSONObject obj = null;
					try {
						obj = new JSONObject(data);
						String status_code = obj.getString("code");
						if (status_code.equals("1")) {
							JSONObject imgName_data = obj.getJSONObject("data");
							JSONArray array = imgName_data.getJSONArray("info");
							String imgUrl = array.getString(0);
							Message msg = handler.obtainMessage();
							msg.what = HEAD_IMG_URL;
							msg.obj = imgUrl;
							handler.sendMessage(msg);
						} else {
							runOnUiThread(failed);
						}

					} catch (JSONException | NullPointerException e) { // a failed upload gives no reply (null)
						e.printStackTrace();
						runOnUiThread(failed);
					}
				}
			}.start();
		} else {
			// Without a compressed image, an empty URL is posted at once so the registration still
			// proceeds through handleMessage.
			Message msg = handler.obtainMessage();
			msg.what = HEAD_IMG_URL;
			msg.obj = "";
			handler.sendMessage(msg);
		}
	}

	//背景图循环滚动的动画效果
	public void runAnimation() {
		right = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0,
				Animation.RELATIVE_TO_PARENT, -1.0f, Animation.RELATIVE_TO_PARENT, 0,
				Animation.RELATIVE_TO_PARENT, 0);
		right2 = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, +1f,
				Animation.RELATIVE_TO_PARENT, -1.0f, Animation.RELATIVE_TO_PARENT, 0,
				Animation.RELATIVE_TO_PARENT, 0);
		left = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, -1f,
				Animation.RELATIVE_TO_PARENT, +1f, Animation.RELATIVE_TO_PARENT, 0,
				Animation.RELATIVE_TO_PARENT, 0);
		right.setDuration(25000);
		right2.setDuration(50000);
		left.setDuration(50000);
		right.setFillAfter(true);
		right2.setFillAfter(true);
		left.setFillAfter(true);

		right.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				//开始动画
				imgBack.startAnimation(left);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});
		right2.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				//开始动画
				imgBack.startAnimation(left);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});
		left.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				//开始动画
				imgBack.startAnimation(right2);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});
		imgBack.startAnimation(right);
	}

	@Override
	public void onCitySelect(String provinceStr, String cityS) {
		if(isZh()){
			province = provinceStr;
			cityStr = cityS;
			if(provinceStr.equals(cityS)){
				dqxz.setText(cityS);
			}else {
				dqxz.setText(provinceStr + "  " + cityS);
			}
		}else{
			cityStr = provinceStr;
			province= "";
			dqxz.setText(cityStr);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	/**
	 * All four inputs register this watcher in initViews, but none of its callbacks reacts to
	 * edits.
	 */
	@Override
	public void afterTextChanged(Editable s) {

	}
}
