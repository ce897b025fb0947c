package source.code.watch.film;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import source.code.watch.film.welcome.myviewgroup.MyImageView;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a launcher does (the manifest's MAIN/LAUNCHER activity), lets the splash open
 * the main screen, and builds whatever activity a screen starts. Call TestServer.start() in a
 * @BeforeClass first, so the application is created pointing at the server stand-in.
 */
public final class AppStart {

	private AppStart() {
	}

	/** The launcher activity, created, started and resumed, once its start data has come (or failed). */
	public static Activity launcher() {
		// The host reports no free space unless told; a device has some (the splash sizes its cache by it).
		ShadowStatFs.registerStats("/", 1000000, 500000, 500000);
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		// Counted before building, so only a toast from this launch ends the wait.
		int toasts = ShadowToast.shownToastCount();
		Activity splash = build(intent);
		// the start data: the ad's address is set from it, or its failure toasts
		MyImageView ad = (MyImageView) splash.findViewById(R.id.myImageView);
		// Waits at most 10 s and returns either way. Callers get whichever outcome came first, or
		// neither.
		TestServer.waitFor(() -> !"null".equals(ad.getMyUrl()) || ShadowToast.shownToastCount() > toasts, 10000);
		return splash;
	}

	/** From the launcher to the main screen: waits for the start data, then lets the splash time run out. */
	public static Activity main() {
		return main(launcher());
	}

	/** The main screen the splash opens once its time runs out. */
	public static Activity main(Activity splash) {
		// 3 s of main-looper time passes the splash's 2.5 s delay.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		return next(splash);
	}

	/** From the app's start: the screen that a tap on this view of the main screen or its side menu opens. */
	public static Activity open(int viewId) {
		Activity main = main();
		main.findViewById(viewId).performClick();
		return next(main);
	}

	/** The activity that from started last, created, started and resumed; null if none. */
	public static Activity next(Activity from) {
		// getNextStartedActivity consumes the intent, so each started activity can be built only
		// once.
		Intent intent = shadowOf(from).getNextStartedActivity();
		return intent == null ? null : build(intent);
	}

	/** From the app's start: the main screen with the seeded account logged in (see login(Activity)). */
	public static Activity login() {
		return login(main());
	}

	/**
	 * Logs the server's seeded account (fan@example.com, 123456) in as a user does: from this main
	 * screen the side menu, its 邮箱登录 row, the form; waits for the server's answer. Returns the
	 * main screen, its menu showing the logged-in panel.
	 */
	public static Activity login(Activity main) {
		// The side menu opens before its login row is tapped.
		main.findViewById(R.id.view_left_back).performClick();
		main.findViewById(R.id.but_email_login).performClick();
		Activity form = next(main);
		((EditText) form.findViewById(R.id.login_edit2)).setText("fan@example.com");
		((EditText) form.findViewById(R.id.login_edit3)).setText("123456");
		form.findViewById(R.id.login_button).performClick();
		// A finishing form means the login succeeded. On timeout, the latest toast tells why.
		TestServer.waitFor(form::isFinishing, 10000);
		if (!form.isFinishing()) {
			throw new IllegalStateException("the seeded account was not logged in: " + ShadowToast.getTextOfLatestToast());
		}
		// Lets the main screen take in the login result before it is returned.
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	/** A finger drag on the view from (fromX, fromY) to (toX, toY), view coordinates, in 20 moves. */
	public static void drag(View view, float fromX, float fromY, float toX, float toY) {
		long t = SystemClock.uptimeMillis();
		// All events share downTime t. The 20 moves are 16 ms apart (t+16 to t+320), each a
		// twentieth further along, and the up comes at t+400.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
		for (int i = 1; i <= 20; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE,
					fromX + (toX - fromX) * i / 20, fromY + (toY - fromY) * i / 20, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, toX, toY, 0));
	}

	@SuppressWarnings("unchecked")
	public static Activity build(Intent intent) {
		try {
			// The intent must name its component; an implicit intent has none and throws
			// NullPointerException here.
			Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			// setup() runs create, start, postCreate, resume and visible.
			return Robolectric.buildActivity(type, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Saves the activity's window as target/screens/NAME.png (needs @GraphicsMode(NATIVE)), once its
	 * content images have come (at most 3 s).
	 */
	public static File screen(Activity activity, String name) {
		shadowOf(Looper.getMainLooper()).idle();
		View decor = activity.getWindow().getDecorView();
		// Returns after 3 s even if pictures are missing, and the picture is taken anyway.
		TestServer.waitFor(() -> imagesShown(decor), 3000);
		// At least 1x1: createBitmap rejects a zero size, which an unlaid-out window would give.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		File file = new File("target/screens/" + name + ".png");
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		return file;
	}

	/** Whether every content image that has an address shows its picture. */
	private static boolean imagesShown(View view) {
		if (view instanceof MyImageView) {
			MyImageView image = (MyImageView) view;
			// Only addresses starting with http download, so "null" or a relative path counts as
			// shown.
			return !image.getMyUrl().startsWith("http") || image.getIsImageShow();
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (!imagesShown(((ViewGroup) view).getChildAt(i))) {
					return false;
				}
			}
		}
		return true;
	}
}
