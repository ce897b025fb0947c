/*
 * Robolectric tests for the gallery tab of the main screen. open(rows) starts the app, taps the
 * pictures button and stores the frame, fragment, adapter, list and pull layout in fields that the
 * other helpers read, so it must run first in each test. row(position) creates and binds a
 * detached holder, which lets any position be checked without scrolling the list. The tests check
 * row sizes derived from the screen width, paging by the last row's id, pull refresh, the pairing
 * of Type 2 items against a private FilmServer, and skin changes. The private-server test points
 * the film.server property at its own server and restarts the shared server afterwards.
 */
package source.code.watch.film.fragments.pictures;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import my.zyb.afinal.ZYBDb;
import my.zyb.tools.ZYBDP2PX;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import server.FilmServer;
import source.code.watch.film.R;
import source.code.watch.film.TestServer;
import source.code.watch.film.application.MyApplication;
import source.code.watch.film.data.Skin;
import source.code.watch.film.detail.tspictures.PictureDetail;
import source.code.watch.film.fragments.Tabs;
import source.code.watch.film.hub.Frame;
import source.code.watch.film.welcome.myviewgroup.MyImageView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PicturesTest {

	private static FilmServer server;

	private Frame frame;
	private Pictures pictures;
	private PicturesRecyclerViewAdapter adapter;
	private RecyclerView list;
	private View pull;

	@BeforeClass
	public static void startServer() {
		server = TestServer.start();
	}

	/** From the app's start, the Pictures button of the main screen (page 3) and its first list. */
	private void open(int rows) {
		frame = Tabs.start();
		frame.findViewById(R.id.but_pictures).performClick();
		pictures = frame.getPictures();
		adapter = pictures.getPicturesRecyclerViewAdapter();
		TestServer.waitFor(() -> adapter.getItemCount() == rows, 5000);
		assertEquals(rows, adapter.getItemCount());
		list = (RecyclerView) pictures.getView().findViewById(R.id.myRecyclerView);
		pull = pictures.getView().findViewById(R.id.linearLayout);
	}

	private View row(int position) {
		// The holder is never attached to the list, so callers read layout params rather than
		// measured sizes. The adapter's own view type is used so each position gets its matching
		// layout.
		RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(list, adapter.getItemViewType(position));
		adapter.onBindViewHolder(holder, position);
		return holder.itemView;
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static ViewGroup.MarginLayoutParams params(View row, int id) {
		return (ViewGroup.MarginLayoutParams) row.findViewById(id).getLayoutParams();
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void firstShowingLoadsTheGalleriesAndATapOpensOne() {
		// top, 229, 228+227, 226, 225+224, 223, 222
		open(8);
		int width = ((MyApplication) frame.getApplication()).getMetrics().x;
		// m is the 4dp side margin and c is the 3dp gap between the two pictures of a pair.
		int m = new ZYBDP2PX(frame).dp2px(4), c = new ZYBDP2PX(frame).dp2px(3);
		View top = row(1);
		assertEquals("年度影展红毯全记录", text(top, R.id.text_title));
		// A width of -1 is MATCH_PARENT. The top picture's height is width * 400 / 720, so a width
		// of 1080 gives 600.
		assertEquals(-1, params(top, R.id.relativeLayout).width);
		assertEquals(width * 400 / 720, params(top, R.id.relativeLayout).height);
		View single = row(2);
		assertEquals("冬日片场探班", text(single, R.id.text_title));
		// A single row is the screen width minus both margins, with height at 360/640 of that
		// width. For example, width 1080 with m 12 gives 1056 by 594.
		assertEquals(width - 2 * m, params(single, R.id.relativeLayout).width);
		assertEquals((width - 2 * m) * 360 / 640, params(single, R.id.relativeLayout).height);
		assertEquals(m, params(single, R.id.relativeLayout).leftMargin);
		assertEquals(2, adapter.getItemViewType(3));
		View pair = row(3);
		assertEquals("新片剧照首发", text(pair, R.id.text_title1));
		assertEquals("幕后花絮", text(pair, R.id.text_title2));
		// A pair is laid out as two 320-wide pictures plus the gap, scaled to the row width, and
		// the result is integer-divided.
		assertEquals((width - 2 * m) * 400 / (320 * 2 + c), params(pair, R.id.linearLayout).height);

		TestServer.waitFor(() -> ((MyImageView) list.getChildAt(1).findViewById(R.id.bg)).getIsImageShow(), 5000);
		Tabs.picture(frame, "pictures");
		View shown = list.getChildAt(3);
		// Once the list has been laid out, the measured height of the on-screen pair matches the
		// height in its layout params.
		assertEquals((width - 2 * m) * 400 / (320 * 2 + c), shown.findViewById(R.id.linearLayout).getHeight());
		// relativeLayout2 is the right-hand picture of the pair 228+227, so the tap opens id 227.
		shown.findViewById(R.id.relativeLayout2).performClick();
		Intent intent = shadowOf(frame).getNextStartedActivity();
		assertEquals(PictureDetail.class.getName(), intent.getComponent().getClassName());
		assertEquals(227, intent.getIntExtra("id", 0));
	}

	@Test
	public void pullUpLoadsAfterTheLastIdAndPullDownRefreshes() {
		open(8);
		// Drags upward from 80% to 20% of the pull view's height until the next page adds 4 rows,
		// which takes the count to 12.
		assertTrue(Tabs.dragUntil(pull, pull.getHeight() * 0.8f, pull.getHeight() * 0.2f, () -> adapter.getItemCount() == 12));
		// the page after 222: 221+220, 219, 218+217, 216
		assertEquals("外景地风光", text(row(8), R.id.text_title1));
		assertEquals("服装造型集", text(row(8), R.id.text_title2));
		assertEquals("片场道具展", text(row(11), R.id.text_title));
		// Dragging downward refreshes the list, which goes back to the first page of 8 items.
		assertTrue(Tabs.dragUntil(pull, pull.getHeight() * 0.2f, pull.getHeight() * 0.8f, () -> adapter.getItemCount() == 8));
	}

	@Test
	@LazyApplication(LazyApplication.LazyLoad.ON)
	public void aType2ItemTakesTheNextOneAndTheCursorIsTheLastRowsId() throws Exception {
		FilmServer own = FilmServer.start();
		List<String> asked = new ArrayList<String>();
		JSONArray data = new JSONArray();
		// Each entry is an id and a Type.
		int[][] items = { { 49, 2 }, { 48, 1 }, { 47, 3 }, { 46, 1 }, { 45, 2 } };
		for (int[] item : items) {
			data.put(new JSONObject().put("Id", item[0]).put("Title", "g" + item[0]).put("Pic", "null")
					.put("Width", 300).put("Heigh", 200).put("CreateTime", FilmServer.date(0)).put("Type", item[1]));
		}
		JSONObject top = new JSONObject().put("Id", 50).put("Title", "g50").put("Pic", "null").put("Width", 300)
				.put("Heigh", 200).put("CreateTime", FilmServer.date(0)).put("Type", 1);
		// Records the fromId of each request. Only fromId "0" gets data; every later page comes
		// back empty.
		own.route("/Gallery/GetList", request -> {
			asked.add(request.param("fromId"));
			return FilmServer.Reply.json(new JSONObject().put("top", top).put("data", "0".equals(request.param("fromId")) ? data : new JSONArray()));
		});
		System.setProperty("film.server", own.url());
		try {
			// header, top, 49 with 48 (though 48 is Type 1), 46; 47 (Type 3) skipped, 45 (a last Type 2) dropped
			open(4);
			assertEquals("g50", text(row(1), R.id.text_title));
			assertEquals("g49", text(row(2), R.id.text_title1));
			assertEquals("g48", text(row(2), R.id.text_title2));
			assertEquals("g46", text(row(3), R.id.text_title));
			// Pulls up until a second request has been recorded.
			Tabs.dragUntil(pull, pull.getHeight() * 0.8f, pull.getHeight() * 0.2f, () -> asked.size() == 2);
			// The cursor sent is the last shown row's id, 46, not the last item in the data, 45.
			assertEquals("46", asked.get(1));
		} finally {
			// The shared server is restarted in finally so later tests have it again, even if an
			// assertion failed.
			own.stop();
			TestServer.start();
		}
	}

	@Test
	public void aSkinChangeReskinsBothPages() {
		open(8);
		Skin skin = new Skin();
		skin.setSkin(1);
		ZYBDb.create(frame, "zyb").save(skin);
		frame.sendBroadcast(new Intent("Frame").putExtra("extra", "change"));
		// Idles the main looper so the broadcast is delivered and the re-skin runs before the
		// colours are read.
		shadowOf(Looper.getMainLooper()).idle();
		View page = pictures.getView();
		assertEquals(0xffe5e5e5, ((TextView) page.findViewById(R.id.loading)).getCurrentTextColor());
		assertEquals(0xff321f0d, ((ColorDrawable) list.getChildAt(2).findViewById(R.id.relativeLayout).getBackground()).getColor());
		assertEquals(0xff321f0d, ((ColorDrawable) row(3).findViewById(R.id.relativeLayout1).getBackground()).getColor());
		// the full-page spinners run the black frames; Headlines (page 0) takes it when shown again
		assertBlack(page);
		frame.findViewById(R.id.but_headlines).performClick();
		TestServer.waitFor(() -> frame.getHeadlines().getView() != null, 5000);
		shadowOf(Looper.getMainLooper()).idle();
		assertBlack(frame.getHeadlines().getView());
	}

	/**
	 * Compares the first frame of load_view's animation to the articleloading1 bitmap using
	 * sameAs, which checks pixel equality.
	 */
	private void assertBlack(View page) {
		AnimationDrawable spinner = (AnimationDrawable) page.findViewById(R.id.load_view).getBackground();
		Bitmap black = ((BitmapDrawable) frame.getResources().getDrawable(R.mipmap.articleloading1)).getBitmap();
		assertTrue(((BitmapDrawable) spinner.getFrame(0)).getBitmap().sameAs(black));
	}
}
