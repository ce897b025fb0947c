/*
 * Opens the pp page from the main frame's list tab and checks the day's screening table, its pie
 * chart and the previous/next day switch. Static helpers reach into the pp fragment's view by id
 * and read row texts. They also render the pie view into an ARGB bitmap, so single pixels can be
 * compared with the row badges' colours. The test reads each row's screening count and derives the
 * sum, the shares and the slice angles from those counts alone. It then checks the header texts,
 * the share texts and the pie pixels against those derived values.
 */
package source.code.watch.film.fragments.pp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.time.LocalDate;

import source.code.watch.film.R;
import source.code.watch.film.TestServer;
import source.code.watch.film.fragments.Tabs;
import source.code.watch.film.hub.Frame;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PPTest {

	@BeforeClass
	public static void server() {
		TestServer.start();
	}

	static View view(Frame frame, int id) {
		return frame.getPp().getView().findViewById(id);
	}

	static LinearLayout rows(Frame frame) {
		return (LinearLayout) view(frame, R.id.layout1_6);
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/**
	 * Draws the pie view at its current laid-out size into a fresh bitmap, so the pixels reflect
	 * its state at the moment of the call; it is called again after the tap to see the change.
	 */
	static Bitmap pie(Frame frame) {
		View pie = view(frame, R.id.view_tu);
		Bitmap bitmap = Bitmap.createBitmap(pie.getWidth(), pie.getHeight(), Bitmap.Config.ARGB_8888);
		pie.draw(new Canvas(bitmap));
		return bitmap;
	}

	/** The pixel at angle degrees (clockwise from 3 o'clock) and distance d from the pie's centre. */
	static int at(Bitmap pie, double degrees, double d) {
		// Screen y grows downwards, so positive angles turn clockwise and -90 points at 12
		// o'clock. The coordinates are truncated to whole pixels.
		double a = Math.toRadians(degrees);
		return pie.getPixel((int) (pie.getWidth() / 2 + Math.cos(a) * d), (int) (pie.getHeight() / 2 + Math.sin(a) * d));
	}

	@Test
	public void theDaysScreeningsPieAndRowsAndThePreviousDay() throws Exception {
		Frame frame = Tabs.start();
		frame.findViewById(R.id.but_lists).performClick();
		frame.findViewById(R.id.but_pp).performClick();
		TestServer.waitFor(() -> frame.getPp().getView() != null && view(frame, R.id.layout1_6) != null
				&& rows(frame).getChildCount() > 0, 8000);
		assertEquals("当天", ((TextView) view(frame, R.id.text_rq)).getText().toString());
		// Next is not clickable while today is shown; below, it becomes clickable once the
		// previous day is shown.
		assertFalse(view(frame, R.id.next).isClickable());
		assertEquals(View.VISIBLE, view(frame, R.id.layout1_3).getVisibility());
		assertEquals(View.VISIBLE, view(frame, R.id.layout1_4).getVisibility());

		// rows by screenings, falling; the header sums them; each share is events / sum
		NumberFormat number = NumberFormat.getInstance();
		int n = rows(frame).getChildCount();
		long[] events = new long[n];
		long sum = 0;
		for (int i = 0; i < n; i++) {
			// Counts are parsed with the default-locale NumberFormat, so grouping separators in
			// the row text are accepted. The same format builds the expected header total.
			events[i] = number.parse(text(rows(frame).getChildAt(i), R.id.w_2)).longValue();
			assertTrue(i == 0 || events[i] <= events[i - 1]);
			sum += events[i];
		}
		assertEquals("今日全国总场次:" + number.format(sum) + "场", text(view(frame, R.id.layout1_3), R.id.all_events_text));
		assertEquals("总排片数:" + n + "部", text(view(frame, R.id.layout1_3), R.id.all_num_text));
		DecimalFormat percent = new DecimalFormat("##0.00");
		for (int i = 0; i < n; i++) {
			// Each share is a percentage with two decimals; for example, 30 of 120 screenings
			// gives 25.00%. The float multiply keeps the fraction before formatting.
			assertEquals(percent.format(events[i] * 100f / sum) + "%", text(rows(frame).getChildAt(i), R.id.w_1));
		}

		// slice i spans events[i]/sum of the circle from 12 o'clock, in its row badge's colour
		Bitmap pie = pie(frame);
		double r = Math.min(pie.getWidth(), pie.getHeight()) / 2.0;
		double start = -90;
		double[] middle = new double[n];
		for (int i = 0; i < n; i++) {
			// middle[i] is the slice's bisector: the running start plus half its span. With counts
			// 60, 30, 30 (sum 120), slice 0 spans -90 to 90 with its middle at 0, and slice 1
			// spans 90 to 180 with its middle at 135.
			middle[i] = start + events[i] * 180.0 / sum;
			start += events[i] * 360.0 / sum;
			int badge = ((ColorDrawable) rows(frame).getChildAt(i).findViewById(R.id.num).getBackground()).getColor();
			// Only the first three slices are checked, each by one pixel at half the radius on its
			// bisector.
			if (i < 3) {
				assertEquals(badge, at(pie, middle[i], r / 2));
			}
		}
		// tapping the second row moves its slice out past the circle's edge
		assertEquals(0, at(pie, middle[1], r - 2));
		rows(frame).getChildAt(1).performClick();
		pie = pie(frame);
		int badge = ((ColorDrawable) rows(frame).getChildAt(1).findViewById(R.id.num).getBackground()).getColor();
		assertEquals(badge, at(pie, middle[1], r - 2));
		assertEquals(0, at(pie, middle[0], r - 2));
		Tabs.picture(frame, "pp");

		// the previous day: its label, next enabled
		view(frame, R.id.last).performClick();
		// The clickview overlay turning INVISIBLE is what the test takes as the other day's data
		// having been shown.
		TestServer.waitFor(() -> view(frame, R.id.clickview).getVisibility() == View.INVISIBLE, 8000);
		// The expected label comes from the host's clock, month then day with no zero padding; for
		// example, March 7 gives 3月7.
		LocalDate yesterday = LocalDate.now().minusDays(1);
		assertEquals(yesterday.getMonthValue() + "月" + yesterday.getDayOfMonth(),
				((TextView) view(frame, R.id.text_rq)).getText().toString());
		assertTrue(view(frame, R.id.next).isClickable());
		view(frame, R.id.next).performClick();
		TestServer.waitFor(() -> view(frame, R.id.clickview).getVisibility() == View.INVISIBLE, 8000);
		assertEquals("当天", ((TextView) view(frame, R.id.text_rq)).getText().toString());
		assertFalse(view(frame, R.id.next).isClickable());
	}
}
