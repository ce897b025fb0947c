/*
 * Checks two refusals from the test server and the toast each one produces. The first calls Login
 * directly with an empty uid. The second marks the stored user as logged in under an id the server
 * does not know, then presses the side menu's exit button. Both cases wait on the toast text
 * because the replies arrive asynchronously.
 */
package source.code.watch.film.hub.Loginorunlogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import my.zyb.afinal.ZYBDb;
import source.code.watch.film.AppStart;
import source.code.watch.film.R;
import source.code.watch.film.TestServer;
import source.code.watch.film.data.User;
import source.code.watch.film.hub.Frame;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	@BeforeClass
	public static void server() {
		TestServer.start();
	}

	/** The status-code toasts: an account without an id (100), a logout the server does not know (109). */
	@Test
	public void refusalsToastTheirStatusCode() {
		Frame f = (Frame) AppStart.main();
		Login login = new Login(f);
		// With uid empty, calling setZybPostDL(1) leads to the status-100 toast checked below.
		login.uid = "";
		login.userName = "无名";
		login.setZybPostDL(1);
		TestServer.waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 5000);
		assertEquals("缺少必要信息!", ShadowToast.getTextOfLatestToast());

		ZYBDb db = ZYBDb.create(f, "zyb");
		User user = db.findAll(User.class).get(0);
		user.setUserId(999);
		user.setDl(true);
		// The update is keyed by the row's own id, so only this record changes before f.login() is
		// called.
		db.update(user, "id=" + user.getId());
		f.login();
		View left = ((SlidingMenu) ((ViewGroup) f.findViewById(android.R.id.content)).getChildAt(0)).getMenu();
		// Clears the earlier toast so the wait below can only be satisfied by the logout's reply.
		ShadowToast.reset();
		left.findViewById(R.id.but_left_exit).performClick();
		TestServer.waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 5000);
		assertEquals("信息错误!", ShadowToast.getTextOfLatestToast());
		// After the refused logout the logged-in panel stays visible, and the stored dl flag is
		// still true.
		assertEquals(View.VISIBLE, left.findViewById(R.id.login2_layout).getVisibility());
		assertTrue(db.findAll(User.class).get(0).getDl());
	}
}
