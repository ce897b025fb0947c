/*
 * Draws a line chart of LinePoints values. setPoints copies the points, finds the largest value
 * and its index, and rounds that peak up to the top of the scale. onDraw always draws the axes,
 * and when there are points it also draws the dashed grid, the labels, the polyline and the dots.
 * Every position is a fraction of a 1015×469 design grid scaled by w and h from onMeasure. The
 * plot spans x 110–953 and y 48 (scale top) to 407 (zero), and skins 0 draws black lines and text
 * while 1 draws white.
 */
package source.code.watch.film.fragments.pf.activity.myviewgroup;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import my.zyb.tools.MyLog;
import my.zyb.tools.ZYBDP2PX;
import my.zyb.tools.ZYBSP2PX;

public class LineCharts extends View {
	private float w=0.0f;//坐标宽度
	private float h=0.0f;//坐标高度
	private List<LinePoints> list=null;//数据
	/**
	 * Top of the value scale after setPoints rounds it up, not the raw peak; every point height
	 * and y label is divided against it.
	 */
	private long max=0;//最大值
	private Canvas canvas=null;//画板
	private int textSize=12;//字符大小
	private int topMargin=5;//间距
	private int skins=0;
	/**
	 * Index of the largest value, which drawPoint marks with the bigger dot; when values tie the
	 * later index wins because the scan uses >=.
	 */
	private int maxI=0;//最大值的链表节点
	private ZYBSP2PX zybsp2PX=null;
	private ZYBDP2PX zybdp2PX=null;
	private int frameLine=1;
	private int bigPoint=8;
	private int norPoint=4;
	private MyLog myLog=null;
	public LineCharts(Context context) {
		super(context);
	}
	/**
	 * Only this constructor creates the list and converts the default sizes from sp and dp to
	 * pixels.
	 */
	public LineCharts(Context context, AttributeSet attrs) {
		super(context, attrs);
		list=new ArrayList<LinePoints>();
		zybsp2PX=new ZYBSP2PX(context);
		zybdp2PX=new ZYBDP2PX(context);
		textSize=zybsp2PX.sp2px(7);
		frameLine=zybdp2PX.dp2px(1);
		topMargin=zybdp2PX.dp2px(4);
		bigPoint=zybdp2PX.dp2px(4);
		norPoint=zybdp2PX.dp2px(2);
		myLog=new MyLog();
	}
	/**
	 * Takes pixels; setTextSize and setTopMargin make no invalidate, so a new value shows on the
	 * next draw.
	 */
	public void setTextSize(int textSize){
		this.textSize=textSize;
	}
	public void setSkins(int skins){
		this.skins=skins;
		invalidate();
	}
	public void setTopMargin(int topMargin){
		this.topMargin=topMargin;
	}
	public void setPoints(List<LinePoints> list){
		if(this.list!=null)
			this.list.clear();
		max=0;
        for(int i=0;i<list.size();i++){
        	this.list.add(list.get(i));
        }
        maxI=0;
        for(int i=0;i<this.list.size();i++){
        	if(this.list.get(i).getH()>=max){
        		max=(long)this.list.get(i).getH();
        		maxI=i;
        	}
        }
        myLog.e("jsonmaxi",""+maxI);
        //取前两位，向上取到5的倍数，再乘回去
        long first=(long) (max/Math.pow(10, String.valueOf(max).length()-2));
        max=(long) (((first/5+1)*5)*Math.pow(10, String.valueOf(max).length()-2));
        // A peak of 0 gives 5×0.1 = 0.5, which truncates to 0, so 5 is used to keep the divisions
        // in drawPTP and drawPoint off zero.
        if(max==0){
        	max=5;
        }
		invalidate();
	}
	@Override
	protected void onDraw(Canvas canvas) {
		this.canvas=canvas;
		drawFrame();
		if(list==null||list.size()==0){
			return;
		}
		drawDashes();
		drawText();
		drawPTP();
		drawPoint();
	}
	//画外框
	private void drawFrame(){
		Paint paint=new Paint();
		if(skins==0){
		paint.setColor(Color.BLACK);
		}else if(skins==1){
		paint.setColor(Color.WHITE);
		}
		paint.setStrokeWidth(frameLine);
		paint.setAntiAlias(true);
		paint.setStyle(Style.STROKE);
		Path path=new Path();
		// One stroke: the y axis from 20 down to 407, then the x axis out to 953.
		path.moveTo(110f*w/1015, 20f*h/469);
		path.lineTo(110f*w/1015, 407f*h/469);
		path.lineTo(953f*w/1015,407f*h/469);
		canvas.drawPath(path, paint);
	}
	//画虚线
	private void drawDashes(){
		Paint paint = new Paint();
		PathEffect effect = new DashPathEffect(new float[] { 2, 4, 2, 4 }, 1);  
		paint.setPathEffect(effect);
		if(skins==0){
		paint.setColor(Color.BLACK);
		}else if(skins==1){
		paint.setColor(Color.WHITE);
		}
        paint.setAntiAlias(true);
        paint.setStyle(Style.STROKE);
        paint.setStrokeWidth(1);
        Path path=new Path();
        
        // Five dashed rows at 48 + 71.8·i (48 to 335.2); the zero row at 407 is the frame's own x
        // axis.
        for(int i=0;i<5;i++){
        	path.moveTo(110f*w/1015, (float) (48+71.8*i)*h/469);
            path.lineTo(953f*w/1015,(float)  (48+71.8*i)*h/469);
            canvas.drawPath(path, paint);
        }
        for(int i=0;i<list.size();i++){
        	// Each point owns an 843/n wide column and sits at its center; with n = 4, point 0 is
        	// at 110 + 105.375 = 215.375 design units.
        	path.moveTo(110f*w/1015+843f*w/1015/list.size()/2+843f*w*i/1015/list.size(), 20*h/469);
            path.lineTo(110f*w/1015+843f*w/1015/list.size()/2+843f*w*i/1015/list.size(), 407*h/469);
            canvas.drawPath(path, paint);
        }
	}
	//画文字
	private void drawText(){
		Paint paint = new Paint();
		if(skins==0){
		paint.setColor(Color.BLACK);
		}else if(skins==1){
		paint.setColor(Color.WHITE);
		}
		paint.setAntiAlias(true); 
		paint.setTextSize(textSize); 
        for(int i=0;i<6;i++){
        	// Six labels max·i/5 with integer division (250 gives 0, 50 … 250), right-aligned at x
        	// 90 and centered vertically on the rows from 407 up to 48.
        	canvas.drawText(String.valueOf((max*i)/5), 90f*w/1015-paint.measureText(String.valueOf((max*i)/5)), (float) ((407-71.8*i)*h/469+textSize/2), paint);
        }
        for(int i=0;i<list.size();i++){
        	// Each point's w text is centered under its column, below the x axis by topMargin plus
        	// one text height.
        	canvas.drawText(String.valueOf(list.get(i).getW()), 110f*w/1015+843f*w/1015/list.size()/2+843f*w*i/1015/list.size()-paint.measureText(String.valueOf(list.get(i).getW()))/2, 407*h/469+topMargin+textSize, paint);
        }
	}
	//画点到点
	private void drawPTP(){
		Paint paint=new Paint();
		if(skins==0){
		paint.setColor(Color.BLACK);
		}else if(skins==1){
		paint.setColor(Color.WHITE);
		}
		paint.setAntiAlias(true);
		paint.setStyle(Style.STROKE);
		paint.setStrokeWidth(frameLine);
		Path path=new Path();
		for(int i=0;i<list.size();i++){
			if(i==0){
				// Maps a value onto 359 units: h = max lands at 48 and h = 0 at 407; with max 250,
				// h 125 gives 227.5.
				path.moveTo(110f*w/1015+843f*w/1015/list.size()/2+843f*i*w/1015/list.size(), ((max-list.get(i).getH())*359f/max+48)*h/469);
			}else{
				path.lineTo(110f*w/1015+843f*w/1015/list.size()/2+843f*i*w/1015/list.size(), ((max-list.get(i).getH())*359f/max+48)*h/469);
			}
		}
		canvas.drawPath(path, paint);
	}
	//画点
	private void drawPoint(){
		Paint paint=new Paint();
		// A fixed color, unaffected by skins.
		paint.setColor(0xFFBF0004);
		paint.setAntiAlias(true);
		for(int i=0;i<list.size();i++){
			if(maxI==i){
			   canvas.drawCircle(110f*w/1015+843f*w/1015/list.size()/2+843f*i*w/1015/list.size(), ((max-list.get(i).getH())*359f/max+48)*h/469, bigPoint, paint);
			}else{
			   canvas.drawCircle(110f*w/1015+843f*w/1015/list.size()/2+843f*i*w/1015/list.size(), ((max-list.get(i).getH())*359f/max+48)*h/469, norPoint, paint);
			}
		}
	}
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    	super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    	// A MeasureSpec packs its mode in the top bits above the size, so subtracting the mode
    	// leaves the size in pixels.
    	w=widthMeasureSpec-MeasureSpec.getMode(widthMeasureSpec);
    	h=heightMeasureSpec-MeasureSpec.getMode(heightMeasureSpec);
    }
}
