/*
 * initView wires three text tabs to showTab and opens tab 0. showTab recolours the tabs and builds
 * one transaction that adds, shows or hides the fragments in fl_container, looked up by tag.
 * createFragment builds a fragment only when its tag is not found.
 */
package com.melterio.tone.clone.view.activity;

import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.melterio.tone.clone.R;
import com.melterio.tone.clone.view.base.BaseActivity;
import com.melterio.tone.clone.view.fragment.BuyByteFragment;
import com.melterio.tone.clone.view.fragment.ChargeRecordFragment;
import com.melterio.tone.clone.view.fragment.ConsumeRecordFragment;
import com.melterio.tone.clone.view.widgets.TitleNavBar;

/**
 * Member centre: three tabs switch between buying characters (shown first), the charge records
 * and the consume records. Each fragment is created on its first visit and kept, hidden, while
 * another tab shows.
 */
public class MemberActivity extends BaseActivity {

    /**
     * Position i means the same tab in TAGS, in mTabs and in createFragment's cases.
     */
    private static final String[] TAGS = {"buy", "charge", "consume"};

    private TextView[] mTabs;
    /**
     * -1 means no tab has been chosen yet, so the first showTab(0) is not skipped as a repeat.
     */
    private int mCurrent = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_member;
    }

    @Override
    public void initView() {
        TitleNavBar titleBar = findViewById(R.id.titleBar);
        titleBar.setLeftListener(v -> finish());
        titleBar.setTitle("会员中心");
        mTabs = new TextView[]{findViewById(R.id.tv_tab_buy), findViewById(R.id.tv_tab_charge),
                findViewById(R.id.tv_tab_consume)};
        for (int i = 0; i < mTabs.length; i++) {
            final int index = i;
            mTabs[i].setOnClickListener(v -> showTab(index));
        }
        showTab(0);
    }

    @Override
    public void initData() {

    }

    @Override
    protected void initPresenter() {

    }

    private void showTab(int index) {
        // A tap on the tab already showing does nothing, so no empty transaction is committed.
        if (index == mCurrent) {
            return;
        }
        mCurrent = index;
        for (int i = 0; i < mTabs.length; i++) {
            // The selected tab gets color_main and the other two get color_33.
            mTabs[i].setTextColor(getResources().getColor(i == index ? R.color.color_main : R.color.color_33));
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // Fragments restored after a recreation are found again by tag rather than added twice.
        for (int i = 0; i < TAGS.length; i++) {
            Fragment fragment = fm.findFragmentByTag(TAGS[i]);
            if (i == index) {
                if (fragment == null) {
                    transaction.add(R.id.fl_container, createFragment(i), TAGS[i]);
                } else {
                    transaction.show(fragment);
                }
            } else if (fragment != null) {
                transaction.hide(fragment);
            }
        }
        // commit queues the transaction rather than running it at once. Quick taps queue
        // transactions in order.
        transaction.commit();
    }

    private Fragment createFragment(int index) {
        switch (index) {
            case 1:
                return new ChargeRecordFragment();
            case 2:
                return new ConsumeRecordFragment();
            // Index 0, and any index outside 0 to 2, gives the buy fragment.
            default:
                return new BuyByteFragment();
        }
    }
}
