/*
 * Runs the game on Android's main thread: a Handler re-posts run() each frame to update the app
 * and invalidate, and onDraw renders it scaled from the virtual jscrw×jscrh screen. Input
 * callbacks only store state that bb_agaw polls each frame; images, the SoundPool and the saved
 * string are its other services, all reached through the static view.
 */
package com.RenveRex.RainbowBalls;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * What the framework reaches on the device: the frame loop, drawing on the Canvas scaled from the
 * virtual screen, keys, touches, typed characters, assets, sounds and the saved state.
 */
public class GameView extends View implements Runnable{
	/**
	 * Set in the constructor; every bb_agaw device call goes through it, so a view must exist
	 * first.
	 */
	static GameView view;
	final Handler loop=new Handler(Looper.getMainLooper());
	final boolean[] keys=new boolean[KeyEvent.getMaxKeyCode()+1];
	final StringBuilder typed=new StringBuilder();
	float touchX, touchY;
	boolean touchDown;
	final Bitmap[] images=new Bitmap[100];
	final SoundPool pool=new SoundPool.Builder().setMaxStreams(16).build();
	/**
	 * tune is the sample meant to be playing, 0 when stopped; tuneSample stays loaded for
	 * tuneName.
	 */
	int tune, tuneStream, tuneSample;
	String tuneName="";
	float tuneVolume;
	final Paint paint=new Paint();
	final Path path=new Path();
	final Rect frameRect=new Rect();
	final RectF spriteRect=new RectF();
	LightingColorFilter tint=new LightingColorFilter(0xffffff,0);
	Canvas canvas;

	GameView(Context context){
		super(context);
		view=this;
		setFocusable(true);
		pool.setOnLoadCompleteListener((p,id,status)->{
			// play gives 0 for a sample still loading, so a tune asked for too early starts here
			// instead, looping (-1).
			if(id==tune&&tuneStream==0){
				tuneStream=p.play(id,tuneVolume,tuneVolume,1,-1,1.0f);
			}
		});
	}

	void start(){
		// Removing first keeps a single pending run however often start is called.
		loop.removeCallbacks(this);
		loop.post(this);
		pool.autoResume();
	}

	void stop(){
		loop.removeCallbacks(this);
		pool.autoPause();
	}

	@Override
	public void run(){
		bb_app.g__app.p_OnUpdate();
		invalidate();
		// UpdateRate must be above 0; at 60 the delay is 1000/60 = 16 ms.
		loop.postDelayed(this,1000/bb_app.g_UpdateRate);
	}

	@Override
	protected void onDraw(Canvas c){
		canvas=c;
		c.save();
		// A 1920×1080 view over the 1280×720 screen draws everything at 1.5×.
		c.scale(getWidth()/(float)bb_agaw.g_jscrw,getHeight()/(float)bb_agaw.g_jscrh);
		bb_app.g__app.p_OnRender();
		c.restore();
	}

	void clear(float r,float g,float b){
		canvas.drawARGB(255,(int)r,(int)g,(int)b);
	}

	/**
	 * Draws one sprite recorded by bb_agaw: {kind, 6 values, r, g, b, alpha, size x, size y, rotation}.
	 * Kind 0 is a rect (x, y, w, h), 1 a triangle (3 points), 2 an image frame (slot, x, y, frame,
	 * frame width, frame height) centred on x, y.
	 */
	void drawSprite(float[] s){
		paint.setARGB((int)(s[10]*255.0f),(int)s[7],(int)s[8],(int)s[9]);
		if(s[0]==0.0f){
			canvas.drawRect(s[1],s[2],s[1]+s[3],s[2]+s[4],paint);
		}else if(s[0]==1.0f){
			path.rewind();
			path.moveTo(s[1],s[2]);
			path.lineTo(s[3],s[4]);
			path.lineTo(s[5],s[6]);
			canvas.drawPath(path,paint);
		}else if(images[(int)s[1]]!=null){
			Bitmap image=images[(int)s[1]];
			int w=(int)s[5], h=(int)s[6], columns=image.getWidth()/w, frame=(int)s[4];
			// Only the ink's RGB tints the image; alpha comes from the paint.
			int rgb=paint.getColor()&0xffffff;
			if(tint.getColorMultiply()!=rgb){
				tint=new LightingColorFilter(rgb,0);
			}
			paint.setColorFilter(tint);
			canvas.save();
			canvas.translate(s[2],s[3]);
			canvas.rotate(s[13]);
			canvas.scale(s[11],s[12]);
			// Frames run left to right, then down: in a 256-px-wide sheet of 32-px frames, frame
			// 10 is column 2, row 1.
			frameRect.set(frame%columns*w,frame/columns*h,frame%columns*w+w,frame/columns*h+h);
			spriteRect.set(-w/2.0f,-h/2.0f,w/2.0f,h/2.0f);
			canvas.drawBitmap(image,frameRect,spriteRect,paint);
			canvas.restore();
			// Cleared so later rects and triangles aren't tinted.
			paint.setColorFilter(null);
		}
	}

	@Override
	public boolean onKeyDown(int code,KeyEvent event){
		keys[code]=true;
		// Delete maps to 8 for name entry; keys with no character give 0 and add nothing.
		int c=code==KeyEvent.KEYCODE_DEL?8:event.getUnicodeChar();
		if(c>0){
			typed.append((char)c);
		}
		return true;
	}

	@Override
	public boolean onKeyUp(int code,KeyEvent event){
		keys[code]=false;
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event){
		// Inverse of onDraw's scale, so touches land in virtual coordinates.
		touchX=event.getX()*bb_agaw.g_jscrw/getWidth();
		touchY=event.getY()*bb_agaw.g_jscrh/getHeight();
		touchDown=event.getActionMasked()!=MotionEvent.ACTION_UP&&event.getActionMasked()!=MotionEvent.ACTION_CANCEL;
		return true;
	}

	/**
	 * The characters typed since the last call.
	 */
	String takeTyped(){
		String s=typed.toString();
		typed.setLength(0);
		return s;
	}

	void loadImage(int slot,String name){
		try(InputStream in=getContext().getAssets().open(name+".png")){
			images[slot]=BitmapFactory.decodeStream(in);
		}catch(Exception e){
			throw new RuntimeException(e);
		}
	}

	/**
	 * SoundPool loads from a file, so the asset is copied to the cache first.
	 */
	int loadSound(String name){
		File file=new File(getContext().getCacheDir(),name+".wav");
		try(InputStream in=getContext().getAssets().open(name+".wav")){
			Files.copy(in,file.toPath(),StandardCopyOption.REPLACE_EXISTING);
		}catch(Exception e){
			throw new RuntimeException(e);
		}
		return pool.load(file.getPath(),1);
	}

	void playTune(String name,float volume,int loop){
		stopTune();
		tuneVolume=volume;
		if(!name.equals(tuneName)){
			tuneName=name;
			tuneSample=loadSound(name);
		}
		tune=tuneSample;
		tuneStream=pool.play(tune,volume,volume,1,loop,1.0f);
	}

	void stopTune(){
		pool.stop(tuneStream);
		// tune 0 keeps the load listener from starting a tune that was stopped.
		tune=0;
		tuneStream=0;
	}

	String loadState(){
		// Empty when nothing has been saved yet.
		return getContext().getSharedPreferences("agaw",0).getString("state","");
	}

	void saveState(String state){
		getContext().getSharedPreferences("agaw",0).edit().putString("state",state).apply();
	}
}
