/*
 * Holds the app's custom permission names as string constants in a nested permission class.
 */
package source.code.watch.film;

public final class Manifest {
	public static final class permission {
		public static final String JPUSH_MESSAGE =
		"source.code.watch.film.permission.JPUSH_MESSAGE";
		public static final String BROADCAST =
		"source.code.watch.film.permission.BROADCAST";
	}
}
