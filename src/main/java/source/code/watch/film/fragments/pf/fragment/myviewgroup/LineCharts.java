/*
 * Draws a line chart from a list of LinePoints. setPoints copies the data, finds the largest value
 * and rounds it up to an axis maximum. onDraw then paints a frame, a dashed grid, axis labels, the
 * connecting line and dots. Every coordinate is laid out on a 1015 by 469 design grid scaled by w
 * and h. The plot area runs from x 110 to 953 and from y 48 (value max) to 407 (value 0). Colors
 * follow skins, and changes redraw through invalidate.
 */
package source.code.watch.film.fragments.pf.fragment.myviewgroup;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import my.zyb.tools.MyLog;
import my.zyb.tools.ZYBDP2PX;
import my.zyb.tools.ZYBSP2PX;

/** 折线图 */
public class LineCharts extends View {

	/**
	 * Set in onMeasure and used as the scale for every design coordinate.
	 */
	private float w = 0;
	private float h = 0;
	/** 数据 */
	private List<LinePoints> list = null;
	/** h轴最大值 */
	private long max = 0;
	/** 画布 */
	private Canvas canvas = null;
	/** 文字大小 */
	private int textSize = 12;
	/** 文字顶部距离 */
	private int topMargin = 5;
	/** 0、1代表明亮、黑暗 */
	private int skins = 0;
	/** 最大值索引 */
	private int maxI = 0;
	private ZYBSP2PX zybsp2PX = null;
	private ZYBDP2PX zybdp2PX = null;
	private int frameLine = 1;
	private int bigPoint = 8;
	private int norPoint = 4;
	private MyLog myLog = null;

	public LineCharts(Context context) {
		super(context);
	}

	/**
	 * Only this constructor creates the list and converts the dp and sp sizes; with the
	 * one-argument constructor list stays null and onDraw paints only the frame.
	 */
	public LineCharts(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		list = new ArrayList<LinePoints>();
		zybsp2PX = new ZYBSP2PX(context);
		zybdp2PX = new ZYBDP2PX(context);
		
		textSize = zybsp2PX.sp2px(7);
		frameLine = zybdp2PX.dp2px(1);
		topMargin = zybdp2PX.dp2px(4);
		bigPoint = zybdp2PX.dp2px(4);
		norPoint = zybdp2PX.dp2px(2);
		
		myLog = new MyLog();
	}
	/** 设置字号 */
	public void setTextSize(int textSize){
		this.textSize = textSize;
	}
	/** 设置明亮或黑暗主题，0为明亮；1为黑暗；默认为0 */
	public void setSkins(int skins){
		this.skins = skins;
		invalidate();
	}
	/** 设置文字顶部距离 px*/
	public void setTopMargin(int topMargin){
		this.topMargin = topMargin;
	}
	
	public void setPoints(List<LinePoints> list){
		// Old entries are cleared and the caller's elements copied in, so later additions to or
		// removals from the caller's list do not change the chart.
		if (this.list != null) {
			this.list.clear();
		}
		max = 0;
		for (int i = 0; i  < list.size(); i++) {
			this.list.add(list.get(i));
		}
		maxI = 0;
		// Because of >=, ties pick the last index; the value is truncated to long.
		for (int i = 0; i < this.list.size(); i++) {
			if (this.list.get(i).getH() >= max) {
				max = (long)this.list.get(i).getH();
				maxI = i;
			}
		}
		myLog.e("jsonmaxi", maxI+"");
		// 将最大值向上取整到前两位数字为5的倍数
		max = (long)(((long)(max / Math.pow(10, String.valueOf(max).length()-2))/5+1)*5 *Math.pow(10, String.valueOf(max).length()-2));
		// Example of the rounding above: 1234 has 4 digits, so it is divided by 100 to 12,
		// integer-divided by 5 to 2, plus 1 is 3, times 5 is 15, times 100 gives 1500. An exact
		// 1500 likewise becomes 2000. Empty or all-zero data ends as 0 and is replaced by 5, so
		// the value scale never divides by zero.
		max = max==0?5:max;
		
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {

		this.canvas  = canvas;
		drawFrame();
		// The frame is always drawn; everything else needs data, because the column width divides
		// by list.size().
		if (list != null && list.size() != 0) {
			drawDashes();
			drawText();
			drawPTP();
			drawPoint();
		}
	}

	/** 画框 */
	private void drawFrame() {

		Paint paint = new Paint();
		if (skins == 0) {
			paint.setColor(Color.BLACK);
		}else if (skins == 1) {
			paint.setColor(Color.WHITE);
		}
		paint.setStrokeWidth(frameLine);
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		Path path = new Path();
		path.moveTo(110*w/1015, 20*h/469);
		path.lineTo(110*w/1015, 407*h/469);
		path.lineTo(953*w/1015, 407*h/469);
		canvas.drawPath(path, paint);
	}
	/** 画虚线 */
	private void drawDashes() {

		Paint paint = new Paint();
		PathEffect pathEffect = new DashPathEffect(new float[]{2,4,2,4},1);
		paint.setPathEffect(pathEffect);
		if (skins == 0) {
			paint.setColor(Color.BLACK);
		}else if (skins == 1) {
			paint.setColor(Color.WHITE);
		}
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(1);
		
		Path path = new Path();
		// Five dashed rows at 48 + 71.8*i, from 48 to 335.2; one more step, 48 + 359, would land
		// on the x axis at 407.
		for (int i = 0; i < 5; i++) {
			path.moveTo(110*w/1015, (float)(48+71.8*i)*h/469);
			path.lineTo(953*w/1015, (float)(48+71.8*i)*h/469);
			canvas.drawPath(path, paint);
		}
		// One vertical dashed line per point, at its column centre. The 843-unit plot width is cut
		// into list.size() columns with each point in the middle; with 4 points the first sits at
		// 110 + 105.375 = 215.375 design units.
		for (int i = 0; i < list.size(); i++) {
			path.moveTo(110*w/1015+843*w/1015/list.size()/2+843*w*i/1015/list.size(),  20*h/469);
			path.lineTo(110*w/1015+843*w/1015/list.size()/2+843*w*i/1015/list.size(), 407*h/469);
			canvas.drawPath(path, paint);
		}
	}
	/** 画文字 */
	private void drawText() {

		Paint paint = new Paint();
		
		if (skins == 0) {
			paint.setColor(Color.BLACK);
		}else if (skins == 1) {
			paint.setColor(Color.WHITE);
		}
		paint.setAntiAlias(true);
		paint.setTextSize(textSize);
		// Six y labels, 0 to max in fifth steps, placed 71.8 units apart upward from the axis.
		// Each is right-aligned at x 90 by subtracting its measured width, and textSize/2 lowers
		// the baseline toward the grid line. With max 1500 they read 0, 300, 600, 900, 1200, 1500.
		for (int i = 0; i < 6; i++) {
			canvas.drawText(String.valueOf(max * i / 5), 90*w/1015-paint.measureText(String.valueOf(max * i / 5)), (float) ((407-71.8*i)*h/469+textSize/2), paint);
		}
		for (int i = 0; i < list.size(); i++) {
			// x labels are centred under each column, below the axis by topMargin plus one text
			// height.
			canvas.drawText(String.valueOf(list.get(i).getW()), 110*w/1015+843*w/1015/list.size()/2+843*w*i/1015/list.size()-paint.measureText(String.valueOf(list.get(i).getW()))/2, 407*h/469+topMargin+textSize, paint);
		}
	}
	/** 画点到点 */
	private void drawPTP() {

		Paint paint = new Paint();
		if (skins == 0) {
			paint.setColor(Color.BLACK);
		}else if (skins == 1) {
			paint.setColor(Color.WHITE);
		}
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(frameLine);
		
		Path path = new Path();
		for (int i = 0; i < list.size(); i++) {
			if (i == 0) {
				// Maps a value to y: h equal to max gives 48, and h of 0 gives 48 + 359 = 407. For
				// example, h 750 with max 1500 gives 227.5 design units.
				path.moveTo(110*w/1015+843*w/1015/list.size()/2+843*w*i/1015/list.size(), ((max-list.get(i).getH())*359/max+48)*h/469);
			}else{
				path.lineTo(110*w/1015+843*w/1015/list.size()/2+843*w*i/1015/list.size(), ((max-list.get(i).getH())*359/max+48)*h/469);
			}
		}
		canvas.drawPath(path, paint);
	}
	/** 点 */
	private void drawPoint() {
		Paint paint = new Paint();
		paint.setColor(Color.parseColor("#BF0004"));
		paint.setAntiAlias(true);
		for (int i = 0; i < list.size(); i++) {
			// The point at maxI, the largest value, is drawn with the bigger radius; the fill
			// color ignores skins.
			if (maxI == i) {
				canvas.drawCircle(110*w/1015+843*w/1015/list.size()/2+843*w*i/1015/list.size(), ((max-list.get(i).getH())*359/max+48)*h/469, bigPoint, paint);
			}else{
				canvas.drawCircle(110*w/1015+843*w/1015/list.size()/2+843*w*i/1015/list.size(), ((max-list.get(i).getH())*359/max+48)*h/469, norPoint, paint);
			}
		}
	}
	
	/** 设定宽高 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		w = widthMeasureSpec-View.MeasureSpec.getMode(widthMeasureSpec);
		h = heightMeasureSpec-View.MeasureSpec.getMode(heightMeasureSpec);
	}

}
