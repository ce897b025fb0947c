package source.code.watch.film.webview.statics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PermissionInfo;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowWebView;

import my.zyb.afinal.ZYBDb;
import source.code.watch.film.R;
import source.code.watch.film.data.Skin;

/**
 * Robolectric's WebView loads no page and runs no script, so the links the page would follow are
 * handed to the view's WebViewClient here, as the page would.
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewsTest {

	/** The page of the type in the stored skin; its skin, intent and exit links. */
	@Test
	public void showsTheAssetPageAndFollowsItsLinks() throws Exception {
		Intent start = new Intent(RuntimeEnvironment.getApplication(), WebViews.class).putExtra("type", "help");
		Activity a = Robolectric.buildActivity(WebViews.class, start).setup().get();
		WebView web = (WebView) ((ViewGroup) a.findViewById(R.id.relativeLayout)).getChildAt(0);
		ShadowWebView shadow = shadowOf(web);
		assertEquals("file:///android_asset/help/helpwhite.html", shadow.getLastLoadedUrl());
		// only apps signed like this one may send its skin broadcast
		String permission = null;
		for (ShadowApplication.Wrapper w : shadowOf(a.getApplication()).getRegisteredReceivers())
			if (w.getIntentFilter().hasAction("MenuSet")) permission = w.broadcastPermission;
		assertEquals(PermissionInfo.PROTECTION_SIGNATURE, a.getPackageManager().getPermissionInfo(permission, 0).protectionLevel);

		shadow.getWebViewClient().shouldOverrideUrlLoading(web, "function://skin");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, ZYBDb.create(a, "zyb").findAll(Skin.class).get(0).getSkin());
		assertEquals("javascript:document.getElementById('helpcss').href = 'helpblack.css'", shadow.getLastLoadedUrl());

		shadow.getWebViewClient().shouldOverrideUrlLoading(web, "intent://help");
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(WebViews.class.getName(), next.getComponent().getClassName());
		assertEquals("help", next.getStringExtra("type"));
		WebViews other = Robolectric.buildActivity(WebViews.class, next).setup().get();
		WebView otherWeb = (WebView) ((ViewGroup) other.findViewById(R.id.relativeLayout)).getChildAt(0);
		assertEquals("file:///android_asset/help/helpblack.html", shadowOf(otherWeb).getLastLoadedUrl());

		// a second flip brings the stored skin back to white
		shadow.getWebViewClient().shouldOverrideUrlLoading(web, "function://skin");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, ZYBDb.create(a, "zyb").findAll(Skin.class).get(0).getSkin());
		assertEquals(1, ZYBDb.create(a, "zyb").findAll(Skin.class).size());

		shadow.getWebViewClient().shouldOverrideUrlLoading(web, "exit://normal");
		assertTrue(a.isFinishing());
	}
}
