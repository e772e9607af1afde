/*
 * Turns each script line into input on the running activity: keys and touches go down, stay held
 * for N frames and go up, and one more frame follows. Touch coordinates are scaled from the game's
 * g_jscrw by g_jscrh space to view pixels.
 */
package com.RenveRex.RainbowBalls;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.MotionEvent;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The phone's stand-in: runs GameActivity under Robolectric on a 1280x720 screen and plays the
 * script named by -Dscript, one command a line:
 *   wait N          run N frames
 *   key NAME [N]    hold KEYCODE_NAME for N frames (default 1)
 *   touch X Y [N]   touch at game coordinates for N frames (default 1)
 *   type TEXT       type the characters of TEXT
 *   shot FILE.png   save what the screen shows
 *   restart         close the activity and start it again; saved data stays
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers="w1280dp-h720dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Device{
	static ActivityController<GameActivity> app;

	@Test
	public void play() throws Exception{
		start();
		for(String line : Files.readAllLines(Paths.get(System.getProperty("script")))){
			run(line);
		}
	}

	static void start(){
		app=Robolectric.buildActivity(GameActivity.class).setup();
	}

	static GameView view(){
		return app.get().m_view;
	}

	/**
	 * Runs n frames at the game's rate, in real time too, so that replies from the network come
	 * in as they would on a phone.
	 */
	static void frames(int n) throws InterruptedException{
		for(int i=0;i<n;i++){
			long next=System.nanoTime()+1000000000L/bb_app.g_UpdateRate;
			ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(1000/bb_app.g_UpdateRate));
			Thread.sleep(Math.max(0,(next-System.nanoTime())/1000000));
		}
	}

	static void touch(int action,float x,float y){
		long now=SystemClock.uptimeMillis();
		view().dispatchTouchEvent(MotionEvent.obtain(now,now,action,x*view().getWidth()/bb_agaw.g_jscrw,y*view().getHeight()/bb_agaw.g_jscrh,0));
	}

	static void run(String line) throws Exception{
		String[] w=line.trim().split(" ");
		switch(w[0]){
			case "wait":
				frames(Integer.parseInt(w[1]));
				break;
			case "key":
				int code=KeyEvent.keyCodeFromString("KEYCODE_"+w[1]);
				app.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN,code));
				frames(w.length>2?Integer.parseInt(w[2]):1);
				app.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP,code));
				frames(1);
				break;
			case "touch":
				touch(MotionEvent.ACTION_DOWN,Float.parseFloat(w[1]),Float.parseFloat(w[2]));
				frames(w.length>3?Integer.parseInt(w[3]):1);
				touch(MotionEvent.ACTION_UP,Float.parseFloat(w[1]),Float.parseFloat(w[2]));
				frames(1);
				break;
			case "type":
				for(KeyEvent e : KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents(line.trim().substring(5).toCharArray())){
					app.get().dispatchKeyEvent(e);
				}
				frames(1);
				break;
			case "shot":
				Bitmap bitmap=Bitmap.createBitmap(view().getWidth(),view().getHeight(),Bitmap.Config.ARGB_8888);
				view().draw(new Canvas(bitmap));
				try(FileOutputStream out=new FileOutputStream(w[1])){
					bitmap.compress(Bitmap.CompressFormat.PNG,100,out);
				}
				break;
			case "restart":
				app.pause().stop().destroy();
				start();
				break;
			default:
				if(w[0].length()>0){
					throw new IllegalArgumentException(line);
				}
		}
	}
}
