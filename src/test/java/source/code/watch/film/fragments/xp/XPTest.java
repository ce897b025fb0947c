/*
 * Opens the xp page from the main frame's list tab and checks its parts against the test server's
 * data: the list of newest films, the three featured items, the auto-advancing banner and the
 * load-more pull. Helpers find views inside the xp fragment. The opens helper pops the next
 * started activity and checks that it is Detail with the expected id, title and a non-empty
 * summary. Each click is followed by exactly one opens call, so the started-activity queue stays
 * in step with the clicks.
 */
package source.code.watch.film.fragments.xp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import source.code.watch.film.AppStart;
import source.code.watch.film.R;
import source.code.watch.film.TestServer;
import source.code.watch.film.detail.atcontents.activity.Detail;
import source.code.watch.film.fragments.Tabs;
import source.code.watch.film.hub.Frame;
import source.code.watch.film.welcome.myviewgroup.MyImageView;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class XPTest {

	@BeforeClass
	public static void server() {
		TestServer.start();
	}

	static View view(Frame frame, int id) {
		return frame.getXp().getView().findViewById(id);
	}

	static LinearLayout rows(Frame frame) {
		return (LinearLayout) view(frame, R.id.layout3);
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	static void opens(Frame frame, int id, String title) {
		Intent intent = shadowOf(frame).getNextStartedActivity();
		assertEquals(Detail.class.getName(), intent.getComponent().getClassName());
		assertEquals(id, intent.getIntExtra("id", -1));
		assertEquals(title, intent.getStringExtra("title"));
		assertTrue(intent.getStringExtra("summary").length() > 0);
	}

	@Test
	public void newFilmsBannerFeaturedListAndLoadMore() throws Exception {
		Frame frame = Tabs.start();
		frame.findViewById(R.id.but_lists).performClick();
		frame.findViewById(R.id.but_xp).performClick();
		TestServer.waitFor(() -> frame.getXp().getView() != null && view(frame, R.id.layout3) != null
				&& rows(frame).getChildCount() > 0, 8000);

		// the list: the ten newest, title and English name
		assertEquals(10, rows(frame).getChildCount());
		assertEquals("星际回响Echoes of the Stars", text(rows(frame).getChildAt(0), R.id.text));
		// The second row opens the film with id 129; opens consumes that intent so later checks
		// see their own.
		rows(frame).getChildAt(1).performClick();
		opens(frame, 129, "小象回家");

		// the featured three
		assertEquals(View.VISIBLE, view(frame, R.id.layout2).getVisibility());
		assertEquals("回声", text(frame.getXp().getView(), R.id.three_text_2_1));
		view(frame, R.id.layout2_2).performClick();
		opens(frame, 121, "回声");

		// the banner: four pages with dots; it moves on every 4 s and wraps around
		ViewPager pager = (ViewPager) view(frame, R.id.myViewPager);
		assertEquals(View.VISIBLE, view(frame, R.id.layout1).getVisibility());
		assertEquals(4, ((LinearLayout) view(frame, R.id.yq_layout)).getChildCount());
		assertEquals("星际回响", text(frame.getXp().getView(), R.id.viewpager_textview_1));
		// Idling the main looper for 4 s runs the banner's timed advance once, moving it from page
		// 0 to page 1.
		ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
		assertEquals(1, pager.getCurrentItem());
		assertEquals("小象回家", text(frame.getXp().getView(), R.id.viewpager_textview_1));
		for (int page = 2; page <= 4; page++) {
			ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
			// With four pages the index wraps, so after steps 2, 3 and 4 the current item is 2, 3
			// and then 0 (4 % 4).
			assertEquals(page % 4, pager.getCurrentItem());
		}
		// A click on the pager's first child view opens id 130, the film of the first banner
		// title.
		pager.getChildAt(0).performClick();
		opens(frame, 130, "星际回响");
		// Waits until every page's MyImageView reports its image as shown, before Tabs.picture is
		// called.
		TestServer.waitFor(() -> {
			for (int i = 0; i < pager.getChildCount(); i++) {
				if (!((MyImageView) pager.getChildAt(i)).getIsImageShow()) {
					return false;
				}
			}
			return true;
		}, 5000);
		Tabs.picture(frame, "xp");

		// pulled up at the bottom past 41dp: the next page after the last id is appended
		ScrollView scroll = (ScrollView) view(frame, R.id.myScrollView);
		// Scrolling by the content's full height puts the ScrollView at its bottom, where the
		// upward drag below counts as a pull.
		scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
		View layout = view(frame, R.id.linearLayout);
		// Drags 300 px upward, starting 20 px above the layout's bottom edge.
		AppStart.drag(layout, 100, layout.getHeight() - 20, 100, layout.getHeight() - 320);
		TestServer.waitFor(() -> rows(frame).getChildCount() > 10, 8000);
		// Four more films are appended to give 14 rows; the first new one is at index 10.
		assertEquals(14, rows(frame).getChildCount());
		assertEquals("夏日终章Summer's End", text(rows(frame).getChildAt(10), R.id.text));
	}
}
