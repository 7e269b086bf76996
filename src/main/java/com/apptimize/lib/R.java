package com.apptimize.lib;

public final class R {
	private R() {}

	public static final class string {
		public static final int app_name = 2132017403;

		private string() {}
	}
}
