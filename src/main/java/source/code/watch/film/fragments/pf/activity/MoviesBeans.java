/*
 * Holds one row of the daily box office list: a formatted date, a day-of-week index into
 * LayoutAdapter's weekday names, and that day's gross.
 */
package source.code.watch.film.fragments.pf.activity;

public class MoviesBeans {

	private String fordate = null; //时间
	private int dayofweek = 0; //周
	private double pf = 0; //票房

	public double getPf() {
		return pf;
	}

	public int getDayofweek() {
		return dayofweek;
	}

	public String getFordate() {
		return fordate;
	}

	public void setDayofweek(int dayofweek) {
		this.dayofweek = dayofweek;
	}

	public void setPf(double pf) {
		this.pf = pf;
	}

	public void setFordate(String fordate) {
		this.fordate = fordate;
	}

}
