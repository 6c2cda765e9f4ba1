/*
 * Robolectric tests of the main screen: first start, tab and page sync, the back dialog, the menu
 * rows, refusing mode settings while guarding, and the simple info screens. setGuardRunning fakes
 * a running guard through the shadow ActivityManager. settle finishes a pager scroll that has no
 * frames to drive it, and nextStarted and text read what a screen started or shows. Each test has
 * fresh preferences, so its first MainActivity also starts the help screen, which some tests
 * discard first.
 */
package cn.fennorix.mobileguard.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import cn.fennorix.mobileguard.R;
import cn.fennorix.mobileguard.service.IGuardService;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	public static void setGuardRunning() {
		// Makes the running-service list hold only IGuardService, which is what a class-name check
		// such as ServiceUtils.isServiceRunning looks for.
		ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
		info.service = new ComponentName(RuntimeEnvironment.getApplication(), IGuardService.class);
		shadowOf((ActivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(info));
	}

	/**
	 * Lets a tab's scroll end: Robolectric draws no frames, so the pager's computeScroll, which a
	 * frame calls, is called here once the scroll's time is over.
	 */
	static void settle(ViewPager pager) {
		// After the clock has moved past the scroll's duration, the first computeScroll jumps to
		// the scroll's end and the second finds the scroller finished and completes the scroll;
		// the final idle runs what that completion posts.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		pager.computeScroll();
		pager.computeScroll();
		ShadowLooper.idleMainLooper();
	}

	public static String nextStarted(android.app.Activity activity) {
		// Takes the next started intent from the shadow; with none started this throws
		// NullPointerException.
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void firstStartOpensHelpOnce() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		// Fresh preferences hold no stored version code, so the first start opens help.
		assertEquals(HelpActivity.class.getName(), nextStarted(activity));
		ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
		assertEquals(2, pager.getAdapter().getCount());

		// The second activity finds the version code stored by the first and opens nothing.
		assertNull(shadowOf(Robolectric.setupActivity(MainActivity.class)).getNextStartedActivity());
	}

	@Test
	public void tabsAndPagesFollowEachOther() {
		// Set before the activity exists, so the menu page sees the guard when it is first
		// activated.
		setGuardRunning();
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
		RadioGroup tabs = (RadioGroup) activity.findViewById(R.id.tab_radio);
		ListView menu = (ListView) pager.getChildAt(1).findViewById(android.R.id.list);

		activity.findViewById(R.id.tab_main_menu).performClick();
		settle(pager);
		assertEquals(1, pager.getCurrentItem());
		// The menu page was activated: it saw the running guard and shows the "on" icon.
		ImageView icon = (ImageView) menu.getChildAt(0).findViewById(R.id.item_icon);
		assertEquals(R.drawable.menu_icon_on, shadowOf(icon.getDrawable()).getCreatedFromResId());

		// From page to tab: setting the page checks the matching tab at once, without settling.
		pager.setCurrentItem(0);
		assertEquals(R.id.tab_settings, tabs.getCheckedRadioButtonId());
	}

	@Test
	public void shortDragThatSnapsBackKeepsThePageActive() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
		// Set after setup, so only an activation after the drag can see the running guard and
		// check the switch.
		setGuardRunning();

		// A 60 px leftward drag at y 100, with every event at time 0; it ends too short to change
		// page, so the pager snaps back to page 0.
		for (int[] step : new int[][] {{MotionEvent.ACTION_DOWN, 200}, {MotionEvent.ACTION_MOVE, 170},
				{MotionEvent.ACTION_MOVE, 140}, {MotionEvent.ACTION_UP, 140}}) {
			pager.dispatchTouchEvent(MotionEvent.obtain(0, 0, step[0], step[1], 100, 0));
		}
		settle(pager);
		assertEquals(0, pager.getCurrentItem());
		// The guard page was activated again when the pager came to rest: it saw the running guard.
		assertTrue(((CheckBox) activity.findViewById(R.id.guard_switch)).isChecked());
	}

	@Test
	public void backDialogButtons() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);

		activity.onBackPressed();
		// Each back press shows a new dialog, so getLatestAlertDialog picks the one just opened;
		// its negative button only closes it.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());
		assertFalse(shadowOf(activity).isTaskMovedToBack());

		activity.onBackPressed();
		// The neutral button moves the task to the back and leaves the activity running.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(shadowOf(activity).isTaskMovedToBack());
		assertFalse(activity.isFinishing());

		activity.onBackPressed();
		// The positive button finishes the activity.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void menuRowsOpenTheirScreens() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		// Discards the help screen that the first start opens, so the loop sees only the starts
		// made by rows.
		shadowOf(activity).getNextStartedActivity();
		ListView menu = (ListView) activity.findViewById(android.R.id.list);
		assertEquals(4, menu.getCount());
		// Row order is 0 mode settings, 1 sensor choice, 2 contact, 3 about; the guard is not
		// running here, so row 0 opens its screen.
		Class<?>[] screens = {ConfigActivity.class, ChooseSensorActivity.class, ContactActivity.class,
				AboutActivity.class};
		for (int i = 0; i < screens.length; i++) {
			shadowOf(menu).performItemClick(i);
			assertEquals(screens[i].getName(), nextStarted(activity));
		}
	}

	@Test
	public void modeSettingsRefusedWhileGuarding() {
		setGuardRunning();
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		shadowOf(activity).getNextStartedActivity();
		// The menu page is shown and settled first, so it is activated with the guard running
		// before its row is clicked.
		activity.findViewById(R.id.tab_main_menu).performClick();
		settle((ViewPager) activity.findViewById(R.id.pager));

		shadowOf((ListView) activity.findViewById(android.R.id.list)).performItemClick(0);
		// Row 0 starts nothing, and a toast says that the guard is running.
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals(activity.getString(R.string.title_guard_running), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aboutHelpAndContactScreens() {
		AboutActivity about = Robolectric.setupActivity(AboutActivity.class);
		assertEquals("Version: 1.0", text(about, R.id.about_version_title));

		HelpActivity help = Robolectric.setupActivity(HelpActivity.class);
		// Each help title is two strings joined together, not a single resource.
		assertEquals(help.getString(R.string.help_guard) + help.getString(R.string.abc_help_title1),
				text(help, R.id.help_title1));
		assertEquals(help.getString(R.string.help_unlock) + help.getString(R.string.abc_help_title2),
				text(help, R.id.help_title2));

		ContactActivity contact = Robolectric.setupActivity(ContactActivity.class);
		assertEquals(contact.getString(R.string.contact_title), text(contact, R.id.title_text));
		// Contact's back button finishes the screen.
		contact.findViewById(R.id.back_btn).performClick();
		assertTrue(contact.isFinishing());
	}

	private static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
