/*
 * Tests the second subscription page, which lists one type's articles and is opened with a "type"
 * extra. open waits for the first page from the server and idles 300 ms so the rows are laid out.
 * The tests check that the newest id is stored as last seen, that a row opens Detail, and that
 * pulling up at the end loads another page. They also check the three-picture and one-picture row
 * layouts and the category labels.
 */
package source.code.watch.film.subscription.secondpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.List;

import my.zyb.afinal.ZYBDb;
import source.code.watch.film.AppStart;
import source.code.watch.film.R;
import source.code.watch.film.TestServer;
import source.code.watch.film.data.SubscriptionId;
import source.code.watch.film.detail.atcontents.activity.Detail;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SubscriptionTest {

	@BeforeClass
	public static void server() {
		TestServer.start();
	}

	private static Subscription open(int type) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Subscription.class).putExtra("type", type);
		Subscription subscription = Robolectric.buildActivity(Subscription.class, intent).setup().get();
		SubscriptionRecyclerViewAdapter adapter = subscription.getSubscriptionRecyclerViewAdapter();
		// The adapter stays empty until the server's reply is bound.
		TestServer.waitFor(() -> adapter.getItemCount() > 0, 5000);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		return subscription;
	}

	private static View row(Subscription subscription, int position) {
		return ((ViewGroup) subscription.findViewById(R.id.myRecyclerView)).getChildAt(position);
	}

	@Test
	public void typeArticlesSaveTheLastSeenLoadMoreAndOpen() {
		Subscription subscription = open(4);
		SubscriptionRecyclerViewAdapter adapter = subscription.getSubscriptionRecyclerViewAdapter();

		// type 4: 103, 123, 124, 126 on the first page; the newest is kept as last seen
		assertEquals(4, adapter.getItemCount());
		// There is exactly one row for type 4, holding 103, the first and newest article of the
		// page.
		List<SubscriptionId> seen = ZYBDb.create(subscription, "zyb").findAllByWhere(SubscriptionId.class, "subscriptionId=4");
		assertEquals(1, seen.size());
		assertEquals(103, seen.get(0).getLastId());
		assertEquals("银色轨道", ((TextView) row(subscription, 0).findViewById(R.id.textview_title)).getText().toString());
		AppStart.screen(subscription, "subscription_two");

		// Row 1 holds article 123, so Detail gets that id.
		row(subscription, 1).findViewById(R.id.relativeLayout).performClick();
		Intent intent = shadowOf(subscription).getNextStartedActivity();
		assertEquals(Detail.class.getName(), intent.getComponent().getClassName());
		assertEquals(123, intent.getIntExtra("id", -1));

		// pull up at the end: the page after the last row (126)
		View list = subscription.findViewById(R.id.myRecyclerView);
		((android.support.v7.widget.RecyclerView) list).smoothScrollBy(0, 5000);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		// The drag over linearLayout is what starts the next page. Here that page adds one
		// article, taking the count from 4 to 5.
		AppStart.drag(subscription.findViewById(R.id.linearLayout), 100, 300, 100, 60);
		TestServer.waitFor(() -> adapter.getItemCount() == 5, 5000);
		assertEquals(5, adapter.getItemCount());
	}

	@Test
	public void threePictureRowsAndCategoryLabels() {
		Subscription subscription = open(3);
		// 104 and 110 carry three pictures, 115 one
		assertNotNull(row(subscription, 0).findViewById(R.id.imageview1));
		assertNotNull(row(subscription, 1).findViewById(R.id.imageview3));
		// Row 2 (115) uses the one-picture layout, which has imageview but no imageview1.
		assertNull(row(subscription, 2).findViewById(R.id.imageview1));
		assertNotNull(row(subscription, 2).findViewById(R.id.imageview));
		// category 1 reads 新闻; this screen has no label for the club (4)
		assertEquals("", ((TextView) row(subscription, 0).findViewById(R.id.textview_icon)).getText().toString());
		assertEquals("新闻", ((TextView) row(subscription, 1).findViewById(R.id.textview_icon)).getText().toString());
		AppStart.screen(subscription, "subscription_two_three");
	}
}
