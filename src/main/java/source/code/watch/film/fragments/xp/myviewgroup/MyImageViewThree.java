/*
 * A MyImageView sized for three posters side by side: it keeps the measured width and sets the
 * height to four thirds of it.
 */
package source.code.watch.film.fragments.xp.myviewgroup;

import android.content.Context;
import android.util.AttributeSet;

import source.code.watch.film.welcome.myviewgroup.MyImageView;

/**
 * 三张并排的海报图：高为宽的4/3
 */
public class MyImageViewThree extends MyImageView {

    public MyImageViewThree(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        // Integer maths: a width of 300 gives a height of 400, and a width of 100 gives 133
        // because the fraction is dropped. The height spec from the layout is not used.
        setMeasuredDimension(width, width * 4 / 3);
    }
}
