/*
 * Each test builds Detail directly with the extras that the lists send, after seeding the Subtype
 * record that the topic wheel reads. The app's web view loads nothing here, so tests call its
 * WebViewClient themselves. Covered: restoring a saved reading position, paging the comment list,
 * the rules for writing a comment, collect and uncollect against the server's collects, pages that
 * stay usable when requests fail, share counts, the topic wheel, link handling, and Back. waitFor
 * asserts after its wait, so a timeout fails the test.
 */
package source.code.watch.film.detail.atcontents.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONObject;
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

import my.zyb.afinal.ZYBDb;
import server.FilmServer;
import source.code.watch.film.AppStart;
import source.code.watch.film.R;
import source.code.watch.film.TestServer;
import source.code.watch.film.data.Collect;
import source.code.watch.film.data.CollectChange;
import source.code.watch.film.data.ReadPosition;
import source.code.watch.film.data.Subtype;
import source.code.watch.film.detail.Screens;
import source.code.watch.film.detail.atcontents.activity.myviewgroup.WheelView;
import source.code.watch.film.detail.atcontents.fragment.comments.CommentRecyclerViewAdapter;
import source.code.watch.film.detail.atcontents.fragment.contents.myviewgroup.MyScrollView;
import source.code.watch.film.detail.atcontents.fragment.contents.myviewgroup.MyWebView;
import source.code.watch.film.detail.atpictures.PictureDetail;
import source.code.watch.film.fragments.news.search.NewsSearch;
import source.code.watch.film.fragments.pieces.search.PiecesSearch;

/**
 * The article screen, opened with the extras the lists send. Robolectric's WebView loads no page
 * and runs no script: the tests play the page's part by calling the view's WebViewClient
 * (onPageFinished, and shouldOverrideUrlLoading with the URLs the page's script would send).
 */
@RunWith(RobolectricTestRunner.class)
public class DetailTest {

	/**
	 * Shared server: its articles give the expected titles and counts, and its collects map is
	 * read and edited directly.
	 */
	private static FilmServer server;
	/**
	 * The app's database, named "zyb". open assigns it, so tests that call open before using it
	 * get a live handle.
	 */
	private ZYBDb db;

	@BeforeClass
	public static void startServer() {
		server = TestServer.start();
	}

	/**
	 * subId -1 with a null subName means no topic is given. fromPieces picks which search the
	 * wheel starts: PiecesSearch when true, NewsSearch when false.
	 */
	private Detail open(int id, int subId, String subName, boolean fromPieces) throws Exception {
		db = ZYBDb.create(RuntimeEnvironment.getApplication(), "zyb");
		// the subtypes the splash screen saves from GetAppInfo
		Subtype subtype = new Subtype();
		subtype.setArticleSubtype(((JSONObject) server.data("app")).getJSONObject("articleSubtype").toString());
		db.save(subtype);
		// Title and summary come from the server's article, so the extras match what the list rows
		// would send.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Detail.class).putExtra("id", id)
				.putExtra("title", server.article(id).getString("title"))
				.putExtra("summary", server.article(id).getString("summary")).putExtra("subId", subId)
				.putExtra("subName", subName).putExtra("fromPieces", fromPieces);
		Detail detail = Robolectric.buildActivity(Detail.class, intent).setup().get();
		// Runs the work posted during setup, such as the first requests.
		ShadowLooper.idleMainLooper();
		return detail;
	}

	private static MyWebView webView(Detail detail) {
		return (MyWebView) ((LinearLayout) detail.findViewById(R.id.linearLayout)).getChildAt(0);
	}

	private static WebViewClient page(Detail detail) {
		return shadowOf(webView(detail)).getWebViewClient();
	}

	/**
	 * TestServer.waitFor returns quietly on timeout, so this asserts afterwards to turn a timeout
	 * into a failure.
	 */
	private static void waitFor(BooleanSupplier condition) {
		TestServer.waitFor(condition, 5000);
		assertTrue(condition.getAsBoolean());
	}

	private static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	private static CommentRecyclerViewAdapter comments(Detail detail) {
		return detail.getComment().getCollectRecyclerViewAdapter();
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void opensTheArticleWithCountHotCommentsAndReadingPosition() throws Exception {
		// A saved position of 300 for article 101, stored before the screen opens so Detail finds
		// it on load.
		db = ZYBDb.create(RuntimeEnvironment.getApplication(), "zyb");
		ReadPosition readPosition = new ReadPosition();
		readPosition.setArticleId(101);
		readPosition.setPosition(300);
		db.save(readPosition);
		Detail detail = open(101, -1, null, false);
		MyWebView web = webView(detail);
		assertEquals(server.url() + "/Article/Detail?id=101", shadowOf(web).getLastLoadedUrl());
		// the page has loaded: it is tall, and its end is reported
		web.setMinimumHeight(4000);
		page(detail).onPageFinished(web, server.url() + "/Article/Detail?id=101");
		TextView count = detail.findViewById(R.id.text_right_top);
		// 14 is article 101's comment count on the server.
		waitFor(() -> "14".equals(count.getText().toString()));
		LinearLayout linearLayout = detail.findViewById(R.id.linearLayout);
		assertEquals(4, linearLayout.getChildCount());// page, 最热评论, two hot comments
		assertEquals("最热评论", ((TextView) linearLayout.getChildAt(1).findViewById(R.id.title)).getText().toString());
		assertEquals("剧本有些拖沓，但表演撑住了。",
				((TextView) linearLayout.getChildAt(2).findViewById(R.id.summary)).getText().toString());
		MyScrollView scrollView = detail.findViewById(R.id.myScrollView);
		// Each poll advances the looper 50 ms and steps the scroller by hand, because no frames
		// are drawn to drive computeScroll.
		waitFor(() -> {
			ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
			scrollView.computeScroll();
			return scrollView.getScrollY() == 300;
		});
		AppStart.screen(detail, "detail_article");
	}

	@Test
	public void commentsPageRefreshesAndLoadsMore() throws Exception {
		Detail detail = open(101, -1, null, false);
		// top_right slides in the comments page.
		detail.findViewById(R.id.top_right).performClick();
		CommentRecyclerViewAdapter adapter = comments(detail);
		// spacer, 最热评论, 2 hot, 最新评论, the 10 newest
		waitFor(() -> adapter.getItemCount() == 15);
		// Indexes 1 and 4 are the two headers, and headers have view type 0.
		assertEquals(0, adapter.getItemViewType(1));
		assertEquals(0, adapter.getItemViewType(4));
		Screens.settle(detail);
		// pull up at the end of the list: the 4 older ones after the cursor
		RecyclerView list = detail.findViewById(R.id.myRecyclerView);
		View pull = detail.getComment().getView().findViewById(R.id.myLinearLayout);
		// Scrolls far past the end, so the list is at its bottom before the pull.
		list.smoothScrollBy(0, 100000);
		Screens.settle(detail);
		AppStart.drag(pull, pull.getWidth() / 2f, pull.getHeight() / 2f, pull.getWidth() / 2f, pull.getHeight() / 2f - 300);
		// 19 = the first 15 plus the 4 older comments.
		waitFor(() -> adapter.getItemCount() == 19);
		// pull down at the top: the first page again
		Screens.settle(detail);
		list.smoothScrollBy(0, -100000);
		Screens.settle(detail);
		AppStart.drag(pull, pull.getWidth() / 2f, pull.getHeight() / 2f, pull.getWidth() / 2f, pull.getHeight() / 2f + 300);
		// A refresh replaces the list with the first page only, so the 4 older rows go.
		waitFor(() -> adapter.getItemCount() == 15);
	}

	@Test
	public void writingACommentNeedsLoginAndOneTo500Characters() throws Exception {
		Detail detail = open(104, -1, null, false);
		View box = detail.findViewById(R.id.relativeLayout);
		// Before login the tap only toasts and the box stays GONE.
		detail.findViewById(R.id.pl_but).performClick();
		assertEquals("请先登录!", toast());
		assertEquals(View.GONE, box.getVisibility());

		// Logs in through a new main screen. The open Detail sees the login on its next taps.
		AppStart.login();
		detail.findViewById(R.id.top_right).performClick();
		CommentRecyclerViewAdapter adapter = comments(detail);
		// Article 104 has 1 hot and 3 latest comments.
		waitFor(() -> adapter.getItemCount() == 7);// spacer, header, 1 hot, header, 3 latest
		detail.findViewById(R.id.layout_right).performClick();
		assertEquals(View.VISIBLE, box.getVisibility());
		EditText edit = detail.findViewById(R.id.send_edit);
		View send = detail.findViewById(R.id.send_but);
		// Blank-only text counts as empty.
		edit.setText("   ");
		send.performClick();
		assertEquals("评论内容不能为空!", String.valueOf(edit.getError()));
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < 501; i++) {
			text.append('好');
		}
		edit.setText(text);
		send.performClick();
		assertEquals("评论字数限制最多500字，请精简后再发送!", String.valueOf(edit.getError()));
		// 501 minus 5 leaves 496, plus the 4 characters of " & =" gives exactly 500, so the limit
		// of 500 is inclusive.
		edit.setText(text.substring(5) + " & =");// 500 with the signs a form body must encode
		send.performClick();
		waitFor(() -> "评论成功!".equals(toast()));
		// 7 + 1: the new comment is added to the list once posted.
		assertEquals(8, adapter.getItemCount());
		Screens.settle(detail);
		assertEquals(View.GONE, box.getVisibility());
		// the new comment heads 最新评论, here and on the server
		detail.getComment().getRefresh();
		waitFor(() -> adapter.getItemCount() == 8);
		// Index 4 is the first row after the 最新评论 header, and type 1 is a comment row, so the new
		// comment leads the list.
		waitFor(() -> adapter.getItemViewType(4) == 1);

		// a reply from a hot comment row of the article page quotes it
		detail.getComment().getView().findViewById(R.id.view_back).performClick();
		Screens.settle(detail);
		// Article 104's page has three children after loading: the page, the header and its one
		// hot comment.
		page(detail).onPageFinished(webView(detail), server.url() + "/Article/Detail?id=104");
		LinearLayout linearLayout = detail.findViewById(R.id.linearLayout);
		waitFor(() -> linearLayout.getChildCount() == 3);
		View row = linearLayout.getChildAt(2);
		// A reply from a hot comment prefills " @name:summary" and opens the box.
		row.findViewById(R.id.pl_view).performClick();
		assertEquals(" @" + ((TextView) row.findViewById(R.id.name)).getText() + ":"
				+ ((TextView) row.findViewById(R.id.summary)).getText(), edit.getText().toString());
		assertEquals(View.VISIBLE, box.getVisibility());
	}

	@Test
	public void collectAndUncollectFollowTheServerStatus() throws Exception {
		Detail detail = open(131, -1, null, false);
		AppStart.login();
		View star = detail.findViewById(R.id.view4);
		star.performClick();
		// The star is not clickable during the request, so the test waits for both the toast and
		// the star being re-enabled.
		waitFor(() -> "收藏成功!".equals(toast()) && star.isClickable());
		assertTrue(star.isSelected());
		assertEquals(1, db.findAllByWhere(Collect.class, "articleId=131").size());
		// A collect stores a local Collect row, flags CollectChange true for the collect list, and
		// adds the id on the server.
		assertTrue(db.findAll(CollectChange.class).get(0).isChange());
		assertTrue(server.collects.get(1).contains(131));

		star.performClick();
		waitFor(() -> "取消收藏成功!".equals(toast()) && star.isClickable());
		assertFalse(star.isSelected());
		assertEquals(0, db.findAllByWhere(Collect.class, "articleId=131").size());
		// The uncollect removes the local row and leaves the flag false.
		assertFalse(db.findAll(CollectChange.class).get(0).isChange());

		// 104: already collected on the server counts as collected
		server.collects.get(1).add(131);
		// The server already lists 131, yet the collect still reports 收藏成功! and the star turns on.
		star.performClick();
		waitFor(() -> star.isSelected() && star.isClickable());
		assertEquals("收藏成功!", toast());
		// not collected on the server: the uncollect fails and the star stays on
		server.collects.get(1).remove(Integer.valueOf(131));
		// The server no longer lists 131, so the uncollect fails and the star stays selected.
		star.performClick();
		waitFor(() -> "取消收藏失败!".equals(toast()) && star.isClickable());
		assertTrue(star.isSelected());
	}

	/** After failed requests the star can be tapped again, and a comment shows on the unloaded list. */
	@Test
	@LazyApplication(LazyApplication.LazyLoad.ON)
	public void failedCollectAndCommentListLeaveThePageUsable() throws Exception {
		// A separate server, so these 500 replies do not reach other tests. Only the collect and
		// comment-list routes fail, and posting a comment still succeeds.
		FilmServer own = FilmServer.start();
		FilmServer.Reply down = new FilmServer.Reply(500, "text/plain", new byte[0]);
		own.route("/User/Collect", request -> down);
		own.route("/Article/GetCommentListByArticle", request -> down);
		// Set before open, which creates the application lazily, so the app points at this server.
		System.setProperty("film.server", own.url());
		try {
			Detail detail = open(105, -1, null, false);
			AppStart.login();
			View star = detail.findViewById(R.id.view4);
			star.performClick();
			waitFor(() -> "服务器连接失败!".equals(toast()) && star.isClickable());

			// Cleared so the next wait matches a new toast, not the identical one shown just
			// before.
			ShadowToast.reset();
			detail.findViewById(R.id.top_right).performClick();
			waitFor(() -> "服务器连接失败!".equals(toast()));
			detail.findViewById(R.id.layout_right).performClick();
			((EditText) detail.findViewById(R.id.send_edit)).setText("好看");
			detail.findViewById(R.id.send_but).performClick();
			waitFor(() -> "评论成功!".equals(toast()));
			// spacer, 最热评论, 最新评论, the new comment
			assertEquals(4, comments(detail).getItemCount());
			// Index 3 is the new comment, right after the 最新评论 header.
			assertEquals(1, comments(detail).getItemViewType(3));
		} finally {
			own.stop();
			// start() sets the film.server property again even when the shared server is already
			// running, so later tests point back at it.
			TestServer.start();
		}
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void sharingToEachTargetReportsTheShare() throws Exception {
		Detail detail = open(102, -1, null, false);
		// optInt gives 0 if the article has no share count yet.
		int before = server.article(102).optInt("sharecount");
		detail.findViewById(R.id.view2).performClick();
		assertEquals(View.VISIBLE, detail.findViewById(R.id.dialog_layout).getVisibility());
		Screens.settle(detail);
		AppStart.screen(detail, "detail_share");
		int[] buttons = { R.id.share_wx, R.id.share_pyq, R.id.share_wb, R.id.share_qq, R.id.share_db, R.id.share_yj };
		for (int i = 0; i < buttons.length; i++) {
			detail.findViewById(buttons[i]).performClick();
			// Each of the six taps must raise the server's count by one. For example, from a count
			// of 0 it must read 3 after the third button.
			final int shares = before + i + 1;
			waitFor(() -> server.article(102).optInt("sharecount") == shares);
		}
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void topicWheelOpensPreSelectedAndStartsTheSearch() throws Exception {
		// 经典重温 (12) is the second 审片 subtype
		Detail detail = open(101, 12, "经典重温", true);
		TextView topic = detail.findViewById(R.id.top_center);
		assertEquals("经典重温", topic.getText().toString());
		// A topic from the extras shows its name with the arrow beside it.
		assertEquals(View.VISIBLE, detail.findViewById(R.id.top_center_right).getVisibility());
		View layout = detail.findViewById(R.id.wheelView_layout);
		assertEquals(View.INVISIBLE, layout.getVisibility());
		topic.performClick();
		assertEquals(View.VISIBLE, layout.getVisibility());
		Screens.settle(detail);
		AppStart.screen(detail, "detail_wheel");
		WheelView wheel = detail.findViewById(R.id.wheelView);
		// A tap on the wheel starts the search for the selected subtype, here 12.
		wheel.performClick();
		Intent search = shadowOf(detail).getNextStartedActivity();
		assertEquals(PiecesSearch.class.getName(), search.getComponent().getClassName());
		assertEquals(12, search.getIntExtra("subId", 0));

		// a drag of one row up selects the next one (独立电影, 13); taps come 1.2 s apart at least
		Screens.settle(detail);
		// Drags from the middle up to 30% of the wheel's height.
		AppStart.drag(wheel, wheel.getWidth() / 2f, wheel.getHeight() / 2f, wheel.getWidth() / 2f, wheel.getHeight() * 0.3f);
		Thread.sleep(1300);
		wheel.performClick();
		assertEquals(13, shadowOf(detail).getNextStartedActivity().getIntExtra("subId", 0));

		// Back closes the wheel first; a tap outside closes it too
		detail.onBackPressed();
		Screens.settle(detail);
		assertEquals(View.INVISIBLE, layout.getVisibility());
		assertFalse(detail.isFinishing());
	}

	@Test
	public void newsTopicOpensNewsSearch() throws Exception {
		// fromPieces is false here, so the wheel starts NewsSearch. The arrow also opens the
		// wheel.
		Detail detail = open(102, 3, "威尼斯", false);
		detail.findViewById(R.id.top_center_right).performClick();
		ShadowLooper.idleMainLooper();
		detail.findViewById(R.id.wheelView).performClick();
		Intent search = shadowOf(detail).getNextStartedActivity();
		assertEquals(NewsSearch.class.getName(), search.getComponent().getClassName());
		assertEquals(3, search.getIntExtra("subId", 0));
		// A tap on the layout around the wheel closes it.
		detail.findViewById(R.id.wheelView_layout).performClick();
		Screens.settle(detail);
		assertEquals(View.INVISIBLE, detail.findViewById(R.id.wheelView_layout).getVisibility());
	}

	@Test
	public void articleLinksOpenTheViewerThePlayerAndTheBrowser() throws Exception {
		Detail detail = open(104, -1, null, false);
		MyWebView web = webView(detail);
		// what the injected script sends (WebView hands the scheme over in lower case)
		String json = "{\"images\":[\"" + server.url() + "/upload/a104_1.jpg\",\"" + server.url()
				+ "/upload/a104_2.jpg\"],\"index\":1}";
		page(detail).shouldOverrideUrlLoading(web, "openimg://" + java.net.URLEncoder.encode(json, "UTF-8"));
		Intent viewer = shadowOf(detail).getNextStartedActivity();
		assertEquals(PictureDetail.class.getName(), viewer.getComponent().getClassName());
		assertEquals(json, viewer.getStringExtra("json"));

		// The encoded colon is decoded, and the video goes to an ACTION_VIEW intent with type
		// video/mp4.
		page(detail).shouldOverrideUrlLoading(web, "openvideo://http%3A//v.example/film.mp4");
		Intent video = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, video.getAction());
		assertEquals("video/mp4", video.getType());
		assertEquals("http://v.example/film.mp4", video.getDataString());

		// true means the web view does not load the address itself. The address goes to a browser
		// intent instead.
		assertTrue(page(detail).shouldOverrideUrlLoading(web, "http://www.example.com/more"));
		Intent browser = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://www.example.com/more", browser.getDataString());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void backClosesTheBoxThenTheScreenAndTheBlankPageClosesToo() throws Exception {
		Detail detail = open(105, -1, null, false);
		AppStart.login();
		detail.findViewById(R.id.pl_but).performClick();
		View box = detail.findViewById(R.id.relativeLayout);
		assertEquals(View.VISIBLE, box.getVisibility());
		// the box is a bottom panel as high as its edit box and button; a tap on the dim area above closes it
		Screens.settle(detail);
		AppStart.screen(detail, "detail_comment_box");
		View panel = ((ViewGroup) box).getChildAt(0);
		// The panel takes less than half of the box, so the area above it is the dim part.
		assertTrue(panel.getHeight() < box.getHeight() / 2);
		View window = detail.getWindow().getDecorView();
		// The start and end points are the same, so this is a tap halfway down to the panel's top,
		// in the dim area.
		AppStart.drag(window, window.getWidth() / 2f, panel.getTop() / 2f, window.getWidth() / 2f, panel.getTop() / 2f);
		Screens.settle(detail);
		assertEquals(View.GONE, box.getVisibility());
		detail.findViewById(R.id.pl_but).performClick();
		assertEquals(View.VISIBLE, box.getVisibility());
		// The first Back closes the box and the second finishes the screen.
		detail.onBackPressed();
		Screens.settle(detail);
		assertEquals(View.GONE, box.getVisibility());
		assertFalse(detail.isFinishing());
		detail.onBackPressed();
		Screens.settle(detail);
		assertTrue(detail.isFinishing());

		Detail other = open(106, -1, null, false);
		((android.support.v4.view.ViewPager) other.findViewById(R.id.myViewPager)).setCurrentItem(0, false);
		// Paging to item 0 finishes the screen.
		assertTrue(other.isFinishing());
	}
}
