/*
 * String and error helpers over the Java library; D2R turns degrees into radians for g_InkRot.
 */
package com.RenveRex.RainbowBalls;

class bb_std_lang{
	static final float D2R=0.017453292519943295f;
	public static String replace(String t_str,String t_find,String t_rep){
		return t_str.replace(t_find,t_rep);
	}
	public static int length(String[] t_arr){
		return t_arr.length;
	}
	/**
	 * Splits on the literal separator, keeping empty fields, trailing ones too.
	 */
	public static String[] split(String t_str,String t_sep){
		// Quoting matters: a bare | is a regex alternation and would split between every
		// character.
		return t_str.split(java.util.regex.Pattern.quote(t_sep),-1);
	}
	public static int error(String t_err){
		throw new RuntimeException(t_err);
	}
}
