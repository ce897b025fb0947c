/*
 * Exercises the avatar dialog opened from the side menu's head image: the camera path through crop
 * and upload, the album path and the outside tap. Activity results are delivered by hand through
 * ShadowActivity. The photo helper writes real JPEG files where the camera and the crop would, so
 * the code under test finds pictures at the expected paths. MediaScan is registered under the
 * media store authority before the activity starts, so calls made to that authority get an answer.
 */
package source.code.watch.film.hub.headset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.ViewGroup;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import my.zyb.afinal.ZYBDb;
import source.code.watch.film.AppStart;
import source.code.watch.film.R;
import source.code.watch.film.TestServer;
import source.code.watch.film.data.User;
import source.code.watch.film.hub.myviewgroup.MyImageView;

@RunWith(RobolectricTestRunner.class)
public class HeadDialogTest {

	/**
	 * The test server's base url, set once before the tests and used as the prefix an uploaded
	 * header must carry.
	 */
	private static String url;

	@BeforeClass
	public static void server() {
		url = TestServer.start().url();
	}

	/**
	 * The media store's scan, which Android runs when an app of this target level hands a file://
	 * output to the camera; the host has no media store, so it answers with the file's own uri.
	 */
	public static class MediaScan extends ContentProvider {
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** A picture file, as the camera or the crop would write it. */
	private static void photo(String path) throws Exception {
		// Creates any missing parent directories first, since the DCIM/Camera folder may not exist
		// yet.
		File file = new File(path);
		file.getParentFile().mkdirs();
		Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		// The content is a solid 200x200 colour written as JPEG at quality 90, whatever the file's
		// extension.
		bitmap.eraseColor(0xff3366cc);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
	}

	/** 拍照, crop, upload, set: the stored header and the avatar follow. */
	@Test
	public void takenPhotoIsCroppedUploadedAndShown() throws Exception {
		Robolectric.setupContentProvider(MediaScan.class, MediaStore.AUTHORITY);
		Activity f = AppStart.login();
		ViewGroup content = (ViewGroup) f.findViewById(android.R.id.content);
		final MyImageView head = (MyImageView) ((SlidingMenu) content.getChildAt(0)).getMenu().findViewById(R.id.left_head_view);

		head.performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.take).performClick();
		// Choosing take closes the dialog before the camera intent is checked.
		assertFalse(dialog.isShowing());
		ShadowActivity.IntentForResult camera = shadowOf(f).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// In these tests request code 1 is the camera, 0 the crop and 2 the album pick.
		assertEquals(1, camera.requestCode);
		String dcim = Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/";
		assertEquals(Uri.fromFile(new File(dcim + "head.png")), camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));

		// The result is delivered with null data, so only the file written at the output path
		// holds the picture.
		photo(dcim + "head.png");
		shadowOf(f).receiveResult(camera.intent, Activity.RESULT_OK, null);
		ShadowActivity.IntentForResult crop = shadowOf(f).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		assertEquals(0, crop.requestCode);
		// The crop result is likewise delivered with null data, after head2.png has been written.
		photo(dcim + "head2.png");
		shadowOf(f).receiveResult(crop.intent, Activity.RESULT_OK, null);

		final ZYBDb db = ZYBDb.create(f, "zyb");
		// The upload finishes asynchronously, so the test polls the stored user until its header
		// points under the server's /Upload/ path.
		TestServer.waitFor(() -> db.findAll(User.class).get(0).getHeader().startsWith(url + "/Upload/"), 5000);
		String header = db.findAll(User.class).get(0).getHeader();
		assertTrue(header, header.startsWith(url + "/Upload/"));
		TestServer.waitFor(() -> head.getDrawable() != null, 5000);
		// The avatar view's tag must equal the stored header url once its drawable is set.
		assertEquals(header, head.getTag());
	}

	/** 相册 asks for a picked image; tapping beside the buttons closes the dialog. */
	@Test
	public void albumPickAndOutsideTap() {
		// Uses AppStart.main rather than login, so the dialog is opened here without a logged-in
		// user.
		Activity f = AppStart.main();
		ViewGroup content = (ViewGroup) f.findViewById(android.R.id.content);
		((SlidingMenu) content.getChildAt(0)).getMenu().findViewById(R.id.left_head_view).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// dialog_layout is the area around the buttons; a click on it dismisses the dialog.
		dialog.findViewById(R.id.dialog_layout).performClick();
		assertFalse(dialog.isShowing());
		((SlidingMenu) content.getChildAt(0)).getMenu().findViewById(R.id.left_head_view).performClick();
		dialog.findViewById(R.id.picture).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(f).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		assertEquals(2, pick.requestCode);
	}
}
