package com.daldavel.hub.api.resource;

/**
 * Looks up a hub resource id by its R name ("R.layout.main").
 */
public class Resource {
	private static final String R_CLASS = "com.daldavel.hub.R";

	public static int R(String name) {
		String[] part = name.split("\\.");
		if (part.length != 3)
			return 0;
		try {
			return Class.forName(R_CLASS + "$" + part[1]).getField(part[2]).getInt(null);
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}
}
