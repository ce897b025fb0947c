/*
 * Drives the email registration screen against the local test server. fill types a name, email,
 * password and confirmation and then clicks register, so each call is one submit. Each test then
 * waits for the activity to finish or for a given toast. The tests check the stored User row, that
 * signs such as & + = survive the request, the form checks in the order they fire, and the
 * server's refusals for a name or an email that is already taken.
 */
package source.code.watch.film.email.emailregister;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import my.zyb.afinal.ZYBDb;
import source.code.watch.film.AppStart;
import source.code.watch.film.R;
import source.code.watch.film.TestServer;
import source.code.watch.film.data.User;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EmailRegisterTest {

	/**
	 * Runs once before the tests, so each submit that passes the form checks reaches a server.
	 */
	@BeforeClass
	public static void server() {
		TestServer.start();
	}

	/**
	 * The fields keep their text between calls, and each call overwrites all four fields before it
	 * clicks.
	 */
	private static void fill(Activity a, String name, String email, String password, String confirm) {
		((EditText) a.findViewById(R.id.register_edit0)).setText(name);
		((EditText) a.findViewById(R.id.register_edit)).setText(email);
		((EditText) a.findViewById(R.id.register_edit2)).setText(password);
		((EditText) a.findViewById(R.id.register_edit3)).setText(confirm);
		a.findViewById(R.id.register_button).performClick();
	}

	/**
	 * Returns the error set on the field, or null when it has none; the callers call toString on
	 * it, so a missing error fails with a NullPointerException.
	 */
	private static CharSequence error(Activity a, int id) {
		return ((EditText) a.findViewById(id)).getError();
	}

	/** A new account is registered and logged in. */
	@Test
	public void registersAndLogsIn() {
		final Activity a = AppStart.open(R.id.but_email_zc);
		AppStart.screen(a, "emailregister");
		// A name and email not used elsewhere in these tests, so the server accepts the
		// registration.
		fill(a, "新用户", "new@example.com", "abcdef", "abcdef");
		TestServer.waitFor(a::isFinishing, 5000);
		assertEquals("注册并登录成功!", ShadowToast.getTextOfLatestToast());
		// Takes the first stored user as the account just registered.
		User user = ZYBDb.create(RuntimeEnvironment.getApplication(), "zyb").findAll(User.class).get(0);
		assertTrue(user.getDl());
		assertEquals("新用户", user.getUsername());
	}

	/** Signs that a form body must encode arrive whole: the account logs in by what was typed. */
	@Test
	public void nameEmailAndPasswordWithSignsArriveWhole() {
		final Activity a = AppStart.open(R.id.but_email_zc);
		// &, = and + change the meaning of a form body if sent as they are. The stored name, and a
		// later login with the same email and password, show that they arrived whole.
		fill(a, "汤姆&杰瑞", "tom+jerry@example.com", "a&b=c+1", "a&b=c+1");
		TestServer.waitFor(a::isFinishing, 5000);
		assertEquals("汤姆&杰瑞", ZYBDb.create(RuntimeEnvironment.getApplication(), "zyb").findAll(User.class).get(0).getUsername());

		// A login screen opened in the same test logs in with exactly the email and password that
		// were registered.
		final Activity form = AppStart.open(R.id.but_email_login);
		((EditText) form.findViewById(R.id.login_edit2)).setText("tom+jerry@example.com");
		((EditText) form.findViewById(R.id.login_edit3)).setText("a&b=c+1");
		form.findViewById(R.id.login_button).performClick();
		TestServer.waitFor(form::isFinishing, 5000);
		assertTrue(form.isFinishing());
	}

	/** The field checks in order, and the toasts for a taken name and a taken email. */
	@Test
	public void checksFieldsAndRefusesTakenNameOrEmail() {
		final Activity a = AppStart.open(R.id.but_email_zc);
		// A single space counts as a blank name. Each following call fixes the previously failing
		// field, which shows the order of checks: name, email, password length, confirmation.
		fill(a, " ", "x@example.com", "abcdef", "abcdef");
		assertEquals("用户昵称不能为空!", error(a, R.id.register_edit0).toString());
		fill(a, "某人", "x@", "abcdef", "abcdef");
		assertEquals("邮箱格式不正确!", error(a, R.id.register_edit).toString());
		fill(a, "某人", "x@example.com", "abc", "abc");
		assertEquals("密码长度在6~16之间!", error(a, R.id.register_edit2).toString());
		fill(a, "某人", "x@example.com", "abcdef", "abcdeg");
		assertEquals("两次输入的密码不相同!", error(a, R.id.register_edit3).toString());

		// This name is the one the login test logs in with, so it already exists on the server and
		// the request is refused there.
		fill(a, "影迷小王", "other@example.com", "abcdef", "abcdef");
		TestServer.waitFor(() -> "用户名已经存在!".equals(ShadowToast.getTextOfLatestToast()), 5000);
		assertEquals("用户名已经存在!", ShadowToast.getTextOfLatestToast());
		fill(a, "另一人", "FAN@example.com", "abcdef", "abcdef");
		TestServer.waitFor(() -> "邮箱已被注册!".equals(ShadowToast.getTextOfLatestToast()), 5000);
		assertEquals("邮箱已被注册!", ShadowToast.getTextOfLatestToast());
		// Neither refusal finishes the screen.
		assertFalse(a.isFinishing());
	}
}
