/*
 * Collects strings in push order; p_Join joins them with the separator, giving an empty string
 * when none were pushed.
 */
package com.RenveRex.RainbowBalls;

class c_StringStack{
	java.util.ArrayList<String> m_data=new java.util.ArrayList<String>();
	public final c_StringStack m_StringStack_new(){
		return this;
	}
	public final void p_Push(String t_value){
		m_data.add(t_value);
	}
	public final String p_Join(String t_separator){
		return String.join(t_separator,m_data);
	}
}
