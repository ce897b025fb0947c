package source.code.watch.film;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import my.zyb.afinal.ZYBDb;
import source.code.watch.film.data.User;

/** Shared by the search, collect, club and subscription tests. */
public final class MenuTests {

	private MenuTests() {
	}

	/** Logs a user in the way the app stores one: a User row with dl=true. */
	public static void login(int userId) {
		User user = new User();
		user.setUserId(userId);
		user.setDl(true);
		user.setUsername("user" + userId);
		user.setHeader("null");
		ZYBDb.create(RuntimeEnvironment.getApplication(), "zyb").save(user);
	}

	/** Draws the activity's window into target/screens/NAME.png. */
	public static void save(Activity activity, String name) {
		View view = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		File dir = new File("target/screens");
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
}
