/*
 * Button whose text color follows two flags. With isWhite set, the selected and unselected states
 * get different fixed colors; otherwise the text is always white. setSelected and setIsWhite both
 * recolor at once, so either can be called first.
 */
package source.code.watch.film.fragments.pf.fragment.myviewgroup;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.Button;

/** 日期Button */
public class MyButtonNdBm extends Button {

	private boolean isWhite = false;
	private boolean isSelect = false;
	
	public MyButtonNdBm(Context context,AttributeSet attributeSet) {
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
				setTextColor(Color.parseColor("#8C8A8B"));
			}
		}else{
			setTextColor(Color.WHITE);
		}
	}

}
