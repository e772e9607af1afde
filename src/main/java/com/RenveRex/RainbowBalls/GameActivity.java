/*
 * Hosts the game: onCreate resets the globals, installs the GameView and creates the game, then
 * resume and pause start and stop its frame loop.
 */
package com.RenveRex.RainbowBalls;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

/**
 * The launcher activity: shows a GameView and creates the game, whose loop the view runs.
 */
public class GameActivity extends Activity{
	GameView m_view;

	@Override
	protected void onCreate(Bundle state){
		super.onCreate(state);
		bb_agaw.bbInit();
		m_view=new GameView(this);
		setContentView(m_view);
		new c_MyGame().m_MyGame_new().p_OnCreate();
	}

	@Override
	protected void onResume(){
		super.onResume();
		bb_app.g__app.p_OnResume();
		m_view.start();
	}

	@Override
	protected void onPause(){
		super.onPause();
		m_view.stop();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event){
		// The view sees each key first; the activity's own handling runs only if the view declines
		// it.
		return m_view.dispatchKeyEvent(event)||super.dispatchKeyEvent(event);
	}
}
