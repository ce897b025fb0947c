/*
 * Drives the first subscription page, the list of article types, against the local test server.
 * The server's subscriptions map holds each user's subscribed type ids under the user id, and 1 is
 * the id these tests seed. The tests cover subscribed types listed first and the right-hand icon
 * adding or cancelling a subscription, each confirmed by a toast. They also cover unread badges
 * worked out from the SubscriptionId rows in the "zyb" database, and the title shown when nothing
 * is subscribed. waitForList takes the title leaving its placeholder "订阅" as the sign that the
 * list has arrived. forgetSubscriptions runs after each test so the next one starts with no list
 * for user 1.
 */
package source.code.watch.film.subscription.firstpage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import my.zyb.afinal.ZYBDb;
import server.FilmServer;
import source.code.watch.film.AppStart;
import source.code.watch.film.R;
import source.code.watch.film.TestServer;
import source.code.watch.film.data.SubscriptionId;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SubscriptionTest {

	/**
	 * Kept from start() so tests can seed and read user 1's subscription list directly on the
	 * server.
	 */
	private static FilmServer server;

	@BeforeClass
	public static void server() {
		server = TestServer.start();
	}

	private static Subscription open() {
		return waitForList(Robolectric.buildActivity(Subscription.class).setup().get());
	}

	private static Subscription waitForList(Subscription subscription) {
		TextView title = (TextView) subscription.findViewById(R.id.title);
		// The title stays "订阅" until the server answers, then reads "我的订阅" or "更多订阅". The 100 ms
		// idle afterwards lets the rows be laid out.
		TestServer.waitFor(() -> !"订阅".equals(title.getText().toString()), 5000);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		return subscription;
	}

	private static View row(Subscription subscription, int position) {
		// The child index equals the adapter position only while the list is scrolled to the top,
		// because the RecyclerView here keeps just the rows in view as children, in position
		// order.
		return ((ViewGroup) subscription.findViewById(R.id.myRecyclerView)).getChildAt(position);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/**
	 * Taps the row's right icon, waits until the latest toast reads the expected text, then idles
	 * so the list rebinds after the server's reply.
	 */
	private static void tapRight(Subscription subscription, int position, String toast) {
		row(subscription, position).findViewById(R.id.view_right_back).performClick();
		TestServer.waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()), 5000);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
	}

	/** The seeded account's subscriptions on the server are set by each test; none are left behind. */
	@After
	public void forgetSubscriptions() {
		server.subscriptions.remove(1);
	}

	@Test
	public void subscribedTypesFirstAndTheIconTogglesThem() {
		AppStart.login();
		// Types 8 and 3, in that order: the assertions below show them as 动作 and 科幻.
		server.subscriptions.put(1, new ArrayList<Integer>(Arrays.asList(8, 3)));
		// from the app's next start: a user with subscriptions gets this screen at once
		// (Frame.toSub), and the side menu's row opens it too
		Activity frame = AppStart.main();
		// the main screen asks the server for the user's subscriptions first
		TestServer.waitFor(() -> shadowOf(frame).peekNextStartedActivity() != null, 10000);
		assertEquals(Subscription.class.getName(), shadowOf(frame).getNextStartedActivity().getComponent().getClassName());
		frame.findViewById(R.id.left_dy_layout).performClick();
		Subscription subscription = waitForList((Subscription) AppStart.next(frame));

		assertEquals("我的订阅", ((TextView) subscription.findViewById(R.id.title)).getText().toString());
		// Sixteen types in all. The subscribed ones come first in server order (8 动作, 3 科幻), then
		// the others, starting with 喜剧, type 1.
		assertEquals(16, subscription.getSubscriptionRecyclerViewAdapter().getItemCount());
		assertEquals("动作", text(row(subscription, 0), R.id.text_title));
		assertEquals("科幻", text(row(subscription, 1), R.id.text_title));
		assertEquals("喜剧", text(row(subscription, 2), R.id.text_title));
		AppStart.screen(subscription, "subscription_one");

		// 喜剧 (type 1) is appended, giving [8, 3, 1], so it stays at position 2, right after the
		// two older subscriptions.
		tapRight(subscription, 2, "添加成功!");
		assertEquals(Arrays.asList(8, 3, 1), server.subscriptions.get(1));
		assertEquals("喜剧", text(row(subscription, 2), R.id.text_title));

		// Cancelling 动作 leaves [3, 1]: 科幻 moves up to row 0, 喜剧 to row 1, and the first
		// unsubscribed type, 惊悚, fills row 2.
		tapRight(subscription, 0, "取消成功!");
		assertEquals(Arrays.asList(3, 1), server.subscriptions.get(1));
		assertEquals("科幻", text(row(subscription, 0), R.id.text_title));
		assertEquals("惊悚", text(row(subscription, 2), R.id.text_title));

		// subscribed meanwhile elsewhere: the server refuses the repeat
		server.subscriptions.get(1).add(2);
		// Row 2 is 惊悚, type 2. It still shows as unsubscribed on the screen, so the tap asks to
		// add it and the server reports a repeat.
		tapRight(subscription, 2, "重复操作!");

		row(subscription, 0).findViewById(R.id.center_layout).performClick();
		Intent intent = shadowOf(subscription).getNextStartedActivity();
		assertEquals(source.code.watch.film.subscription.secondpage.Subscription.class.getName(),
				intent.getComponent().getClassName());
		// After the cancel, row 0 is 科幻, so the second page opens for type 3.
		assertEquals(3, intent.getIntExtra("type", 0));
	}

	@Test
	public void badgeCountsTheArticlesNewerThanTheLastSeen() {
		AppStart.login();
		// Rows appear in this order: 8, 3 and 4 first, then the unsubscribed types from row 3 on.
		server.subscriptions.put(1, new ArrayList<Integer>(Arrays.asList(8, 3, 4)));
		ZYBDb db = ZYBDb.create(RuntimeEnvironment.getApplication(), "zyb");
		// type 8 holds 101, 118, 130, 131 (newest first): one article before 118
		SubscriptionId seen = new SubscriptionId();
		seen.setSubscriptionId(8);
		seen.setLastId(118);
		db.save(seen);
		// type 4: the newest one seen, nothing new
		seen = new SubscriptionId();
		seen.setSubscriptionId(4);
		seen.setLastId(103);
		db.save(seen);
		Subscription subscription = open();
		// The counts arrive after the list itself, so the wait is for both badges to become
		// visible.
		TestServer.waitFor(() -> row(subscription, 0).findViewById(R.id.redText).getVisibility() == View.VISIBLE
				&& row(subscription, 1).findViewById(R.id.redText).getVisibility() == View.VISIBLE, 5000);

		View badge8 = row(subscription, 0).findViewById(R.id.redText);
		assertEquals(View.VISIBLE, badge8.getVisibility());
		// Of type 8's 101, 118, 130 and 131, only 101 comes before the stored 118, which gives 1.
		assertEquals("1", ((TextView) badge8).getText().toString());
		// type 3 never opened: all three of its articles are new
		assertEquals("3", text(row(subscription, 1), R.id.redText));
		// Type 4's stored last id is 103, its newest article, so the count is zero and the badge
		// is gone.
		assertEquals(View.GONE, row(subscription, 2).findViewById(R.id.redText).getVisibility());
		// an unsubscribed type has none
		assertEquals(View.GONE, row(subscription, 3).findViewById(R.id.redText).getVisibility());

		// opening the type hides its badge
		row(subscription, 0).findViewById(R.id.center_layout).performClick();
		// Checked with no wait: the click hides the badge at once, before anything comes back from
		// the server.
		assertEquals(View.GONE, badge8.getVisibility());
	}

	@Test
	public void noSubscriptionsGivesTheMoreTitle() {
		AppStart.login();
		// Also ensures the list is empty even if this test runs first.
		server.subscriptions.remove(1);
		Subscription subscription = open();
		assertEquals("更多订阅", ((TextView) subscription.findViewById(R.id.title)).getText().toString());
		// With nothing subscribed, the list starts with type 1, 喜剧.
		assertEquals("喜剧", text(row(subscription, 0), R.id.text_title));
	}
}
