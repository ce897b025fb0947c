/*
 * Drives the email login screen under Robolectric against a local test server started once for the
 * class. Each test opens the screen from the app's start, types into its fields and clicks, then
 * polls with TestServer.waitFor until the activity finishes or the expected toast appears. Results
 * are read back from three places: the latest toast, the User rows in the ZYB database named zyb,
 * and the last broadcast the application sent. The reset test also redirects standard output to
 * capture the code the server prints.
 */
package source.code.watch.film.email.emaillogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import my.zyb.afinal.ZYBDb;
import source.code.watch.film.AppStart;
import source.code.watch.film.R;
import source.code.watch.film.TestServer;
import source.code.watch.film.data.User;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EmailLoginTest {

	/**
	 * Runs once before any test, so the requests the login screen sends have a server to reach.
	 */
	@BeforeClass
	public static void server() {
		TestServer.start();
	}

	/**
	 * The cast needs the id to name an EditText in this activity; any other view type throws
	 * ClassCastException.
	 */
	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/**
	 * The database is opened by name on each call, so the list reflects whatever the app saved up
	 * to now; an empty list means no user was stored.
	 */
	private static List<User> users() {
		return ZYBDb.create(RuntimeEnvironment.getApplication(), "zyb").findAll(User.class);
	}

	/**
	 * Returns null when nothing was broadcast; the callers call getAction on the result, so a
	 * missing broadcast fails with a NullPointerException, not an assertion message.
	 */
	private static Intent lastBroadcast() {
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		return sent.isEmpty() ? null : sent.get(sent.size() - 1);
	}

	/** Nickname and password log in; the user is stored and the side menu is told. */
	@Test
	public void loginByNicknameStoresTheUserAndTellsTheMenu() {
		final Activity a = AppStart.open(R.id.but_email_login);
		type(a, R.id.login_edit2, "影迷小王");
		// Saves a picture under the name emaillogin, taken while the name is filled and the
		// password is still empty.
		AppStart.screen(a, "emaillogin");
		type(a, R.id.login_edit3, "123456");
		a.findViewById(R.id.login_button).performClick();
		// Polls for up to 5000 ms for the activity to finish; if it never does, the assertion
		// below fails.
		TestServer.waitFor(a::isFinishing, 5000);

		assertTrue(a.isFinishing());
		assertEquals("登录成功!", ShadowToast.getTextOfLatestToast());
		// The newest stored user is the last entry of findAll; its getDl flag must be true after
		// this login.
		User user = users().get(users().size() - 1);
		assertTrue(user.getDl());
		assertEquals("影迷小王", user.getUsername());
		// The Frame action with extra login is what these tests treat as telling the side menu.
		assertEquals("Frame", lastBroadcast().getAction());
		assertEquals("login", lastBroadcast().getStringExtra("extra"));
	}

	/** The form's checks, and the status-code toast for a wrong password. */
	@Test
	public void checksTheFieldsAndToastsAWrongPassword() {
		final Activity a = AppStart.open(R.id.but_email_login);
		// With both fields empty, the click sets an error on the name field before any request is
		// sent.
		a.findViewById(R.id.login_button).performClick();
		assertNotNull(((EditText) a.findViewById(R.id.login_edit2)).getError());

		type(a, R.id.login_edit2, "fan@example.com");
		type(a, R.id.login_edit3, "12345");
		a.findViewById(R.id.login_button).performClick();
		// A five-character password is refused on the form; the error names the allowed range of 6
		// to 16 characters.
		assertEquals("密码长度在6~16之间!", ((EditText) a.findViewById(R.id.login_edit3)).getError().toString());

		type(a, R.id.login_edit3, "wrong-pass");
		a.findViewById(R.id.login_button).performClick();
		// The toast is matched by its text, because earlier toasts can still be the latest while
		// the request is under way.
		TestServer.waitFor(() -> "用户名或密码错误!".equals(ShadowToast.getTextOfLatestToast()), 5000);
		assertEquals("用户名或密码错误!", ShadowToast.getTextOfLatestToast());
		assertTrue(!a.isFinishing());
		// Passes either when no user was stored or when the first stored user is not marked by
		// getDl.
		assertTrue(users().isEmpty() || !users().get(0).getDl());
	}

	/** The emailed code (the stand-in prints it) and a new password log the user in. */
	@Test
	public void forgottenPasswordIsResetByTheEmailedCode() {
		final Activity a = AppStart.open(R.id.but_email_login);
		// The forgot link swaps panels: the reset panel becomes visible and the login panel is set
		// invisible.
		a.findViewById(R.id.forget_text).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.relativeLayout2).getVisibility());
		assertEquals(View.INVISIBLE, a.findViewById(R.id.relativeLayout1).getVisibility());

		type(a, R.id.forget1_edit, "not-an-email");
		a.findViewById(R.id.forget1_button).performClick();
		assertEquals("邮箱格式不正确!", ((EditText) a.findViewById(R.id.forget1_edit)).getError().toString());

		// Standard output is redirected only while the code is requested and is restored in
		// finally, so a failed wait does not leave output going to the buffer.
		PrintStream out = System.out;
		ByteArrayOutputStream mail = new ByteArrayOutputStream();
		System.setOut(new PrintStream(mail, true));
		try {
			type(a, R.id.forget1_edit, "fan@example.com");
			a.findViewById(R.id.forget1_button).performClick();
			// The third panel appears once the server has accepted the email.
			TestServer.waitFor(() -> a.findViewById(R.id.relativeLayout3).getVisibility() == View.VISIBLE, 5000);
		} finally {
			System.setOut(out);
		}
		assertEquals(View.VISIBLE, a.findViewById(R.id.relativeLayout3).getVisibility());
		// The code is the run of digits after "email code: " in the captured output; if find
		// fails, there is no code to type.
		Matcher code = Pattern.compile("email code: (\\d+)").matcher(mail.toString());
		assertTrue(code.find());

		type(a, R.id.forget2_edit, code.group(1));
		type(a, R.id.forget2_edit2, "123456");
		type(a, R.id.forget2_edit3, "1234567");
		a.findViewById(R.id.forget2_button).performClick();
		// Differing new passwords are refused on the form, and the error is set on the
		// confirmation field.
		assertEquals("两次输入的密码不相同!", ((EditText) a.findViewById(R.id.forget2_edit3)).getError().toString());

		type(a, R.id.forget2_edit3, "123456");
		a.findViewById(R.id.forget2_button).performClick();
		TestServer.waitFor(a::isFinishing, 5000);
		assertEquals("修改并登录成功!", ShadowToast.getTextOfLatestToast());
		// Reads the first stored user and expects it to be marked as logged in after the reset.
		assertTrue(users().get(0).getDl());
	}
}
