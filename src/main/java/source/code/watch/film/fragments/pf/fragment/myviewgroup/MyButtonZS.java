/*
 * Same coloring rule as MyButtonNdBm, with a different unselected color. setSelected and
 * setIsWhite each store their flag and recompute the text color, which is white whenever isWhite
 * is false.
 */
package source.code.watch.film.fragments.pf.fragment.myviewgroup;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.Button;

/** 指数Button */
public class MyButtonZS extends Button {

	private boolean isWhite = false;
	private boolean isSelect = false;
	
	public MyButtonZS(Context context,AttributeSet attributeSet) {
		super(context,attributeSet);
	}

	@Override
	public void setSelected(boolean selected) {

		super.setSelected(selected);
		isSelect = selected;
		setMyColor();
	}
	
	public void setIsWhite(boolean iswhite){
		isWhite = iswhite;
		setMyColor();
	}
	
	/** 设置颜色 */
	private void setMyColor(){
		if (isWhite) {
			if (isSelect) {
				setTextColor(Color.parseColor("#2E2E2E"));
			}else{
				setTextColor(Color.parseColor("#808080"));
			}
		}else{
			setTextColor(Color.WHITE);
		}
	}

}
