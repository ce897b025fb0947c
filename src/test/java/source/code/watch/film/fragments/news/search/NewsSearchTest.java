package source.code.watch.film.fragments.news.search;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import source.code.watch.film.R;
import source.code.watch.film.TestServer;
import source.code.watch.film.detail.atcontents.activity.Detail;
import source.code.watch.film.fragments.Pull;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewsSearchTest {

	@BeforeClass
	public static void server() {
		// One shared server for the whole class.
		TestServer.start();
	}

	/** Job: the news of one subtype (as Detail's subtype wheel opens it); refresh; a tap opens Detail; back closes. */
	@Test
	public void subtypeListRefreshesOpensDetailAndCloses() {
		// The subtype goes in as the int extra "subId", here 4.
		NewsSearch a = Robolectric.buildActivity(NewsSearch.class, new Intent().putExtra("subId", 4)).setup().get();
		RecyclerView list = a.findViewById(R.id.myRecyclerView);
		NewsRecyclerViewAdapter adapter = a.getNewsRecyclerViewAdapter();
		// Waits for both the adapter's items and the laid-out rows, because the asserts read views
		// by child index.
		TestServer.waitFor(() -> adapter.getItemCount() > 1 && list.getChildCount() > 1, 5000);
		// the six news articles of subtype 4 (奥斯卡), newest first, under the header
		assertEquals(7, adapter.getItemCount());
		TextView title = list.getChildAt(1).findViewById(R.id.text_title);
		assertEquals("青年导演计划启动", title.getText().toString());
		assertEquals("恐怖", ((TextView) list.getChildAt(1).findViewById(R.id.text_clum)).getText().toString());

		// pull down: the list is fetched again from fromTime 0 and replaced, not doubled
		View pull = a.findViewById(R.id.linearLayout);
		Pull.down(pull);
		// the reply closes the header
		TestServer.waitFor(() -> {
			// Each poll runs 50 ms of main-thread work and steps the header's scroller; a scrollY
			// of 0 means the header is closed.
			ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
			pull.computeScroll();
			return pull.getScrollY() == 0;
		}, 10000);
		// Still 7, not 13: the refreshed page replaced the list.
		assertEquals(7, adapter.getItemCount());

		list.getChildAt(1).findViewById(R.id.relativeLayout).performClick();
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals(Detail.class.getName(), detail.getComponent().getClassName());
		assertEquals(105, detail.getIntExtra("id", 0));
		// Detail receives -2 as subId, while subName still carries the subtype's name.
		assertEquals(-2, detail.getIntExtra("subId", 0));
		assertEquals("奥斯卡", detail.getStringExtra("subName"));

		a.findViewById(R.id.view_back).performClick();
		assertTrue(a.isFinishing());
	}
}
