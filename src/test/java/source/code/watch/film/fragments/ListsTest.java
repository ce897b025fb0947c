/*
 * Checks that switching to the night skin re-skins the three list pages. page clicks a tab button
 * and polls until that page's row container has children, then returns the page's root view. The
 * test then saves a Skin with value 1 to the zyb database and sends the Frame broadcast with extra
 * change, as the settings screen does. It then waits for the backgrounds and text colors to
 * change, and opens pf again to check it too.
 */
package source.code.watch.film.fragments;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import my.zyb.afinal.ZYBDb;
import source.code.watch.film.R;
import source.code.watch.film.TestServer;
import source.code.watch.film.data.Skin;
import source.code.watch.film.hub.Frame;

/** The three 榜单 pages together: the night skin re-skins each page that was shown. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ListsTest {

	/**
	 * Runs once before the test, so the pages can load their rows.
	 */
	@BeforeClass
	public static void server() {
		TestServer.start();
	}

	/**
	 * index 0, 1 and 2 pick pf, pp and xp. The xp rows sit in layout3 and the others in layout1_6.
	 * The one-element array carries the view out of the lambda. If the rows never appear within
	 * 8000 ms, the last view seen is returned anyway, and it may be null.
	 */
	static View page(Frame frame, int button, int index) {
		frame.findViewById(button).performClick();
		View[] page = new View[1];
		TestServer.waitFor(() -> {
			page[0] = index == 0 ? frame.getPf().getView() : index == 1 ? frame.getPp().getView() : frame.getXp().getView();
			View rows = page[0] == null ? null : page[0].findViewById(index == 2 ? R.id.layout3 : R.id.layout1_6);
			return rows != null && ((LinearLayout) rows).getChildCount() > 0;
		}, 8000);
		return page[0];
	}

	/**
	 * Throws ClassCastException when the background is not a ColorDrawable.
	 */
	static int background(View view) {
		return ((ColorDrawable) view.getBackground()).getColor();
	}

	@Test
	public void theSkinBroadcastReskinsThePages() throws Exception {
		Frame frame = Tabs.start();
		frame.findViewById(R.id.but_lists).performClick();
		View pf = page(frame, R.id.but_pf, 0);
		View pp = page(frame, R.id.but_pp, 1);
		View xp = page(frame, R.id.but_xp, 2);
		// The pp header's color under the current skin, checked before the switch.
		assertEquals(0xff727071, background(pp.findViewById(R.id.layout1)));

		// what the settings screen does: save the skin, then tell the main screen
		Skin skin = new Skin();
		skin.setSkin(1);
		// The skin is saved before the broadcast, so the new value is in the database when the
		// broadcast is handled.
		ZYBDb.create(frame, "zyb").save(skin);
		frame.sendBroadcast(new Intent("Frame").putExtra("extra", "change"));
		// Polls for up to 2000 ms, because the broadcast is delivered through the main looper, not
		// during sendBroadcast.
		TestServer.waitFor(() -> background(pp.findViewById(R.id.layout1)) == 0xff000000, 2000);

		assertEquals(0xff000000, background(pp.findViewById(R.id.layout1)));
		View ppRow = ((LinearLayout) pp.findViewById(R.id.layout1_6)).getChildAt(0);
		assertEquals(0xffffffff, ((TextView) ppRow.findViewById(R.id.name)).getCurrentTextColor());
		assertEquals(0xffe5e5e5, ((TextView) xp.findViewById(R.id.loading)).getCurrentTextColor());
		View xpRow = ((LinearLayout) xp.findViewById(R.id.layout3)).getChildAt(0);
		assertEquals(0xffffffff, ((TextView) xpRow.findViewById(R.id.text)).getCurrentTextColor());
		// pf is shown again and its view is fetched anew; it must already carry the night
		// background.
		pf = page(frame, R.id.but_pf, 0);
		assertEquals(0xff000000, background(pf.findViewById(R.id.layout1)));
		Tabs.picture(frame, "pf-night");
	}
}
