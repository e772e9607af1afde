/*
 * Holds the running app and the frame rate GameView's loop uses.
 */
package com.RenveRex.RainbowBalls;

class bb_app{
	static c_App g__app;
	static int g_UpdateRate;
	/**
	 * Frames per second of GameView's loop.
	 */
	public static int g_SetUpdateRate(int t_hertz){
		g_UpdateRate=t_hertz;
		return 0;
	}
}
