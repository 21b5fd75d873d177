/*
 * Shows the signed-in user's profile summary (avatar, nickname, ID, verified label) on a settings
 * screen and sends taps on its rows to other screens. A view-binding helper fills the fields
 * before init runs. init registers with EventBus and loads the stored user, and onResume loads it
 * again, so the views follow the stored record each time the fragment returns. Profile-change
 * events of type "3" carry user JSON that updates both the views and the stored user record. The
 * real-name row asks the server for the verification status before deciding what to show.
 */
package com.velrodex.easy.miaoxin.uis.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velrodex.easy.miaoxin.R;
import com.velrodex.easy.miaoxin.app.App;
import com.velrodex.easy.miaoxin.entities.EventEntity;
import com.velrodex.easy.miaoxin.entities.PhpStatusEntivity;
import com.velrodex.easy.miaoxin.entities.UserEntivity;
import com.velrodex.easy.miaoxin.nets.PGService;
import com.velrodex.easy.miaoxin.uis.activities.AboutUsActivity;
import com.velrodex.easy.miaoxin.uis.activities.CollectionActivity;
import com.velrodex.easy.miaoxin.uis.activities.FanKuiActivity;
import com.velrodex.easy.miaoxin.uis.activities.MyWalletActivity;
import com.velrodex.easy.miaoxin.uis.activities.NewPasswordActivity;
import com.velrodex.easy.miaoxin.uis.activities.PersonalInformationActivity;
import com.velrodex.easy.miaoxin.uis.activities.PrivacyActivity;
import com.velrodex.easy.miaoxin.uis.activities.PrivacyPolicyActivity;
import com.velrodex.easy.miaoxin.uis.activities.QRcode;
import com.velrodex.easy.miaoxin.utils.ToolsUtils;
import com.google.gson.Gson;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.fragments.BaseFragment;
import com.yuyh.library.utils.GlideUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SetFragment extends BaseFragment {
    @BindView(R.id.nick)
    TextView nick;
    @BindView(R.id.user_id)
    TextView userIdText;
    @BindView(R.id.head_image)
    ImageView headImage;
    @BindView(R.id.two_dimension_code)
    ImageView twoDimensionCode;
    @BindView(R.id.privacy)
    LinearLayout privacy;

    @BindView(R.id.version)
    LinearLayout version;
    @BindView(R.id.about_our)
    LinearLayout aboutOur;
    @BindView(R.id.privacy_policy)
    LinearLayout privacyPolicy;
    @BindView(R.id.real_name_approve)
    LinearLayout realNameApprove;
    @BindView(R.id.my_wallet)
    LinearLayout myWallet;
    @BindView(R.id.linear_nick)
    LinearLayout linearNick;
    @BindView(R.id.tv_isauth)
    TextView tvisauth;
    @BindView(R.id.colaction_layout)
    LinearLayout colaction;
    /**
     * Obtained in init and used only by authcheck for the verification query.
     */
    private PGService mPGservice;

    @Override
    public void init(Bundle savedInstanceState) {
        // The isRegistered guard keeps a repeated init from registering twice, which EventBus
        // rejects with an exception; onDestroy undoes this registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mPGservice = PGService.getInstance();
        initData();
    }

    /**
     * Delivered on the main thread so the views can be changed directly. Events whose type is not
     * "3" are ignored; for type "3" the handler reads the stored user, compares avatars, then
     * copies the decoded fields into it and saves.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeinfo(EventEntity entity) {
        if (entity.getType().equals("3")) {
            String groupcontent = entity.getGroupcontent();
            Gson gson = new Gson();
            // groupcontent is expected to hold a user object as JSON; six of its fields overwrite
            // the stored user's values below.
            UserEntivity entity2 = gson.fromJson(groupcontent, UserEntivity.class);
            UserEntivity user = ToolsUtils.getUser();
            // Compared against the stored URL before setHeadUrl below overwrites it, so the avatar
            // is reloaded only when the incoming URL differs or none was stored. Moving the setter
            // above this check would stop avatar updates from ever showing.
            if (user.getHeadUrl() == null || !user.getHeadUrl().equals(entity2.getHeadUrl())) {
                GlideUtils.loadHeadCircularImage(getActivity().getApplicationContext(), entity2.getHeadUrl(), headImage);
            }
            // Only the nickname view changes here; the ID text and verified label keep their
            // values until initData runs again.
            nick.setText(entity2.getName());
            // Fields outside this list, such as the ID and isAuth, keep the stored record's
            // values.
            user.setName(entity2.getName());
            user.setCity(entity2.getCity());
            user.setSex(entity2.getSex());
            user.setSign(entity2.getSign());
            user.setProvince(entity2.getProvince());
            user.setHeadUrl(entity2.getHeadUrl());
            user.save();
        }
    }

    /**
     * Head URL last read by initData; it goes to the QR screen as the "img" extra and is left out
     * of the intent when null.
     */
    String headImgStr;

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume makes the views show the stored user's current values whenever
        // the fragment comes back to the front.
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in init; without it EventBus would keep delivering events to
        // a destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

    private void initData() {
        UserEntivity user = ToolsUtils.getUser();
        headImgStr = user.getHeadUrl();
        // headImage is checked for null but the text views below are not, so this method depends
        // on the bindings being in place.
        if (headImage != null) {
            GlideUtils.loadHeadCircularImage(getActivity().getApplicationContext(), headImgStr, headImage);
        }
        String nickname = ToolsUtils.getNick(user);
        // Example: a user whose id is 1024 shows "ID：1024"; the full-width colon is part of the
        // literal.
        userIdText.setText("ID：" + user.getId());
        // Reads the user again rather than using user; a nonzero isAuth shows the label, and zero
        // leaves its visibility as it was.
        if (ToolsUtils.getUser().getIsAuth() != 0) {
            tvisauth.setVisibility(View.VISIBLE);
        }
        nick.setText(nickname);
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_set;
    }

    /**
     * The id list must match the views that get listeners in the binding helper; the head image,
     * nickname text and nickname row all open the same profile screen.
     */
    @OnClick({R.id.head_image, R.id.nick, R.id.linear_nick, R.id.two_dimension_code, R.id.privacy, R.id.privacy_policy, R.id.version, R.id.about_our, R.id.real_name_approve, R.id.my_wallet, R.id.colaction_layout, R.id.fankui})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.head_image:
            case R.id.nick:
            case R.id.linear_nick:
                startActivity(PersonalInformationActivity.class);
                break;
            case R.id.two_dimension_code:
                // Built by hand instead of through startActivity(Class) so the avatar URL can go
                // along as an extra.
                Intent intent = new Intent(getContext(), QRcode.class);
                if (headImgStr != null) {
                    intent.putExtra("img", headImgStr);
                }
                startActivity(intent);
                break;
            case R.id.privacy:
                startActivity(PrivacyActivity.class);
                break;
            case R.id.version:
                // Shows a fixed message; no version lookup happens here.
                showToast(getString(R.string.versionisnew));
                break;
            case R.id.about_our:
                startActivity(AboutUsActivity.class);
                break;
            case R.id.privacy_policy:
                startActivity(PrivacyPolicyActivity.class);
                break;
            case R.id.fankui:
                Bundle bundle = new Bundle();
                // FanKuiActivity receives tag 11 in its bundle.
                bundle.putInt("tag", 11);
                startActivity(FanKuiActivity.class, bundle);
                break;
            case R.id.real_name_approve:
                // Needs a network round trip; nothing opens until the reply arrives.
                authcheck();
                break;
            case R.id.my_wallet:
                startActivity(MyWalletActivity.class);
                break;
            case R.id.colaction_layout:
                startActivity(CollectionActivity.class);
                break;
            default:
                break;
        }

    }


    /**
     * 查询实名认证状态
     */
    private void authcheck() {
        // Queries by App's myuserid, not by the ID read from the stored user in initData.
        mPGservice
                .authcheck(App.getInstance().myuserid)
                .subscribe(new AbsAPICallback<PhpStatusEntivity>() {

                    @Override
                    public void onNext(
                            PhpStatusEntivity entivity) {
                        Log.i("info", "state==" + entivity.getInfo().getStatus());

                        // Status "0" opens NewPasswordActivity with the real-name label as its
                        // "type" extra, while "1" and "2" show toasts; any other value, null
                        // included, does nothing, because each comparison puts the constant first.
                        if ("0".equals(entivity.getInfo().getStatus())) {
                            Intent it = new Intent(getContext(), NewPasswordActivity.class);
                            it.putExtra("type", getResources().getString(R.string.real_name_approve));
                            startActivity(it);
                        } else if ("1".equals(entivity.getInfo().getStatus())) {
                            showToast(getResources().getString(R.string.set_renzheng_y));
                        } else if ("2".equals(entivity.getInfo().getStatus())) {
                            showToast(getResources().getString(R.string.set_renzheng_y_n));
                        }


                    }

                    @Override
                    protected void onResultError(
                            ApiException ex) {
                        // Failures are only logged, so a failed check gives the user no visible
                        // response.
                        Log.i("info", ex.getCode() + ex.getDisplayMessage());
                    }

                }
                );
    }


}
