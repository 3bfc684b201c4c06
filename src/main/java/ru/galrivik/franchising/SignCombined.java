/*
 * Activity with two tabs, sign-in and sign-up, shown through a TabHost above a ViewPager that
 * holds the fragments. A page swipe selects the matching tab, and a tab tap moves the pager. Each
 * listener compares the two indexes before acting, so a change made by one does not trigger a
 * second change back. Resume and pause also set slide-up enter and exit animations.
 */
package ru.galrivik.franchising;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.ViewPager.OnPageChangeListener;

import ru.galrivik.franchising.components.BillingActivity;

public class SignCombined extends BillingActivity implements OnTabChangeListener {
	private static final int PAGES_COUNT = 2;
	ViewPager pager;
	private TabHost mTabHost;
	PagerAdapter pagerAdapter;
	private ActionBar actionBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sign_combined);

		initToolbar();

		pager = findViewById(R.id.pager);
		pagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager());
		pager.setAdapter(pagerAdapter);
		pager.setOnPageChangeListener(new OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// Uses mTabHost, which is assigned further down in onCreate.
				if (mTabHost.getCurrentTab() != position)
					mTabHost.setCurrentTab(position);
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
		pager.setCurrentItem(0);
		
		GA_ACTIVITY_NAME = "SignCombined";

		setTitle(MainApp.getAppContext().getString(R.string.signCombined_title));		

		mTabHost = findViewById(R.id.tabHost);
		mTabHost.setup();
		// Both tabs point at the shared tabcontent view; the page itself comes from the pager. Tab
		// order matches the pager: index 0 is sign-in and index 1 is sign-up.
		mTabHost.addTab(mTabHost.newTabSpec(getString(R.string.signCombined_tab_title_1)).setIndicator(getString(R.string.signCombined_tab_title_1)).setContent(android.R.id.tabcontent));
		mTabHost.addTab(mTabHost.newTabSpec(getString(R.string.signCombined_tab_title_2)).setIndicator(getString(R.string.signCombined_tab_title_2)).setContent(android.R.id.tabcontent));
		mTabHost.setOnTabChangedListener(this);
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		// Every item is reported as handled by returning true; only the home button acts, by going
		// back.
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
		}

		return true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// This screen slides up and out while the incoming one stays in place.
		overridePendingTransition(R.anim.stay, R.anim.slide_out_up);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// On resume this screen slides up into view while the previous one stays in place.
		overridePendingTransition(R.anim.slide_in_up, R.anim.stay);
	}

	@Override
	public void onTabChanged(String tabId) {
		if (pager.getCurrentItem() != mTabHost.getCurrentTab())
			pager.setCurrentItem(mTabHost.getCurrentTab());
	}

	private class MyFragmentPagerAdapter extends FragmentPagerAdapter {

		public MyFragmentPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		/**
		 * Position 1 gives the sign-up title; any other position gives the sign-in title.
		 */
		public CharSequence getPageTitle(int position) {
			switch (position) {
				case 1:
					return getString(R.string.signCombined_tab_title_2);
				default:
				return getString(R.string.signCombined_tab_title_1);
			}
		}

	    @Override
	    public Fragment getItem(int position) {
	        // Position 1 gives SignUp and every other position gives SignIn; with PAGES_COUNT at
	        // 2, that covers 0 and 1.
	        switch (position) {
	            case 1:
					return new SignUp();
				default:
					return new SignIn();
	        }

	    }

		@Override
		public int getCount() {
			return PAGES_COUNT;
		}
	}
}
