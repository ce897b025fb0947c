/*
 * Drives the PiecesSearch activity for subtype 13 against the local test server and checks its
 * list, a tap on a card, and the back button. The server is started once for the class. The films
 * arrive asynchronously, so the test first waits until the adapter holds more than one item and
 * the RecyclerView has laid out more than one child, because the view assertions read laid-out
 * children.
 */
package source.code.watch.film.fragments.pieces.search;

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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PiecesSearchTest {

	@BeforeClass
	public static void server() {
		TestServer.start();
	}

	/** Job: the films of one subtype in alternating cards; a tap opens Detail; back closes. */
	@Test
	public void subtypeCardsAlternateOpenDetailAndClose() {
		// The subId extra selects which subtype's films are listed, and setup() takes the activity
		// to the resumed state before the adapter is read.
		PiecesSearch a = Robolectric.buildActivity(PiecesSearch.class, new Intent().putExtra("subId", 13)).setup().get();
		PiecesRecyclerViewAdapter adapter = a.getPiecesRecyclerViewAdapter();
		TestServer.waitFor(() -> adapter.getItemCount() > 1 && a.findViewById(R.id.myRecyclerView) != null
				&& ((RecyclerView) a.findViewById(R.id.myRecyclerView)).getChildCount() > 1, 5000);
		RecyclerView list = a.findViewById(R.id.myRecyclerView);
		// the five films of subtype 13 (独立电影), cards 1, 2, 1, 2, 1
		assertEquals(6, adapter.getItemCount());
		// Position 0 is not a film card. For positions 1 to 5, (i - 1) % 2 + 1 gives 1, 2, 1, 2,
		// 1; for example, i = 4 gives 3 % 2 + 1 = 2.
		for (int i = 1; i < 6; i++) {
			assertEquals((i - 1) % 2 + 1, adapter.getItemViewType(i));
		}
		assertEquals("银色轨道", ((TextView) list.getChildAt(1).findViewById(R.id.title)).getText().toString());
		assertEquals("Silver Orbit", ((TextView) list.getChildAt(1).findViewById(R.id.summary)).getText().toString());
		assertEquals("戛纳", ((TextView) list.getChildAt(1).findViewById(R.id.text_where)).getText().toString());
		assertEquals("动画", ((TextView) list.getChildAt(1).findViewById(R.id.text_clum)).getText().toString());
		// Runs main-looper tasks posted within the next two seconds before the activity is handed
		// to AppStart.screen.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		AppStart.screen(a, "pieces_search");

		// The second film card opens Detail. The asserts require the intent to carry subId -2 and
		// the subtype's name, and no fromPieces extra.
		list.getChildAt(2).findViewById(R.id.linearLayout).performClick();
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals(Detail.class.getName(), detail.getComponent().getClassName());
		assertEquals(-2, detail.getIntExtra("subId", 0));
		assertEquals("独立电影", detail.getStringExtra("subName"));
		assertFalse(detail.hasExtra("fromPieces"));

		// The back view finishes the activity instead of moving within it.
		a.findViewById(R.id.view_back).performClick();
		assertTrue(a.isFinishing());
	}
}
