/*
 * Draws a vertical list of strings as a wheel: rows sit at unitHight steps around the view's
 * center, and the row nearest the center is drawn larger and in the selected color between two
 * lines. Touch handling turns finger movement into offset, clamps it so neither end row passes the
 * center, and reports the center row through selecting while dragging. On release the offset is
 * folded into selected and endSelect fires. A tap that never passes the touch slop calls
 * performClick instead.
 */
package source.code.watch.film.detail.atcontents.activity.myviewgroup;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;

import source.code.watch.film.R;

/**
 * Text wheel: a vertical drag turns the rows, the row in the middle between the two lines is the
 * selected one. A tap without a drag is an ordinary click. Look and feel come from the
 * R.styleable.WheelView attributes (default style wheelViewStyle).
 */
public class WheelView extends View {
    /**
     * A private copy made in setData, so later changes to the caller's list don't show.
     */
    private ArrayList<String> data = null;
    private OnSelectListener onSelectListener = null;

    private int normalTextColor = 0;
    private float normalTextSize = 0;
    private int selectedTextColor = 0;
    private float selectedTextSize = 0;
    private float unitHight = 0;// 每一行的高度
    /**
     * With unitHight sets the wanted height: 5 rows of 40 dp ask for 200 dp.
     */
    private int itemNumber = 0;// 显示的行数
    private int lineColor = 0;
    private int bottomLineColor = 0;
    private float lineHeight = 0;
    /**
     * Defaults to unitHight, so the lines bracket exactly one row.
     */
    private float firstLineAndSecondLineSpace = 0;// 两条选中线之间的距离
    private float maskHight = 0;// 上下渐隐层的高度
    /**
     * When false a drag moves nothing, but the release still reports endSelect for the current
     * row.
     */
    private boolean isEnable = true;

    /**
     * Row i is drawn at center + (i - selected) × unitHight + offset; offset stays 0 except during
     * a drag.
     */
    private int selected = 0;// 选中的位置
    private float offset = 0;// 拖动的距离
    /**
     * downY decides when the slop is passed; lastY gives the step between move events.
     */
    private float downY = 0;
    private float lastY = 0;
    private boolean isDrag = false;
    private int touchSlop = 0;

    private Paint textPaint = null;
    private Paint linePaint = null;
    private Paint maskPaint = null;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes given in XML win over the wheelViewStyle values, which win over the fallbacks
        // below.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.WheelView, 0, R.style.wheelViewStyle);
        // Fallback sizes are dp scaled by density, e.g. 14 dp text at density 2 is 28 px.
        float density = getResources().getDisplayMetrics().density;
        normalTextColor = typedArray.getColor(R.styleable.WheelView_normalTextColor, 0xff999999);
        normalTextSize = typedArray.getDimension(R.styleable.WheelView_normalTextSize, 14 * density);
        selectedTextColor = typedArray.getColor(R.styleable.WheelView_selectedTextColor, 0xff333333);
        selectedTextSize = typedArray.getDimension(R.styleable.WheelView_selectedTextSize, 18 * density);
        unitHight = typedArray.getDimension(R.styleable.WheelView_unitHight, 40 * density);
        itemNumber = typedArray.getInt(R.styleable.WheelView_itemNumber, 5);
        lineColor = typedArray.getColor(R.styleable.WheelView_lineColor, 0xffc10003);
        bottomLineColor = typedArray.getColor(R.styleable.WheelView_bottomLineColor, 0xffcccccc);
        lineHeight = typedArray.getDimension(R.styleable.WheelView_lineHeight, density);
        firstLineAndSecondLineSpace = typedArray.getDimension(R.styleable.WheelView_firstLineAndSecondLineSpace, unitHight);
        maskHight = typedArray.getDimension(R.styleable.WheelView_maskHight, unitHight);
        isEnable = typedArray.getBoolean(R.styleable.WheelView_isEnable, true);
        typedArray.recycle();

        data = new ArrayList<String>();
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint = new Paint();
        maskPaint = new Paint();
        setClickable(true);
    }

    public void setData(ArrayList<String> data) {
        this.data = new ArrayList<String>(data);
        // selected is kept if still in range, else reset to 0; an empty list also leaves 0.
        if (selected >= this.data.size()) {
            selected = 0;
        }
        offset = 0;
        invalidate();
    }

    /**
     * Selects index without the user and reports it as the end of a selection.
     */
    public void setDefault(int index) {
        // Out-of-range indexes, including any index on an empty list, are ignored; otherwise
        // endSelect fires even if the row didn't change.
        if (index < 0 || index >= data.size()) {
            return;
        }
        selected = index;
        offset = 0;
        invalidate();
        if (onSelectListener != null) {
            onSelectListener.endSelect(selected, data.get(selected));
        }
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    // 拖动中位于中间的位置
    private int centerIndex() {
        // E.g. selected 3, unitHight 40, offset 50: 3 − 1.25 = 1.75 rounds to 2. On an empty list
        // the clamps return -1.
        int index = Math.round(selected - offset / unitHight);
        if (index < 0) {
            index = 0;
        }
        if (index > data.size() - 1) {
            index = data.size() - 1;
        }
        return index;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for four selected-size characters of width and itemNumber rows of height;
        // resolveSize honors the parent's limits.
        int width = resolveSize((int) (selectedTextSize * 4), widthMeasureSpec);
        int height = resolveSize((int) (unitHight * itemNumber), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            downY = event.getY();
            lastY = downY;
            isDrag = false;
            // Keeps a scrolling parent from taking the gesture until it ends.
            getParent().requestDisallowInterceptTouchEvent(true);
            break;
        case MotionEvent.ACTION_MOVE:
            // Once passed, the slop stays passed for the rest of the gesture.
            if (!isDrag && Math.abs(event.getY() - downY) > touchSlop) {
                isDrag = true;
            }
            if (isDrag && isEnable && data.size() != 0) {
                offset += event.getY() - lastY;
                // 不超过第一行和最后一行
                float max = selected * unitHight;
                // E.g. selected 2 of 5 rows at 40 px: offset stays between -80 (row 4 centered)
                // and 80 (row 0 centered).
                float min = -(data.size() - 1 - selected) * unitHight;
                offset = Math.max(min, Math.min(max, offset));
                if (onSelectListener != null) {
                    onSelectListener.selecting(centerIndex(), data.get(centerIndex()));
                }
                invalidate();
            }
            // Updated on every move, so the distance covered before the slop was passed never
            // shifts the rows.
            lastY = event.getY();
            break;
        case MotionEvent.ACTION_UP:
            getParent().requestDisallowInterceptTouchEvent(false);
            if (isDrag) {
                if (data.size() != 0) {
                    // setDefault folds the offset into selected, resets it and fires endSelect.
                    setDefault(centerIndex());
                }
            } else {
                performClick();
            }
            break;
        case MotionEvent.ACTION_CANCEL:
            // A cancelled gesture snaps like a release but never clicks.
            getParent().requestDisallowInterceptTouchEvent(false);
            if (isDrag && data.size() != 0) {
                setDefault(centerIndex());
            }
            break;
        }
        // Always consumed, so this view receives the rest of the gesture.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        // -1 matches no row, so nothing is highlighted on an empty list.
        int center = data.size() == 0 ? -1 : centerIndex();
        for (int i = 0; i < data.size(); i++) {
            float y = centerY + (i - selected) * unitHight + offset;
            // Rows more than one unit outside the view are not drawn.
            if (y < -unitHight || y > getHeight() + unitHight) {
                continue;
            }
            if (i == center) {
                textPaint.setColor(selectedTextColor);
                textPaint.setTextSize(selectedTextSize);
            } else {
                textPaint.setColor(normalTextColor);
                textPaint.setTextSize(normalTextSize);
            }
            Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
            // Shifting by half of ascent plus descent centers the glyphs on y: ascent -20 and
            // descent 5 put the baseline at y + 7.5.
            canvas.drawText(data.get(i), centerX, y - (fontMetrics.ascent + fontMetrics.descent) / 2f, textPaint);
        }
        // 选中区域上下两条线
        linePaint.setColor(lineColor);
        float top = centerY - firstLineAndSecondLineSpace / 2f;
        float bottom = centerY + firstLineAndSecondLineSpace / 2f;
        // Each line is lineHeight thick and sits outside the gap, above top and below bottom.
        canvas.drawRect(0, top - lineHeight, getWidth(), top, linePaint);
        canvas.drawRect(0, bottom, getWidth(), bottom + lineHeight, linePaint);
        // 渐隐层
        int background = 0x00ffffff;
        // Top and bottom bands fade from mostly opaque white at the edge to transparent toward the
        // center.
        maskPaint.setShader(new LinearGradient(0, 0, 0, maskHight, 0xddffffff, background, Shader.TileMode.CLAMP));
        canvas.drawRect(0, 0, getWidth(), maskHight, maskPaint);
        maskPaint.setShader(new LinearGradient(0, getHeight() - maskHight, 0, getHeight(), background, 0xddffffff, Shader.TileMode.CLAMP));
        canvas.drawRect(0, getHeight() - maskHight, getWidth(), getHeight(), maskPaint);
        // 底线
        linePaint.setColor(bottomLineColor);
        canvas.drawRect(0, getHeight() - lineHeight, getWidth(), getHeight(), linePaint);
    }

    /**
     * id is the row index; selecting fires on each drag move, endSelect after a drag ends or on
     * setDefault.
     */
    public interface OnSelectListener {
        /**
         * 拖动中
         */
        void selecting(int id, String text);

        /**
         * 选择结束
         */
        void endSelect(int id, String text);
    }
}
