/*
 * Wraps one mutable Point that setMetrics overwrites in place and getPoint hands out as the same
 * shared object.
 */
package source.code.watch.film.application;

import android.graphics.Point;

public class Metrics {

	private Point point = null;

	public Metrics() {
		point = new Point();
	}

	public Point getPoint() {
		return point;
	}

	public void setMetrics(int x, int y) {
		point.x = x;
		point.y = y;
	}

}
