/*
 * Checks the collect list for the seeded account, user key 1 in the server's collects map. The
 * first test puts three article ids on the server and opens the list from the side menu. It checks
 * their order, badges and counts and the local Collect row for 101, and that a tap opens Detail
 * with the right id. It then does what Detail does on an uncollect by saving a CollectChange
 * flagged true. It restarts the activity and expects that article gone. The second test gives the
 * account no collects and expects the empty view.
 */
package source.code.watch.film.collect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import my.zyb.afinal.ZYBDb;
import server.FilmServer;
import source.code.watch.film.AppStart;
import source.code.watch.film.R;
import source.code.watch.film.TestServer;
import source.code.watch.film.data.CollectChange;
import source.code.watch.film.detail.atcontents.activity.Detail;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollectTest {

	/**
	 * The tests edit this server's collects map directly to set what the account has collected.
	 */
	private static FilmServer server;

	@BeforeClass
	public static void server() {
		server = TestServer.start();
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** The seeded account's collects on the server are set by each test; none are left behind. */
	@After
	public void forgetCollects() {
		server.collects.remove(1);
	}

	@Test
	public void listsCollectsOpensOneAndDropsItOnceUncollected() {
		// from the app's start, logged in: the side menu's collect row
		Activity frame = AppStart.login();
		// Set after login and before the menu tap, so the list request sees them. The list shows
		// them in reverse: 102 first, then 101, then 104.
		server.collects.put(1, new ArrayList<Integer>(Arrays.asList(104, 101, 102)));
		frame.findViewById(R.id.left_sc_layout).performClick();
		Intent open = shadowOf(frame).getNextStartedActivity();
		// Built here from the captured intent, not through AppStart, so the controller is kept for
		// the lifecycle restart below.
		ActivityController<Collect> controller = Robolectric.buildActivity(Collect.class, open).setup();
		Collect collect = controller.get();
		CollectRecyclerViewAdapter adapter = collect.getCollectRecyclerViewAdapter();
		TestServer.waitFor(() -> adapter.getItemCount() == 3, 5000);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

		// the latest collected first; the badge follows the category (1 and 5 news, 2 review, 4 club)
		ViewGroup list = (ViewGroup) collect.findViewById(R.id.myRecyclerView);
		assertEquals("纪录片开机", text(list.getChildAt(0), R.id.textview_title));
		assertEquals("新闻", text(list.getChildAt(0), R.id.textview_icon));
		assertEquals("审片", text(list.getChildAt(1), R.id.textview_icon));
		assertTrue(text(list.getChildAt(1), R.id.textview_comment).startsWith("转发 27 | 评论 "));
		assertEquals("俱乐部", text(list.getChildAt(2), R.id.textview_icon));
		// Opens the app's own database by the same name, to check what the list stored locally.
		ZYBDb db = ZYBDb.create(RuntimeEnvironment.getApplication(), "zyb");
		assertEquals(1, db.findAllByWhere(source.code.watch.film.data.Collect.class, "articleId=101").size());
		AppStart.screen(collect, "collect");

		// Row 1 is article 101, the one later uncollected.
		list.getChildAt(1).findViewById(R.id.relativeLayout).performClick();
		Intent intent = shadowOf(collect).getNextStartedActivity();
		assertEquals(Detail.class.getName(), intent.getComponent().getClassName());
		assertEquals(101, intent.getIntExtra("id", -1));

		// the article screen uncollects it: it flags CollectChange
		CollectChange change = new CollectChange();
		change.setChange(true);
		db.save(change);
		// Runs the full pause, stop, restart, start, resume cycle, which is where the list
		// re-checks the CollectChange flag.
		controller.pause().stop().restart().start().resume();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(2, adapter.getItemCount());
		// With 101 gone, 104 moves up from row 2 to row 1.
		assertEquals("新年观影季", text(list.getChildAt(1), R.id.textview_title));
	}

	@Test
	public void noCollectsShowsTheEmptyState() {
		AppStart.login();
		// An empty list for the account, not a missing entry.
		server.collects.put(1, new ArrayList<Integer>());
		// Built directly, with no menu tap, in the same application where the account was just
		// logged in.
		Collect collect = Robolectric.buildActivity(Collect.class).setup().get();
		View empty = collect.findViewById(R.id.relativeLayout2);
		TestServer.waitFor(() -> empty.getVisibility() == View.VISIBLE, 5000);
		assertEquals(View.VISIBLE, empty.getVisibility());
		// The list area becomes INVISIBLE, not GONE, while the empty view shows.
		assertEquals(View.INVISIBLE, collect.findViewById(R.id.linearLayout).getVisibility());
	}
}
