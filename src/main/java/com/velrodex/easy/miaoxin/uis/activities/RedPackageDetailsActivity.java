/*
 * Shows the details of one red packet handed over through the launching Intent: the sender's
 * avatar and name, the packet's message, a summary line of sent and claimed money, and the list of
 * claimers. initViews reads the "type" and "redPacketId" extras, attaches the adapter, and then
 * calls getRedPacketHistory. That method reverses the claim history into redPacketUserEntivities
 * and picks texts and visibilities by type: 0 for a one-to-one packet, any other value for a group
 * packet. For a finished lucky-draw group packet it also marks the largest claim, then passes the
 * list to the adapter.
 */
package com.velrodex.easy.miaoxin.uis.activities;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import com.velrodex.easy.miaoxin.R;
import com.velrodex.easy.miaoxin.app.App;
import com.velrodex.easy.miaoxin.entities.RedPacketHistoryEntivity;
import com.velrodex.easy.miaoxin.entities.RedPacketUserEntivity;
import com.velrodex.easy.miaoxin.nets.PGService;
import com.velrodex.easy.miaoxin.uis.adapters.RedPackageDetailsAdapter;
import com.velrodex.easy.miaoxin.utils.ToolsUtils;
import com.velrodex.easy.miaoxin.utils.WrapContentLinearLayoutManager;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.GlideUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class RedPackageDetailsActivity extends BaseSwipeBackActivity {

    @BindView(R.id.head_img)
    ImageView headImg;
    @BindView(R.id.nick_name)
    TextView nickName;
    @BindView(R.id.money)
    TextView money;
    @BindView(R.id.already_get_count)
    TextView alreadyGetCount;
    @BindView(R.id.recycler_view)
    RecyclerView mListView;

    private RedPackageDetailsAdapter adapter;
    @BindView(R.id.activity_red_package_details)
    RelativeLayout activityRedPackageDetails;
    @BindView(R.id.text_view)
    TextView textView;
    private PGService mPgService;
    @BindView(R.id.scroll_view)
    ScrollView scrollView;
    @BindView(R.id.pre_v_back)
    ImageView preVBack;
    @BindView(R.id.pre_tv_title)
    TextView preTvTitle;
    @BindView(R.id.right)
    ImageView right;
    @BindView(R.id.red_bag)
    TextView redBag;
    /**
     * Packet record read from the "redPacketId" extra. getRedPacketHistory dereferences it and its
     * red packet with no null checks, so the activity must be started with this extra set.
     */
    private RedPacketHistoryEntivity redPacketHistoryEntivity;
    //用户列表
    private List<RedPacketUserEntivity> redPacketUserEntivities = new ArrayList<RedPacketUserEntivity>();
    @BindView(R.id.txt_pin)
    TextView txt_pin;
    @BindView(R.id.isget)
    TextView tvisget;
    /**
     * Read from the "type" extra with default 0. Zero selects the one-to-one branch and any other
     * value the group branch.
     */
    private int type = 0;

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.red_packet_details);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mPgService = PGService.getInstance();
        setWindowStatusBarColor(RedPackageDetailsActivity.this, R.color.red9);
        type = getIntent().getIntExtra("type", 0);
        redPacketHistoryEntivity = (RedPacketHistoryEntivity) getIntent().getSerializableExtra("redPacketId");

        adapter = new RedPackageDetailsAdapter(this);
        mListView.setLayoutManager(new WrapContentLinearLayoutManager(this));
        mListView.setAdapter(adapter);
        //查找数据
        long user_id = ToolsUtils.getUser().getId();
        // Runs after the adapter is created because it ends by calling adapter.refresh.
        getRedPacketHistory();
        scrollView.scrollTo(0, 0);
        // The redBag label opens the wallet details screen. Its visibility is decided inside
        // getRedPacketHistory.
        redBag.setOnClickListener((View v) -> {
            startActivity(MyWalletDetailsActivity.class);
        });
    }

    //获取红包列表信息
    private void getRedPacketHistory() {

        GlideUtils.loadHeadCircularImage(this, redPacketHistoryEntivity.getRedPacket().getHeadUrl(), headImg);
        //将list反转再展示
        for (int i = 0; i < redPacketHistoryEntivity.getRedPacketHistory().size(); i++) {
            // Inserting each history entry at index 0 reverses the order, so history [a, b, c] is
            // shown as [c, b, a].
            redPacketUserEntivities.add(0, redPacketHistoryEntivity.getRedPacketHistory().get(i));
        }
        if (type == 0) {        //单聊红包
            // An empty list means nobody has claimed yet. Status "1" shows the waiting text and
            // any other status shows the expired text, and both hide money and redBag.
            if (redPacketUserEntivities == null || redPacketUserEntivities.size() == 0) {
                //未被领取
                if ("1".equals(redPacketHistoryEntivity.getRedPacket().getStatus())) {
                    alreadyGetCount.setText(getString(R.string.red_package_money) + redPacketHistoryEntivity.getRedPacket().getRedPacketAmount() + getString(R.string.yuan_wait_other_receive));
                    money.setVisibility(View.GONE);
                    redBag.setVisibility(View.GONE);
                } else {
                    alreadyGetCount.setText(getString(R.string.red_package_money) + redPacketHistoryEntivity.getRedPacket().getRedPacketAmount() + getString(R.string.yuan_already_overtime_back));
                    money.setVisibility(View.GONE);
                    redBag.setVisibility(View.GONE);
                }
                //已被领取
            } else {
                // Someone has claimed. The sender sees neither the amount nor the claimed label,
                // while everyone else sees the amount and redBag.
                alreadyGetCount.setText(getString(R.string.one_red_package_common) + redPacketHistoryEntivity.getRedPacket().getRedPacketAmount() + getString(R.string.yuan));
                //是否是自己发的红包 自己发的红包不显示
                if (redPacketHistoryEntivity.getRedPacket().getUserId().equals(App.getInstance().myuserid + "")) {
                    money.setVisibility(View.GONE);
                    tvisget.setVisibility(View.GONE);
                } else {
                    money.setText(redPacketHistoryEntivity.getRedPacket().getRedPacketAmount());
                    money.setVisibility(View.VISIBLE);
                    redBag.setVisibility(View.VISIBLE);
                    tvisget.setVisibility(View.VISIBLE);
                }
            }
        } else {
            //首先获取该红包的数量和金额
            String count = redPacketHistoryEntivity.getRedPacket().getRedPacketCount();
            int reCount = redPacketUserEntivities == null ? 0 : redPacketUserEntivities.size();
            // Double.parseDouble throws NumberFormatException on a non-numeric amount. For type
            // "1" this is the packet's total. Otherwise it is multiplied by count for the total,
            // so "0.5" with count "4" shows 2.0.
            double amount = Double.parseDouble(redPacketHistoryEntivity.getRedPacket().getRedPacketAmount());

            //该红包是否是拼手气红包
            if (redPacketHistoryEntivity.getRedPacket().getRedPacketType().equals("1")) {
                txt_pin.setVisibility(View.VISIBLE);
            }
            //该红包总领取的钱数
            double allMoney = 0;
            //最大值
            double valueMax = 0;
            //最大值下标
            int valueMaxIndex = 0;
            // Set to 1 when the current user is among the claimers, and checked after the summary
            // text is built.
            int isme = 0;
            if (redPacketUserEntivities != null) {
                if (reCount > 0) {
                    // One pass sums every claim into allMoney and finds the largest. The strict <
                    // keeps the first of equal maxima, so amounts 1.20, 3.00, 3.00 give
                    // valueMaxIndex 1. If all amounts are 0, the index stays 0.
                    for (int i = 0; i < reCount; i++) {
                        //判断是否是自己
                        if (redPacketUserEntivities.get(i).getUserId().equals("" + App.getInstance().myuserid)) {
                            //设置抢到金额
                            money.setText(redPacketUserEntivities.get(i).getAmount());
                            isme = 1;
                        }
                        allMoney += Double.parseDouble(redPacketUserEntivities.get(i).getAmount());
                        if (valueMax < Double.parseDouble(redPacketUserEntivities.get(i).getAmount())) {
                            valueMax = Double.parseDouble(redPacketUserEntivities.get(i).getAmount());
                            valueMaxIndex = i;
                        }
                    }
                }
            }

            // Always prints two decimals and at least one integer digit, so 3.5 becomes "3.50" and
            // 0.456 becomes "0.46".
            DecimalFormat    df   = new DecimalFormat("######0.00");

            //该红包已经抢的已经不能抢了--已抢完 显示红包结果
            if (redPacketUserEntivities != null && redPacketUserEntivities.size() >= Integer.parseInt(count)) {
                //是不是自己发的,自己发的红包不显示
                if (!redPacketHistoryEntivity.getRedPacket().getUserId().equals("" + App.getInstance().myuserid)) {
                    // The packet is finished once the number of claims reaches count. Only
                    // non-senders get redBag here.
                    redBag.setVisibility(View.VISIBLE);
                }
                // The packet's time is parsed as a long and turned into text by
                // ToolsUtils.getTimeString. A non-numeric value throws.
                long l = Long.parseLong(redPacketHistoryEntivity.getTime());
                //拼手气红包
                if ("1".equals(redPacketHistoryEntivity.getRedPacket().getRedPacketType())) {
                    alreadyGetCount.setText(count + getString(R.string.entrie_red_package_common) + df.format(amount) + getString(R.string.yuan) + "，" + ToolsUtils.getTimeString(l) + getString(R.string.kill_and_loot));
                } else {
                    // Unlike the lucky-draw line above, this product is concatenated as a raw
                    // double, for example "2.0".
                    alreadyGetCount.setText(count + getString(R.string.entrie_red_package_common) + amount * Integer.parseInt(count) + getString(R.string.yuan) + "，" + ToolsUtils.getTimeString(l) + getString(R.string.kill_and_loot));
                }

                //标记最佳
                if ("1".equals(redPacketHistoryEntivity.getRedPacket().getRedPacketType()) && redPacketUserEntivities != null && reCount > 0) {
                    // Only finished lucky-draw packets get a best mark, and only the single entry
                    // at valueMaxIndex gets isZui "1", which the adapter receives with the list.
                    for (int i = 0; i < reCount; i++) {
                        if (i == valueMaxIndex) {
                            RedPacketUserEntivity re = redPacketUserEntivities.get(i);
                            re.setIsZui("1");
                            redPacketUserEntivities.set(i, re);
                        }
                    }
                }
            } else {
                //自己发的红包
                if (redPacketHistoryEntivity.getRedPacket().getUserId().equals("" + App.getInstance().myuserid)) {
                    if ("1".equals(redPacketHistoryEntivity.getRedPacket().getRedPacketType())) {
                        // The sender's view of an unfinished lucky-draw packet. For example, 2 of
                        // 5 claimed adding up to 3.4 of a 10 total reads "2/5 … 3.40/10.0元".
                        alreadyGetCount.setText(getResources().getString(R.string.already_receive) + reCount + "/" + count + getString(R.string.entrie_common) + df.format(allMoney) + "/" + amount + "元");
                    } else {
                        alreadyGetCount.setText(getResources().getString(R.string.already_receive) + reCount + "/" + count + getString(R.string.entrie_common) + "," + df.format(allMoney) + "/" + amount * Integer.parseInt(count) + "元");
                    }
                } else {
                    // A non-sender viewing an unfinished packet sees the claimed sum over amount
                    // as parsed, with no multiplication by count.
                    redBag.setVisibility(View.VISIBLE);
                    alreadyGetCount.setText(getResources().getString(R.string.already_receive) + reCount + "/" + count + getString(R.string.entrie) + ",共" + df.format(allMoney) + "/" + amount + "元");
                }
            }
            //判断是否抢了
            if (isme != 0) {
                // Having claimed overrides the earlier choices, so redBag and the claimed label
                // are shown.
                redBag.setVisibility(View.VISIBLE);
                tvisget.setVisibility(View.VISIBLE);
            }else{
                tvisget.setVisibility(View.GONE);
            }
        }

        // The sender is shown by their friend nickname when they are a friend, and otherwise by
        // the name stored on the packet. Long.parseLong requires a numeric user id.
        boolean isMyFriend = ToolsUtils.isMyFriendForId(Long.parseLong(redPacketHistoryEntivity.getRedPacket().getUserId()));
        String name;
        if (isMyFriend) {
            name = ToolsUtils.getNick(ToolsUtils.getFriendById(redPacketHistoryEntivity.getRedPacket().getUserId()));
        } else {
            name = redPacketHistoryEntivity.getRedPacket().getName();
        }

        nickName.setText(name);
        textView.setText(redPacketHistoryEntivity.getRedPacket().getRedPacketContent());
        // Hands over the reversed list, which carries any best mark.
        adapter.refresh(redPacketUserEntivities);
    }


    @Override
    public int getContentViewId() {
        return R.layout.activity_red_package_details;
    }


}
