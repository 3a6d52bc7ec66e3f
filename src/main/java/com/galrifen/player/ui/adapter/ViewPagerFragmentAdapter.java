/*
 * Backs a fragment pager with two parallel lists, filled in pairs by addFragment so the title at
 * index i labels the fragment at index i. The page count comes from the fragment list, and getItem
 * and getPageTitle both read by the same position.
 */
package com.galrifen.player.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class ViewPagerFragmentAdapter extends FragmentPagerAdapter {
    public final ArrayList<Fragment> fragments;
    public final ArrayList<String> titles;

    /**
     * A position outside the list throws IndexOutOfBoundsException from the ArrayList.
     */
    public final Fragment getItem(int position) {
        Fragment fragment = (Fragment)this.fragments.get(position);
        Intrinsics.checkExpressionValueIsNotNull(fragment, "mFragments[position]");
        return fragment;
    }

    public final ArrayList<Fragment> getFragments() {
        return this.fragments;
    }

    public int getCount() {
        return this.fragments.size();
    }

    public CharSequence getPageTitle(int position) {
        return (CharSequence)this.titles.get(position);
    }

    public final void addFragment(Fragment fragment, String title) {
        Intrinsics.checkParameterIsNotNull(fragment, "fragment");
        Intrinsics.checkParameterIsNotNull(title, "title");
        // Both lists are appended together so their indices stay aligned; adding to only one would
        // mismatch titles and pages.
        this.fragments.add(fragment);
        this.titles.add(title);
    }

    public ViewPagerFragmentAdapter(FragmentManager fm) {
        super(fm);
        Intrinsics.checkParameterIsNotNull(fm, "fm");
        this.fragments = new ArrayList();
        this.titles = new ArrayList();
    }
}
