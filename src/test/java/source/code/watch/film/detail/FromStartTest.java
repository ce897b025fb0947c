/*
 * Drives two paths from the main screen. The first finds the headline row that shows article 101's
 * title, taken from the server's own data so the test follows the seeded content. It taps that row
 * and reports the page's end so Detail loads its count and hot comments, then checks both. The
 * second switches to the pictures tab, taps the first gallery item and checks that the gallery
 * opens on picture 1. find and clickable walk the view tree, because the rows are found by text
 * and the listener may sit on an ancestor.
 */
package source.code.watch.film.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import server.FilmServer;
import source.code.watch.film.AppStart;
import source.code.watch.film.R;
import source.code.watch.film.TestServer;
import source.code.watch.film.detail.atcontents.activity.Detail;
import source.code.watch.film.detail.tspictures.PictureDetail;

/**
 * From the app's start: an article opens from a Headlines row, a gallery from the Pictures tab.
 * Robolectric's WebView loads no page: the test reports the article page's end through its
 * WebViewClient, as the WebView would.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FromStartTest {

	private static FilmServer server;

	@BeforeClass
	public static void startServer() {
		server = TestServer.start();
	}

	/** The first shown view with this id and text under root, or null. */
	private static View find(View root, int id, String text) {
		// isShown skips rows on hidden pages or tabs. The TextView cast happens only when text is
		// given, so a null text may match any view type.
		if (root.getId() == id && root.isShown()
				&& (text == null || ((TextView) root).getText().toString().equals(text))) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = find(((ViewGroup) root).getChildAt(i), id, text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The nearest ancestor (or the view) that reacts to a click. */
	private static View clickable(View view) {
		// Precondition: the view or some ancestor has a click listener.
		while (!view.hasOnClickListeners()) {
			view = (View) view.getParent();
		}
		return view;
	}

	@Test
	public void articleFromHeadlinesAndGalleryFromPictures() throws Exception {
		Activity main = AppStart.main();
		View root = main.getWindow().getDecorView();
		String title = server.article(101).getString("title");
		// The headlines load asynchronously, so the test waits up to 5 s for the row to appear.
		TestServer.waitFor(() -> find(root, R.id.text_title, title) != null, 5000);
		clickable(find(root, R.id.text_title, title)).performClick();
		Activity article = AppStart.next(main);
		assertTrue(article instanceof Detail);
		assertEquals(101, ((Detail) article).getArticleId());
		// The page's web view is the first child of the article's content layout.
		View web = ((LinearLayout) article.findViewById(R.id.linearLayout)).getChildAt(0);
		// Reporting the page's end is what makes Detail request the comment count and the hot
		// comments.
		shadowOf((android.webkit.WebView) web).getWebViewClient().onPageFinished((android.webkit.WebView) web,
				server.url() + "/Article/Detail?id=101");
		TextView count = article.findViewById(R.id.text_right_top);
		// Four children: the page, the 最热评论 header and two hot comments.
		TestServer.waitFor(() -> ((LinearLayout) article.findViewById(R.id.linearLayout)).getChildCount() == 4, 5000);
		assertEquals("最热评论", ((TextView) ((LinearLayout) article.findViewById(R.id.linearLayout)).getChildAt(1)
				.findViewById(R.id.title)).getText().toString());
		assertEquals("14", count.getText().toString());
		AppStart.screen(article, "from-start-article");

		main.findViewById(R.id.but_pictures).performClick();
		// relativeLayout1 appears once the pictures tab has loaded its first item.
		TestServer.waitFor(() -> find(root, R.id.relativeLayout1, null) != null, 5000);
		Thread.sleep(1300);// the list takes a tap 1.2 s after the last one
		clickable(find(root, R.id.relativeLayout1, null)).performClick();
		Activity gallery = AppStart.next(main);
		assertTrue(gallery instanceof PictureDetail);
		ViewPager pager = gallery.findViewById(R.id.viewPager);
		// More than one page, so the gallery is a real multi-picture set, and its top title starts
		// with "1/".
		TestServer.waitFor(() -> pager.getAdapter().getCount() > 1, 5000);
		assertNotNull(pager.getAdapter());
		assertTrue(((TextView) gallery.findViewById(R.id.top_center)).getText().toString().startsWith("1/"));
		AppStart.screen(gallery, "from-start-gallery");
	}
}
