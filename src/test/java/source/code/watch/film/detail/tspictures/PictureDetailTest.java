/*
 * Tests the gallery viewer against the shared test server. gallery() fetches the same server JSON
 * directly, and the expected titles, counts and neighbour ids are computed from it. The first test
 * checks the pictures, captions and comment count, then swipes past each end so that the
 * neighbouring galleries' pictures are stitched in. The second test taps the picture to toggle the
 * bars, downloads, enforces the login and length rules on comments, shares, and opens this
 * gallery's comments screen.
 */
package source.code.watch.film.detail.tspictures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import my.zyb.tools.ZYBMD5;
import server.FilmServer;
import source.code.watch.film.AppStart;
import source.code.watch.film.R;
import source.code.watch.film.TestServer;
import source.code.watch.film.detail.Screens;
import source.code.watch.film.detail.tscontents.activity.Detail;

/** The gallery viewer, opened as the Pictures tab opens it (extra "id" = galleryId). */
@RunWith(RobolectricTestRunner.class)
public class PictureDetailTest {

	/** A gallery with a previous and a next one. */
	private static final int GALLERY = 228;
	/**
	 * Set once in startServer(). Its URL serves both the JSON fetches and the expected download
	 * path.
	 */
	private static FilmServer server;

	@BeforeClass
	public static void startServer() {
		server = TestServer.start();
	}

	/** What the server answers for a gallery, to know what the screen should show. */
	private static JSONObject gallery(int id) throws Exception {
		// readAllBytes takes the whole body, decoded as UTF-8. The fields read later are
		// preGalleryId, nextGalleryId, data and commentcount.
		try (InputStream in = new URL(server.url() + "/apiv2/Gallery/GetPicsByGallery?galleryId=" + id).openStream()) {
			return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
	}

	private static PictureDetail open(int id) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PictureDetail.class).putExtra("id", id);
		PictureDetail viewer = Robolectric.buildActivity(PictureDetail.class, intent).setup().get();
		ShadowLooper.idleMainLooper();
		return viewer;
	}

	private static void waitFor(BooleanSupplier condition) {
		TestServer.waitFor(condition, 5000);
		assertTrue(condition.getAsBoolean());
	}

	private static String text(PictureDetail viewer, int id) {
		return ((TextView) viewer.findViewById(id)).getText().toString();
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void showsTheGalleryAndStitchesItsNeighbours() throws Exception {
		JSONObject now = gallery(GALLERY);
		int pre = now.getInt("preGalleryId");
		int next = now.getInt("nextGalleryId");
		int pics = now.getJSONArray("data").length();
		int prePics = gallery(pre).getJSONArray("data").length();
		int nextPics = gallery(next).getJSONArray("data").length();
		JSONObject first = now.getJSONArray("data").getJSONObject(0);

		PictureDetail viewer = open(GALLERY);
		ViewPager pager = viewer.findViewById(R.id.viewPager);
		// a loading page at each end that has a neighbour
		waitFor(() -> pager.getAdapter().getCount() == pics + 2);
		// Item 1 is the first picture, right after the leading loading page.
		assertEquals(1, pager.getCurrentItem());
		assertEquals("1/" + pics, text(viewer, R.id.top_center));
		assertEquals(String.valueOf(now.getInt("commentcount")), text(viewer, R.id.text_right_top));
		assertEquals(first.getString("Title"), text(viewer, R.id.title));
		assertEquals(first.getString("Summary"), text(viewer, R.id.summary));
		assertEquals(first.getString("ReleaseTime"), text(viewer, R.id.time2));
		assertEquals(first.getString("Location"), text(viewer, R.id.location2));
		Screens.settle(viewer);
		AppStart.screen(viewer, "detail_gallery");

		// past the first picture: the previous gallery's pictures come in front
		pager.setCurrentItem(0, true);
		Screens.settle(viewer);
		// The count is the previous gallery's pictures + this gallery's pictures + the trailing
		// loading page + a leading one only if the previous gallery has its own previous. With
		// prePics 4, pics 5 and a further previous: 4 + 5 + 1 + 1 = 11.
		int withPre = prePics + pics + 1 + (gallery(pre).getInt("preGalleryId") != 0 ? 1 : 0);
		waitFor(() -> pager.getAdapter().getCount() == withPre);
		// The pager lands on the previous gallery's last picture, and the counter counts within
		// that gallery: prePics/prePics.
		assertEquals(prePics + "/" + prePics, text(viewer, R.id.top_center));
		// past the last picture: the next gallery's come behind
		pager.setCurrentItem(pager.getAdapter().getCount() - 1, true);
		Screens.settle(viewer);
		// The trailing loading page gives way to the next gallery's pictures, and a new one is
		// added only if there is a further next. Continuing with nextPics 3 and no further next:
		// 11 − 1 + 3 + 0 = 13.
		int all = withPre - 1 + nextPics + (gallery(next).getInt("nextGalleryId") != 0 ? 1 : 0);
		waitFor(() -> pager.getAdapter().getCount() == all);
	}

	@Test
	public void tapDownloadCommentShareAndCommentsScreen() throws Exception {
		PictureDetail viewer = open(GALLERY);
		ViewPager pager = viewer.findViewById(R.id.viewPager);
		// More than 2 pages means pictures have arrived beyond the two loading pages.
		waitFor(() -> pager.getAdapter().getCount() > 2);
		View top = viewer.findViewById(R.id.top_layout);
		View caption = viewer.findViewById(R.id.content_layout);
		View picture = null;// a page showing a picture (the loading pages are plain views)
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i) instanceof android.widget.ImageView) {
				picture = pager.getChildAt(i);
			}
		}
		// The first tap hides the top bar and the caption, and the second tap shows them again.
		picture.performClick();
		assertEquals(View.GONE, top.getVisibility());
		assertEquals(View.GONE, caption.getVisibility());
		picture.performClick();
		assertEquals(View.VISIBLE, caption.getVisibility());

		viewer.findViewById(R.id.download_view).performClick();
		assertEquals("正在请求网络...", ShadowToast.getTextOfLatestToast());
		waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith("图片已保存至:"));
		// Pic is appended to the server URL. The viewer is still on the first picture, so that
		// picture's full URL, hashed with MD5, names the saved file.
		String pic = server.url() + gallery(GALLERY).getJSONArray("data").getJSONObject(0).getString("Pic");
		assertTrue(new File(Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/"
				+ new ZYBMD5().md5(pic) + ".png").length() > 0);

		// comments: login first, then 1..500 characters
		View box = viewer.findViewById(R.id.relativeLayout2);
		viewer.findViewById(R.id.pl_but).performClick();
		assertEquals("请先登录!", ShadowToast.getTextOfLatestToast());
		AppStart.login();
		viewer.findViewById(R.id.pl_but).performClick();
		assertEquals(View.VISIBLE, box.getVisibility());
		EditText edit = viewer.findViewById(R.id.send_edit);
		View send = viewer.findViewById(R.id.send_but);
		// An empty text and 501 characters (a char array of '\0' replaced by '图') each set an
		// error on the field, so 500 is the most allowed.
		edit.setText("");
		send.performClick();
		assertEquals("评论内容不能为空!", String.valueOf(edit.getError()));
		edit.setText(new String(new char[501]).replace('\0', '图'));
		send.performClick();
		assertEquals("评论字数限制最多500字，请精简后再发送!", String.valueOf(edit.getError()));
		// A valid comment, including an '&', sends, shows the success toast, and the box closes.
		edit.setText("好图 & 好光");
		send.performClick();
		waitFor(() -> "评论成功!".equals(ShadowToast.getTextOfLatestToast()));
		Screens.settle(viewer);
		assertEquals(View.GONE, box.getVisibility());

		// share of the current picture, through the share stand-in
		viewer.findViewById(R.id.view2).performClick();
		// Tapping share opens the dialog. After the WeChat option, a tap on the dialog layout
		// itself closes it.
		assertEquals(View.VISIBLE, viewer.findViewById(R.id.dialog_layout).getVisibility());
		viewer.findViewById(R.id.share_wx).performClick();
		viewer.findViewById(R.id.dialog_layout).performClick();
		Screens.settle(viewer);
		assertEquals(View.GONE, viewer.findViewById(R.id.dialog_layout).getVisibility());

		// the comment button opens this gallery's comments
		viewer.findViewById(R.id.view3).performClick();
		// Robolectric records the started intent without launching it. The test checks that it
		// targets the comments screen and carries this gallery's id.
		Intent comments = shadowOf(viewer).getNextStartedActivity();
		assertEquals(Detail.class.getName(), comments.getComponent().getClassName());
		assertEquals(GALLERY, comments.getIntExtra("id", 0));
		viewer.findViewById(R.id.view_back).performClick();
		assertTrue(viewer.isFinishing());
	}
}
