/*
 * Holds the string name of this package's C2D_MESSAGE permission.
 */
package info.cyvano.taxscodeby;

public final class Manifest {
	public static final class permission {
		public static final String C2D_MESSAGE = "info.cyvano.taxscodeby.permission.C2D_MESSAGE";
	}
}
