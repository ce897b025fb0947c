package source.code.watch.film.detail.atcontents.activity;

/**
 * One news or shenpian subtype of the wheel picker: its id and name.
 */
public class SubtypeData {
	private int id = 0;
	/**
	 * Remains null until setName is called.
	 */
	private String name = null;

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
}
