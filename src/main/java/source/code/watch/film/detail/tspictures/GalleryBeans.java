/*
 * Holds the fields of one gallery entry: picture, title, summary, times, location, ids, comment
 * count, the top-center text and a back flag. Each field has a plain getter and setter.
 */
package source.code.watch.film.detail.tspictures;

/**
 * 
 * 图集实体类
 */
public class GalleryBeans {
	/**
	 * The String fields stay null until set, the ints start at 0 and ShowBack starts false.
	 */
	private String CreateTime;
	private String Location;
	private String Pic;
	private String ReleaseTime;
	private String Summary;
	private String Title;
	private String topCenter;// 顶部中间显示的文字
	private int commentcount;
	private int GalleryId;
	private int Id;
	private boolean ShowBack;

	/**
	 * Sets only the picture and leaves every other field at its default.
	 */
	public GalleryBeans(String pic) {
		setPic(pic);
	}

	public GalleryBeans() {

	}

	public String getTopCenter() {
		return topCenter;
	}

	public void setTopCenter(String topCenter) {
		this.topCenter = topCenter;
	}

	/**
	 * Returns the count as text, for example 12 becomes "12". An entry whose count was never set
	 * gives "0".
	 */
	public String getCommentcount() {
		return String.valueOf(commentcount);
	}

	public void setCommentcount(int commentcount) {
		this.commentcount = commentcount;
	}

	public String getTitle() {
		return Title;
	}

	public String getSummary() {
		return Summary;
	}

	/**
	 * 图集ID
	 * 
	 * @return
	 */
	public int getGalleryId() {
		return GalleryId;
	}

	public int getId() {
		return Id;
	}

	/**
	 * 创建时间
	 * 
	 * @return
	 */
	public String getCreateTime() {
		return CreateTime;
	}

	/**
	 * 位置
	 * 
	 * @return
	 */
	public String getLocation() {
		return Location;
	}

	public String getPic() {
		return Pic;
	}

	/**
	 * 时间
	 * 
	 * @return
	 */
	public String getReleaseTime() {
		return ReleaseTime;
	}

	public boolean isShowBack() {
		return ShowBack;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public void setSummary(String summary) {
		Summary = summary;
	}

	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}

	public void setGalleryId(int galleryId) {
		GalleryId = galleryId;
	}

	public void setId(int id) {
		Id = id;
	}

	public void setLocation(String location) {
		Location = location;
	}

	public void setPic(String pic) {
		Pic = pic;
	}

	public void setReleaseTime(String releaseTime) {
		ReleaseTime = releaseTime;
	}

	public void setShowBack(boolean showBack) {
		ShowBack = showBack;
	}

}
