/*
 * Tests the article image viewer end to end. It builds the "json" extra from three test-server
 * image URLs with index 1, then checks the counter, the pager, each page's asset and injected
 * picture, bar toggling, saving a picture and closing. The steps run in order on one activity. The
 * swipe to item 2 decides which URL names the saved file, and the download has to finish before
 * the back button is pressed.
 */
package source.code.watch.film.detail.atpictures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Scanner;

import my.zyb.tools.ZYBMD5;
import server.FilmServer;
import source.code.watch.film.AppStart;
import source.code.watch.film.R;
import source.code.watch.film.TestServer;
import source.code.watch.film.detail.Screens;
import source.code.watch.film.detail.atpictures.myviewgroup.MyWebView;

/**
 * The article image viewer, opened with the extra the article page sends. Robolectric's WebView
 * loads no page and runs no script: the test plays the asset page's part by calling the page
 * view's WebViewClient (onPageFinished, and the zyb://change URL a tap navigates to).
 */
@RunWith(RobolectricTestRunner.class)
public class PictureDetailTest {

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void viewerCountsSwipesTogglesBarsDownloadsAndCloses() throws Exception {
		FilmServer server = TestServer.start();
		String[] images = { server.url() + "/upload/a110_1.jpg", server.url() + "/upload/a110_2.jpg",
				server.url() + "/upload/a110_3.jpg" };
		// For example: {"images":["…/a110_1.jpg","…/a110_2.jpg","…/a110_3.jpg"],"index":1}. The
		// index is zero-based, since the counter below shows 2/3 for it.
		String json = "{\"images\":[\"" + String.join("\",\"", images) + "\"],\"index\":1}";
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PictureDetail.class).putExtra("json", json);
		PictureDetail viewer = Robolectric.buildActivity(PictureDetail.class, intent).setup().get();
		// Runs the main-thread work the activity posted during setup, so the counter and the pager
		// adapter are filled before anything is asserted.
		ShadowLooper.idleMainLooper();
		TextView counter = viewer.findViewById(R.id.top_center);
		ViewPager pager = viewer.findViewById(R.id.viewPager);
		// The counter is index + 1 over the image count: 1 + 1 = 2 of 3.
		assertEquals("2/3", counter.getText().toString());
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(1, pager.getCurrentItem());

		// each page is the asset page, given its picture once loaded
		MyWebView page = (MyWebView) pager.getChildAt(0);
		// Only the page's own URL is checked here. The picture arrives later, through script
		// injected once the page has finished.
		assertEquals("file:///android_asset/img_center.html", shadowOf(page).getLastLoadedUrl());
		// The "\A" delimiter (start of input) makes next() return the whole asset as one string.
		assertTrue(new Scanner(viewer.getAssets().open("img_center.html"), "UTF-8").useDelimiter("\\A").next()
				.contains("function im()"));
		// Acts as the loaded page would. The client answers by loading a javascript: URL that sets
		// img.src.
		shadowOf(page).getWebViewClient().onPageFinished(page, "file:///android_asset/img_center.html");
		// Any of the three pictures is accepted, because child 0 is just the first page the pager
		// attached.
		assertTrue(shadowOf(page).getLastLoadedUrl(), shadowOf(page).getLastLoadedUrl().matches("javascript:\\(img.src=\".*a110_\\d.jpg\"\\)"));

		pager.setCurrentItem(2, true);
		// The swipe is animated, so it must settle before the counter is read.
		Screens.settle(viewer);
		assertEquals("3/3", counter.getText().toString());

		View top = viewer.findViewById(R.id.top_layout);
		View bottom = viewer.findViewById(R.id.bottom_layout);
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "zyb://change");
		assertEquals(View.GONE, top.getVisibility());
		assertEquals(View.GONE, bottom.getVisibility());
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "zyb://change");
		assertEquals(View.VISIBLE, top.getVisibility());

		viewer.findViewById(R.id.download_view).performClick();
		assertEquals("正在请求网络...", ShadowToast.getTextOfLatestToast());
		// The expected file is external storage + /DCIM/Camera/ + the MD5 of the current picture's
		// URL + ".png". It uses images[2] because the pager now sits on item 2.
		File saved = new File(Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/"
				+ new ZYBMD5().md5(images[2]) + ".png");
		// The save happens off the main thread. This waits up to 5000 for the toast that reports
		// the path.
		TestServer.waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith("图片已保存至:"), 5000);
		assertEquals("图片已保存至:" + saved.getPath(), ShadowToast.getTextOfLatestToast());
		// A length above zero shows that bytes were written, since File.length() is 0 for a file
		// that does not exist.
		assertTrue(saved.length() > 0);
		AppStart.screen(viewer, "detail_picture_viewer");

		viewer.findViewById(R.id.view_back).performClick();
		assertTrue(viewer.isFinishing());
	}
}
