/*
 * Shows a three-page full-screen guide in a ViewPager that is linked to a spring indicator. The
 * third page's start button records through DataUtil that the guide has been shown, opens
 * ZxingFirstActivity and closes this screen. Back presses go through a two-second double-press
 * check instead of closing at once. The adapter serves the three views built once in setViewpager,
 * adding them to and removing them from the container as pages come and go.
 */
package com.syvolin.smartzxing.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.syvolin.smartzxing.AD.ZxingFirstActivity;
import com.syvolin.smartzxing.R;
import com.syvolin.smartzxing.Util.DataUtil;
import com.youyi.yyviewsdklibrary.YYSDK;

import github.chenupt.springindicator.SpringIndicator;

import java.util.ArrayList;
import java.util.List;

public class ZxingFirstGuideActivity extends BaseActivity {
    ViewPager                      mIdViewpager;
    SpringIndicator                mIndicator;
    private List<View> mViewList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //无标题栏 全屏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.zxingac_first_guide);
        // initView must run before setViewpager, which uses the pager and indicator it finds.
        initView();
        setViewpager();
    }

    private void setViewpager() {
        mViewList = new ArrayList<>();
        mViewList.add(View.inflate(this, R.layout.zxingac_help01, null));
        mViewList.add(View.inflate(this, R.layout.zxingac_help02, null));
        View help03=View.inflate(this, R.layout.zxingac_help03, null);
        TextView idStart= help03.findViewById(R.id.id_start);
        idStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is saved before ZxingFirstActivity opens, and finish keeps the guide
                // off the back stack.
                DataUtil.setHasShowGuide(ZxingFirstGuideActivity.this,true);
                startActivity(new Intent(ZxingFirstGuideActivity.this,ZxingFirstActivity.class));
                finish();
            }
        });

        mViewList.add(help03);

        mIdViewpager.setAdapter(new MyApdapter());
        mIndicator.setViewPager(mIdViewpager);
    }

    private void initView() {
        mIdViewpager = findViewById(R.id.id_viewpager);
        mIndicator = findViewById(R.id.indicator);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            // Returning false without calling super stops the default back handling, so only exit
            // can close the screen.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
    private long exitTime = 0;
    public void exit() {
        try {
            // exitTime starts at 0, so the first press always warns and stores the time. A press
            // within 2000 ms of the last warning finishes the screen. For example, presses at
            // 10,000 and 11,500 ms close it, while presses at 10,000 and 12,500 ms only warn
            // twice.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                YYSDK.toast(YYSDK.YToastEnum.warn, "再按一次退出程序");
                exitTime = System.currentTimeMillis();
            } else {
                this.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private class MyApdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mViewList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page is the same prebuilt view every time it is shown. destroyItem removes it
            // from the container so it can be added again later without already having a parent.
            View view = mViewList.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(mViewList.get(position));
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles are numbered from 1, so position 0 gives "1".
            return (position + 1) + "";
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so an identity comparison
            // is enough.
            return view == object;
        }
    }
}
