/*
 * Tests the settings screen reached from the side menu, one page at a time: skin, password change,
 * push switch, feedback and about. Each test opens the screen through AppStart.open with the
 * menu's settings row. It then checks the records the app stores through ZYBDb, the toasts and
 * field errors it shows, and the broadcasts it sends. The subpages are panels of one activity: the
 * first back returns from a panel to relativeLayout1, and a second back finishes the activity.
 * Replies come from the test server, so tests wait on a toast or a text before asserting.
 */
package source.code.watch.film.menuset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.android.api.JPushInterface;
import my.zyb.afinal.ZYBDb;
import server.FilmServer;
import source.code.watch.film.AppStart;
import source.code.watch.film.R;
import source.code.watch.film.TestServer;
import source.code.watch.film.data.Skin;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MenuSetTest {

	@BeforeClass
	public static void server() {
		TestServer.start();
	}

	/**
	 * Opens the zyb database through the application context, so the stored Skin rows can be read
	 * back.
	 */
	private static ZYBDb db() {
		return ZYBDb.create(RuntimeEnvironment.getApplication(), "zyb");
	}

	private static Activity open() {
		return AppStart.open(R.id.left_sz_layout);
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static CharSequence error(Activity a, int id) {
		return ((EditText) a.findViewById(id)).getError();
	}

	/** Black is chosen, stored and broadcast; choosing the chosen one again does nothing. */
	@Test
	public void skinPageSwitchesStoresAndBroadcasts() {
		Activity a = open();
		a.findViewById(R.id.relativeLayout_skin).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.relativeLayout2).getVisibility());
		// On entry skin_left is selected, which matches stored skin 0 below.
		assertTrue(a.findViewById(R.id.skin_left).isSelected());

		a.findViewById(R.id.skin_right).performClick();
		assertTrue(a.findViewById(R.id.skin_right).isSelected());
		AppStart.screen(a, "menuset-skin-black");
		// Choosing black stores skin 1 and at once recolours the title to 0xffe5e5e5.
		assertEquals(1, db().findAll(Skin.class).get(0).getSkin());
		assertEquals(0xffe5e5e5, ((TextView) a.findViewById(R.id.title)).getCurrentTextColor());
		// The last recorded broadcast must be the Frame action with the extra change.
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		assertEquals("Frame", sent.get(sent.size() - 1).getAction());
		assertEquals("change", sent.get(sent.size() - 1).getStringExtra("extra"));

		// A tap on the skin that is already selected sends no broadcast, so the count stays the
		// same.
		a.findViewById(R.id.skin_right).performClick();
		assertEquals(sent.size(), shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size());
		a.findViewById(R.id.skin_left).performClick();
		assertEquals(0, db().findAll(Skin.class).get(0).getSkin());
		// Switching back rewrites the single Skin row instead of adding another.
		assertEquals(1, db().findAll(Skin.class).size());

		a.onBackPressed();
		assertEquals(View.VISIBLE, a.findViewById(R.id.relativeLayout1).getVisibility());
		a.onBackPressed();
		assertTrue(a.isFinishing());
	}

	/** Login gate, the field checks, a wrong old password, then a change that succeeds. */
	@Test
	public void changePasswordChecksAndPosts() {
		Activity a = open();
		a.findViewById(R.id.relativeLayout_mmxg).performClick();
		// Without a login only a toast appears, and the password panel stays hidden.
		assertEquals("请先登录!", ShadowToast.getTextOfLatestToast());
		assertEquals(View.INVISIBLE, a.findViewById(R.id.relativeLayout3).getVisibility());

		AppStart.login();
		a.findViewById(R.id.relativeLayout_mmxg).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.relativeLayout3).getVisibility());
		// One error appears per tap, checked in field order: the old password length, then the new
		// password length (5 and 17 characters fall outside 6 to 16), then the repeated password
		// must match.
		type(a, R.id.xgmm_edit1, "12345");
		a.findViewById(R.id.xgmm_button).performClick();
		assertEquals("密码长度在6~16之间!", error(a, R.id.xgmm_edit1).toString());
		type(a, R.id.xgmm_edit1, "654321");
		type(a, R.id.xgmm_edit2, "12345678901234567");
		a.findViewById(R.id.xgmm_button).performClick();
		assertEquals("密码长度在6~16之间!", error(a, R.id.xgmm_edit2).toString());
		type(a, R.id.xgmm_edit2, "123456");
		type(a, R.id.xgmm_edit3, "1234567");
		a.findViewById(R.id.xgmm_button).performClick();
		assertEquals("两次输入的密码不相同", error(a, R.id.xgmm_edit3).toString());

		// All fields now pass, so the request goes out. Old password 654321 gets the
		// wrong-password toast, and 123456 is accepted below.
		type(a, R.id.xgmm_edit3, "123456");
		a.findViewById(R.id.xgmm_button).performClick();
		TestServer.waitFor(() -> "用户名或密码错误!".equals(ShadowToast.getTextOfLatestToast()), 5000);
		assertEquals("用户名或密码错误!", ShadowToast.getTextOfLatestToast());

		type(a, R.id.xgmm_edit1, "123456");
		a.findViewById(R.id.xgmm_button).performClick();
		TestServer.waitFor(() -> "密码修改成功!".equals(ShadowToast.getTextOfLatestToast()), 5000);
		assertEquals("密码修改成功!", ShadowToast.getTextOfLatestToast());
		// On success the menu panel returns and the old-password field is cleared.
		assertEquals(View.VISIBLE, a.findViewById(R.id.relativeLayout1).getVisibility());
		assertEquals("", ((EditText) a.findViewById(R.id.xgmm_edit1)).getText().toString());
	}

	/** The push switch stops and resumes the push service. */
	@Test
	public void pushSwitchStopsAndResumes() {
		Activity a = open();
		a.findViewById(R.id.relativeLayout_push).performClick();
		// Each tap toggles the push service: the first stops it, the second resumes it, with a
		// toast for each.
		assertTrue(JPushInterface.isPushStopped(a));
		assertEquals("推送服务已被停止!", ShadowToast.getTextOfLatestToast());
		a.findViewById(R.id.relativeLayout_push).performClick();
		assertFalse(JPushInterface.isPushStopped(a));
		assertEquals("推送服务已重新开启!", ShadowToast.getTextOfLatestToast());
	}

	/** Empty feedback is refused; feedback arrives whole, signs and all, and the menu comes back. */
	@Test
	public void feedbackIsSent() {
		List<String> arrived = new ArrayList<String>();
		// Routes /Home/FeedBack to a handler that records the content parameter as it arrives and
		// replies with success.
		TestServer.start().route("/Home/FeedBack", request -> {
			arrived.add(request.param("content"));
			return FilmServer.Reply.success();
		});
		Activity a = open();
		AppStart.login();
		a.findViewById(R.id.relativeLayout_feed).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.relativeLayout4).getVisibility());
		// Whitespace alone counts as empty and gets a field error; since arrived ends with one
		// entry, no request was sent.
		type(a, R.id.feed_edit, "   ");
		a.findViewById(R.id.feed_btn).performClick();
		assertEquals("反馈内容不能为空!", error(a, R.id.feed_edit).toString());
		// The plus sign and the ampersand must reach the server unchanged, and arrived must hold
		// exactly this one string.
		type(a, R.id.feed_edit, "字幕+画质都不错 & 希望加排片提醒");
		a.findViewById(R.id.feed_btn).performClick();
		TestServer.waitFor(() -> "反馈成功!".equals(ShadowToast.getTextOfLatestToast()), 5000);
		assertEquals("反馈成功!", ShadowToast.getTextOfLatestToast());
		assertEquals(List.of("字幕+画质都不错 & 希望加排片提醒"), arrived);
		assertEquals(View.VISIBLE, a.findViewById(R.id.relativeLayout1).getVisibility());
	}

	/** The about page shows the server's aboutInfo. */
	@Test
	public void aboutShowsTheServersText() {
		final Activity a = open();
		a.findViewById(R.id.relativeLayout_about).performClick();
		final TextView text = (TextView) a.findViewById(R.id.text_gy);
		// The about text comes from the server, so the test waits until it is non-empty.
		TestServer.waitFor(() -> text.getText().length() > 0, 5000);
		assertEquals("观影：电影资讯、审片、图赏与票房榜单。", text.getText().toString());
		assertEquals("关于", ((TextView) a.findViewById(R.id.title)).getText().toString());
	}
}
