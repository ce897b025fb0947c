package source.code.watch.film.fragments.pp.myviewgroup;

/**
 * One pie slice: value out of total; isTrue marks the highlighted slice.
 */
public class PieFT {

	private long value = 0;
	private long total = 0;
	private boolean isTrue = false;

	/**
	 * A total of 0 or less leaves the slice undrawn by PieCharts.
	 */
	public PieFT(long value, long total) {
		this.value = value;
		this.total = total;
	}

	public void setTrue(boolean isTrue) {
		this.isTrue = isTrue;
	}

	public boolean isTrue() {
		return isTrue;
	}

	public long getValue() {
		return value;
	}

	public long getTotal() {
		return total;
	}
}
