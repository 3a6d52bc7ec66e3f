/*
 * Hosts a two-page tab screen, with a playlist page at position 0 and an all-songs page at
 * position 1, shown in an RtlViewPager linked to an XTabLayout. initData builds the Adapter and
 * reuses any page fragments the child FragmentManager already holds, creating the others. It also
 * wires the tabs, page tracking and skin colors, and jumps to the songs page when the host
 * activity's intent asks for it. The presenter reloads audio data on each resume, while reloadData
 * and clearData forward to the two page fragments kept in fields. View lookups go through a lazily
 * built id-to-view cache.
 */
package com.galrifen.player.music.ui.fragment;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galrifen.player.R.id;
import com.galrifen.player.base.BaseMvpFragment;
import com.galrifen.player.music.mvp.presenter.AudioHomePresenter;
import com.galrifen.player.ui.widget.RtlViewPager;
import com.galrifen.player.ui.widget.xtabLayout.XTabLayout;
import com.galrifen.vmplayer.R;

import app.music.contract.AudioHomeView;
import app.util.Tracker;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.HashMap;

import skin.support.content.res.SkinCompatResources;

public final class AudioHomeFragment extends BaseMvpFragment<AudioHomePresenter> implements AudioHomeView {
   /**
    * Holder for the static newInstance factory.
    */
   public static final AudioHomeFragment.Companion Companion = new AudioHomeFragment.Companion(null);
   /**
    * Page fragments set in initData; they are null before it runs, which reloadData and clearData
    * allow for.
    */
   public AudioListFragment audioListFragment;
   public PlayListFragment playListFragment;
   /**
    * Maps view ids, boxed as Integer, to views found under getView(); it is created on the first
    * lookup.
    */
   public HashMap viewCache;

   @Override
   public AudioHomePresenter createPresenter() {
      return new AudioHomePresenter(this);
   }

   /**
    * Returns the cached view for viewId, or finds it under the root view and caches it. With no
    * root view, before the view is created or after it is destroyed, it returns null and caches
    * nothing. A null from findViewById is stored, but a cached null reads the same as a miss, so
    * the next call searches again.
    */
   public View getCachedView(int viewId) {
      if(this.viewCache == null) {
         this.viewCache = new HashMap();
      }

      View cached = (View)this.viewCache.get(viewId);
      View view = cached;
      if(cached == null) {
         View root = this.getView();
         if(root == null) {
            view = null;
         } else {
            view = root.findViewById(viewId);
            this.viewCache.put(viewId, view);
         }
      }

      return view;
   }

   @Override
   public int getLayoutId() {
      return R.layout.fragment_audio_home;
   }

   @Override
   public void initData(Bundle savedInstanceState) {
      // The child manager keeps the pages inside this fragment, so they are restored along with
      // it.
      FragmentManager fragmentManager = this.getChildFragmentManager();
      Intrinsics.checkExpressionValueIsNotNull(fragmentManager, "childFragmentManager");
      AudioHomeFragment.Adapter adapter = new AudioHomeFragment.Adapter(fragmentManager);
      fragmentManager = this.getChildFragmentManager();
      ViewGroup viewPager = (RtlViewPager)this.getCachedView(id.viewpager);
      Intrinsics.checkExpressionValueIsNotNull(viewPager, "viewpager");
      // FragmentPagerAdapter tags its pages as android:switcher:<viewId>:<itemId>, so restored pages are reused
      this.playListFragment = (PlayListFragment)fragmentManager.findFragmentByTag("android:switcher:" + viewPager.getId() + ":" + adapter.getItemId(0));
      // No restored page for item 0, so a fresh playlist page is made.
      if(this.playListFragment == null) {
         this.playListFragment = new PlayListFragment();
      }

      PlayListFragment playList = this.playListFragment;
      if(playList == null) {
         Intrinsics.throwNpe();
         throw null;
      } else {
         String title = this.getString(R.string.playlist);
         Intrinsics.checkExpressionValueIsNotNull((Object)title, "getString(R.string.playlist)");
         // The order of addFragment calls fixes the positions: playlist is added first, so it is
         // page 0 and matches the getItemId(0) lookup above.
         adapter.addFragment(playList, title);
         fragmentManager = this.getChildFragmentManager();
         viewPager = (RtlViewPager)this.getCachedView(id.viewpager);
         Intrinsics.checkExpressionValueIsNotNull(viewPager, "viewpager");
         this.audioListFragment = (AudioListFragment)fragmentManager.findFragmentByTag("android:switcher:" + viewPager.getId() + ":" + adapter.getItemId(1));
         if(this.audioListFragment == null) {
            // Same lookup for page 1; the all-songs page is only built when none was restored.
            this.audioListFragment = AudioListFragment.Companion.newInstance$default(AudioListFragment.Companion, false, 0L, 3, null);
         }

         AudioListFragment audioList = this.audioListFragment;
         if(audioList == null) {
            Intrinsics.throwNpe();
            throw null;
         } else {
            title = this.getString(R.string.all_songs);
            Intrinsics.checkExpressionValueIsNotNull((Object)title, "getString(R.string.all_songs)");
            adapter.addFragment(audioList, title);
            RtlViewPager pager = (RtlViewPager)this.getCachedView(id.viewpager);
            Intrinsics.checkExpressionValueIsNotNull(pager, "viewpager");
            // The adapter is attached after both pages are added, so getCount already reports 2
            // when the pager first asks.
            pager.setAdapter(adapter);
            ((XTabLayout)this.getCachedView(id.tabs)).setupWithViewPager((RtlViewPager)this.getCachedView(id.viewpager));
            ((RtlViewPager)this.getCachedView(id.viewpager)).addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
               @Override
               public void onPageScrollStateChanged(int state) {
               }

               @Override
               public void onPageSelected(int position) {
                  // Position 1 is the all-songs page; any other position is logged as the playlist
                  // tab.
                  if(position == 1) {
                     Tracker.getInstance().track("page_view", "page", "songs_tab");
                  } else {
                     Tracker.getInstance().track("page_view", "page", "playlist_tab");
                  }

               }

               @Override
               public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
               }
            });
            ((XTabLayout)this.getCachedView(id.tabs)).setMTabTextColors(SkinCompatResources.getColorStateList(this.getContext(), R.color.textColorPrimary));
            XTabLayout tabs = (XTabLayout)this.getCachedView(id.tabs);
            // The background uses only the default color of the skinned state list; onSkinChanged
            // repeats this and the text colors so a skin switch restyles the tabs.
            ColorStateList backgroundColors = SkinCompatResources.getColorStateList(this.getContext(), R.color.pageBackgroundColor);
            Intrinsics.checkExpressionValueIsNotNull(backgroundColors, "SkinCompatResources.getC…olor.pageBackgroundColor)");
            tabs.setXTabBackgroundColor(backgroundColors.getDefaultColor());
            XTabLayout tabLayout = (XTabLayout)this.getCachedView(id.tabs);
            XTabLayout stripOwner = (XTabLayout)this.getCachedView(id.tabs);
            // The selected-tab indicator is drawn from this bitmap through the tab layout's inner
            // CustomTabStripDraw.
            Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_tab_selected);
            Intrinsics.checkExpressionValueIsNotNull(bitmap, "BitmapFactory.decodeReso…drawable.ic_tab_selected)");
            tabLayout.setCustomTabStripDraw(stripOwner.new CustomTabStripDraw(bitmap));
            Activity activity = this.getActivity();
            if(activity != null) {
               Intrinsics.checkExpressionValueIsNotNull(activity, "activity!!");
               // Runs after the adapter and page listener are in place, so setCurrentItem(1) lands
               // on the songs page with tracking active. A missing extra defaults to false, which
               // leaves page 0.
               if(activity.getIntent().getBooleanExtra("go_music_all_song", false)) {
                  this.selectAllSongsTab();
               }

            } else {
               // No host activity: Intrinsics.throwNpe throws a NullPointerException.
               Intrinsics.throwNpe();
               throw null;
            }
         }
      }
   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      // Runs after the superclass teardown, once the views getCachedView handed out belong to a
      // destroyed layout.
      this.clearViewCache();
   }

   @Override
   public void onResume() {
      super.onResume();
      AudioHomePresenter presenter = this.getPresenter();
      if(presenter != null) {
         // Runs on every resume, not only the first, so audio data is requested each time the
         // screen comes back.
         presenter.loadAudioData();
      }

   }

   @Override
   public void onSkinChanged() {
      // Reapplies the same skin-dependent tab background and text colors that initData first set.
      XTabLayout tabs = (XTabLayout)this.getCachedView(id.tabs);
      ColorStateList backgroundColors = SkinCompatResources.getColorStateList(this.getContext(), R.color.pageBackgroundColor);
      Intrinsics.checkExpressionValueIsNotNull(backgroundColors, "SkinCompatResources.getC…olor.pageBackgroundColor)");
      tabs.setXTabBackgroundColor(backgroundColors.getDefaultColor());
      ((XTabLayout)this.getCachedView(id.tabs)).setMTabTextColors(SkinCompatResources.getColorStateList(this.getContext(), R.color.textColorPrimary));
   }

   @Override
   public void showLoading() {
      AudioHomeView.MvpViewDefaults.showLoading(this);
   }

   @Override
   public void reloadData() {
      // Each page is null-checked, since this can be called before initData has created them.
      AudioListFragment audioList = this.audioListFragment;
      if(audioList != null) {
         audioList.reloadAudioList();
      }

      PlayListFragment playList = this.playListFragment;
      if(playList != null) {
         playList.reloadAudioList();
      }

   }

   @Override
   public void hideLoading() {
      AudioHomeView.MvpViewDefaults.hideLoading(this);
   }

   @Override
   public void clearData() {
      AudioListFragment audioList = this.audioListFragment;
      if(audioList != null) {
         // The songs page is closed with onClose, while the playlist page is emptied with
         // clearList.
         audioList.onClose();
      }

      PlayListFragment playList = this.playListFragment;
      if(playList != null) {
         playList.clearList();
      }

   }

   @Override
   public boolean isLazyLoad() {
      return false;
   }

   /**
    * Returns the pager's current page index, or 0 when there is no view yet, the same index as the
    * playlist page.
    */
   public final int getCurrentTab() {
      if((RtlViewPager)this.getCachedView(id.viewpager) != null) {
         RtlViewPager pager = (RtlViewPager)this.getCachedView(id.viewpager);
         Intrinsics.checkExpressionValueIsNotNull(pager, "viewpager");
         return pager.getCurrentItem();
      }

      return 0;
   }

   /**
    * Switches to page 1, or does nothing when the view does not exist.
    */
   public final void selectAllSongsTab() {
      if((RtlViewPager)this.getCachedView(id.viewpager) != null) {
         RtlViewPager pager = (RtlViewPager)this.getCachedView(id.viewpager);
         Intrinsics.checkExpressionValueIsNotNull(pager, "viewpager");
         pager.setCurrentItem(1);
      }

   }

   /**
    * Pager adapter backed by two parallel lists, filled by addFragment before the adapter is
    * attached.
    */
   public static final class Adapter extends FragmentPagerAdapter {
      /**
       * mFragments and titles stay the same length because addFragment appends to both; index i in
       * each describes page i.
       */
      public final ArrayList<Fragment> mFragments = new ArrayList<>();
      public final ArrayList<String> titles = new ArrayList<>();

      public Adapter(FragmentManager fm) {
         super(fm);
         Intrinsics.checkParameterIsNotNull(fm, "fm");
      }

      public final void addFragment(Fragment fragment, String title) {
         Intrinsics.checkParameterIsNotNull(fragment, "fragment");
         Intrinsics.checkParameterIsNotNull(title, "title");
         this.mFragments.add(fragment);
         this.titles.add(title);
      }

      @Override
      public Fragment getItem(int position) {
         // A position past the end of the list throws IndexOutOfBoundsException from
         // ArrayList.get.
         Object fragment = this.mFragments.get(position);
         Intrinsics.checkExpressionValueIsNotNull(fragment, "mFragments[position]");
         return (Fragment)fragment;
      }

      @Override
      public int getCount() {
         // The page count comes from mFragments alone, which is 2 once initData has added both
         // pages.
         return this.mFragments.size();
      }

      @Override
      public CharSequence getPageTitle(int position) {
         return this.titles.get(position);
      }
   }

   public static final class Companion {
      public Companion() {
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }

      /**
       * Creates the fragment with an empty arguments bundle; initData reads nothing from it.
       */
      public final AudioHomeFragment newInstance() {
         Bundle arguments = new Bundle();
         AudioHomeFragment fragment = new AudioHomeFragment();
         fragment.setArguments(arguments);
         return fragment;
      }
   }
}
