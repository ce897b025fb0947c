/*
 * Text view whose color follows a two-value skin: 0 and 1 each pick a fixed color, and any other
 * value changes nothing.
 */
package source.code.watch.film.subscription.secondpage.myviewgroup;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class MyTextSummary extends TextView
{
    //本变量
    private int skins=0;

    public MyTextSummary(Context context, AttributeSet attrs)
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
        // Because skins starts at 0, change(0) on a fresh view sets no color; firstLoad applies
        // the skin unconditionally.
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
        setTextColor(0xff424242);
    }

    //黑色
    private void black()
    {
        skins=1;
        setTextColor(0xffcacaca);
    }
}
