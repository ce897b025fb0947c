package source.code.watch.film.fragments.pp;

/**
 * One film of the day's screenings: its name and number of screenings.
 */
public class MoviesBeans {

	private String name = ""; //电影名称
	/**
	 * events counts the film's screenings and starts at 0.
	 */
	private int events = 0; //场次

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getEvents() {
		return events;
	}

	public void setEvents(int events) {
		this.events = events;
	}
}
