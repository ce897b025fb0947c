/*
 * Robolectric tests for the box-office detail screen, run against the shared test server that is
 * started once for the class. The screen is reached either by tapping the first row of the lists
 * tab or by launching PFDetail directly with a string id and an int region type. Each test first
 * waits for the daily rows in layout5 to appear. It then checks the header labels, the statistics
 * span, each row's date-and-weekday label, and the total against the sum of the row figures. All
 * expected dates are computed from LocalDate.now(), so every expectation is relative to the day
 * the test runs.
 */
package source.code.watch.film.fragments.pf.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.text.DecimalFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import source.code.watch.film.R;
import source.code.watch.film.AppStart;
import source.code.watch.film.TestServer;
import source.code.watch.film.fragments.Tabs;
import source.code.watch.film.hub.Frame;
import source.code.watch.film.welcome.myviewgroup.MyImageView;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PFDetailTest {

	/**
	 * Indexed by DayOfWeek.getValue() % 7. getValue runs from 1 for Monday to 7 for Sunday, so
	 * Sunday maps to 0 and reads "周日", and Monday maps to 1 and reads "周一".
	 */
	private static final String[] WEEK = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };

	@BeforeClass
	public static void server() {
		TestServer.start();
	}

	/**
	 * Launches PFDetail through its full setup and blocks for up to 5000 ms until at least one
	 * daily row exists, so callers can read rows at once. It returns the controller, and callers
	 * take the activity from it with get().
	 */
	private static ActivityController<PFDetail> open(String id, int type) {
		Intent intent = new Intent().putExtra("id", id).putExtra("type", type);
		ActivityController<PFDetail> controller = Robolectric.buildActivity(PFDetail.class, intent).setup();
		LinearLayout layout5 = controller.get().findViewById(R.id.layout5);
		TestServer.waitFor(() -> layout5.getChildCount() > 0, 5000);
		return controller;
	}

	private static String text(PFDetail activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The rows read "yyyy.MM.dd 周X" from the release on, the total is their sum. */
	private static double checkRows(PFDetail activity, LocalDate first, int count) {
		// Row i must read first plus i days, formatted yyyy.MM.dd with the weekday after it. For
		// example, if first is a Wednesday, row 4 reads "周日" because (3 + 4) % 7 = 0. The text_2
		// figures are parsed and summed for the total checks.
		LinearLayout layout5 = activity.findViewById(R.id.layout5);
		assertEquals(count, layout5.getChildCount());
		double sum = 0;
		for (int i = 0; i < count; i++) {
			LocalDate day = first.plusDays(i);
			View row = layout5.getChildAt(i);
			assertEquals(day.format(DateTimeFormatter.ofPattern("yyyy.MM.dd")) + " " + WEEK[day.getDayOfWeek().getValue() % 7],
					((TextView) row.findViewById(R.id.text_1)).getText().toString());
			sum += Double.parseDouble(((TextView) row.findViewById(R.id.text_2)).getText().toString());
		}
		return sum;
	}

	@Test
	public void showsAFilmsInlandBoxOfficeAndBackCloses() throws Exception {
		// from the app's start: the 榜单 tab, its first row, 银色轨道 (opened 8 days ago, still showing)
		Frame frame = Tabs.start();
		// Checks that the fragment view exists before looking up layout1_6, because the view is
		// null until the fragment is created. The wait allows up to 8000 ms for the first list to
		// fill.
		frame.findViewById(R.id.but_lists).performClick();
		TestServer.waitFor(() -> frame.getPf().getView() != null && frame.getPf().getView().findViewById(R.id.layout1_6) != null
				&& ((LinearLayout) frame.getPf().getView().findViewById(R.id.layout1_6)).getChildCount() > 0, 8000);
		((LinearLayout) frame.getPf().getView().findViewById(R.id.layout1_6)).getChildAt(0).performClick();
		// The activity started by the row tap is taken from the frame and cast, so the tap must
		// open PFDetail for this cast to succeed.
		PFDetail activity = (PFDetail) AppStart.next(frame);
		LinearLayout layout5 = activity.findViewById(R.id.layout5);
		TestServer.waitFor(() -> layout5.getChildCount() > 0, 5000);
		LocalDate today = LocalDate.now();
		assertEquals("内地票房", text(activity, R.id.title_left));
		assertEquals("银色轨道", text(activity, R.id.title));
		assertEquals("导演：陈默", text(activity, R.id.dy_text));
		assertEquals("上映日期：" + today.minusDays(8).format(DateTimeFormatter.ofPattern("yyyy.MM.dd")),
				text(activity, R.id.syrq_text));
		DateTimeFormatter md = DateTimeFormatter.ofPattern("MM.dd");
		// The film is still showing, so the span runs from the release date to today.
		assertEquals("统计时间：" + today.minusDays(8).format(md) + "-" + today.format(md), text(activity, R.id.layout2_2));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.view_tu).getVisibility());
		// Eight days ago through today inclusive gives 9 rows.
		double sum = checkRows(activity, today.minusDays(8), 9);
		// The "(万元)" suffix is stripped before parsing. The 0.5 tolerance absorbs rounding of the
		// displayed total against the unrounded sum.
		assertEquals(sum, Double.parseDouble(text(activity, R.id.layout3_2).replace("(万元)", "")), 0.5);
		MyImageView cover = activity.findViewById(R.id.imageview);
		TestServer.waitFor(cover::getIsImageShow, 5000);
		assertTrue(cover.getMyUrl().endsWith("/upload/film2.jpg"));
		AppStart.screen(activity, "pfdetail");

		// The back view finishes the activity.
		activity.findViewById(R.id.view_back).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void anEndedFilmShowsReleaseToEndAndTheNorthAmericaFigures() throws Exception {
		// 夜行人 opened 50 days ago and ran 35 days; type 1 reads the foreign figures
		PFDetail activity = open("3", 1).get();
		LocalDate release = LocalDate.now().minusDays(50);
		DateTimeFormatter md = DateTimeFormatter.ofPattern("MM.dd");
		assertEquals("北美票房", text(activity, R.id.title_left));
		// An ended run of 35 days spans from the release day to release plus 34 days, both
		// inclusive.
		assertEquals("统计时间：" + release.format(md) + "-" + release.plusDays(34).format(md), text(activity, R.id.layout2_2));
		double sum = checkRows(activity, release, 35);
		// The total must match the row sum formatted with one decimal. For example, a sum of
		// 12345.67 reads "12345.7(万元)".
		assertEquals(new DecimalFormat("##0.0").format(sum) + "(万元)", text(activity, R.id.layout3_2));
		// the first day earned the film's first-day foreign figure (800), more at the weekend
		double first = Double.parseDouble(((TextView) ((LinearLayout) activity.findViewById(R.id.layout5)).getChildAt(0)
				.findViewById(R.id.text_2)).getText().toString());
		// The bounds come from the expectation above: the first day is at least 800 and stays
		// within 1280.
		assertTrue(first >= 800 && first <= 1280);
	}
}
