/*
 * Robolectric tests for the films tab. They check the alternating card types, card text, the score
 * ring text, pull up and pull down with their replies, and the Detail launch from a card. ringText
 * reads what the score ring draws by recording drawText calls on a Canvas subclass instead of
 * comparing pixels. The wait loops pump the main looper and the pull view's scroller, because the
 * header only closes as the scroll animation advances.
 */
package source.code.watch.film.fragments.pieces.normal;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import source.code.watch.film.AppStart;
import source.code.watch.film.R;
import source.code.watch.film.TestServer;
import source.code.watch.film.detail.atcontents.activity.Detail;
import source.code.watch.film.fragments.Pull;
import source.code.watch.film.fragments.Tabs;
import source.code.watch.film.fragments.pieces.normal.myviewgroup.YQ;
import source.code.watch.film.hub.Frame;
import source.code.watch.film.welcome.myviewgroup.MyImageView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PiecesTest {

	@BeforeClass
	public static void server() {
		TestServer.start();
	}

	private static String text(View card, int id) {
		return ((TextView) card.findViewById(id)).getText().toString();
	}

	/** The texts a score ring draws, each with its size. */
	private static List<String> ringText(YQ yq) {
		List<String> texts = new ArrayList<String>();
		// The Canvas draws onto a bitmap the size of the ring. The override records "text@size"
		// and draws nothing. Only this drawText overload is recorded.
		Canvas canvas = new Canvas(Bitmap.createBitmap(yq.getWidth(), yq.getHeight(), Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				// The text size is truncated to an int, so 26.7 is recorded as 26.
				texts.add(text + "@" + (int) paint.getTextSize());
			}
		};
		yq.draw(canvas);
		return texts;
	}

	/** The Pieces tab shows alternating film cards with the score ring, refreshes, loads more, opens Detail. */
	@Test
	public void piecesTabShowsCardsAndOpensDetail() {
		Frame frame = Tabs.start();
		frame.findViewById(R.id.but_pieces).performClick();
		PiecesRecyclerViewAdapter adapter = frame.getPieces().getPiecesRecyclerViewAdapter();
		TestServer.waitFor(() -> adapter.getItemCount() > 1, 5000);
		View page = frame.getPieces().getView();
		RecyclerView list = page.findViewById(R.id.myRecyclerView);
		// Waits for more than two laid-out children, so both the first and second cards exist.
		TestServer.waitFor(() -> list.getChildCount() > 2, 2000);
		// the 10 films under the header, cards 1, 2, 1, 2 ...
		assertEquals(11, adapter.getItemCount());
		for (int i = 1; i < 11; i++) {
			// Types alternate from position 1: position 1 is type 1, position 2 is type 2,
			// position 3 is type 1 again.
			assertEquals((i - 1) % 2 + 1, adapter.getItemViewType(i));
		}
		View card = list.getChildAt(1);
		assertEquals("长夏", text(card, R.id.title));
		assertEquals("Long Summer", text(card, R.id.summary));
		assertEquals("北京", text(card, R.id.text_where));
		assertEquals("动作", text(card, R.id.text_clum));
		TestServer.waitFor(((MyImageView) card.findViewById(R.id.image))::getIsImageShow, 5000);
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		AppStart.screen(frame, "pieces_tab");

		// A tap on the card's linearLayout opens Detail with fromPieces set.
		card.findViewById(R.id.linearLayout).performClick();
		Intent detail = shadowOf(frame).getNextStartedActivity();
		assertEquals(Detail.class.getName(), detail.getComponent().getClassName());
		assertEquals(101, detail.getIntExtra("id", 0));
		assertEquals("长夏", detail.getStringExtra("title"));
		assertEquals(12, detail.getIntExtra("subId", 0));
		assertEquals("经典重温", detail.getStringExtra("subName"));
		assertTrue(detail.getBooleanExtra("fromPieces", false));

		// pull up: nothing older than the last film, the list stays; pull down: the same 10 again
		View pull = page.findViewById(R.id.linearLayout);
		Pull.up(pull, list);
		// the reply puts the text back
		TestServer.waitFor(() -> "上拉加载...".equals(text(page, R.id.loading)), 10000);
		assertEquals(11, adapter.getItemCount());
		assertEquals("上拉加载...", text(page, R.id.loading));
		// Scrolls to the top first, because a pull down is only tried from the top of the list.
		Pull.scroll(list, -100000);
		Pull.down(pull);
		// the reply closes the header
		TestServer.waitFor(() -> {
			ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
			pull.computeScroll();
			return pull.getScrollY() == 0;
		}, 10000);
		assertEquals(11, adapter.getItemCount());
		// After the refresh the alternation starts again with type 1 at position 1.
		assertEquals(1, adapter.getItemViewType(1));
	}

	/** The score ring: 10 reads "1" large and "0" small; 7.8 reads "7" and ".8". */
	@Test
	public void scoreRingText() {
		Frame frame = Tabs.start();
		frame.findViewById(R.id.but_pieces).performClick();
		View page = frame.getPieces().getView();
		TestServer.waitFor(() -> frame.getPieces().getPiecesRecyclerViewAdapter().getItemCount() > 3
				&& ((RecyclerView) page.findViewById(R.id.myRecyclerView)).getChildCount() > 2, 5000);
		RecyclerView list = page.findViewById(R.id.myRecyclerView);
		YQ ten = list.getChildAt(1).findViewById(R.id.yq);
		// Both text sizes scale with the ring's width. For example, a width of 160 gives 106 and
		// 42.
		int big = ten.getWidth() * 53 / 80, small = ten.getWidth() * 21 / 80;
		// A score of 10 is drawn as a large "1" and a small "0". A score of 7.8 is drawn as a
		// large "7" and a small ".8".
		assertEquals(List.of("1@" + big, "0@" + small), ringText(ten));
		assertEquals(List.of("7@" + big, ".8@" + small), ringText(list.getChildAt(2).findViewById(R.id.yq)));
	}
}
