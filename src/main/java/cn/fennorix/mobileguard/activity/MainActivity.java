/*
 * Hosts the home screen: a two-page ViewPager (guard settings and main menu) kept in step with a
 * tab RadioGroup, plus a dialog on the back key. onCreate compares the installed versionCode with
 * current_version_code in preferences and runs GuardUtils.onVersionChanged when they differ. Pages
 * that implement VisibilityAware are told when they become active or inactive: onResume activates
 * the current page, onPageSelected records the pending page, and the idle scroll state swaps which
 * page is active.
 */
package cn.fennorix.mobileguard.activity;

import android.app.AlertDialog;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.RadioGroup;

import java.util.ArrayList;
import java.util.List;

import cn.fennorix.mobileguard.R;
import unnamed.GuardUtils;
import unnamed.AppSettings;
import unnamed.PositiveClickListener;
import unnamed.NeutralClickListener;
import unnamed.VisibilityAware;
import unnamed.GuardSettingsFragment;
import unnamed.MainMenuFragment;
import unnamed.PageAdapter;

public class MainActivity extends BaseActivity implements
		RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener {

	private int currentPage = -1;

	private int pendingPage = -1;

	private RadioGroup tabGroup;

	private ViewPager viewPager;

	private PageAdapter pagerAdapter;

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);

		PackageManager packageManager = getPackageManager();
		PackageInfo packageInfo;
		try {
			packageInfo = packageManager.getPackageInfo(getPackageName(),
					PackageManager.GET_ACTIVITIES);
			int currentVersion = packageInfo.versionCode;
			AppSettings settings = AppSettings.get(this);
			int lastVersion = settings.preferences.getInt(
					"current_version_code", 0);
			if (currentVersion != lastVersion) {
				settings.preferences.edit()
						.putInt("current_version_code",
								currentVersion).commit();
				GuardUtils.onVersionChanged(this);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		setContentView(R.layout.main_activity);

		List fragments = new ArrayList();
		GuardSettingsFragment guardSettingsFragment = new GuardSettingsFragment();
		MainMenuFragment mainMenuFragment = new MainMenuFragment();
		fragments.add(guardSettingsFragment);
		fragments.add(mainMenuFragment);

		pagerAdapter = new PageAdapter(getSupportFragmentManager(), fragments);
		viewPager = (ViewPager) findViewById(R.id.pager);
		viewPager.setAdapter(pagerAdapter);
		// This ViewPager attaches its pages only once it is in a window, after onResume; page 0 is
		// attached here so that its view exists when onResume activates it.
		pagerAdapter.instantiateItem(viewPager, 0);
		pagerAdapter.finishUpdate(viewPager);
		viewPager.setOnPageChangeListener(this);

		tabGroup = (RadioGroup) findViewById(R.id.tab_radio);
		tabGroup.setOnCheckedChangeListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();

		currentPage = viewPager.getCurrentItem();
		// Until a new page is selected, a drag that snaps back comes to rest on this same page.
		pendingPage = currentPage;
		setPageActive(currentPage, true);
	}

	/**
	 * Looks the page up by index in the adapter; a fragment that does not implement
	 * VisibilityAware is ignored.
	 */
	private void setPageActive(int page, boolean active) {
		Fragment pageContainer = pagerAdapter.getItem(page);
		if (pageContainer instanceof VisibilityAware) {
			VisibilityAware container = (VisibilityAware) pageContainer;
			container.setActive(active);
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Ids that match no case fall back to page 0.
		int page = 0;
		switch (checkedId) {
		case R.id.tab_settings:
			page = 0;
			break;
		case R.id.tab_main_menu:
			page = 1;
			break;
		}
		// Changing the page fires onPageSelected, which checks the tab that is already checked.
		viewPager.setCurrentItem(page);
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	    // NO-OP
	}

	@Override
	public final void onPageSelected(int position) {
		int tabId = R.id.tab_settings;
		switch (position) {
		case 0:
			tabId = R.id.tab_settings;
			break;
		case 1:
			tabId = R.id.tab_main_menu;
			break;
		}
		tabGroup.check(tabId);
		// Activation waits until the scroll settles in onPageScrollStateChanged.
		pendingPage = position;
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
        // On settling, the previous page is deactivated and the pending one activated, even when
        // they are the same; e.g. a drag from page 0 that snaps back deactivates and then
        // reactivates page 0.
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            if (currentPage >= 0) {
                setPageActive(currentPage, false);
            }
            if (pendingPage >= 0) {
                setPageActive(pendingPage, true);
            }
            currentPage = pendingPage;
        }
	}

	@Override
	public void onBackPressed() {
		// Back shows a dialog instead of closing the activity; the positive and neutral listeners
		// get this activity, and the negative button only dismisses.
		new AlertDialog.Builder(this)
				.setTitle(R.string.guard_background)
				.setMessage(R.string.guard_all_time_or_not)
				.setPositiveButton(R.string.all_time,
						new PositiveClickListener(this))
				.setNeutralButton(R.string.timeout,
						new NeutralClickListener(this))
				.setNegativeButton(R.string.just_now, null).show();
	}
}
