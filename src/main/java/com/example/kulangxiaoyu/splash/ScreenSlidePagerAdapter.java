/*
 * A new fragment is built on every getItem call; FragmentStatePagerAdapter can destroy pages away
 * from the current one and later call getItem again for the same position.
 */
package com.example.kulangxiaoyu.splash;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

/**
 * The four intro pages; each ScreenSlideFragment gets its index under "position".
 */
public class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Fixes the page count, so positions run from 0 to 3.
     */
    private static final int NUM_PAGES = 4;

    public ScreenSlidePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        ScreenSlideFragment fragment = new ScreenSlideFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getCount() {
        return NUM_PAGES;
    }
}
