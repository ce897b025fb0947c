/*
 * Tests the Headlines tab end to end against a FilmServer, kept in a static field so the tests can
 * read its articles and edit its app data in place. open starts the app up to the main screen and
 * waits until the adapter holds a header plus 10 articles. It then stores the frame, fragment,
 * adapter, list and pull layout in fields that every helper reads, so open must run first in each
 * test. Rows are checked either by binding a fresh holder (row) or by finding the child on screen
 * (shown). pullUp and pullDown drag the pull layout until a condition holds.
 */
package source.code.watch.film.fragments.headlines;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import my.zyb.afinal.ZYBDb;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import server.FilmServer;
import source.code.watch.film.R;
import source.code.watch.film.TestServer;
import source.code.watch.film.data.Read;
import source.code.watch.film.detail.atcontents.activity.Detail;
import source.code.watch.film.fragments.Tabs;
import source.code.watch.film.fragments.headlines.myviewgroup.YQ;
import source.code.watch.film.fragments.news.deepread.NewsDeepRead;
import source.code.watch.film.hub.Frame;
import source.code.watch.film.hub.myviewgroup.MyViewPager;
import source.code.watch.film.welcome.myviewgroup.MyImageView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HeadlinesTest {

	/**
	 * Shared by all tests. Edits to its data are undone in finally blocks so that the other tests
	 * see the original values.
	 */
	private static FilmServer server;

	/**
	 * These fields are set by open and stay null until it runs.
	 */
	private Frame frame;
	private Headlines headlines;
	private HeadlinesRecyclerViewAdapter adapter;
	private RecyclerView list;
	private View pull;

	@BeforeClass
	public static void startServer() {
		server = TestServer.start();
	}

	/** From the app's start to the first showing of the Headlines page (page 0). */
	private void open() {
		frame = Tabs.start();
		headlines = frame.getHeadlines();
		adapter = headlines.getHeadlinesRecyclerViewAdapter();
		// The first page loads asynchronously. 11 items means one header row plus 10 articles.
		TestServer.waitFor(() -> adapter.getItemCount() == 11, 5000);
		assertEquals("header and the first 10 articles", 11, adapter.getItemCount());
		list = (RecyclerView) headlines.getView().findViewById(R.id.myRecyclerView);
		pull = headlines.getView().findViewById(R.id.linearLayout);
	}

	/** The row of a position as the adapter binds it. */
	private View row(int position) {
		// Creates and binds a new holder outside the RecyclerView, so positions not on screen can
		// be checked; the holder is never attached to the list.
		RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(list, adapter.getItemViewType(position));
		adapter.onBindViewHolder(holder, position);
		return holder.itemView;
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** The row on screen that shows this title. */
	private View shown(String title) {
		// Only the children currently on screen are searched. Children without text_title are
		// skipped, and the method returns null when no title matches.
		for (int i = 0; i < list.getChildCount(); i++) {
			View child = list.getChildAt(i);
			if (child.findViewById(R.id.text_title) != null && text(child, R.id.text_title).equals(title)) {
				return child;
			}
		}
		return null;
	}

	private MyImageView bg() {
		return (MyImageView) headlines.getView().findViewById(R.id.bg);
	}

	/**
	 * Drags from 80% to 20% of the height, with the finger moving up, until the adapter reaches
	 * count; Tabs.dragUntil gives up after 15 drags and the assertion then fails.
	 */
	private void pullUp(int count) {
		assertTrue("pull up loads", Tabs.dragUntil(pull, pull.getHeight() * 0.8f, pull.getHeight() * 0.2f,
				() -> adapter.getItemCount() == count));
	}

	/**
	 * The opposite drag, from 20% to 80%, ends as soon as done holds.
	 */
	private void pullDown(BooleanSupplier done) {
		assertTrue("pull down refreshes", Tabs.dragUntil(pull, pull.getHeight() * 0.2f, pull.getHeight() * 0.8f, done));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void firstShowingLoadsTheBackgroundAndTheList() throws Exception {
		open();
		// View types: -1 for the header, 1 for the first article, 2 for every later article.
		assertEquals(-1, adapter.getItemViewType(0));
		assertEquals(1, adapter.getItemViewType(1));
		for (int i = 2; i < 11; i++) {
			assertEquals(2, adapter.getItemViewType(i));
		}
		TestServer.waitFor(() -> bg().getIsImageShow(), 5000);
		assertEquals(server.url() + "/upload/home_bg.jpg", bg().getMyUrl());
		assertTrue("background shown", bg().getIsImageShow());

		List<JSONObject> articles = server.articles();
		View first = row(1);
		assertEquals(articles.get(0).getString("title"), text(first, R.id.text_title));
		assertEquals("审片", text(first, R.id.text_left));
		// the count is the article's comments, as its article screen counts them
		String comments;
		// Asks the server directly for the first article's comment count, which is the number the
		// row must show.
		try (InputStream in = new URL(server.url() + "/Article/GetCommentListByArticle?type=1&articleId="
				+ articles.get(0).getInt("id")).openStream()) {
			comments = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getString("count");
		}
		assertTrue(Integer.parseInt(comments) > 0);
		// The row joins share count and comment count: with sharecount 3 and count 5 it reads 转发 3
		// | 评论 5.
		assertEquals("转发 " + articles.get(0).getInt("sharecount") + " | 评论 " + comments, text(first, R.id.text_right));
		View second = row(2);
		assertEquals("新闻", text(second, R.id.text_left));
		assertTrue(second.findViewById(R.id.time) instanceof YQ);
		assertEquals(0xffffffff, ((TextView) second.findViewById(R.id.text_title)).getCurrentTextColor());
		Tabs.picture(frame, "headlines");
	}

	@Test
	public void pullUpLoadsTheNextPageAndPullDownRefreshesListAndBackground() throws Exception {
		open();
		// One pull up adds the next ten articles, taking the count from 11 to 21.
		pullUp(21);
		// the next page starts after the last row's createtime: no article twice, none skipped
		List<JSONObject> articles = server.articles();
		// Rows 1 to 20 must be articles 0 to 19, in server order.
		for (int i = 1; i < 21; i++) {
			assertEquals(articles.get(i - 1).getString("title"), text(row(i), R.id.text_title));
		}
		// Changes the server's background so that only a refresh can show the new URL; the old
		// value is put back in finally.
		JSONObject app = (JSONObject) server.data("app");
		Object background = app.get("homeBackground");
		app.put("homeBackground", "/upload/home_bg2.jpg");
		try {
			// A refresh returns the list to its first page of 11 items.
			pullDown(() -> adapter.getItemCount() == 11);
			TestServer.waitFor(() -> bg().getMyUrl().endsWith("/upload/home_bg2.jpg"), 5000);
			assertEquals(server.url() + "/upload/home_bg2.jpg", bg().getMyUrl());
		} finally {
			app.put("homeBackground", background);
		}
	}

	@Test
	public void whilePullingThePagerDoesNotSwipe() {
		open();
		MyViewPager pager = (MyViewPager) frame.findViewById(R.id.myViewPager);
		int[] at = new int[2];
		pull.getLocationInWindow(at);
		View root = frame.getWindow().getDecorView();
		// The touch point is in window coordinates, at 80% across and 30% down the pull layout.
		float x = at[0] + pull.getWidth() * 0.8f, y = at[1] + pull.getHeight() * 0.3f;
		long t = SystemClock.uptimeMillis();
		root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// Ten moves of 15 px downward, 16 ms apart. Afterwards a negative scrollY shows that the
		// header is being pulled open.
		for (int i = 1; i <= 10; i++) {
			root.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x, y + i * 15, 0));
		}
		assertTrue("pulling", pull.getScrollY() < 0);
		// A 200 px sideways move in the middle of the pull, which the pager must not intercept.
		MotionEvent sideways = MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_MOVE, x - 200, y + 150, 0);
		assertFalse("the pager leaves a sideways move to the pull", pager.onInterceptTouchEvent(sideways));
		root.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, x - 200, y + 150, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		// After the up event the pager is still on page 0.
		assertEquals(0, pager.getCurrentItem());
	}

	@Test
	public void tappingARowOpensTheArticleAndGreysTheRowForGood() throws Exception {
		open();
		List<JSONObject> articles = server.articles();
		View first = shown(articles.get(0).getString("title"));
		first.findViewById(R.id.relativeLayout).performClick();
		Intent intent = shadowOf(frame).getNextStartedActivity();
		assertEquals(Detail.class.getName(), intent.getComponent().getClassName());
		assertEquals(articles.get(0).getInt("id"), intent.getIntExtra("id", 0));
		assertEquals(articles.get(0).getString("title"), intent.getStringExtra("title"));
		assertEquals(articles.get(0).getString("summary"), intent.getStringExtra("summary"));
		// The tapped row's title turns grey at once, and exactly one Read row is stored for the
		// article.
		assertEquals(0xffc0c0c0, ((TextView) first.findViewById(R.id.text_title)).getCurrentTextColor());
		assertEquals(1, ZYBDb.create(frame, "zyb").findAllByWhere(Read.class, "articleId=" + articles.get(0).getInt("id")).size());

		// a refresh binds the rows again: the read one stays grey, the others white
		pullUp(21);
		pullDown(() -> adapter.getItemCount() == 11);
		assertEquals(0xffc0c0c0, ((TextView) row(1).findViewById(R.id.text_title)).getCurrentTextColor());
		assertEquals(0xffffffff, ((TextView) row(2).findViewById(R.id.text_title)).getCurrentTextColor());

		// the topic article (the 31st) opens the topic page
		pullUp(21);
		pullUp(31);
		pullUp(32);
		JSONObject topic = articles.get(30);
		// Drags until the topic row is on screen. The result is not asserted; if the row never
		// appears, the later shown call returns null and throws.
		Tabs.dragUntil(pull, pull.getHeight() * 0.8f, pull.getHeight() * 0.2f, () -> shown(topic.optString("title")) != null);
		assertTrue(topic.getBoolean("istopic"));
		// Advances the main looper by 1300 ms before the tap.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300));
		shown(topic.getString("title")).findViewById(R.id.relativeLayout).performClick();
		intent = shadowOf(frame).getNextStartedActivity();
		assertEquals(NewsDeepRead.class.getName(), intent.getComponent().getClassName());
		assertEquals(topic.getInt("id"), intent.getIntExtra("id", 0));
		// Opened from Headlines, the topic page receives subId -2.
		assertEquals(-2, intent.getIntExtra("subId", 0));
	}

	@Test
	public void longPressOnTheBackgroundSavesItToTheCamera() throws Exception {
		open();
		TestServer.waitFor(() -> bg().getIsImageShow(), 5000);
		// The long press goes to the empty_view inside the list's second child.
		list.getChildAt(1).findViewById(R.id.empty_view).performLongClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("是否保存背景到本地", shadowOf(dialog).getTitle().toString());
		int toasts = ShadowToast.shownToastCount();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestServer.waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith("图片已保存至:"), 5000);
		String toast = ShadowToast.getTextOfLatestToast();
		// Pressing the positive button must add exactly two toasts: one while the request runs,
		// then the result.
		assertEquals("正在请求网络..., then the result", toasts + 2, ShadowToast.shownToastCount());
		assertTrue(toast, toast.startsWith("图片已保存至:") && toast.contains("/DCIM/Camera/"));
		// The toast text after the prefix is the saved file's path, and that file must be
		// non-empty.
		assertTrue(new File(toast.substring("图片已保存至:".length())).length() > 0);

		// no background, no offer
		JSONObject app = (JSONObject) server.data("app");
		Object background = app.get("homeBackground");
		// Sets the string "null", not a JSON null. After the refresh the background URL equals
		// "null", and a long press then opens no dialog.
		app.put("homeBackground", "null");
		try {
			pullDown(() -> bg().getMyUrl().equals("null"));
			ShadowAlertDialog.reset();
			list.getChildAt(1).findViewById(R.id.empty_view).performLongClick();
			assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
		} finally {
			app.put("homeBackground", background);
		}
	}

	@Test
	@LazyApplication(LazyApplication.LazyLoad.ON)
	public void aFailedRequestToastsAndClosesThePullIndicatorsOnBothPages() throws Exception {
		// Starting and stopping a server yields a URL with no listener; film.server is then
		// pointed at it.
		FilmServer dead = FilmServer.start();
		String url = dead.url();
		dead.stop();
		System.setProperty("film.server", url);
		try {
			frame = Tabs.start();
			headlines = frame.getHeadlines();
			TestServer.waitFor(() -> ShadowToast.shownToastCount() > 0, 5000);
			assertEquals("服务器连接失败!", ShadowToast.getTextOfLatestToast());
			closed(headlines.getView());
			// After the failed load only the header row remains.
			assertEquals(1, headlines.getHeadlinesRecyclerViewAdapter().getItemCount());

			// The pictures tab fails too, which raises the second toast.
			frame.findViewById(R.id.but_pictures).performClick();
			TestServer.waitFor(() -> ShadowToast.shownToastCount() > 1, 5000);
			assertEquals("服务器连接失败!", ShadowToast.getTextOfLatestToast());
			closed(frame.getPictures().getView());
		} finally {
			// Starts the test server again even when an assertion failed, so the tests after this
			// one have one.
			TestServer.start();
		}
	}

	/** The full-page spinner is gone, the refresh animation stopped, the header closed. */
	private static void closed(View page) {
		// Runs 300 ms of main-looper time, so the header's closing scroll finishes before scrollY
		// is checked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertEquals(View.GONE, page.findViewById(R.id.load_view).getVisibility());
		assertFalse(((AnimationDrawable) page.findViewById(R.id.refresh).getBackground()).isRunning());
		assertEquals(0, page.findViewById(R.id.linearLayout).getScrollY());
	}
}
