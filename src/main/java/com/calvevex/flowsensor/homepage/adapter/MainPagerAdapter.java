/*
 * Supplies three main pages to its FragmentManager from fragments created once in the constructor
 * and returned on every getItem call. changeLanguageDisplay passes a language refresh to the
 * online and settings pages; the system page is not notified.
 */
package com.calvevex.flowsensor.homepage.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.calvevex.flowsensor.base.BaseFragment;
import com.calvevex.flowsensor.online.OnlineFragment2;
import com.calvevex.flowsensor.settings.SettingsFragment;
import com.calvevex.flowsensor.system.SystemFragment;

public class MainPagerAdapter extends FragmentPagerAdapter {
    private final int PAGER_COUNT = 3;
    private BaseFragment mOnlineFragment;
    private BaseFragment mSystemFragment;
    private BaseFragment mSettingsFragment;

    public MainPagerAdapter(FragmentManager fm) {
        super(fm);
        mSystemFragment = new SystemFragment();
        mOnlineFragment = new OnlineFragment2();
        mSettingsFragment = new SettingsFragment();
    }

    /**
     * Casts the stored BaseFragment fields back to their concrete classes to reach
     * changeLanguageDisplay.
     */
    public void changeLanguageDisplay(){
        ((SettingsFragment)mSettingsFragment).changeLanguageDisplay();
        ((OnlineFragment2)mOnlineFragment).changeLanguageDisplay();
    }

    @Override
    public int getCount() {
        return PAGER_COUNT;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        // Page order is online, settings, system; any position outside 0 to 2 returns null.
        switch (position){
            case 0:
                fragment = mOnlineFragment;
                break;
            case 1:
                fragment = mSettingsFragment;
                break;
            case 2:
                fragment = mSystemFragment;
                break;
        }
        return fragment;
    }
}
