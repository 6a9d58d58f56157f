package com.calvatra.hengan.util;

public class ThirdSdkUtils {

	/**
	 * Has no body, so calling it initialises nothing at all.
	 */
	public static void initSdks()
	{
	}
}
