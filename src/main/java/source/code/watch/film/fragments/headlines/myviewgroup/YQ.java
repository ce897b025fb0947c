/*
 * Ring with a label. setTime caps the value at 72 and maps it to an arc of up to 360 degrees. Each
 * onDraw grows the arc by step and invalidates until the arc reaches end, which animates the fill.
 * The label is drawn with every character except the last in a large size and the last one
 * smaller, centred together.
 */
package source.code.watch.film.fragments.headlines.myviewgroup;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import my.zyb.tools.MyLog;
import my.zyb.tools.ZYBDP2PX;

public class YQ extends View {

    private float width=0;
    private float height=0;

    private Canvas canvas=null;

    private Paint outPaint=null;
    private Paint inPaint=null;
    private Paint textPaint=null;

    private String times=null;

    private int start=0;
    private int end=0;
    private int step=0;
    private int ringWidth=2;

    private ZYBDP2PX zybdp2PX=null;

    private MyLog myLog=null;

    public YQ(Context context, AttributeSet attrs) {
        super(context, attrs);
        outPaint=new Paint();
        inPaint=new Paint();
        textPaint=new Paint();
        zybdp2PX=new ZYBDP2PX(context);
        ringWidth=zybdp2PX.dp2px(2.0f);
        myLog=new MyLog();
    }

    public void setTime(String times,int time){
        this.times=times;
        // The value is capped so the sweep never exceeds a full circle.
        if (time>72){
            time=72;
        }
        myLog.e("time",time+"");
        // Example: time 72 gives end 360 and step 3; time 36 gives end 180 and step 1; time 10
        // gives end 50 and a step of 0 raised to 1. A time of 0 or less leaves step 0, so nothing
        // grows.
        end=time*360/72;
        start=0;
        step=(end-start)/100;
        if (step<=1&&end>0){
            step=1;
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas c) {
        // The canvas is kept so the draw helpers use this frame's canvas.
        this.canvas=c;
        drawOut();
        drawIn();
        drawText();
        if (start<end){
            invalidate();
        }
    }

    private void drawOut(){
        outPaint.setColor(0xffda1e12);
        outPaint.setStrokeWidth(ringWidth);
        outPaint.setAntiAlias(true);
        outPaint.setStyle(Paint.Style.STROKE);
        // The 6px inset keeps the stroke inside the view.
        canvas.drawCircle(width/2,height/2,width/2-6,outPaint);
    }

    private void drawIn(){
        inPaint.setColor(Color.WHITE);
        inPaint.setStrokeWidth(ringWidth);
        inPaint.setAntiAlias(true);
        inPaint.setStyle(Paint.Style.STROKE);
        if (start<end){
            start=start+step;
        }
        // -90 starts the arc at the top, and start is the sweep in degrees drawn clockwise.
        canvas.drawArc(new RectF(6,6,width-6,height-6),-90,start,false,inPaint);
    }

    private void drawText(){
        textPaint.setColor(Color.WHITE);
        textPaint.setAntiAlias(true);
        // Needs a non-empty label from setTime before the first draw.
        String m=times.substring(0,times.length()-1);
        String g=times.substring(times.length()-1);
        // Sizes are 35/80 and 17/80 of the width; for example, width 160 gives 70px and 34px. Both
        // parts are measured so the pair can be centred as one.
        textPaint.setTextSize((width*35)/80);
        float z=textPaint.measureText(m);
        textPaint.setTextSize((width*17)/80);
        float y=textPaint.measureText(g);
        textPaint.setTextSize((width*35)/80);
        // The baseline is lowered by half the large text's average character width to roughly
        // centre it vertically.
        canvas.drawText(m,(width-z-y)/2,(width+z/m.length())/2,textPaint);
        textPaint.setTextSize((width*17)/80);
        canvas.drawText(g,(width-z-y)/2+z,(width+z/m.length())/2,textPaint);
    }
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Setting start to end stops the redraw loop in onDraw.
        start=end;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // removing the mode bits from a spec leaves its size
        width=widthMeasureSpec-MeasureSpec.getMode(widthMeasureSpec);
        height=heightMeasureSpec-MeasureSpec.getMode(heightMeasureSpec);
    }
}
