/* Part of the server stand-in (see FilmServer): box office, screenings, new films. */
package server;

final class BoxOfficeRoutes {

	private BoxOfficeRoutes() {
	}

	static void register(final FilmServer server) {
	}
}
