/*
 * Converts sp to pixels by scaledDensity, which includes the font scale, rounding: 14 sp at 2.0
 * gives 28.
 */
package my.zyb.tools;

import android.content.Context;

public class ZYBSP2PX {

	private Context context = null;

	public ZYBSP2PX(Context context) {
		this.context = context;
	}

	/**
	 * sp 转 px
	 */
	public int sp2px(float sp) {
		return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
	}

}
