/*
 * Tests the search screen against the test server's articles. The search helper types into the
 * edit field and fires the IME search action, as the keyboard's search key would. The first test
 * enters from the main screen's search icon, lists the matches and opens one in Detail. The second
 * covers a blank keyword, a keyword with no result and a later search that has results.
 */
package source.code.watch.film.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import source.code.watch.film.R;
import source.code.watch.film.AppStart;
import source.code.watch.film.TestServer;
import source.code.watch.film.detail.atcontents.activity.Detail;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SearchTest {

	@BeforeClass
	public static void server() {
		TestServer.start();
	}

	private static void search(Search search, String text) {
		EditText edit = (EditText) search.findViewById(R.id.edit_text);
		edit.setText(text);
		edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
	}

	@Test
	public void keywordListsTitlesAndOpensArticle() {
		// from the app's start: the main screen's search icon
		Activity frame = AppStart.main();
		frame.findViewById(R.id.view_find_back).performClick();
		Search search = (Search) AppStart.next(frame);
		search(search, "导演");
		SearchRecyclerViewAdapter adapter = search.getSubscriptionRecyclerViewAdapter();
		// Results arrive asynchronously. Waiting for more than one item and then idling 100 ms
		// lets the RecyclerView lay out the rows read below.
		TestServer.waitFor(() -> adapter.getItemCount() > 1, 5000);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

		// placeholder row + the three articles whose title holds the keyword
		assertEquals(4, adapter.getItemCount());
		ViewGroup list = (ViewGroup) search.findViewById(R.id.myRecyclerView);
		View row = list.getChildAt(1);
		assertEquals("青年导演计划启动", ((TextView) row.findViewById(R.id.text)).getText().toString());
		AppStart.screen(search, "search");

		row.findViewById(R.id.relativeLayout).performClick();
		Intent intent = shadowOf(search).getNextStartedActivity();
		assertEquals(Detail.class.getName(), intent.getComponent().getClassName());
		// A tap on the article row starts Detail with that article's id and title.
		assertEquals(105, intent.getIntExtra("id", -1));
		assertEquals("青年导演计划启动", intent.getStringExtra("title"));

		search.findViewById(R.id.cancel).performClick();
		assertTrue(search.isFinishing());
	}

	@Test
	public void blankKeywordSendsNothingAndNoResultHidesTheList() {
		Search search = Robolectric.buildActivity(Search.class).setup().get();
		View list = search.findViewById(R.id.linearLayout);
		SearchRecyclerViewAdapter adapter = search.getSubscriptionRecyclerViewAdapter();

		search(search, "   ");
		// The condition never holds, so this only lets up to 300 ms pass. The adapter must still
		// hold just the placeholder, which shows that a blank keyword sends no request.
		TestServer.waitFor(() -> false, 300);
		assertEquals(1, adapter.getItemCount());
		assertEquals(View.VISIBLE, list.getVisibility());

		search(search, "没有这个词");
		// A keyword with no match hides the result container instead of showing an empty list.
		TestServer.waitFor(() -> list.getVisibility() == View.INVISIBLE, 5000);
		assertEquals(View.INVISIBLE, list.getVisibility());

		// a later search with results shows the list again
		search(search, "电影节");
		// A count of 3 is the placeholder row plus two matches, and the container becomes visible
		// again.
		TestServer.waitFor(() -> adapter.getItemCount() == 3, 5000);
		assertEquals(View.VISIBLE, list.getVisibility());
	}
}
