package source.code.watch.film.fragments.news.deepread;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import source.code.watch.film.AppStart;
import source.code.watch.film.R;
import source.code.watch.film.TestServer;
import source.code.watch.film.detail.atcontents.activity.Detail;
import source.code.watch.film.fragments.Pull;
import source.code.watch.film.welcome.myviewgroup.MyImageView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NewsDeepReadTest {

	@BeforeClass
	public static void server() {
		TestServer.start();
	}

	/** The topic list of article 131, as a topic row opens it, once its first page shows. */
	private static NewsDeepRead open(Intent intent) {
		// Every call opens article 131, whatever else the intent carries.
		NewsDeepRead a = Robolectric.buildActivity(NewsDeepRead.class, intent.putExtra("id", 131)).setup().get();
		RecyclerView list = a.findViewById(R.id.myRecyclerView);
		// Waits for laid-out children as well as adapter rows, because the tests read rows with
		// getChildAt.
		TestServer.waitFor(() -> a.getNewsRecyclerViewAdapter().getItemCount() > 1 && list.getChildCount() > 1, 5000);
		return a;
	}

	/** Job: a topic's articles, a picture card then text cards, paged by id; a tap opens Detail; back closes. */
	@Test
	public void topicListPagesOpensDetailAndCloses() {
		NewsDeepRead a = open(new Intent());
		RecyclerView list = a.findViewById(R.id.myRecyclerView);
		NewsRecyclerViewAdapter adapter = a.getNewsRecyclerViewAdapter();
		// header + the first page (102, 105, 107): a picture card, then text cards
		assertEquals(4, adapter.getItemCount());
		assertEquals(-1, adapter.getItemViewType(0));
		assertEquals(1, adapter.getItemViewType(1));
		assertEquals(2, adapter.getItemViewType(2));
		assertEquals(2, adapter.getItemViewType(3));
		assertEquals("纪录片开机", ((TextView) list.getChildAt(1).findViewById(R.id.text_title)).getText().toString());
		// the time comes from createTime: an age such as "3d"
		assertTrue(((TextView) list.getChildAt(1).findViewById(R.id.text_time2)).getText().toString().matches("\\d+[mhd]"));
		MyImageView picture = list.getChildAt(1).findViewById(R.id.bg);
		TestServer.waitFor(picture::getIsImageShow, 5000);
		// One more second lets the picture settle before the screen picture.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		AppStart.screen(a, "news_deepread");

		// pull up at the end: the next page starts after the last row's id (107): 108, 110
		Pull.up(a.findViewById(R.id.linearLayout), list);
		// Two more articles: 4 + 2 = 6 rows.
		TestServer.waitFor(() -> adapter.getItemCount() == 6, 5000);
		assertEquals(6, adapter.getItemCount());
		assertEquals(2, adapter.getItemViewType(5));

		// Back to the top, so child 2 is the row for article 105.
		Pull.scroll(list, -100000);
		list.getChildAt(2).findViewById(R.id.relativeLayout).performClick();
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals(Detail.class.getName(), detail.getComponent().getClassName());
		assertEquals(105, detail.getIntExtra("id", 0));
		assertEquals("青年导演计划启动", detail.getStringExtra("title"));
		// Opened without a subId, the page passes on the article's own subtype and its name.
		assertEquals(4, detail.getIntExtra("subId", 0));
		assertEquals("奥斯卡", detail.getStringExtra("subName"));

		a.findViewById(R.id.view_back).performClick();
		assertTrue(a.isFinishing());
	}

	/** Opened from Headlines (subId -2), its articles open Detail with no subtype (-1). */
	@Test
	public void fromHeadlinesDetailGetsNoSubtype() {
		NewsDeepRead a = open(new Intent().putExtra("subId", -2));
		RecyclerView list = a.findViewById(R.id.myRecyclerView);
		list.getChildAt(1).findViewById(R.id.relativeLayout).performClick();
		// The fallback here is 0, not -1, so a missing extra fails this assertion.
		assertEquals(-1, shadowOf(a).getNextStartedActivity().getIntExtra("subId", 0));
	}
}
