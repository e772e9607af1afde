/*
 * Finished requests wait in a thread-safe queue until g_UpdateAsyncEvents hands each to its
 * listener.
 */
package com.RenveRex.RainbowBalls;

class bb_asyncevent{
	static java.util.concurrent.ConcurrentLinkedQueue<c_HttpRequest> g_Finished=new java.util.concurrent.ConcurrentLinkedQueue<c_HttpRequest>();
	/**
	 * Hands each finished request to its listener, once, on the game thread.
	 */
	public static int g_UpdateAsyncEvents(){
		c_HttpRequest t_req=g_Finished.poll();
		while(t_req!=null){
			t_req.m_listener.p_OnHttpRequestComplete(t_req);
			t_req=g_Finished.poll();
		}
		return 0;
	}
}
