package source.code.watch.film.fragments;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.time.Duration;

import source.code.watch.film.AppStart;

import static org.robolectric.Shadows.shadowOf;

/** For the list tests: pulls on the pull layout, and scrolls of the list to its ends. */
public final class Pull {

	private Pull() {
	}

	/** Pulls the list down from its top (refresh). */
	public static void down(View pullLayout) {
		// Drags down the middle, from 20% to 90% of the layout's height.
		AppStart.drag(pullLayout, pullLayout.getWidth() / 2f, pullLayout.getHeight() * 0.2f, pullLayout.getWidth() / 2f, pullLayout.getHeight() * 0.9f);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
	}

	/** Pulls the list up past its end (load more); scrolls it to the end first. */
	public static void up(View pullLayout, RecyclerView list) {
		// 100000 pixels is far past any list here, so the scroll stops at the last row.
		scroll(list, 100000);
		AppStart.drag(pullLayout, pullLayout.getWidth() / 2f, pullLayout.getHeight() * 0.9f, pullLayout.getWidth() / 2f, pullLayout.getHeight() * 0.2f);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
	}

	/** Scrolls the list by dy pixels and lets the scroll finish. */
	public static void scroll(RecyclerView list, int dy) {
		list.smoothScrollBy(0, dy);
		// Three seconds of main-looper time, because the smooth scroll moves only while the looper
		// is idled.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
	}
}
