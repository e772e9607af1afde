/*
 * Random floats in a range, all drawn from one shared java.util.Random.
 */
package com.RenveRex.RainbowBalls;

class bb_random{
	static java.util.Random g_Seed=new java.util.Random();
	/**
	 * Uniform in [t_low,t_high).
	 */
	public static float g_Rnd(float t_low,float t_high){
		return t_low+g_Seed.nextFloat()*(t_high-t_low);
	}
}
