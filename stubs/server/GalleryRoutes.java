/* Part of the server stand-in (see FilmServer): galleries and their pictures. */
package server;

final class GalleryRoutes {

	private GalleryRoutes() {
	}

	static void register(final FilmServer server) {
	}
}
