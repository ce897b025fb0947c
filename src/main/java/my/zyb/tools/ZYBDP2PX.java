/*
 * Converts dp to pixels by density, rounding: 10 dp at density 1.5 gives 15.
 */
package my.zyb.tools;

import android.content.Context;

public class ZYBDP2PX {

	private Context context = null;

	public ZYBDP2PX(Context context) {
		this.context = context;
	}

	/**
	 * dp 转 px
	 */
	public int dp2px(float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

}
