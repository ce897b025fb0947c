package source.code.watch.film.subscription.secondpage.myviewgroup;

import android.content.Context;
import android.util.AttributeSet;

import source.code.watch.film.welcome.myviewgroup.MyImageView;

/**
 * Picture of the three-picture row: as wide as its layout gives it, and 3/4 of that high.
 */
public class MyImageViewScale extends MyImageView
{
    public MyImageViewScale(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    //高度按宽度的比例
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // The height spec is ignored: a width of 400 px gives 300 px, whatever height the parent
        // offers.
        int width=MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, width*3/4);
    }
}
