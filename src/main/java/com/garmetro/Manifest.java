/*
 * Holds the name of a custom permission as a string constant.
 */
package com.garmetro;

public final class Manifest {
	public static final class permission {
		public static final java.lang.String JPUSH_MESSAGE = "com.garmetro.permission.JPUSH_MESSAGE";
	}
}
