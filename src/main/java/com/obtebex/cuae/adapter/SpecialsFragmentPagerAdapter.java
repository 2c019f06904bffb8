/*
 * Feeds a ViewPager one SpecialPageFragment per special, taken from its own copy of the list.
 * clear and addAll edit that copy in place.
 */
package com.obtebex.cuae.adapter;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.obtebex.cuae.db.creditunion.specials.SpecialEntity;
import com.obtebex.cuae.ui.plugin.specials.SpecialPageFragment;

import java.util.ArrayList;
import java.util.List;

public class SpecialsFragmentPagerAdapter extends FragmentStatePagerAdapter {

    private final List<SpecialEntity> specials;

    public SpecialsFragmentPagerAdapter(Activity activity, FragmentManager fragmentManager, List<SpecialEntity> specials) {
        // Only the visible page is moved to RESUMED, while neighbouring pages stay STARTED.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        // The list is copied so that later changes to the caller's list do not alter the pager's
        // pages behind its back.
        this.specials = new ArrayList<>(specials);
    }

    @Override
    public Fragment getItem(int position) {
        return SpecialPageFragment.newInstance(specials.get(position));
    }

    @Override
    public int getCount() {
        return specials.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes every page be rebuilt on notifyDataSetChanged, so a refill through
        // clear and addAll shows the new specials.
        return POSITION_NONE;
    }

    /**
     * Neither clear nor addAll notifies the pager, so the caller must call notifyDataSetChanged
     * afterwards.
     */
    public void clear() {
        specials.clear();
    }

    public void addAll(List<SpecialEntity> newSpecials) {
        specials.addAll(newSpecials);
    }
}
