/*
 * Tests the gallery comments screen against the shared test server, which is started once for the
 * class. One test lists comments, requires a login before writing, replies by quoting a row,
 * refreshes, and closes with Back. Another makes the list request fail and still posts a comment.
 * A third pulls up for more at the end of the list and then swipes to the blank page. The helpers
 * open the activity, wait and assert, reach the comment adapter, and find a visible row by its
 * text.
 */
package source.code.watch.film.detail.tscontents.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import server.FilmServer;
import source.code.watch.film.AppStart;
import source.code.watch.film.R;
import source.code.watch.film.TestServer;
import source.code.watch.film.detail.Screens;
import source.code.watch.film.detail.tscontents.fragment.comments.CommentRecyclerViewAdapter;

/** The gallery comments screen, opened as the gallery viewer opens it (extra "id" = galleryId). */
@RunWith(RobolectricTestRunner.class)
public class DetailTest {

	@BeforeClass
	public static void startServer() {
		// The failure test swaps in its own server and calls this again in its finally block, so
		// the later tests find the shared server running.
		TestServer.start();
	}

	private static Detail open(int galleryId) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Detail.class).putExtra("id", galleryId);
		// setup() takes the activity through create, start and resume. Idling the looper then runs
		// whatever those steps posted.
		Detail detail = Robolectric.buildActivity(Detail.class, intent).setup().get();
		ShadowLooper.idleMainLooper();
		return detail;
	}

	/**
	 * Asserting after the wait makes a timeout fail on the awaited condition itself, not on a
	 * later, less telling assertion.
	 */
	private static void waitFor(BooleanSupplier condition) {
		TestServer.waitFor(condition, 5000);
		assertTrue(condition.getAsBoolean());
	}

	private static CommentRecyclerViewAdapter adapter(Detail detail) {
		// Item counts from this adapter include header rows (the spacer and section titles), not
		// just comments.
		return detail.getComment().getCollectRecyclerViewAdapter();
	}

	/** The row of the list that shows this text, or null. */
	private static View row(RecyclerView list, String text) {
		// Only children that are attached are searched, so a row scrolled out of view yields null.
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView summary = list.getChildAt(i).findViewById(R.id.summary);
			// Header rows have no summary view, so findViewById returns null for them.
			if (summary != null && text.equals(summary.getText().toString())) {
				return list.getChildAt(i);
			}
		}
		return null;
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void listsWritesAndRepliesThenBackCloses() throws Exception {
		Detail detail = open(229);
		RecyclerView list = detail.findViewById(R.id.myRecyclerView);
		// spacer, 最热评论, 1 hot, 最新评论, 6 latest
		TestServer.waitFor(() -> adapter(detail).getItemCount() == 10, 5000);
		// 10 = 1 spacer + 1 hot title + 1 hot comment + 1 latest title + 6 latest comments.
		assertEquals(10, adapter(detail).getItemCount());
		Screens.settle(detail);
		AppStart.screen(detail, "detail_gallery_comments");

		View box = detail.findViewById(R.id.relativeLayout);
		// Without a login, opening the box only shows the login toast.
		detail.findViewById(R.id.layout_right).performClick();
		assertEquals("请先登录!", ShadowToast.getTextOfLatestToast());
		AppStart.login();

		// a reply quotes the row; the text goes out form-encoded and comes back as written
		waitFor(() -> list.getChildCount() > 4);
		View hot = list.getChildAt(2);
		// Replying opens the box prefilled with " @name:summary" of that row.
		hot.findViewById(R.id.pl_view).performClick();
		assertEquals(View.VISIBLE, box.getVisibility());
		EditText edit = detail.findViewById(R.id.send_edit);
		String quote = " @" + ((TextView) hot.findViewById(R.id.name)).getText() + ":"
				+ ((TextView) hot.findViewById(R.id.summary)).getText();
		assertEquals(quote, edit.getText().toString());
		edit.setText(quote + " 同意 & 100%=好");
		detail.findViewById(R.id.send_but).performClick();
		waitFor(() -> "评论成功!".equals(ShadowToast.getTextOfLatestToast()));
		// The new comment adds one row straight away: 10 + 1 = 11.
		assertEquals(11, adapter(detail).getItemCount());
		Screens.settle(detail);
		assertEquals(View.GONE, box.getVisibility());
		View pull = detail.findViewById(R.id.myLinearLayout);
		AppStart.drag(pull, pull.getWidth() / 2f, pull.getHeight() / 2f, pull.getWidth() / 2f, pull.getHeight() / 2f + 300);// pull down: refresh
		// The refreshed list must show the sent text and still hold 11 items, so the refresh
		// replaced the rows and did not append to them.
		waitFor(() -> row(list, quote + " 同意 & 100%=好") != null && adapter(detail).getItemCount() == 11);

		// Back closes an open box first, then the screen
		detail.findViewById(R.id.layout_right).performClick();
		detail.onBackPressed();
		Screens.settle(detail);
		assertEquals(View.GONE, box.getVisibility());
		assertFalse(detail.isFinishing());
		detail.onBackPressed();
		Screens.settle(detail);
		assertTrue(detail.isFinishing());
	}

	/** A comment written after the list failed to load shows as the only newest one. */
	@Test
	@LazyApplication(LazyApplication.LazyLoad.ON)
	public void aCommentShowsOnAListThatFailedToLoad() throws Exception {
		FilmServer own = FilmServer.start();
		// Every comment-list request to this server gets a 500 with an empty body, so the first
		// load fails.
		own.route("/Article/GetCommentListByArticle", request -> new FilmServer.Reply(500, "text/plain", new byte[0]));
		// The test relies on the app reading the film.server property to reach this server instead
		// of the shared one.
		System.setProperty("film.server", own.url());
		try {
			Detail detail = open(229);
			waitFor(() -> "服务器连接失败!".equals(ShadowToast.getTextOfLatestToast()));
			AppStart.login();
			detail.findViewById(R.id.layout_right).performClick();
			((EditText) detail.findViewById(R.id.send_edit)).setText("好看");
			detail.findViewById(R.id.send_but).performClick();
			waitFor(() -> "评论成功!".equals(ShadowToast.getTextOfLatestToast()));
			// spacer, 最热评论, 最新评论, the new comment
			assertEquals(4, adapter(detail).getItemCount());
			// Position 3 follows the spacer and both titles, and must be a comment row (type 1),
			// not a header.
			assertEquals(1, adapter(detail).getItemViewType(3));
		} finally {
			own.stop();
			// Restarts the shared server so the tests that follow run against it again.
			TestServer.start();
		}
	}

	@Test
	public void loadMoreAndSwipeToTheBlankPage() throws Exception {
		Detail detail = open(229);
		RecyclerView list = detail.findViewById(R.id.myRecyclerView);
		// The check is >= 10 because comments posted by another test in this class may already be
		// on the shared server.
		waitFor(() -> adapter(detail).getItemCount() >= 10);
		int rows = adapter(detail).getItemCount();
		// pull up at the end: nothing is older than the last of the first page
		list.smoothScrollBy(0, 100000);
		Screens.settle(detail);
		TextView loading = detail.findViewById(R.id.loading);
		View pull = detail.findViewById(R.id.myLinearLayout);
		// Dragging up 300 px from the middle asks for older comments. The label shows loading,
		// then returns to its idle text once the request ends.
		AppStart.drag(pull, pull.getWidth() / 2f, pull.getHeight() / 2f, pull.getWidth() / 2f, pull.getHeight() / 2f - 300);
		assertEquals("正在加载...", loading.getText().toString());
		waitFor(() -> "上拉加载...".equals(loading.getText().toString()));
		assertEquals(rows, adapter(detail).getItemCount());
		((ViewPager) detail.findViewById(R.id.myViewPager)).setCurrentItem(0, false);
		assertTrue(detail.isFinishing());
	}
}
