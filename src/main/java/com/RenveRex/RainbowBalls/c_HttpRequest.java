/*
 * Fetches one URL on a new thread: p_Send starts run, which reads the whole body as UTF-8 into
 * m_response and then adds the request to bb_asyncevent.g_Finished.
 */
package com.RenveRex.RainbowBalls;

/**
 * One HTTP request, run on a background thread. bb_asyncevent.g_UpdateAsyncEvents hands it to its
 * listener on the game thread once it has finished.
 */
class c_HttpRequest implements Runnable{
	String m_method="";
	String m_url="";
	c_IOnHttpRequestComplete m_listener;
	String m_response="";
	public final c_HttpRequest m_HttpRequest_new(String t_method,String t_url,c_IOnHttpRequestComplete t_listener){
		m_method=t_method;
		m_url=t_url;
		m_listener=t_listener;
		return this;
	}
	public final void p_Send(){
		new Thread(this).start();
	}
	public final void run(){
		try{
			java.net.HttpURLConnection t_con=(java.net.HttpURLConnection)new java.net.URL(m_url).openConnection();
			t_con.setRequestMethod(m_method);
			m_response=new String(t_con.getInputStream().readAllBytes(),"UTF-8");
		}catch(Exception t_e){
			// Any exception, from a bad URL to a failed read, leaves the response empty.
			m_response="";
		}
		// Queued only after m_response is set.
		bb_asyncevent.g_Finished.add(this);
	}
	/**
	 * The reply's body, empty when the request failed.
	 */
	public final String p_ResponseText(){
		return m_response;
	}
}
