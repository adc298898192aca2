/*
 * Presents orders under three tabs (ProceedFrament, EvaluateFragment, CompleteFragment) in a
 * ViewPager tied two ways to the radio group rg: checking a button moves the pager, and selecting
 * a page clicks the matching button. The sell and buy buttons rebuild all three pages for order
 * type 1 or 2 by rerunning initView, which drops the old fragments and makes a new adapter. They
 * then rerun addEvent, which installs that adapter and rebinds the listeners. addEvent must always
 * follow initView, since it uses newsAdapter.
 */
package com.garmetro.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.garmetro.R;
import com.garmetro.adapter.MainVPAdapter;
import com.garmetro.fragment.CompleteFragment;
import com.garmetro.fragment.EvaluateFragment;
import com.garmetro.fragment.ProceedFrament;

import java.util.ArrayList;

public class OrderActivity extends FragmentActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener {
    private RadioGroup rg;
    private ViewPager viewPager;
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private FragmentManager fm;
    private MainVPAdapter newsAdapter;
    /**
     * Three entries, one per page; setVis uses its length as the number of pager positions to
     * clear.
     */
    private RadioButton[] rbs = new RadioButton[3];
    private ImageButton topBack;
    private RadioButton btnsell;
    private RadioButton btnbuy;
    private RadioGroup rgorder;
    LinearLayout orderlin;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);
        initView("1");
        addEvent();
    }

    private void addEvent() {
        viewPager.setAdapter(newsAdapter);
        viewPager.setOnPageChangeListener(this);
        rg.setOnCheckedChangeListener(this);
        topBack.setOnClickListener(this);
        btnsell.setOnClickListener(this);
        btnbuy.setOnClickListener(this);

    }

    /**
     * Looks the views up again on every call, then setVis builds fragments for the given order
     * type: "1" at start and for sell, "2" for buy.
     */
    private void initView(String order) {
        btnsell = (RadioButton) findViewById(R.id.btn_sell);
        btnbuy = (RadioButton) findViewById(R.id.btn_buy);
        topBack = (ImageButton) findViewById(R.id.item_top_back);
        rg = (RadioGroup) findViewById(R.id.news_rg);
        orderlin = (LinearLayout) findViewById(R.id.order_lin);

        rgorder = (RadioGroup) findViewById(R.id.rg_order);

        rbs[0] = (RadioButton) findViewById(R.id.my_news_rb1);
        rbs[1] = (RadioButton) findViewById(R.id.my_news_rb2);
        rbs[2] = (RadioButton) findViewById(R.id.my_news_rb3);

        viewPager = (ViewPager) findViewById(R.id.fragment_my_news);
        fm = getSupportFragmentManager();
        setVis(order);
    }


    private void setVis(String order) {
        // 去掉各位置上的旧页：适配器按位置找回旧页时，新页的订单类型不起作用
        FragmentTransaction ft = fm.beginTransaction();
        for (int i = 0; i < rbs.length; i++) {
            Fragment old = fm.findFragmentByTag("android:switcher:" + R.id.fragment_my_news + ":" + i);
            if (old != null)
                ft.remove(old);
        }
        ft.commit();
        // Runs the removal now, so the fragment manager no longer holds the old pages when the new
        // adapter is attached in addEvent.
        fm.executePendingTransactions();
        fragments.clear();
        fragments.add(ProceedFrament.newInstance(order));
        fragments.add(EvaluateFragment.newInstance(order));
        fragments.add(CompleteFragment.newInstance(order));

        newsAdapter = new MainVPAdapter(fm, fragments);
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkId) {
        int tag = 0;
        // Maps button to page; for example, my_news_rb3 gives page 2. An unknown id leaves tag at
        // 0, the first page.
        switch (checkId) {
            case R.id.my_news_rb1:
                tag = 0;
                break;
            case R.id.my_news_rb2:
                tag = 1;
                break;
            case R.id.my_news_rb3:
                tag = 2;
                break;
        }
        viewPager.setCurrentItem(tag);
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {
    }

    @Override
    public void onPageSelected(int position) {
        if (rg != null && rg.getChildCount() > 0) {
            // Assumes rg's children are in page order. The click checks that button, and its
            // onCheckedChanged points the pager at the page already shown.
            rg.getChildAt(position).performClick();
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.item_top_back:
                finish();
                break;
            case R.id.btn_sell:
                // Resets the pager's view scroll offset to the origin before the pages are
                // rebuilt.
                viewPager.scrollTo(0, 0);

                Animation anim1 = AnimationUtils.loadAnimation(this, R.anim.order_sell);
                orderlin.setAnimation(anim1);

                // RadioGroup.check does nothing for the id already checked. So when rb1 is
                // checked, it is unchecked via rb2 and checked again to make onCheckedChanged fire
                // and move the pager to page 0; from rb2 or rb3 one check is enough.
                switch (rg.getCheckedRadioButtonId()) {
                    case R.id.my_news_rb1:
                        rg.check(R.id.my_news_rb2);
                        rg.check(R.id.my_news_rb1);
                        break;
                    case R.id.my_news_rb2:
                        rg.check(R.id.my_news_rb1);
                        break;
                    case R.id.my_news_rb3:
                        rg.check(R.id.my_news_rb1);
                        break;
                }
                // Rebuilds the pages as type 1 orders and reattaches them; addEvent also
                // re-registers this activity on the freshly looked-up views.
                initView("1");
                addEvent();
                break;
            case R.id.btn_buy:
                Animation anim = AnimationUtils.loadAnimation(this, R.anim.order_buy);
                orderlin.setAnimation(anim);

                switch (rg.getCheckedRadioButtonId()) {
                    case R.id.my_news_rb1:
                        rg.check(R.id.my_news_rb2);
                        rg.check(R.id.my_news_rb1);
                        break;
                    case R.id.my_news_rb2:
                        rg.check(R.id.my_news_rb1);
                        break;
                    case R.id.my_news_rb3:
                        rg.check(R.id.my_news_rb1);
                        break;
                }
                // Same rebuild as the sell branch, with order type 2.
                initView("2");
                addEvent();

                break;
            default:
                break;
        }
    }
}
