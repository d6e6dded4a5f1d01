/*
 * Drives MainActivity under Robolectric against the backend that the rule starts before each test
 * and stops after it. After each tab click and each back key press, it reads which fragment
 * Screens.shown reports.
 */
package com.example.xiaobang;

import static com.example.xiaobang.Screens.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.example.fragment.HomePageFragment;
import com.example.fragment.MyFragment;
import com.example.fragment.NewsFragment;
import com.example.fragment.OnlineTaskFragment;
import com.example.fragment.TheLatestTimeFargment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J1: the app starts on Home; the bottom tabs switch fragments; back returns to Home, twice on Home exits. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Rule
	public final TestRule backend = AppHost.backend();

	@Test
	public void tabsSwitchFragmentsAndBackReturnsHome() {
		MainActivity activity = Screens.startMain();
		assertTrue(shown(activity) instanceof HomePageFragment);

		// tabs and fragments are parallel arrays: clicking tab i must bring up fragment class i,
		// so a new tab needs its expected fragment at the same index.
		int[] tabs = { R.id.lin_the, R.id.lin_online, R.id.lin_news, R.id.lin_me };
		Class<?>[] fragments = { TheLatestTimeFargment.class, OnlineTaskFragment.class, NewsFragment.class,
				MyFragment.class };
		for (int i = 0; i < tabs.length; i++) {
			activity.findViewById(tabs[i]).performClick();
			// settle runs the main looper so that the fragment switch and any replies it starts
			// are applied before shown is read.
			AppHost.settle();
			assertEquals(fragments[i], shown(activity).getClass());
		}

		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		AppHost.settle();
		assertTrue(shown(activity) instanceof HomePageFragment);
		// On Home, the first back press only shows the toast checked here and leaves the activity
		// running; the next press finishes it.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(activity.isFinishing());
	}
}
