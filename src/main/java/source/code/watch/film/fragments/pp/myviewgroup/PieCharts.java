package source.code.watch.film.fragments.pp.myviewgroup;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import my.zyb.tools.ZYBDP2PX;

import source.code.watch.film.fragments.pp.Layout1_6Adapter;

/** 饼图：每部影片一块，按列表顺序从12点顺时针排列，选中的一块向外移出 */
public class PieCharts extends View {

	private float w = 0;
	private float h = 0;
	/** 数据 */
	private List<PieFT> list = null;
	/** 选中块移出的距离 */
	private int out = 8;
	private ZYBDP2PX zybdp2PX = null;

	public PieCharts(Context context, AttributeSet attrs) {
		super(context, attrs);
		list = new ArrayList<PieFT>();
		zybdp2PX = new ZYBDP2PX(context);
		// The default of 8 is replaced by 8 dp in pixels, for example 24 px at density 3.
		out = zybdp2PX.dp2px(8);
	}

	/**
	 * Copies the slices; the same list may come back after a row tap with other flags.
	 */
	public void setPieFT(List<PieFT> list){
		this.list.clear();
		for (int i = 0; i < list.size(); i++) {
			this.list.add(list.get(i));
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);
		// The radius leaves room for the selected slice to move out by out pixels without leaving
		// the view.
		float r = Math.min(w, h) / 2 - out;
		// In drawArc angles -90 degrees is 12 o'clock, and angles grow clockwise.
		float start = -90;
		for (int i = 0; i < list.size(); i++) {
			// A slice with no total to share has no angle.
			if (list.get(i).getTotal() <= 0) {
				continue;
			}
			// Each slice uses its own total: value 25 of total 100 gives a 90 degree sweep.
			float sweep = list.get(i).getValue() * 360f / list.get(i).getTotal();
			float dx = 0, dy = 0;
			if (list.get(i).isTrue()) {
				// The selected slice moves out along the middle of its arc.
				double middle = Math.toRadians(start + sweep / 2);
				dx = (float) (Math.cos(middle) * out);
				dy = (float) (Math.sin(middle) * out);
			}
			RectF rectF = new RectF(w / 2 - r + dx, h / 2 - r + dy, w / 2 + r + dx, h / 2 + r + dy);
			// Colors repeat after 40 slices, so colors must hold at least 40 entries.
			paint.setColor(Layout1_6Adapter.colors[i % 40]);
			canvas.drawArc(rectF, start, sweep, true, paint);
			start += sweep;
		}
	}

	/** 设定宽高 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The spec sizes bound the pie; the center is at half of each.
		w = MeasureSpec.getSize(widthMeasureSpec);
		h = MeasureSpec.getSize(heightMeasureSpec);
	}
}
