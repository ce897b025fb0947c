/*
 * Divider view whose background color follows a two-value skin: 0 and 1 pick a color, and other
 * values change nothing.
 */
package source.code.watch.film.subscription.secondpage.myviewgroup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MyViewLine extends View
{
    //本变量
    private int skins=0;

    public MyViewLine(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    //第一次加载
    public void firstLoad(int s)
    {
        load(s);
    }

    //与父view同步变化
    public void change(int s)
    {
        // Skipped when the skin already matches; a fresh view has skins 0, so only firstLoad sets
        // the skin-0 color.
        if(skins!=s)
            this.load(s);
    }

    //加载
    private void load(int s)
    {
        if(s==0)
            white();
        else if(s==1)
            black();
    }

    //白色
    private void white()
    {
        skins=0;
        setBackgroundColor(0xffcccccc);
    }

    //黑色
    private void black()
    {
        skins=1;
        setBackgroundColor(0xff3b3b3b);
    }
}
