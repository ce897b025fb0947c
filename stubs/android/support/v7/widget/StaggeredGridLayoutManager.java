/*
 * Stand-in for the support library's StaggeredGridLayoutManager, which no registry here serves.
 * The app always asks for one vertical span; RecyclerView (the stand-in) lays that column out,
 * and this reports which positions it shows.
 */
package android.support.v7.widget;

public class StaggeredGridLayoutManager extends RecyclerView.LayoutManager {

	public static final int VERTICAL = 1;

	private final int spanCount;

	public StaggeredGridLayoutManager(int spanCount, int orientation) {
		this.spanCount = Math.max(1, spanCount);
	}

	/**
	 * The position of the first row shown, partly or wholly, in [0]; -1 when none is shown.
	 */
	public int[] findFirstVisibleItemPositions(int[] into) {
		return positions(into, recyclerView == null ? RecyclerView.NO_POSITION : recyclerView.firstShownPosition());
	}

	/**
	 * The position of the last row shown, partly or wholly, in [0]; -1 when none is shown.
	 */
	public int[] findLastVisibleItemPositions(int[] into) {
		return positions(into, recyclerView == null ? RecyclerView.NO_POSITION : recyclerView.lastShownPosition());
	}

	private int[] positions(int[] into, int position) {
		// A too-short array is replaced here; the support library throws IllegalArgumentException
		// for one.
		if (into == null || into.length < spanCount) {
			into = new int[spanCount];
		}
		for (int i = 0; i < into.length; i++) {
			into[i] = RecyclerView.NO_POSITION;
		}
		into[0] = position;
		return into;
	}
}
