/*
 * Opens the club list the way a user does, from the main screen's side menu, then checks its first
 * page and the first row's title. A tap on that row must start Detail for article 104. The test
 * then scrolls to the end and pulls up. The loading label must switch at once and later switch
 * back, and the row count must stay at 8, because the server has no older club articles. A picture
 * of the list is saved on the way through AppStart.screen.
 */
package source.code.watch.film.club;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import source.code.watch.film.AppStart;
import source.code.watch.film.R;
import source.code.watch.film.TestServer;
import source.code.watch.film.detail.atcontents.activity.Detail;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ClubTest {

	@BeforeClass
	public static void server() {
		// Points the app at the shared server before any test creates the application.
		TestServer.start();
	}

	@Test
	public void clubArticlesListRefreshLoadAndOpen() {
		// from the app's start: the side menu's club row
		Activity frame = AppStart.main();
		frame.findViewById(R.id.left_jlb_layout).performClick();
		Club club = (Club) AppStart.next(frame);
		ClubRecyclerViewAdapter adapter = club.getClubRecyclerViewAdapter();
		// Waits up to 5 s for the first page to arrive. The extra 300 ms of looper time lets the
		// rows be laid out before they are read.
		TestServer.waitFor(() -> adapter.getItemCount() > 0, 5000);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

		// the eight club articles (category 4), newest first
		assertEquals(8, adapter.getItemCount());
		ViewGroup list = (ViewGroup) club.findViewById(R.id.myRecyclerView);
		// Child 0 is the top shown row, which is the newest article.
		View row = list.getChildAt(0);
		assertEquals("新年观影季", ((TextView) row.findViewById(R.id.title)).getText().toString());
		AppStart.screen(club, "club");

		row.findViewById(R.id.relativeLayout).performClick();
		// The started activity is only inspected, not built, so the club screen stays in front for
		// the pull.
		Intent intent = shadowOf(club).getNextStartedActivity();
		assertEquals(Detail.class.getName(), intent.getComponent().getClassName());
		assertEquals(104, intent.getIntExtra("id", -1));

		// pull up at the end: the next page starts after the last row's time, so nothing repeats
		TextView loading = (TextView) club.findViewById(R.id.loading);
		((android.support.v7.widget.RecyclerView) list).smoothScrollBy(0, 5000);
		// Gives the 5000 px smooth scroll time to reach the end of the list.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		View pull = club.findViewById(R.id.linearLayout);
		// A 240 px upward drag inside the pull layout, from y 300 to y 60.
		AppStart.drag(pull, 100, 300, 100, 60);
		assertEquals("正在加载...", loading.getText().toString());
		TestServer.waitFor(() -> "上拉加载...".equals(loading.getText().toString()), 5000);
		assertEquals(8, adapter.getItemCount());
	}
}
