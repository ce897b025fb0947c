/*
 * Robolectric tests for the box-office page of the lists tab. Every test starts through open(),
 * which goes from app start to the lists tab and then the pf page and waits for the first rows.
 * The helpers read views inside the fragment. click() treats clickview turning INVISIBLE as the
 * end of the page's request, so period changes are checked only after their reply has been drawn.
 * The tests cover region switching, day, month and quarter periods, pull refresh, row taps that
 * open PFDetail with a region type, and the period keys that Incident holds as they step across
 * the year boundary or move through the date picker.
 */
package source.code.watch.film.fragments.pf.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;

import source.code.watch.film.AppStart;
import source.code.watch.film.R;
import source.code.watch.film.TestServer;
import source.code.watch.film.fragments.Tabs;
import source.code.watch.film.fragments.pf.activity.PFDetail;
import source.code.watch.film.hub.Frame;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PFTest {

	@BeforeClass
	public static void server() {
		TestServer.start();
	}

	/** The main screen on the 票房 page, its first list loaded. */
	static Frame open() {
		Frame frame = Tabs.start();
		frame.findViewById(R.id.but_lists).performClick();
		frame.findViewById(R.id.but_pf).performClick();
		// The fragment view is checked first because it is null until the fragment is created. The
		// wait allows up to 8000 ms.
		TestServer.waitFor(() -> frame.getPf().getView() != null && rows(frame).getChildCount() > 0, 8000);
		return frame;
	}

	static LinearLayout rows(Frame frame) {
		return frame.getPf().getView().findViewById(R.id.layout1_6);
	}

	static View view(Frame frame, int id) {
		return frame.getPf().getView().findViewById(id);
	}

	static String text(Frame frame, int id) {
		return ((TextView) view(frame, id)).getText().toString();
	}

	/** Clicks and waits for the page's request to end. */
	static void click(Frame frame, int id) {
		// If the clicked view starts no request and clickview is already INVISIBLE, the wait
		// returns at once.
		view(frame, id).performClick();
		TestServer.waitFor(() -> view(frame, R.id.clickview).getVisibility() == View.INVISIBLE, 8000);
	}

	/** The rows' names, and checks the period values (w_1) fall from the top. */
	static String sorted(Frame frame) {
		// Starting at Double.MAX_VALUE lets the first row pass. Because the check uses <=, equal
		// neighbouring values are also accepted.
		double last = Double.MAX_VALUE;
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < rows(frame).getChildCount(); i++) {
			View row = rows(frame).getChildAt(i);
			// Rank labels must count from 1 with no gaps.
			assertEquals(String.valueOf(i + 1), ((TextView) row.findViewById(R.id.num)).getText().toString());
			double value = Double.parseDouble(((TextView) row.findViewById(R.id.w_1)).getText().toString());
			assertTrue(value <= last);
			last = value;
			// Each name is followed by a space, so a startsWith check on "name " matches the whole
			// first name and not just a prefix of a longer one.
			names.append(((TextView) row.findViewById(R.id.name)).getText()).append(' ');
		}
		assertTrue(rows(frame).getChildCount() <= 10);
		return names.toString();
	}

	static LocalDateTime key(long ms) {
		// Converts epoch milliseconds in the system default zone, which is the same zone
		// LocalDate.now() uses, so the 01:00 comparisons hold wherever the test runs.
		return LocalDateTime.ofInstant(Instant.ofEpochMilli(ms), ZoneId.systemDefault());
	}

	@Test
	public void todaysBoxOfficeRegionsPeriodsAndPullRefresh() throws Exception {
		Frame frame = open();
		LocalDate today = LocalDate.now();
		// The day label has no zero padding. For example, the seventh of March reads "3月7日".
		assertEquals(today.getMonthValue() + "月" + today.getDayOfMonth() + "日", text(frame, R.id.text_rq));
		assertEquals("(当天)", text(frame, R.id.text_fz));
		assertTrue(text(frame, R.id.text_t).contains("内地票房合计"));
		assertTrue(sorted(frame).startsWith("银色轨道 "));
		// layout1_4 is hidden in the day view and becomes visible in the month view. The next
		// control cannot be clicked while the page shows today.
		assertEquals(View.GONE, view(frame, R.id.layout1_4).getVisibility());
		assertFalse(view(frame, R.id.next).isClickable());
		view(frame, R.id.myScrollView).scrollTo(0, 150);
		Tabs.picture(frame, "pf-day");

		// 北美 redraws from the reply already loaded
		view(frame, R.id.bmpf_but).performClick();
		TestServer.waitFor(() -> text(frame, R.id.text_t).contains("北美"), 2000);
		assertTrue(sorted(frame).startsWith("钢铁港湾 "));
		assertTrue(view(frame, R.id.bmpf_but).isSelected());

		// 月: the month's list and trend chart
		click(frame, R.id.ypf_but);
		assertEquals(today.getMonthValue() + "月", text(frame, R.id.text_rq));
		assertEquals(today.getMonthValue() + "月票房走势", text(frame, R.id.text_tt));
		assertEquals("当月票房\n(万元)", text(frame, R.id.text_pf));
		assertEquals("上一月", text(frame, R.id.last));
		assertEquals(View.VISIBLE, view(frame, R.id.layout1_4).getVisibility());
		assertTrue(text(frame, R.id.text_t).startsWith(today.getMonthValue() + "月北美票房合计"));
		sorted(frame);
		Tabs.picture(frame, "pf-month");

		// pull down past 62dp refreshes: the list comes back
		rows(frame).removeAllViews();
		view(frame, R.id.myScrollView).scrollTo(0, 0);
		AppStart.drag(view(frame, R.id.linearLayout), 100, 100, 100, 400);
		TestServer.waitFor(() -> rows(frame).getChildCount() > 0, 8000);
		assertTrue(rows(frame).getChildCount() > 0);

		// 季
		click(frame, R.id.jpf_but);
		// Works out the quarter from the month. For example, month 8 gives 7 / 3 + 1 = 3, and
		// charAt(2) then picks "三".
		int quarter = (today.getMonthValue() - 1) / 3 + 1;
		assertEquals(today.getYear() + "年\n第" + "一二三四".charAt(quarter - 1) + "季度", text(frame, R.id.text_rq));
		assertEquals(today.getYear() + "年第" + quarter + "季度票房走势", text(frame, R.id.text_tt));
		assertEquals("季票房综述", text(frame, R.id.text_bt));
		sorted(frame);
		Tabs.picture(frame, "pf-quarter");
	}

	@Test
	public void tappingARowOpensItsDetailWithTheRegion() {
		Frame frame = open();
		rows(frame).getChildAt(0).performClick();
		Intent intent = shadowOf(frame).getNextStartedActivity();
		assertEquals(PFDetail.class.getName(), intent.getComponent().getClassName());
		// The first inland row carries id "2" with type 0. After switching to 北美, the first row
		// carries id "15" with type 1.
		assertEquals("2", intent.getStringExtra("id"));
		assertEquals(0, intent.getIntExtra("type", -1));

		view(frame, R.id.bmpf_but).performClick();
		// Waits for the first row's name to change, because the region switch redraws from data
		// that is already loaded.
		TestServer.waitFor(() -> ((TextView) rows(frame).getChildAt(0).findViewById(R.id.name)).getText().toString()
				.equals("钢铁港湾"), 2000);
		rows(frame).getChildAt(0).performClick();
		intent = shadowOf(frame).getNextStartedActivity();
		assertEquals("15", intent.getStringExtra("id"));
		assertEquals(1, intent.getIntExtra("type", -1));
	}

	@Test
	public void periodKeysAndSteppingAcrossTheYear() {
		Frame frame = open();
		Incident incident = frame.getPf().getIncident();
		LocalDate today = LocalDate.now();
		// The quarter's first month is (m - 1) / 3 * 3 + 1. For example, month 8 gives 7, which is
		// the first of July.
		LocalDate quarter = LocalDate.of(today.getYear(), (today.getMonthValue() - 1) / 3 * 3 + 1, 1);
		// Every period key is the period's first day at 01:00. withNano(0) drops the sub-second
		// part before comparing.
		assertEquals(today.atTime(1, 0), key(incident.getrTime()).withNano(0));
		assertEquals(today.withDayOfMonth(1).atTime(1, 0), key(incident.getyTime()).withNano(0));
		assertEquals(quarter.atTime(1, 0), key(incident.getjTime()).withNano(0));

		// the month steps back over the new year, and forward again up to this month only
		click(frame, R.id.ypf_but);
		// Stepping back once per elapsed month lands on December of the previous year. For
		// example, in March three steps go to February, January and then December.
		for (int i = 0; i < today.getMonthValue(); i++) {
			click(frame, R.id.last);
		}
		assertEquals("12月", text(frame, R.id.text_rq));
		assertEquals(LocalDate.of(today.getYear() - 1, 12, 1), key(incident.getyTime()).toLocalDate());
		assertTrue(view(frame, R.id.next).isClickable());
		// One step forward from December crosses into January of the current year.
		click(frame, R.id.next);
		assertEquals("1月", text(frame, R.id.text_rq));

		// the quarter steps by three months to the last quarter of last year
		click(frame, R.id.jpf_but);
		// Stepping back once per quarter so far reaches last year's fourth quarter. For example,
		// in the third quarter three steps go to the second, the first, and then last year's
		// fourth.
		for (int i = 0; i < (today.getMonthValue() - 1) / 3 + 1; i++) {
			click(frame, R.id.last);
		}
		assertEquals((today.getYear() - 1) + "年\n第四季度", text(frame, R.id.text_rq));
		assertEquals(LocalDate.of(today.getYear() - 1, 10, 1).atTime(1, 0), key(incident.getjTime()).withNano(0));

		// the day picker: a past day is taken, a future one comes back to today
		click(frame, R.id.rpf_but);
		// A day 40 days back is accepted as the new key and enables next. A day 3 days ahead falls
		// back to today, which disables next again.
		pick(frame, today.minusDays(40));
		assertEquals(today.minusDays(40).atTime(1, 0), key(incident.getrTime()).withNano(0));
		assertTrue(view(frame, R.id.next).isClickable());
		pick(frame, today.plusDays(3));
		assertEquals(today.getMonthValue() + "月" + today.getDayOfMonth() + "日", text(frame, R.id.text_rq));
		assertFalse(view(frame, R.id.next).isClickable());
	}

	/**
	 * Opens the picker from moredate and sets the date on its DatePicker, which takes a zero-based
	 * month (hence minus 1). It then presses the positive button and waits for the request to end.
	 */
	static void pick(Frame frame, LocalDate day) {
		view(frame, R.id.moredate).performClick();
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		dialog.getDatePicker().updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestServer.waitFor(() -> view(frame, R.id.clickview).getVisibility() == View.INVISIBLE, 8000);
	}
}
