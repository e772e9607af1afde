/*
 * Default app whose lifecycle hooks do nothing; m_App_new registers the instance as bb_app.g__app,
 * which GameView and GameActivity call.
 */
package com.RenveRex.RainbowBalls;

/**
 * Base of the game app: GameView's loop calls its OnUpdate and OnRender through bb_app.g__app.
 */
class c_App{
	public final c_App m_App_new(){
		bb_app.g__app=this;
		return this;
	}
	public int p_OnCreate(){
		return 0;
	}
	public int p_OnUpdate(){
		return 0;
	}
	public int p_OnRender(){
		return 0;
	}
	public int p_OnResume(){
		return 0;
	}
}
