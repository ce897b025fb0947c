package source.code.watch.film.club;

import source.code.watch.film.fragments.headlines.HeadlinesRecyclerBeans;

/**
 * 俱乐部类beans: 头条的文章字段(标题, 摘要, 时间, 类别, 转发/评论数)加上列表图片 pic.
 * The collect list uses it as well.
 */
public class ClubRecyclerBeans extends HeadlinesRecyclerBeans {

	/**
	 * The string "null", not a null reference, marks "no picture", so compare it with equals.
	 */
	private String pic = "null"; //图片, "null" 表示没有

	public ClubRecyclerBeans(int viewType) {
		super(viewType);
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}
}
