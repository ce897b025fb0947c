/* Part of the server stand-in (see FilmServer): article pages, comments, collects, shares. */
package server;

final class DetailRoutes {

	private DetailRoutes() {
	}

	static void register(final FilmServer server) {
	}
}
