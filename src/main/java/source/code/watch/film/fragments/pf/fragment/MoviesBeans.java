package source.code.watch.film.fragments.pf.fragment;

/**
 * One film of the day, month or quarter list: type 1 the inland list, 2 the North America list.
 */
public class MoviesBeans {

	/**
	 * -1 marks a film whose id was never set.
	 */
	private int id = -1; //电影id
	private String name = ""; //电影名称
	private boolean beforrelease = false; //是否点映
	/**
	 * The inland and North America figures are kept side by side; type says which list the film
	 * belongs to.
	 */
	private double nd = 0; //内地票房
	private double bm = 0; //北美票房
	private int days = 0; //上映天数
	private double total = 0; //累计票房
	/**
	 * 1 is the inland list and 2 the North America list; it stays 0 until set.
	 */
	private int type = 0; //榜单类型

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean getBeforrelease() {
		return beforrelease;
	}

	public void setBeforrelease(boolean beforrelease) {
		this.beforrelease = beforrelease;
	}

	public double getNd() {
		return nd;
	}

	public void setNd(double nd) {
		this.nd = nd;
	}

	public double getBm() {
		return bm;
	}

	public void setBm(double bm) {
		this.bm = bm;
	}

	public int getDays() {
		return days;
	}

	public void setDays(int days) {
		this.days = days;
	}

	public double getTotal() {
		return total;
	}

	public void setTotal(double total) {
		this.total = total;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
