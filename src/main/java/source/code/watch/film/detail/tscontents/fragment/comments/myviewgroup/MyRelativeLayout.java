/*
 * Loads the detail drawable as its background each time it is attached to a window and clears it
 * on detach, so the background is held only while the layout is attached.
 */
package source.code.watch.film.detail.tscontents.fragment.comments.myviewgroup;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import source.code.watch.film.R;

// 带详情背景图的布局
public class MyRelativeLayout extends RelativeLayout
{
	private Drawable drawable = null;// 背景图	
	
	public MyRelativeLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
    // 当附加到Window时调用
	// 被添加
    @Override
    protected void onAttachedToWindow() 
    {
    	super.onAttachedToWindow();
    	
        // A fresh Drawable is fetched on every attach, so attaching again after a detach restores
        // the background.
        drawable = getResources().getDrawable(R.drawable.detail);

        setBackgroundDrawable(drawable);	
    }
    
    // 当脱离Window时调用
    // 被移除
    @Override
    protected void onDetachedFromWindow()
    {
    	super.onDetachedFromWindow();
    	
        if( drawable != null )
        {          
        	setBackgroundDrawable(null);
        	
            // Removing the callback ends the drawable's reference back to this layout after
            // detach.
            drawable.setCallback(null);
            
            drawable = null;            
        }
    }		
}
