/*
 * Builds the games page: a ViewPager whose PagerAdapter creates one centred TextView for each
 * entry of the game_tabs string array, showing that title. The pager is published in the static
 * viewPager field so other screens can switch tabs with setCurrentItem. That field always points
 * at the pager from the most recent onCreateView.
 */
package com.m192.gamebox.fragment;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.m192.gamebox.R;

/**
 * 游戏页：四个分页，各显示自己的标题
 */
public class GameFragment extends BaseFragment {

    /**
     * Static, so it outlives this fragment's view; it is reassigned on every onCreateView.
     */
    public static ViewPager viewPager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragment_view = inflater.inflate(R.layout.fragment_game, container, false);
        final String[] titles = getResources().getStringArray(R.array.game_tabs);
        viewPager = fragment_view.findViewById(R.id.game_viewpager);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page object is the TextView that instantiateItem returns, so an identity
                // comparison is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                TextView page = new TextView(container.getContext());
                page.setGravity(Gravity.CENTER);
                page.setText(titles[position]);
                // The pager only tracks the returned object, so the page must be added to the
                // container here or nothing is drawn.
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes the same view that instantiateItem added, which keeps the container in
                // step with the pager's window of pages.
                container.removeView((View) object);
            }
        });
        return fragment_view;
    }
}
