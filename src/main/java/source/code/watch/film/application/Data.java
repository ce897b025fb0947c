/*
 * Supplies two server base URLs; the first can be overridden by the film.server system property.
 */
package source.code.watch.film.application;

public class Data {

	private String url1 = System.getProperty("film.server", "http://app-server.example");

	private String url2 = "http://backup-server.example";

	public String getUrl1() {
		return url1;
	}

	public String getUrl2() {
		return url2;
	}

}
