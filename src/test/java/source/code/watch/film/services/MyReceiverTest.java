/*
 * Checks under Robolectric that starting the push library leaves one placeholder User in the "zyb"
 * database. It also checks that an opened-notification broadcast starts the Detail screen only
 * when the extra JSON carries an id. The push helper builds that broadcast for this package and
 * idles the main looper, so the receiver has run before the assertions look for a started
 * activity.
 */
package source.code.watch.film.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import cn.jpush.android.api.JPushInterface;
import my.zyb.afinal.ZYBDb;
import source.code.watch.film.TestServer;
import source.code.watch.film.data.User;
import source.code.watch.film.detail.atcontents.activity.Detail;

@RunWith(RobolectricTestRunner.class)
public class MyReceiverTest {

	@BeforeClass
	public static void server() {
		TestServer.start();
	}

	/**
	 * setPackage limits delivery to this app's receivers. Idling the main looper afterwards
	 * delivers the broadcast synchronously, so the caller can check getNextStartedActivity
	 * straight away.
	 */
	private static void push(Application app, String extra) {
		Intent opened = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED);
		opened.setPackage(app.getPackageName());
		opened.addCategory(app.getPackageName());
		opened.putExtra(JPushInterface.EXTRA_EXTRA, extra);
		app.sendBroadcast(opened);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Registration at start leaves one placeholder user; an opened notification opens its article. */
	@Test
	public void registrationMakesThePlaceholderAndANotificationOpensTheArticle() {
		Application app = RuntimeEnvironment.getApplication();
		// Lets work posted while the application was created run before the push library is
		// started.
		shadowOf(Looper.getMainLooper()).idle();
		JPushInterface.init(app);
		// Idling again lets the registration handling write the placeholder user before the
		// database is read.
		shadowOf(Looper.getMainLooper()).idle();
		List<User> users = ZYBDb.create(app, "zyb").findAll(User.class);
		assertEquals(1, users.size());
		assertEquals(0, users.get(0).getUserId());
		assertFalse(users.get(0).getDl());
		// The header is stored as the text "null", not as a null reference.
		assertEquals("null", users.get(0).getHeader());

		// The extra has a title and summary but no id, so the receiver must start nothing.
		push(app, "{\"title\":\"t\",\"summary\":\"s\"}");
		assertNull(shadowOf(app).getNextStartedActivity());
		// With id 7 the receiver opens Detail, copying the id, title and summary from the JSON
		// into intent extras.
		push(app, "{\"title\":\"新片速递\",\"summary\":\"本周上映\",\"id\":7}");
		Intent detail = shadowOf(app).getNextStartedActivity();
		assertEquals(Detail.class.getName(), detail.getComponent().getClassName());
		assertEquals(7, detail.getIntExtra("id", -1));
		assertEquals("新片速递", detail.getStringExtra("title"));
		assertEquals("本周上映", detail.getStringExtra("summary"));
	}
}
