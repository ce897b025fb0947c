package source.code.watch.film.subscription.secondpage;

import org.json.JSONArray;
import org.json.JSONException;

import source.code.watch.film.club.ClubRecyclerBeans;

/**
 * 订阅类型文章beans: 文章字段和单图 pic, 加上三图 pics.
 * pics is a JSON array of picture paths; with three or more the row becomes the three-picture
 * type 1, otherwise it keeps the type it was built with.
 */
public class SubscriptionRecyclerBeans extends ClubRecyclerBeans {

	public static final int THREE_TYPE = 1; //三图类型

	/**
	 * Shadows the type passed to super, so setPics can switch the row to THREE_TYPE after
	 * construction.
	 */
	private int viewType;
	private String pic1 = "null";
	private String pic2 = "null";
	private String pic3 = "null";

	public SubscriptionRecyclerBeans(int viewType) {
		super(viewType);
		this.viewType = viewType;
	}

	@Override
	public int getViewType() {
		return viewType;
	}

	public void setPics(String pics) {
		try {
			JSONArray jsonArray = new JSONArray(pics);
			// With fewer than three paths, pic1 to pic3 stay "null" and the view type is
			// unchanged. A longer list shows only its first three pictures.
			if (jsonArray.length() >= 3) {
				pic1 = jsonArray.getString(0);
				pic2 = jsonArray.getString(1);
				pic3 = jsonArray.getString(2);
				viewType = THREE_TYPE;
			}
		} catch (JSONException e) {
			// "null" or no list: a single-picture row
		}
	}

	public String getPic1() {
		return pic1;
	}

	public String getPic2() {
		return pic2;
	}

	public String getPic3() {
		return pic3;
	}
}
