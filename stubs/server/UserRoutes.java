/* Part of the server stand-in (see FilmServer): users, login, register, avatar, password, feedback. */
package server;

final class UserRoutes {

	private UserRoutes() {
	}

	static void register(final FilmServer server) {
	}
}
