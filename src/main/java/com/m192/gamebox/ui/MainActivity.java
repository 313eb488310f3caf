/*
 * Hosts two pages in a ViewPager. Position 0 is a MainFragment whose arguments are the extras of
 * the launching Intent, and position 1 is a GameFragment. The pager is kept in the static
 * mViewPager field so other classes can switch pages with setCurrentItem.
 */
package com.m192.gamebox.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.m192.gamebox.R;
import com.m192.gamebox.fragment.GameFragment;
import com.m192.gamebox.fragment.MainFragment;

/**
 * 主界面：第 0 页首页，第 1 页游戏
 */
public class MainActivity extends FragmentActivity {

    public static ViewPager mViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mViewPager = findViewById(R.id.main_viewpager);
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // FragmentPagerAdapter calls getItem only when a page's fragment is first needed,
                // and every position other than 1 produces the home page.
                if (position == 1)
                    return new GameFragment();
                // 首页的参数就是启动本界面时带来的 extras（如 "recommend"）
                Bundle extras = getIntent().getExtras();
                MainFragment fragment = new MainFragment();
                // Launching without extras gives an empty Bundle instead of null, so MainFragment
                // always receives arguments.
                fragment.setArguments(extras == null ? new Bundle() : extras);
                return fragment;
            }

            @Override
            public int getCount() {
                // Fixed count that matches the two branches of getItem.
                return 2;
            }
        });
    }
}
