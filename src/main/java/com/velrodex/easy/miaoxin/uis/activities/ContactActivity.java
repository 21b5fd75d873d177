/*
 * Lists the phone book in pages of 20 and learns from the server which numbers already have an
 * account. Binding the adapter's footer calls showMore, which takes the next slice of contacts,
 * sends its numbers to importPhone and appends the rows through addPage. users grows page by page,
 * and its size marks the next contact to check. Clicking a row opens PhoneUserDetailsActivity with
 * that contact's name, number and account flag.
 */
package com.velrodex.easy.miaoxin.uis.activities;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velrodex.easy.miaoxin.R;
import com.velrodex.easy.miaoxin.entities.ContactBean;
import com.velrodex.easy.miaoxin.entities.PhoneUserEntivity;
import com.velrodex.easy.miaoxin.entities.PhoneUserEntivity2;
import com.velrodex.easy.miaoxin.entities.ValuePhoneUserEntivity;
import com.velrodex.easy.miaoxin.nets.PGService;
import com.velrodex.easy.miaoxin.uis.adapters.PhoneUsersAdpter;
import com.velrodex.easy.miaoxin.utils.ToolsUtils;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 手机联系人: the phone book, 20 contacts at a time. Each page's numbers are checked with
 * importPhone, which tells which ones already have an account ("isHave" "1"); a row opens
 * PhoneUserDetailsActivity to add or invite that contact.
 */
public class ContactActivity extends BaseSwipeBackActivity implements PhoneUsersAdpter.FriendListClickListener, PhoneUsersAdpter.IShowMore {
    /**
     * Number of contacts sent in one importPhone request.
     */
    private static final int PAGE = 20;

    @BindView(R.id.list_phone_user)
    RecyclerView list_friend;
    @BindView(R.id.pre_v_back)
    ImageView pre_v_back;

    /**
     * Rows shown so far, in phone-book order. Its size is the index of the next contact to check.
     */
    private final List<PhoneUserEntivity> users = new ArrayList<>();
    /**
     * Whole phone book. It stays empty when reading fails, and then the first showMore only marks
     * the list finished.
     */
    private List<ContactBean.ContactInfosEntity> contacts = new ArrayList<>();
    private PhoneUsersAdpter adapter;
    /**
     * Set while a page request is pending, so footer binds during that time do not send the same
     * page again.
     */
    private boolean loadingMore = false;
    /**
     * Makes sure the end text is switched on only once.
     */
    private boolean finished = false;

    @Override
    public int getContentViewId() {
        return R.layout.activity_contact;
    }

    @Override
    protected String getTitleText() {
        return "手机联系人";
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        list_friend.setLayoutManager(new LinearLayoutManager(this));
        adapter = new PhoneUsersAdpter(this, users);
        adapter.setItemClickListener(this);
        adapter.setiShowMore(this);
        try {
            contacts = ToolsUtils.getPhoneContacts(this).getContactInfos();
        } catch (Exception e) {
            showToast("无法读取通讯录，请允许读取联系人权限");
        }
        list_friend.setAdapter(adapter);
    }

    @OnClick({R.id.pre_v_back})
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.pre_v_back) {
            finish();
        }
    }

    /**
     * Called when the footer row is bound: the next page is checked and appended.
     */
    @Override
    public void showMore() {
        if (loadingMore) {
            return;
        }
        // With 45 contacts, calls start at 0, 20 and 40. The pages hold 20, 20 and 5 contacts, and
        // at start 45 the list is marked finished.
        final int start = users.size();
        if (start >= contacts.size()) {
            if (!finished) {
                // The footer is being bound now; its end text shows on the next bind.
                finished = true;
                adapter.setShowFinish(true);
                list_friend.post(new Runnable() {
                    @Override
                    public void run() {
                        adapter.notifyDataSetChanged();
                    }
                });
            }
            return;
        }
        loadingMore = true;
        // A view on contacts for this page, not a copy.
        final List<ContactBean.ContactInfosEntity> page = contacts.subList(start, Math.min(start + PAGE, contacts.size()));
        List<String> numbers = new ArrayList<>();
        for (ContactBean.ContactInfosEntity contact : page) {
            // Only each contact's first number is checked and shown.
            numbers.add(contact.getPhones().get(0));
        }
        PGService.getInstance().importPhone(TextUtils.join(",", numbers), ToolsUtils.getPhpUid()).subscribe(new AbsAPICallback<ValuePhoneUserEntivity>() {
            @Override
            protected void onResultError(ApiException ex) {
                // A failed request still appends the page, with every contact marked as having no
                // account, and it clears loadingMore.
                addPage(page, new HashMap<String, String>());
            }

            @Override
            public void onNext(ValuePhoneUserEntivity entivity) {
                Map<String, String> have = new HashMap<>();
                if (entivity.getInfo() != null) {
                    for (PhoneUserEntivity2 info : entivity.getInfo()) {
                        // Keyed by the number as a string, so addPage can look up each contact's
                        // first number.
                        have.put(info.getPhone() + "", info.getIsHave() + "");
                    }
                }
                addPage(page, have);
            }
        });
    }

    private void addPage(List<ContactBean.ContactInfosEntity> page, Map<String, String> have) {
        for (ContactBean.ContactInfosEntity contact : page) {
            String number = contact.getPhones().get(0);
            PhoneUserEntivity user = new PhoneUserEntivity();
            user.setName(contact.getContactName());
            user.setNumber(number);
            // Numbers the server did not return get "0".
            user.setIsHave(have.containsKey(number) ? have.get(number) : "0");
            users.add(user);
        }
        adapter.notifyDataSetChanged();
        // Cleared only after the rows are added, so the next footer bind asks for the following
        // page.
        loadingMore = false;
    }

    @Override
    public void onAgreeNewFriendClick(View view, int position, int type) {
        // Positions outside users, such as the footer, are ignored.
        if (position < 0 || position >= users.size()) {
            return;
        }
        PhoneUserEntivity user = users.get(position);
        Bundle bundle = new Bundle();
        bundle.putString("name", user.getName());
        bundle.putString("number", user.getNumber());
        bundle.putString("isHave", user.getIsHave());
        startActivity(PhoneUserDetailsActivity.class, bundle);
    }
}
