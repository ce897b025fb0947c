/* Part of the server stand-in (see FilmServer): topic articles. */
package server;

final class NewsRoutes {

	private NewsRoutes() {
	}

	static void register(final FilmServer server) {
	}
}
