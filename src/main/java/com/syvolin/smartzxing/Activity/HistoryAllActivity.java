/*
 * Builds a history screen whose pager adapter takes its page count, fragments and tab titles from
 * a single CameraEnum.values() array, then binds a scrollable TabLayout to the pager. The title
 * bar's back button closes the screen.
 */
package com.syvolin.smartzxing.Activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.syvolin.smartzxing.Camera.CameraEnum;
import com.syvolin.smartzxing.Fragment.ZxingHistoryFragment;
import com.syvolin.smartzxing.R;
import com.youyi.yyviewsdklibrary.View.TitleBarView;

/**
 * All history records: one tab per CameraEnum, each page that type's history.
 */
public class HistoryAllActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zxingac_history_all);
        TitleBarView titleBar = findViewById(R.id.id_title_bar);
        TabLayout tabLayout = findViewById(R.id.id_tab_layout);
        ViewPager viewPager = findViewById(R.id.id_viewpager);

        titleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onBackClick(View view) {
                finish();
            }

            @Override
            public void onTitleClick(View view) {

            }

            @Override
            public void onMenuClick(View view) {

            }
        });

        // One array serves all three adapter methods, so a given position always maps to the same
        // type for both its fragment and its title.
        final CameraEnum[] types = CameraEnum.values();
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // FragmentPagerAdapter calls getItem only when the fragment manager does not
                // already hold a fragment for that position.
                return new ZxingHistoryFragment(HistoryAllActivity.this, types[position]);
            }

            @Override
            public int getCount() {
                return types.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return types[position].getName();
            }
        });
        // Scrollable mode keeps each tab at its own width when there are more types than fit
        // across the screen.
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        // This runs after setAdapter so that the tabs are created from the adapter's page titles.
        tabLayout.setupWithViewPager(viewPager);
    }
}
