/*
 * Callback that receives a finished c_HttpRequest to read its response.
 */
package com.RenveRex.RainbowBalls;

interface c_IOnHttpRequestComplete{
	void p_OnHttpRequestComplete(c_HttpRequest t_req);
}
