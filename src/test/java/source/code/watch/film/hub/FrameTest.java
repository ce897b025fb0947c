/*
 * Robolectric tests drive the main hub activity that AppStart opens, against a TestServer started
 * once for the class. They cover the seven-page pager and its tabs, the sliding side menu and its
 * rows, social login and logout, the "Frame" broadcast, double-Back exit and the subscription
 * screen opened at start. Results are read back through view state, Robolectric's toast and
 * started-activity shadows, and the "zyb" database.
 */
package source.code.watch.film.hub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PermissionInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import my.zyb.afinal.ZYBDb;
import source.code.watch.film.AppStart;
import source.code.watch.film.R;
import source.code.watch.film.TestServer;
import source.code.watch.film.data.Collect;
import source.code.watch.film.data.Skin;
import source.code.watch.film.data.SubscriptionId;
import source.code.watch.film.data.User;
import source.code.watch.film.hub.myviewgroup.MyViewPager;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FrameTest {

	@BeforeClass
	public static void server() {
		// Runs once before any test; the login, logout and subscription tests wait on replies from
		// this server.
		TestServer.start();
	}

	/**
	 * Each call opens the "zyb" database on the test application, where the tests read and seed
	 * User, Collect, SubscriptionId and Skin rows.
	 */
	static ZYBDb db() {
		return ZYBDb.create(RuntimeEnvironment.getApplication(), "zyb");
	}

	static SlidingMenu menu(Activity frame) {
		// The cast holds only while the SlidingMenu is the first child of the content frame; tests
		// reach the left panel through its getMenu().
		return (SlidingMenu) ((ViewGroup) frame.findViewById(android.R.id.content)).getChildAt(0);
	}

	static String started(Activity from) {
		// getNextStartedActivity removes the intent it returns, so each call yields the next
		// activity started since the previous call, or null when none was started.
		Intent intent = shadowOf(from).getNextStartedActivity();
		return intent == null ? null : intent.getComponent().getClassName();
	}

	/** The seven pages by tab and by swipe; the top bar swaps logo and sub-tabs on 榜单. */
	@Test
	public void tabsAndSwipesShowTheSevenPages() {
		Activity f = AppStart.main();
		MyViewPager pager = (MyViewPager) f.findViewById(R.id.myViewPager);
		View top = f.findViewById(R.id.top_layout), logo = f.findViewById(R.id.view_logo);
		// Start state: page 0, headlines tab selected, top bar with sub-tabs hidden.
		assertEquals(7, pager.getAdapter().getCount());
		assertEquals(0, pager.getCurrentItem());
		assertTrue(f.findViewById(R.id.but_headlines).isSelected());
		assertEquals(View.INVISIBLE, top.getVisibility());
		AppStart.screen(f, "hub-main");

		f.findViewById(R.id.but_news).performClick();
		assertEquals(1, pager.getCurrentItem());
		f.findViewById(R.id.but_lists).performClick();
		// The lists tab lands on page 4 with its first sub-tab (pf) selected, shows the top bar
		// and hides the logo.
		assertEquals(4, pager.getCurrentItem());
		assertEquals(View.VISIBLE, top.getVisibility());
		assertEquals(View.INVISIBLE, logo.getVisibility());
		assertTrue(f.findViewById(R.id.but_pf).isSelected());
		f.findViewById(R.id.but_xp).performClick();
		assertEquals(6, pager.getCurrentItem());
		AppStart.screen(f, "hub-lists");

		// A left-to-right drag at mid height, from 20% to 90% of the width, moves back one page,
		// from 6 to 5.
		AppStart.drag(pager, pager.getWidth() * 0.2f, pager.getHeight() / 2f, pager.getWidth() * 0.9f, pager.getHeight() / 2f);
		assertEquals(5, pager.getCurrentItem());
		assertTrue(f.findViewById(R.id.but_pp).isSelected());
		f.findViewById(R.id.but_pictures).performClick();
		assertEquals(3, pager.getCurrentItem());
		assertEquals(View.INVISIBLE, top.getVisibility());
		assertEquals(View.VISIBLE, logo.getVisibility());
		// The opposite drag moves forward one page, from 3 to 4.
		AppStart.drag(pager, pager.getWidth() * 0.9f, pager.getHeight() / 2f, pager.getWidth() * 0.2f, pager.getHeight() / 2f);
		assertEquals(4, pager.getCurrentItem());
		// 榜单 returns to the sub-page last shown
		f.findViewById(R.id.but_headlines).performClick();
		f.findViewById(R.id.but_lists).performClick();
		assertEquals(4, pager.getCurrentItem());
	}

	/** The side menu opens by icon and by an edge drag, Back closes it; its rows and buttons. */
	@Test
	public void sideMenuOpensClosesAndOpensScreens() {
		Activity f = AppStart.main();
		SlidingMenu menu = menu(f);
		f.findViewById(R.id.view_left_back).performClick();
		// Idling the main looper lets the queued menu opening finish before isMenuShowing is
		// checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(menu.isMenuShowing());
		AppStart.screen(f, "hub-menu");
		// With the menu open, Back only closes it: the activity stays and no exit toast appears.
		f.onBackPressed();
		assertFalse(menu.isMenuShowing());
		assertFalse(f.isFinishing());
		assertNull(ShadowToast.getTextOfLatestToast());
		// The drag starts at x = 2, the left edge, and ends at 70% of the width, which opens the
		// menu.
		AppStart.drag(menu, 2, menu.getHeight() / 2f, menu.getWidth() * 0.7f, menu.getHeight() / 2f);
		assertTrue(menu.isMenuShowing());

		View left = menu.getMenu();
		left.findViewById(R.id.left_sc_layout).performClick();
		assertEquals("请先登录!", ShadowToast.getTextOfLatestToast());
		// The reset ensures the next assertion sees a toast from the subscription row, not the one
		// left by the collect row.
		ShadowToast.reset();
		left.findViewById(R.id.left_dy_layout).performClick();
		assertEquals("请先登录!", ShadowToast.getTextOfLatestToast());
		// Neither row starts an activity while logged out.
		assertNull(started(f));
		left.findViewById(R.id.left_jlb_layout).performClick();
		assertEquals("source.code.watch.film.club.Club", started(f));
		left.findViewById(R.id.left_sz_layout).performClick();
		assertEquals("source.code.watch.film.menuset.MenuSet", started(f));
		left.findViewById(R.id.but_email_login).performClick();
		assertEquals("source.code.watch.film.email.emaillogin.EmailLogin", started(f));
		left.findViewById(R.id.but_email_zc).performClick();
		assertEquals("source.code.watch.film.email.emailregister.EmailRegister", started(f));
		f.findViewById(R.id.view_find_back).performClick();
		assertEquals("source.code.watch.film.search.Search", started(f));
	}

	/** Social login shows avatar and name; logout brings the login panel back and clears. */
	@Test
	public void socialLoginThenLogout() {
		Activity f = AppStart.main();
		final View left = menu(f).getMenu();
		left.findViewById(R.id.but_xl).performClick();
		// Login is asynchronous, so this polls for up to 5000 ms until the logged-in panel shows.
		TestServer.waitFor(() -> left.findViewById(R.id.login2_layout).getVisibility() == View.VISIBLE, 5000);
		assertEquals(View.INVISIBLE, left.findViewById(R.id.login1_layout).getVisibility());
		assertEquals(View.VISIBLE, left.findViewById(R.id.left_bottom_layout).getVisibility());
		List<User> users = db().findAll(User.class);
		// Exactly one User row exists, flagged logged in through getDl and holding a positive id.
		assertEquals(1, users.size());
		assertTrue(users.get(0).getDl());
		assertTrue(users.get(0).getUserId() > 0);
		assertEquals(users.get(0).getUsername(), ((TextView) left.findViewById(R.id.name)).getText().toString());
		// Opens the menu again so the screen capture shows the logged-in panel.
		menu(f).showMenu();
		AppStart.screen(f, "hub-menu-logged-in");
		left.findViewById(R.id.left_sc_layout).performClick();
		assertEquals("source.code.watch.film.collect.Collect", started(f));
		left.findViewById(R.id.left_dy_layout).performClick();
		assertEquals("source.code.watch.film.subscription.firstpage.Subscription", started(f));

		// Seeds one Collect row and one SubscriptionId row so the later checks can prove that
		// logout deletes them.
		Collect collect = new Collect();
		collect.setArticleId(3);
		db().save(collect);
		SubscriptionId sub = new SubscriptionId();
		sub.setSubscriptionId(2);
		db().save(sub);
		left.findViewById(R.id.but_left_exit).performClick();
		TestServer.waitFor(() -> left.findViewById(R.id.login1_layout).getVisibility() == View.VISIBLE, 5000);
		assertEquals(View.INVISIBLE, left.findViewById(R.id.login2_layout).getVisibility());
		assertEquals(View.GONE, left.findViewById(R.id.left_bottom_layout).getVisibility());
		// Logout keeps the User row but clears its logged-in flag.
		assertFalse(db().findAll(User.class).get(0).getDl());
		assertTrue(db().findAll(Collect.class).isEmpty());
		assertTrue(db().findAll(SubscriptionId.class).isEmpty());
	}

	/**
	 * The Frame broadcast re-skins the main screen (change) and refreshes the panel (login); only
	 * apps signed like this one may send it.
	 */
	@Test
	public void frameBroadcastReskinsAndRefreshesLogin() throws Exception {
		Activity f = AppStart.main();
		String permission = null;
		// Finds the receiver registered for the "Frame" action and keeps its broadcast permission,
		// which must be signature-level.
		for (ShadowApplication.Wrapper w : shadowOf(f.getApplication()).getRegisteredReceivers())
			if (w.getIntentFilter().hasAction("Frame")) permission = w.broadcastPermission;
		assertEquals(PermissionInfo.PROTECTION_SIGNATURE, f.getPackageManager().getPermissionInfo(permission, 0).protectionLevel);
		View root = f.findViewById(R.id.frame_relativeLayout);
		// The default skin paints a plain colour; after Skin 1 is saved and "change" is sent, the
		// background is no longer a ColorDrawable and the menu text turns white (0xffffffff).
		assertTrue(root.getBackground() instanceof ColorDrawable);
		Skin skin = new Skin();
		skin.setSkin(1);
		db().save(skin);
		f.sendBroadcast(new Intent("Frame").putExtra("extra", "change"));
		// Idling delivers the broadcast to the registered receiver before the checks.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(root.getBackground() instanceof ColorDrawable);
		assertEquals(0xffffffff, ((TextView) menu(f).getMenu().findViewById(R.id.text_sz)).getCurrentTextColor());
		AppStart.screen(f, "hub-main-black");

		// the email login screen tells the main screen by the broadcast
		AppStart.login(f);
		// After the email login the broadcast has made the panel switch to its logged-in layout.
		assertEquals(View.VISIBLE, menu(f).getMenu().findViewById(R.id.login2_layout).getVisibility());
	}

	/** Back twice leaves; the first press only warns. */
	@Test
	public void backTwiceLeaves() {
		Activity f = AppStart.main();
		f.onBackPressed();
		// The first Back press only shows the warning toast and leaves the activity running.
		assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
		assertFalse(f.isFinishing());
		f.onBackPressed();
		assertTrue(f.isFinishing());
	}

	/** A logged-in user with subscriptions gets the subscription screen at start. */
	@Test
	public void subscriberGetsSubscriptionsAtStart() {
		// Gives user id 1 subscriptions 2 and 5 on the server; the finally block removes them so
		// other tests see no subscriptions.
		TestServer.start().subscriptions.put(1, new java.util.ArrayList<Integer>(List.of(2, 5)));
		try {
			AppStart.login();
			final Activity f = AppStart.main();
			// The subscription screen starts only after the server replies; peek leaves the intent
			// queued for started() to read.
			TestServer.waitFor(() -> shadowOf(f).peekNextStartedActivity() != null, 5000);
			assertEquals("source.code.watch.film.subscription.firstpage.Subscription", started(f));
		} finally {
			TestServer.start().subscriptions.remove(1);
		}
	}
}
