/*
 * Draws a circular score badge: a thin outline circle, an arc on that circle that grows clockwise
 * from the top in proportion to a score out of 10, and the score as a large leading digit followed
 * by smaller remaining characters. setPrize sets the target and restarts the sweep, and onDraw
 * keeps calling invalidate until the arc reaches it, so the arc grows one step per frame. The skin
 * methods recolour the three paints, and the white skin's colours depend on the index given to
 * setPrize, so setPrize should run before firstLoad or change for those colours to match.
 */
package source.code.watch.film.fragments.pieces.normal.myviewgroup;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import my.zyb.tools.ZYBDP2PX;

public class YQ extends View {
    private float width = 0,height = 0;
    private Canvas canvas = null;
    private Paint outPaint = null,inPaint = null,textPaint = null;
    private float prize = 0;
    private int index = 0;
    private float start = 0,end = 0,step = 0;
    /**
     * Stroke width for both rings; the constructor replaces it with 2 dp converted to pixels.
     */
    private int yqWidth = 2;
    private ZYBDP2PX zybdp2PX = null;

    public YQ(Context context, AttributeSet attrs) {
        super(context, attrs);
        outPaint = new Paint();
        inPaint = new Paint();
        textPaint = new Paint();
        zybdp2PX = new ZYBDP2PX(context);
        yqWidth = zybdp2PX.dp2px(2);
    }

    public void setPrize(float prize,int index){
        this.prize = prize;
        this.index = index;
        // Maps the 0 to 10 score to degrees: 7.5 gives end 270 and step 2.7, so the sweep takes
        // about 100 frames; 0.2 gives end 7.2 and step 0.072, which the next line raises to 0.1.
        this.end = 360*prize/10;
        start = 0;
        step = (end - start)/100;
        if(step <= 0.1&&end>0)step = (float) 0.1;
        invalidate();
    }

    public void firstLoad(int skin){
        load(skin);
    }

    public void change(int skin){
        load(skin);
    }

    private void load(int skin){
        if(skin == 0){
            setWhiteColor();
        }else if(skin == 1){
            setBlackColor();
        }
    }

    /**
     * Only index 0, 1 and 2 set colours; any other index leaves the paints as they were.
     */
    private void setWhiteColor(){
        if(index == 0){
            outPaint.setColor(0xff000000);
            inPaint.setColor(0xffffffff);
            textPaint.setColor(0xff000000);
        }else if(index == 1){
            outPaint.setColor(0xff000000);
            inPaint.setColor(0xffda1e12);
            textPaint.setColor(0xff000000);
        }else if(index == 2){
            outPaint.setColor(0xffffffff);
            inPaint.setColor(0xffda1e12);
            textPaint.setColor(0xffffffff);
        }

        invalidate();
    }
    private void setBlackColor(){
        outPaint.setColor(0xffffffff);
        inPaint.setColor(0xffda1e12);
        textPaint.setColor(0xffffffff);

        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        this.canvas = canvas;
        drawOut();
        drawIn();
        drawText();
        // Asking for another frame while the arc is short of its target is what drives the sweep.
        if(start<end)
            invalidate();
    }

    private void drawOut(){
        outPaint.setStrokeWidth(yqWidth);
        outPaint.setAntiAlias(true);
        outPaint.setStyle(Paint.Style.STROKE);
        // The 6 px inset of the radius matches the 6 px inset of the arc's bounding rectangle, so
        // the arc is drawn over the outline circle.
        canvas.drawCircle(width/2, height/2, width/2 - 6, outPaint);
    }

    private void drawIn(){
        inPaint.setStrokeWidth(yqWidth);
        inPaint.setAntiAlias(true);
        inPaint.setStyle(Paint.Style.STROKE);
        // The angle grows before drawing, so the first frame already shows one step; the -90 start
        // puts the sweep's origin at twelve o'clock.
        if(start<end)start+=step;
        canvas.drawArc(new RectF(6, 6, width-6, height-6), -90, start, false, inPaint);
    }

    private void drawText(){
        textPaint.setAntiAlias(true);

        // For 7.5 the text is "7.5": "7" is drawn at 53/80 of the width and ".5" at 21/80, the
        // pair centred horizontally; 10 is forced to "1" and "0" because its string form is
        // "10.0".
        String str = String.valueOf(prize);
        String str1 = str.substring(0,1);
        String str2 = str.substring(1);
        if(prize == 10){
            str1 = "1";
            str2 = "0";
        }

        textPaint.setTextSize(width*53/80);
        float textWidth1 = textPaint.measureText(str1);
        textPaint.setTextSize(width*21/80);
        float textWidth2 = textPaint.measureText(str2);

        textPaint.setTextSize(width*53/80);
        // The baseline is half the width plus half the first glyph's width, using that width in
        // place of the glyph's height to centre it vertically.
        canvas.drawText(str1, (width - textWidth1 - textWidth2)/2, (width + textWidth1/str1.length())/2, textPaint);
        textPaint.setTextSize(width*21/80);
        canvas.drawText(str2, (width - textWidth1 - textWidth2)/2 + textWidth1, (width + textWidth1/str1.length())/2, textPaint);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Jumping straight to the target ends the invalidate loop in onDraw once the view leaves
        // the window.
        start = end;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = widthMeasureSpec - MeasureSpec.getMode(widthMeasureSpec);
        height = heightMeasureSpec - MeasureSpec.getMode(heightMeasureSpec);
    }
}
