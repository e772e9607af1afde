/*
 * Absolute value of a float; -0.0 is returned unchanged.
 */
package com.RenveRex.RainbowBalls;

class bb_math{
	public static float g_Abs(float t_x){
		if(t_x<0.0f){
			return -t_x;
		}
		return t_x;
	}
}
