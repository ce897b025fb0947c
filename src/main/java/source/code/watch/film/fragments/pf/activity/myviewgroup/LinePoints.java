/*
 * Holds one chart point: w is the label text drawn under its column and h is the value plotted.
 */
package source.code.watch.film.fragments.pf.activity.myviewgroup;

public class LinePoints {
	private String w;//横坐标
	private float h=0.0f;//数据
	public LinePoints(String w, float h) {
		super();
		this.w = w;
		this.h = h;
	}
	public void setW(String w) {
		this.w = w;
	}
	public void setH(float h) {
		this.h = h;
	}
	public String getW() {
		return w;
	}
	public float getH() {
		return h;
	} 
}
