/*
 * Draws a circular score gauge. setPrize turns a 0–10 score into a target arc angle and a
 * per-frame step. Each onDraw paints the outer ring, grows the inner arc by one step, writes the
 * score, and invalidates again until the arc reaches its target. Colours are applied by firstLoad
 * or change from the skin value and from the index stored by setPrize, so setPrize must come first
 * for index to count. width and height come from onMeasure.
 */
package source.code.watch.film.fragments.pieces.search.myviewgroup;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import my.zyb.tools.ZYBDP2PX;

public class YQ extends View
{
	private float width=0;
	private float height=0;
	private Canvas canvas=null;
	private Paint outPaint=null;
	private Paint inPaint=null;
	private Paint textPaint=null;
	private float prize=0;
	private int index=0;
	private float start=0;
	private float end=0;
	private float stepAngle=0;
	private int yqWidth=2;
	private ZYBDP2PX zybdp2PX=null;

	public YQ(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		outPaint=new Paint();
		inPaint=new Paint();
		textPaint=new Paint();
		zybdp2PX=new ZYBDP2PX(context);
		yqWidth=zybdp2PX.dp2px(2);
		
	}
	// 设置评分并开始绘制动画
	public void setPrize(float prize, int index)
	{
		this.prize=prize;
		this.index=index;
		// The target angle is proportional to the score out of 10. For example, 7.5 gives 270
		// degrees and a step of 2.7, so the arc fills in 100 frames.
		end=360 * prize / 10;
		start=0;
		stepAngle=(end - start) / 100;
		// When the target is 10 degrees or less the step is floored at 0.1 degrees; a score of 0
		// keeps end at 0 and draws no arc.
		if (stepAngle <= 0.1 && end > 0)
		{
			stepAngle=0.1f;
		}
		this.invalidate();
	}

	public void firstLoad(int skins)
	{
		load(skins);
	}

	public void change(int skins)
	{
		load(skins);
	}

	private void load(int skins)
	{
		if (skins == 0)
		{
			setWhiteColor();
		}
		else if (skins == 1)
		{
			setBlackColor();
		}
	}

	private void setWhiteColor()
	{
		if (index == 0)
		{
			outPaint.setColor(Color.rgb(0, 0, 0));
			inPaint.setColor(Color.rgb(255, 255, 255));
			textPaint.setColor(Color.rgb(0, 0, 0));
		}
		else if (index == 1)
		{
			outPaint.setColor(Color.rgb(0, 0, 0));
			inPaint.setColor(Color.rgb(218, 30, 18));
			textPaint.setColor(Color.rgb(0, 0, 0));
		}
		else if (index == 2)
		{
			outPaint.setColor(Color.rgb(255, 255, 255));
			inPaint.setColor(Color.rgb(218, 30, 18));
			textPaint.setColor(Color.rgb(255, 255, 255));
		}
		invalidate();
	}

	private void setBlackColor()
	{
		outPaint.setColor(Color.rgb(255, 255, 255));
		inPaint.setColor(Color.rgb(218, 30, 18));
		textPaint.setColor(Color.rgb(255, 255, 255));
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas)
	{

		this.canvas=canvas;
		drawOut();
		drawIn();
		drawText();
		// Self-invalidating redraw loop; it stops once drawIn has pushed start up to end.
		if (start < end)
		{
			invalidate();
		}
	}

	// 画外圈
	private void drawOut()
	{
		outPaint.setStrokeWidth(yqWidth);
		outPaint.setAntiAlias(true);
		outPaint.setStyle(Paint.Style.STROKE);
		canvas.drawCircle((float) (width / 2), (float)(height / 2), (float)(width / 2 - 6), outPaint);
	}

	// 画内圈
	private void drawIn()
	{
		inPaint.setStrokeWidth(yqWidth);
		inPaint.setAntiAlias(true);
		inPaint.setStyle(Paint.Style.STROKE);
		if (start < end)
		{
			// On the last frame start can pass end by less than one step.
			start=start + stepAngle;
		}
		// The sweep begins at -90 degrees (the top of the circle) and runs clockwise. It uses the
		// same 6 px inset as the ring radius width/2 - 6.
		canvas.drawArc(new RectF(6, 6, width - 6, height - 6), -90, start, false, inPaint);

	}

	// 画评分
	private void drawText()
	{
		textPaint.setAntiAlias(true);
		String str=String.valueOf(this.prize);
		// The first character is drawn large and the rest small, so 7.5 becomes "7" and ".5". A
		// score of 10 would split "10.0" into "1" and "0.0", so it is forced to "1" and "0".
		String str1=str.substring(0, 1);
		String str2=str.substring(1);
		if (prize == 10)
		{
			str1="1";
			str2="0";
		}
		// The large part is 53/80 of the view width and the small part 21/80. Both are measured so
		// the pair can be centred together horizontally.
		textPaint.setTextSize(width * (float) 53 / 80);
		float strlen1=textPaint.measureText(str1);
		textPaint.setTextSize(width * (float) 21 / 80);
		float strlen2=textPaint.measureText(str2);
		textPaint.setTextSize(width * (float) 53 / 80);
		// str1 always has length 1, so the baseline sits half the large glyph's width below the
		// view's centre line (computed from width, not height).
		canvas.drawText(str1, (width - strlen1 - strlen2) / 2, (width + strlen1 / str1.length()) / 2, textPaint);
		textPaint.setTextSize(width * (float) 21 / 80);
		canvas.drawText(str2, (width - strlen1 - strlen2) / 2 + strlen1, (width + strlen1 / str1.length()) / 2, textPaint);

	}

	@Override
	protected void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
		// Jumping start to end stops the redraw loop while detached; a later draw shows the full
		// arc.
		start=end;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// A MeasureSpec is size plus mode bits, so subtracting the mode leaves the same value as
		// MeasureSpec.getSize.
		width=widthMeasureSpec - View.MeasureSpec.getMode(widthMeasureSpec);
		height=heightMeasureSpec - View.MeasureSpec.getMode(heightMeasureSpec);
	}


}
