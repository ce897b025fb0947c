/*
 * Walks the app by finger taps from the start screen on a Robolectric test runner, against one
 * shared test server. Each step calls touch, which checks where the control lies in the window,
 * dispatches a down and up at its centre through the decor view, and then idles the main looper.
 * After each tap that starts a screen, opened fetches that screen through AppStart.next and waits
 * before it is used. The steps build on each other in order: the login must finish before the
 * subscription tap is recorded on the server, and the tab walk ends on page 0 for the last step.
 */
package source.code.watch.film;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

import server.FilmServer;
import source.code.watch.film.club.Club;
import source.code.watch.film.collect.Collect;
import source.code.watch.film.detail.atcontents.activity.Detail;
import source.code.watch.film.email.emaillogin.EmailLogin;
import source.code.watch.film.email.emailregister.EmailRegister;
import source.code.watch.film.menuset.MenuSet;
import source.code.watch.film.search.Search;
import source.code.watch.film.subscription.firstpage.Subscription;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * On a phone of 360 by 740 dp, from the app's start, every way in is followed by a finger's tap
 * through the window: the tabs, the search icon, the side menu with email registration and login,
 * its rows, a subscription's icon and a Headlines row. Each control tapped has a size, lies wholly
 * on the screen, shows its whole text and does its job.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class TouchWalkTest {

	/**
	 * Started once for the class and shared by every test, so state it keeps lasts between tests
	 * unless removed.
	 */
	private static FilmServer server;

	@BeforeClass
	public static void server() {
		server = TestServer.start();
	}

	@After
	public void forgetSubscriptions() {
		// Removes what the server holds under 1, which the subscription step fills, so a later run
		// starts without it.
		server.subscriptions.remove(1);
	}

	/** Checks that the control shows with a size inside the window, then taps its centre as a finger does. */
	private static void touch(Activity activity, View control) {
		String name = control.getResources().getResourceEntryName(control.getId());
		View window = activity.getWindow().getDecorView();
		int[] at = new int[2];
		control.getLocationInWindow(at);
		assertTrue(name + " shows", control.isShown());
		assertTrue(name + " has a size", control.getWidth() > 0 && control.getHeight() > 0);
		// Uses window coordinates, so a control at x 300 with width 80 in a 360-wide window ends
		// at 380 and fails.
		assertTrue(name + " lies on the screen", at[0] >= 0 && at[1] >= 0
				&& at[0] + control.getWidth() <= window.getWidth() && at[1] + control.getHeight() <= window.getHeight());
		if (control instanceof TextView) {
			TextView text = (TextView) control;
			// The laid-out text height plus the top and bottom compound padding must fit the
			// view's height, so no text is clipped.
			assertTrue(name + "'s text fits", text.getLayout().getHeight() + text.getCompoundPaddingTop()
					+ text.getCompoundPaddingBottom() <= text.getHeight());
		}
		// Taps the centre: at (20, 100) with size 80 by 40, the tap lands at (60, 120).
		float x = at[0] + control.getWidth() / 2f;
		float y = at[1] + control.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		// Sending through the decor view lets normal hit testing choose the receiver, so a view
		// lying on top of the control would take the tap instead.
		window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// The up event reuses the same down time and point, 80 ms later, so it reads as a tap and
		// not a drag.
		window.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, x, y, 0));
		settle();
	}

	private static void touch(Activity activity, int id) {
		touch(activity, activity.findViewById(id));
	}

	/** Lets slides, page turns and answers end. */
	private static void settle() {
		// Moves the paused main looper's clock forward 800 ms and runs every task scheduled in
		// that time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
	}

	/** The screen the tap opened, once its first answer has come. */
	private static Activity opened(Activity from, Class<?> type) {
		Activity next = AppStart.next(from);
		assertTrue("a tap opens " + type.getSimpleName(), type.isInstance(next));
		// The condition never holds, so the call is used only for its time limit.
		TestServer.waitFor(() -> false, 800);
		return next;
	}

	@Test
	public void everyWayInFromTheStartAnswersATouch() {
		Activity main = AppStart.main();
		ViewPager pager = main.findViewById(R.id.myViewPager);
		// Each pair is a button id and the pager page it must select; but_pf shares page 4 with
		// but_lists, and headlines comes last so the pager ends on page 0.
		int[][] tabs = {{R.id.but_news, 1}, {R.id.but_pieces, 2}, {R.id.but_pictures, 3}, {R.id.but_lists, 4},
				{R.id.but_pp, 5}, {R.id.but_xp, 6}, {R.id.but_pf, 4}, {R.id.but_headlines, 0}};
		for (int[] tab : tabs) {
			touch(main, tab[0]);
			assertEquals(tab[1], pager.getCurrentItem());
		}

		touch(main, R.id.view_find_back);
		Activity search = opened(main, Search.class);
		touch(search, R.id.edit_text);
		touch(search, R.id.cancel);
		assertTrue(search.isFinishing());

		touch(main, R.id.view_left_back);
		touch(main, R.id.but_email_zc);
		opened(main, EmailRegister.class);
		touch(main, R.id.but_email_login);
		Activity login = opened(main, EmailLogin.class);
		((EditText) login.findViewById(R.id.login_edit2)).setText("fan@example.com");
		((EditText) login.findViewById(R.id.login_edit3)).setText("123456");
		touch(login, R.id.login_button);
		// The login screen closes itself once the server answers, so this waits up to 10 s for
		// that.
		TestServer.waitFor(login::isFinishing, 10000);
		assertTrue(login.isFinishing());
		settle();

		touch(main, R.id.left_dy_layout);
		Activity subscription = opened(main, Subscription.class);
		View firstRow = ((ViewGroup) subscription.findViewById(R.id.myRecyclerView)).getChildAt(0);
		touch(subscription, firstRow.findViewById(R.id.view_right_back));
		// Waits up to 5 s for the toast that follows the server's answer, before the server's
		// record is checked.
		TestServer.waitFor(() -> "添加成功!".equals(ShadowToast.getTextOfLatestToast()), 5000);
		assertEquals(Arrays.asList(1), server.subscriptions.get(1));

		touch(main, R.id.left_sc_layout);
		opened(main, Collect.class);
		touch(main, R.id.left_jlb_layout);
		opened(main, Club.class);
		touch(main, R.id.left_sz_layout);
		Activity settings = opened(main, MenuSet.class);
		touch(settings, R.id.relativeLayout_skin);
		assertTrue(settings.findViewById(R.id.skin_right).isShown());

		touch(main, R.id.view_left_back);
		// Child 1 is the second row the main list has laid out, and its title must reach the
		// detail screen as the "title" extra.
		View row = ((ViewGroup) main.findViewById(R.id.myRecyclerView)).getChildAt(1);
		touch(main, row.findViewById(R.id.relativeLayout));
		Detail article = (Detail) opened(main, Detail.class);
		assertEquals(((TextView) row.findViewById(R.id.text_title)).getText().toString(), article.getIntent().getStringExtra("title"));
	}
}
