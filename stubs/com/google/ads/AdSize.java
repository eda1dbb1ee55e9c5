/*
 * Stand-in for the old AdMob SDK (no registry serves it): the banner sizes, in dp.
 */
package com.google.ads;

public class AdSize {
	static final int FULL_WIDTH = -1;

	public static final AdSize BANNER = new AdSize(320, 50);
	public static final AdSize IAB_MRECT = new AdSize(300, 250);
	public static final AdSize IAB_BANNER = new AdSize(468, 60);
	public static final AdSize IAB_LEADERBOARD = new AdSize(728, 90);
	/**
	 * Height fixed at 50, while the SDK's smart banner height varies with the screen.
	 */
	public static final AdSize SMART_BANNER = new AdSize(FULL_WIDTH, 50);

	final int width;
	final int height;

	private AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
