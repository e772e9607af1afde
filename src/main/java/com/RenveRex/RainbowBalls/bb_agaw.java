/*
 * Holds every game and framework global as statics, reset by bbInit, and turns the game's calls
 * into data: draw calls append sprite records (kind, six values, then the ink) to g_Sprites,
 * g_Buffer swaps them into g_Shown, and g_RenderWorld hands g_Shown to GameView during onDraw.
 * g_UpdateWorld must run each frame before input is read, since g_PlayKey, g_MouseIn and g_Typed
 * see only its snapshot. g_kdis[0] locks input after a press until g_FreeKeys sees everything
 * released, so one press acts once. Scores, settings and the name persist through g_Save and
 * g_Load as one delimited string.
 */
package com.RenveRex.RainbowBalls;

import android.view.KeyEvent;

/**
 * The game framework: state, recorded drawing, input, sounds, scores, saving and the option,
 * credit and name screens. Device work goes through GameView.view.
 */
class bb_agaw{
	/**
	 * Virtual screen size; drawing and touch coordinates are in these units, and GameView scales
	 * them to the real view.
	 */
	static int g_jscrw;
	static int g_jscrh;
	static int g_AGAW_Orientation;
	static int g_AGAW_CanSend;
	static String g_AGAW_WebReceived;
	static int g_AGAW_AllowName;
	static int g_AGAW_ForceSend;
	static int g_AGAW_EndofGame;
	static int g_AGAW_GameMode;
	static int g_AGAW_GameNum;
	static int g_AGAW_GameType;
	static int g_AGAW_GameVersion;
	static int g_AGAW_HasBadges;
	static int g_AGAW_LastPlay;
	static int g_AGAW_LastRank;
	static int g_AGAW_Levels;
	static int g_AGAW_Loader;
	static int g_AGAW_OnlineBoard;
	static int g_AGAW_OptCred;
	static int g_AGAW_Paused;
	static int g_AGAW_ScreenshotMode;
	static int g_AGAW_WebQueue;
	static int g_HasQuit;
	static int g_mdAll;
	static int g_Sprtup;
	/**
	 * Player data: index 50 is the score shown by the HUD and game-over, 52 the sum of g_Gimme
	 * values, 2 the y that touch steering measures from.
	 */
	static float[] g_plr;
	/**
	 * Object slots read as stride-sized records whose first value is 0 when the slot is free.
	 */
	static float[] g_obj;
	static float[] g_grid;
	/**
	 * Menu state: 2 picks the scoreboard level, 45 the name grid cursor, 46 the options row, 47
	 * the options slide-in offset.
	 */
	static int[] g_AGAW_MenuPos;
	/**
	 * Local boards, 20 entries per game type or level with the best first, so board t starts at
	 * t*20.
	 */
	static int[] g_AGAW_Score;
	static int[] g_AGAW_OnScore;
	static String[] g_AGAW_OnName;
	/**
	 * Settings, kept in 0..10 by g_ChangeSet: 1 is the sound volume and 2 the music volume, both
	 * starting at 10.
	 */
	static int[] g_AGAW_Set;
	/**
	 * Key locks: 0 is the global lock of g_LockKeys, 1 debounces the pause toggle.
	 */
	static int[] g_kdis;
	static int[] g_Joy_Disable;
	static String g_AGAW_Keyword;
	static String g_AGAW_Name;
	static String g_AGAW_UserID;
	static int g_OUYA;
	static int g_MixControls;
	static int g_MouseAnalogue;
	static int g_ControlMethod;
	static int g_GC_Mode;
	static String g_GC_ID;
	static float g_mx;
	static float g_my;
	static String g_Typed;
	/**
	 * Per-frame snapshot indexed [player][game key], 1 when held; per g_KeyCodes and g_PadCodes,
	 * 0, 8, 3 and 5 are up, down, left and right, 10 fire, 11 and 20 back.
	 */
	static int[][] g_keys;
	static float[] g_cls;
	static float[] g_ink;
	/**
	 * g_Sprites fills while a frame is built; g_Shown is the last finished frame, drawn until the
	 * next g_Buffer.
	 */
	static java.util.ArrayList<float[]> g_Sprites;
	static java.util.ArrayList<float[]> g_Shown;
	static int g_Font;
	static int[] g_ImgW;
	static int[] g_ImgH;
	static int[] g_Sfx;
	/**
	 * Each popup is {value, x, y, age in frames}.
	 */
	static java.util.ArrayList<float[]> g_Popups;
	static java.util.ArrayList<String[]> g_CreditList;
	/**
	 * The name being edited; null while the name screen is closed, which lets g_EnterName spot its
	 * first frame.
	 */
	static String g_NameBuf;
	/**
	 * Android key codes behind each game key: pairs of game key and key code. Player 0 is the
	 * keyboard; the pad's O/A/U/Y buttons are player 1 (and player 0 too with MixControls).
	 */
	static final int[] g_KeyCodes={0,KeyEvent.KEYCODE_DPAD_UP,8,KeyEvent.KEYCODE_DPAD_DOWN,3,KeyEvent.KEYCODE_DPAD_LEFT,5,KeyEvent.KEYCODE_DPAD_RIGHT,10,KeyEvent.KEYCODE_ENTER,10,KeyEvent.KEYCODE_DPAD_CENTER,20,KeyEvent.KEYCODE_BACK,20,KeyEvent.KEYCODE_ESCAPE};
	static final int[] g_PadCodes={10,KeyEvent.KEYCODE_BUTTON_A,11,KeyEvent.KEYCODE_BUTTON_B,12,KeyEvent.KEYCODE_BUTTON_X,13,KeyEvent.KEYCODE_BUTTON_Y};
	/**
	 * Letters and digits shared by the name grid and the user id.
	 */
	static final String g_NameGrid="ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
	/**
	 * Sets every global to its start value, as a fresh process has them.
	 */
	public static int bbInit(){
		g_jscrw=1280;
		g_jscrh=720;
		g_AGAW_Orientation=0;
		g_AGAW_CanSend=1;
		g_AGAW_WebReceived="";
		g_AGAW_AllowName=0;
		g_AGAW_ForceSend=0;
		g_AGAW_EndofGame=0;
		g_AGAW_GameMode=0;
		g_AGAW_GameNum=0;
		g_AGAW_GameType=0;
		g_AGAW_GameVersion=0;
		g_AGAW_HasBadges=0;
		g_AGAW_LastPlay=0;
		g_AGAW_LastRank=0;
		g_AGAW_Levels=0;
		g_AGAW_Loader=0;
		g_AGAW_OnlineBoard=0;
		g_AGAW_OptCred=0;
		g_AGAW_Paused=0;
		g_AGAW_ScreenshotMode=0;
		g_AGAW_WebQueue=0;
		g_HasQuit=0;
		g_mdAll=0;
		g_Sprtup=0;
		g_plr=new float[200];
		g_obj=new float[1010];
		g_grid=new float[22500];
		g_AGAW_MenuPos=new int[50];
		g_AGAW_Score=new int[100];
		g_AGAW_OnScore=new int[100];
		g_AGAW_OnName=new String[100];
		java.util.Arrays.fill(g_AGAW_OnName,"");
		g_AGAW_Set=new int[110];
		g_AGAW_Set[1]=10;
		g_AGAW_Set[2]=10;
		g_kdis=new int[10];
		g_Joy_Disable=new int[10];
		g_AGAW_Keyword="";
		g_AGAW_Name="";
		g_AGAW_UserID="";
		g_OUYA=0;
		g_MixControls=0;
		g_MouseAnalogue=0;
		g_ControlMethod=0;
		g_GC_Mode=0;
		g_GC_ID="";
		g_Typed="";
		g_keys=new int[2][21];
		g_cls=new float[4];
		g_ink=new float[7];
		g_Sprites=new java.util.ArrayList<float[]>();
		g_Shown=new java.util.ArrayList<float[]>();
		g_Font=0;
		g_ImgW=new int[100];
		g_ImgH=new int[100];
		g_Sfx=new int[100];
		g_Popups=new java.util.ArrayList<float[]>();
		g_CreditList=new java.util.ArrayList<String[]>();
		g_NameBuf=null;
		// g_ink must exist before any draw call: white, opaque, unit size, no rotation.
		g_ResetDraw();
		return 0;
	}
	public static int g_SetGameNumber(int t_num){
		g_AGAW_GameNum=t_num;
		return 0;
	}
	public static int g_SetKeyword(String t_key){
		g_AGAW_Keyword=t_key;
		return 0;
	}
	public static int g_AllowName(int t_on){
		g_AGAW_AllowName=t_on;
		return 0;
	}
	public static int g_ShowQuitButton(int t_on){
		g_HasQuit=t_on;
		return 0;
	}
	public static int g_SetOUYA(int t_on){
		g_OUYA=t_on;
		return 0;
	}
	public static int g_MixControls(int t_on){
		g_MixControls=t_on;
		return 0;
	}
	public static int g_AllowMouseAnalogue(int t_on){
		g_MouseAnalogue=t_on;
		return 0;
	}
	public static int g_SetSet(int t_i,int t_value){
		g_AGAW_Set[t_i]=t_value;
		return 0;
	}
	/**
	 * Stores the game centre's mode and id; mode -1 keeps the stored ones.
	 */
	public static int g_OpenGameCenter(int t_mode,String t_id){
		if(t_mode>-1){
			g_GC_Mode=t_mode;
			g_GC_ID=t_id;
		}
		return 0;
	}
	/**
	 * No game centre runs on this host, and the game keeps its mode at 0: nothing is posted.
	 */
	public static int g_GC_PostScore(int t_board,int t_score){
		return 0;
	}
	public static int g_SetCLSCol(float t_r,float t_g,float t_b,float t_a){
		g_cls=new float[]{t_r,t_g,t_b,t_a};
		return 0;
	}
	/**
	 * Draw state: g_ink holds red, green, blue, alpha, size x, size y and rotation.
	 */
	public static int g_SetCol(float t_r,float t_g,float t_b,float t_a){
		g_ink[0]=t_r;
		g_ink[1]=t_g;
		g_ink[2]=t_b;
		// An alpha of -100 keeps the current alpha, so a caller can change only the colour.
		if(t_a!=-100.0f){
			g_ink[3]=t_a;
		}
		return 0;
	}
	public static int g_Alpha(float t_a){
		g_ink[3]=t_a;
		return 0;
	}
	public static int g_SetSize(float t_sx,float t_sy){
		// -37171 as t_sy copies t_sx, so g_SetSize(2,-37171) scales both axes by 2.
		if(t_sy==-37171.0f){
			t_sy=t_sx;
		}
		g_ink[4]=t_sx;
		g_ink[5]=t_sy;
		return 0;
	}
	public static int g_SetRot(float t_deg){
		g_ink[6]=t_deg;
		return 0;
	}
	public static int g_ResetDraw(){
		g_ink=new float[]{255.0f,255.0f,255.0f,1.0f,1.0f,1.0f,0.0f};
		return 0;
	}
	/**
	 * A rainbow colour from the hue angle: each channel is a cosine a third of a turn from the
	 * next, around t_mid with swing t_sat, brightened by t_mul. Alpha is kept.
	 */
	public static int g_InkRot(float t_deg,float t_mul,float t_sat,float t_mid){
		for(int t_c=0;t_c<=2;t_c=t_c+1){
			// Example with t_deg 0, t_mul 1, t_sat 1, t_mid 0.5: red is (0.5+0.5*1)*255 = 255,
			// green and blue (0.5+0.5*(-0.5))*255 = 63.75.
			float t_v=(t_mid+t_sat*0.5f*(float)Math.cos(bb_std_lang.D2R*(t_deg-t_c*120)))*255.0f*t_mul;
			// Clamped because t_mul or a wide swing can push a channel past 0..255.
			g_ink[t_c]=Math.max(0.0f,Math.min(255.0f,t_v));
		}
		return 0;
	}
	public static int g_AddSprite(float t_kind,float t_a,float t_b,float t_c,float t_d,float t_e,float t_f){
		// The ink is copied into the record now, so later colour changes leave sprites already
		// added as they were.
		g_Sprites.add(new float[]{t_kind,t_a,t_b,t_c,t_d,t_e,t_f,g_ink[0],g_ink[1],g_ink[2],g_ink[3],g_ink[4],g_ink[5],g_ink[6]});
		g_Sprtup=g_Sprtup+1;
		return 0;
	}
	/**
	 * t_hx and t_hy are the handle, as fractions of the size.
	 */
	public static int g_Rect(float t_x,float t_y,float t_w,float t_h,float t_hx,float t_hy){
		// Example: x 100, w 40, hx 0.5 puts the left edge at 80, centring the rect on x.
		// drawSprite ignores size and rotation for rects and triangles.
		return g_AddSprite(0.0f,t_x-t_hx*t_w,t_y-t_hy*t_h,t_w,t_h,0.0f,0.0f);
	}
	public static int g_Triangle(float t_x1,float t_y1,float t_x2,float t_y2,float t_x3,float t_y3){
		return g_AddSprite(1.0f,t_x1,t_y1,t_x2,t_y2,t_x3,t_y3);
	}
	public static int g_DrawImg(int t_img,float t_x,float t_y,int t_frame){
		// Frame size comes from the slot's g_LoadImg values, so the slot must be loaded first;
		// GameView needs it to cut the frame from the sheet.
		return g_AddSprite(2.0f,t_img,t_x,t_y,t_frame,g_ImgW[t_img],g_ImgH[t_img]);
	}
	/**
	 * Monospaced text from the font sheet; t_cx 1 centres on x (2 ends at x), t_cy 1 centres on y.
	 * Returns the right edge.
	 */
	public static int g_Text(float t_x,float t_y,String t_txt,float t_cx,float t_cy,float t_a,float t_b){
		// Each character advances by one cell width times the ink's x size.
		float t_w=g_ImgW[g_Font]*g_ink[4];
		// Example: 5 characters of 32 px at size 1 with t_cx 1 start 80 left of x; with t_cx 2
		// they start 160 left, ending at x.
		float t_left=t_x-t_cx*t_w*t_txt.length()/2.0f;
		// Glyphs are centred on t_top, so t_cy 0 moves them down half a cell and y becomes their
		// top edge.
		float t_top=t_y+(1.0f-t_cy)*g_ImgH[g_Font]*g_ink[5]/2.0f;
		for(int t_n=0;t_n<t_txt.length();t_n=t_n+1){
			// Codes above 255 wrap onto the 256-cell sheet.
			g_DrawImg(g_Font,t_left+t_w*(t_n+0.5f),t_top,t_txt.charAt(t_n)%256);
		}
		return (int)(t_left+t_w*t_txt.length());
	}
	/**
	 * Ends the frame: what was drawn becomes what g_RenderWorld shows.
	 */
	public static int g_Buffer(){
		// The list is handed over, not copied, and a fresh one starts, so only complete frames are
		// ever shown.
		g_Shown=g_Sprites;
		g_Sprites=new java.util.ArrayList<float[]>();
		return 0;
	}
	public static int g_RenderWorld(int t_a){
		// Clears with g_cls; its alpha is not used.
		GameView.view.clear(g_cls[0],g_cls[1],g_cls[2]);
		for(float[] t_s : g_Shown){
			GameView.view.drawSprite(t_s);
		}
		return 0;
	}
	public static int g_LoadImg(int t_slot,String t_name,int t_fw,int t_fh,int t_frames){
		GameView.view.loadImage(t_slot,t_name);
		g_ImgW[t_slot]=t_fw;
		g_ImgH[t_slot]=t_fh;
		return 0;
	}
	/**
	 * The font sheet holds 16x16 cells of 32 px; cell n is character code n.
	 */
	public static int g_LoadFont(int t_slot,String t_name){
		g_LoadImg(t_slot,t_name,32,32,256);
		g_Font=t_slot;
		return 0;
	}
	public static int g_LoadSFX(int t_slot,int t_a){
		// Sound assets are named after the slot: slot 99 loads sfx99.wav.
		g_Sfx[t_slot]=GameView.view.loadSound("sfx"+String.valueOf(t_slot));
		return 0;
	}
	/**
	 * Pitch -1 plays at normal speed. The volume is scaled by the sound setting, AGAW_Set[1].
	 */
	public static int g_PlaySFX(int t_slot,float t_pitch,float t_vol,float t_pan){
		// Example: t_vol 1 at setting 5 plays at 0.5; setting 0 mutes.
		float t_v=t_vol*g_AGAW_Set[1]/10.0f;
		if(t_pitch<0.0f){
			t_pitch=1.0f;
		}
		// Pan -1 plays only the left channel; pan 0.5 halves the left and keeps the right full.
		// Loop 0 plays once.
		GameView.view.pool.play(g_Sfx[t_slot],t_v*Math.min(1.0f,1.0f-t_pan),t_v*Math.min(1.0f,1.0f+t_pan),1,0,t_pitch);
		return 0;
	}
	/**
	 * The volume is the music setting, AGAW_Set[2]; t_loop 1 repeats the tune.
	 */
	public static int g_PlayTune(String t_name,int t_loop){
		// SoundPool counts repeats, so loop 1 becomes -1, forever, and 0 plays once.
		GameView.view.playTune(t_name,g_AGAW_Set[2]/10.0f,-t_loop);
		return 0;
	}
	public static int g_StopTune(){
		GameView.view.stopTune();
		return 0;
	}
	/**
	 * Reads the keys, touch and typed characters once a frame.
	 */
	public static int g_UpdateWorld(){
		GameView t_v=GameView.view;
		// Snapshot taken once so every check in the frame sees the same input.
		g_mdAll=t_v.touchDown?1:0;
		g_mx=t_v.touchX;
		g_my=t_v.touchY;
		// takeTyped empties GameView's buffer, so each character reaches g_Typed in one frame
		// only.
		g_Typed=t_v.takeTyped();
		// Rebuilt each frame so a released key reads 0.
		g_keys=new int[2][21];
		for(int t_n=0;t_n<g_KeyCodes.length;t_n=t_n+2){
			if(t_v.keys[g_KeyCodes[t_n+1]]){
				g_keys[0][g_KeyCodes[t_n]]=1;
			}
		}
		for(int t_n=0;t_n<g_PadCodes.length;t_n=t_n+2){
			// Pad buttons count only with g_OUYA at 1; g_MixControls 1 also presses the same key
			// for player 0.
			if(g_OUYA==1 && t_v.keys[g_PadCodes[t_n+1]]){
				g_keys[1][g_PadCodes[t_n]]=1;
				g_keys[0][g_PadCodes[t_n]]=g_keys[0][g_PadCodes[t_n]]|g_MixControls;
			}
		}
		return 0;
	}
	/**
	 * Above 0 while the key is held; player -2 is any player.
	 */
	public static float g_PlayKey(int t_key,int t_player){
		if(t_player==-2){
			return Math.max(g_keys[0][t_key],g_keys[1][t_key]);
		}
		return g_keys[t_player][t_key];
	}
	public static int g_MouseIn(float t_x,float t_y,float t_w,float t_h){
		// Only while the touch is down; left and top edges are inside, right and bottom outside.
		if(g_mdAll==1 && g_mx>=t_x && g_mx<t_x+t_w && g_my>=t_y && g_my<t_y+t_h){
			return 1;
		}
		return 0;
	}
	/**
	 * Draws the frame centred on x, y; 1 while the touch is down on it.
	 */
	public static int g_Button(int t_img,float t_x,float t_y,int t_frame){
		float t_w=g_ImgW[t_img]*g_ink[4];
		float t_h=g_ImgH[t_img]*g_ink[5];
		g_DrawImg(t_img,t_x,t_y,t_frame);
		// The hit area is the frame size times the ink's size, centred as drawn.
		return g_MouseIn(t_x-t_w/2.0f,t_y-t_h/2.0f,t_w,t_h);
	}
	public static int g_LockKeys(){
		g_kdis[0]=1;
		return 0;
	}
	/**
	 * Clears the key lock once the touch and every key are released.
	 */
	public static int g_FreeKeys(){
		int t_held=g_mdAll;
		// Keys 0..20 cover every game key g_UpdateWorld can set.
		for(int t_k=0;t_k<=20;t_k=t_k+1){
			t_held=t_held+(int)g_PlayKey(t_k,-2);
		}
		// Until then the lock holds, so a held key acts only once.
		if(t_held==0){
			g_kdis[0]=0;
		}
		return 0;
	}
	/**
	 * Touch control when the choice was made by touch, else keys.
	 */
	public static int g_GuessControlMethod(){
		g_ControlMethod=g_mdAll;
		return 0;
	}
	/**
	 * -1 up, +1 down from the keys. With touch control a held touch steers towards its y, at most 1.
	 */
	public static float g_ControlY(int t_player,int t_a){
		// Key 8 is down and 0 up, so holding both gives 0.
		float t_dy=g_PlayKey(8,t_player)-g_PlayKey(0,t_player);
		if(g_ControlMethod==1 && g_MouseAnalogue==1 && t_player==0 && g_mdAll==1){
			// Example: a touch 25 below g_plr[2] gives 25/10 = 2.5, clamped to 1.
			t_dy=Math.max(-1.0f,Math.min(1.0f,(g_my-g_plr[2])/10.0f));
		}
		return t_dy;
	}
	public static int g_Goto(int t_mode,int t_type){
		g_AGAW_GameMode=t_mode;
		// -1 keeps the current type.
		if(t_type>-1){
			g_AGAW_GameType=t_type;
		}
		return 0;
	}
	public static int g_FlushGame(int t_plr,int t_obj,int t_grid){
		if(t_plr==1){
			java.util.Arrays.fill(g_plr,0.0f);
		}
		if(t_obj==1){
			java.util.Arrays.fill(g_obj,0.0f);
			// Popups go with the objects.
			g_Popups.clear();
		}
		if(t_grid==1){
			java.util.Arrays.fill(g_grid,0.0f);
		}
		return 0;
	}
	/**
	 * Index in g_obj of the first free slot of 0..t_count, else -1.
	 */
	public static int g_FreeObj(int t_count,int t_stride){
		for(int t_n=0;t_n<=t_count;t_n=t_n+1){
			// Example: stride 10 with slots 0 and 1 in use returns 20.
			if(g_obj[t_n*t_stride]==0.0f){
				return t_n*t_stride;
			}
		}
		return -1;
	}
	public static float g_Rand(float t_low,float t_high){
		return bb_random.g_Rnd(t_low,t_high);
	}
	public static String g_Left(String t_str,int t_n){
		// n past the length returns the whole string.
		return t_str.substring(0,Math.min(t_n,t_str.length()));
	}
	public static String g_Right(String t_str,int t_n){
		// The last n characters, or the whole string when n is larger.
		return t_str.substring(Math.max(0,t_str.length()-t_n));
	}
	public static String g_rstr(String t_base,int t_n,String t_s){
		return t_base+t_s.repeat(t_n);
	}
	/**
	 * A rising "+value" popup; the value adds up in g_plr[52], kept beside each top score.
	 */
	public static int g_Gimme(int t_value,float t_x,float t_y,int t_type){
		g_Popups.add(new float[]{t_value,t_x,t_y,0.0f});
		g_plr[52]=g_plr[52]+t_value;
		return 0;
	}
	/**
	 * Each play frame, paused or not: popups rise and fade, and the back key or the pause button
	 * toggles the pause.
	 */
	public static int g_InGame(){
		g_ResetDraw();
		g_SetSize(0.75f,-37171.0f);
		// Walks backwards so removing a finished popup doesn't skip the next one.
		for(int t_n=g_Popups.size()-1;t_n>=0;t_n=t_n-1){
			float[] t_p=g_Popups.get(t_n);
			t_p[2]=t_p[2]-1.0f;
			t_p[3]=t_p[3]+1.0f;
			// Alpha falls from 1 to 0 over a popup's 60 frames while it rises a pixel a frame.
			g_SetCol(255.0f,255.0f,100.0f,1.0f-t_p[3]/60.0f);
			g_Text(t_p[1],t_p[2],"+"+String.valueOf((int)t_p[0]),1.0f,1.0f,0.0f,0.0f);
			if(t_p[3]>=60.0f){
				g_Popups.remove(t_n);
			}
		}
		g_ResetDraw();
		g_Alpha(0.75f);
		// The pause button is frame 12 of image 90 near the top right; the back key (20) works
		// too.
		if(g_Button(90,g_jscrw-160,96.0f,12)!=0 || g_PlayKey(20,-2)!=0.0f){
			// The toggle fires on the first frame of a press and again only after a frame with
			// neither held.
			if(g_kdis[1]==0){
				g_kdis[1]=1;
				g_AGAW_Paused=1-g_AGAW_Paused;
				g_PlaySFX(99,-1.0f,1.0f,0.0f);
			}
		}else{
			g_kdis[1]=0;
		}
		g_ResetDraw();
		if(g_AGAW_Paused==1){
			g_SetSize(2.0f,-37171.0f);
			g_Text(g_jscrw/2,g_jscrh/2-128,"Paused",1.0f,1.0f,0.0f,0.0f);
		}
		g_ResetDraw();
		return 0;
	}
	/**
	 * Starts the game-over, once.
	 */
	public static int g_EndGame(int t_a){
		// Only the first call locks keys, so the press that ended the game can't skip the
		// game-over screen.
		if(g_AGAW_EndofGame==0){
			g_AGAW_EndofGame=1;
			g_LockKeys();
		}
		return 0;
	}
	/**
	 * Each frame of the game-over: after a short wait a fresh fire or touch goes to mode 1, where
	 * p_GotoMenu files the score.
	 */
	public static int g_GameOver(){
		// Counts the game-over's frames from 1 upward.
		g_AGAW_EndofGame=g_AGAW_EndofGame+1;
		g_ResetDraw();
		g_SetSize(2.0f,-37171.0f);
		g_Text(g_jscrw/2,g_jscrh/2-128,"Game Over",1.0f,1.0f,0.0f,0.0f);
		g_SetSize(1.0f,-37171.0f);
		g_Text(g_jscrw/2,g_jscrh/2+96,"Score "+String.valueOf((int)g_plr[50]),1.0f,1.0f,0.0f,0.0f);
		g_FreeKeys();
		// Needs over 60 frames and a released lock, so the press must be a new one.
		if(g_AGAW_EndofGame>60 && g_kdis[0]==0 && (g_PlayKey(10,-2)!=0.0f || g_mdAll==1)){
			// Reset so the next game can end again.
			g_AGAW_EndofGame=0;
			g_Goto(1,-1);
		}
		g_ResetDraw();
		return 0;
	}
	/**
	 * HUD: the score and the best on this level's board.
	 */
	public static int g_ShowScores(int t_a,int t_b,int t_c,int t_d,int t_e,int t_f){
		g_ResetDraw();
		g_SetSize(0.75f,-37171.0f);
		g_Text(32.0f,20.0f,"Score "+String.valueOf((int)g_plr[50]),0.0f,1.0f,0.0f,0.0f);
		// The best is entry 0 of this game type's board.
		g_Text(g_jscrw-32,20.0f,"Best "+String.valueOf(g_AGAW_Score[g_AGAW_GameType*20]),2.0f,1.0f,0.0f,0.0f);
		g_ResetDraw();
		return 0;
	}
	public static String g_Ints(int[] t_arr){
		c_StringStack t_buf=(new c_StringStack()).m_StringStack_new();
		for(int t_n=0;t_n<t_arr.length;t_n=t_n+1){
			t_buf.p_Push(String.valueOf(t_arr[t_n]));
		}
		return t_buf.p_Join(",");
	}
	public static int g_ReadInts(String t_str,int[] t_arr){
		String[] t_bit=bb_std_lang.split(t_str,",");
		// Stops at the shorter of the text and the array, leaving any further entries as they
		// were; a field that isn't an integer, empty included, makes Integer.parseInt throw.
		for(int t_n=0;t_n<t_bit.length && t_n<t_arr.length;t_n=t_n+1){
			t_arr[t_n]=Integer.parseInt(t_bit[t_n]);
		}
		return 0;
	}
	/**
	 * Keeps the scores, the settings, the name and the user id in one saved string.
	 */
	public static int g_Save(){
		// Four |-separated fields, in the order g_Load reads them.
		GameView.view.saveState(g_Ints(g_AGAW_Score)+"|"+g_Ints(g_AGAW_Set)+"|"+g_AGAW_Name+"|"+g_AGAW_UserID);
		return 0;
	}
	public static int g_Load(){
		String[] t_bit=bb_std_lang.split(GameView.view.loadState(),"|");
		// Anything but four fields, such as the empty string of a first run, keeps every default.
		if(t_bit.length==4){
			g_ReadInts(t_bit[0],g_AGAW_Score);
			g_ReadInts(t_bit[1],g_AGAW_Set);
			g_AGAW_Name=t_bit[2];
			g_AGAW_UserID=t_bit[3];
		}
		return 0;
	}
	public static String g_MyName(){
		if(g_AGAW_Name.length()==0){
			// Placeholder for display only; the stored name stays empty.
			return "Enter Name   ";
		}
		return g_AGAW_Name;
	}
	/**
	 * Made once, then saved and kept.
	 */
	public static String g_MyUserID(){
		if(g_AGAW_UserID.length()==0){
			for(int t_n=0;t_n<12;t_n=t_n+1){
				int t_c=(int)bb_random.g_Rnd(0.0f,36.0f);
				// Each character is picked from g_NameGrid's 36 letters and digits.
				g_AGAW_UserID=g_AGAW_UserID+g_NameGrid.substring(t_c,t_c+1);
			}
			// Saved at once so the id survives restarts.
			g_Save();
		}
		return g_AGAW_UserID;
	}
	/**
	 * The score payload's encoding: letters and digits shift within their own range by the
	 * keyword's character codes, in turn; other characters stay.
	 */
	public static String g_Scramble(String t_str){
		StringBuilder t_out=new StringBuilder();
		for(int t_n=0;t_n<t_str.length();t_n=t_n+1){
			char t_c=t_str.charAt(t_n);
			int t_k=0;
			if(g_AGAW_Keyword.length()>0){
				// The keyword repeats: with a 3-character keyword, position 3 uses its first
				// character again.
				t_k=g_AGAW_Keyword.charAt(t_n%g_AGAW_Keyword.length());
			}
			if(t_c>='A' && t_c<='Z'){
				// Example with key code 66: 'C' becomes 'A'+(2+66)%26 = 'A'+16 = 'Q'; a digit '7'
				// becomes '0'+(7+66)%10 = '3'.
				t_c=(char)('A'+(t_c-'A'+t_k)%26);
			}else if(t_c>='a' && t_c<='z'){
				t_c=(char)('a'+(t_c-'a'+t_k)%26);
			}else if(t_c>='0' && t_c<='9'){
				t_c=(char)('0'+(t_c-'0'+t_k)%10);
			}
			t_out.append(t_c);
		}
		return t_out.toString();
	}
	/**
	 * The board of the level highlighted in the difficulty list: its local top five, the last rank
	 * marked when that level was just played, and the online names and scores beside them.
	 */
	public static int g_Draw_Scoreboard(float t_x,float t_y,int t_a,int t_b){
		// Difficulty row 0 is level 1, so row 0 shows board 20.
		int t_level=g_AGAW_MenuPos[2]+1;
		int t_board=t_level*20;
		g_ResetDraw();
		g_DrawImg(82,t_x+128.0f,t_y+80.0f,0);
		g_SetSize(0.5f,-37171.0f);
		g_Text(t_x,t_y,"Best Scores",0.0f,1.0f,0.0f,0.0f);
		for(int t_n=0;t_n<=4;t_n=t_n+1){
			float t_ly=t_y+32.0f+t_n*24;
			g_SetCol(255.0f,255.0f,255.0f,1.0f);
			// The player's last rank on this level is highlighted in yellow.
			if(g_AGAW_LastPlay==t_level && g_AGAW_LastRank==t_n){
				g_SetCol(255.0f,255.0f,0.0f,1.0f);
			}
			g_Text(t_x,t_ly,String.valueOf(t_n+1)+" "+String.valueOf(g_AGAW_Score[t_board+t_n]),0.0f,1.0f,0.0f,0.0f);
			// Online entries use the local board's indexes.
			if(g_AGAW_OnlineBoard==1){
				g_SetCol(150.0f,200.0f,255.0f,1.0f);
				g_Text(t_x+104.0f,t_ly,g_AGAW_OnName[t_board+t_n]+" "+String.valueOf(g_AGAW_OnScore[t_board+t_n]),0.0f,1.0f,0.0f,0.0f);
			}
		}
		g_ResetDraw();
		return 0;
	}
	/**
	 * 1 when the back key or the back button at the top left is pressed with the keys free.
	 */
	public static int g_Back(){
		g_ResetDraw();
		g_Alpha(0.75f);
		// The back button is frame 11 of image 90 at the top left.
		int t_b=g_Button(90,64.0f,64.0f,11);
		g_ResetDraw();
		// Key 11 is pad B, key 20 back or escape.
		if(t_b!=0 || g_PlayKey(11,-2)!=0.0f || g_PlayKey(20,-2)!=0.0f){
			// Ignored while locked, so the press that opened a screen can't close it at once.
			if(g_kdis[0]==0){
				return 1;
			}
		}
		return 0;
	}
	/**
	 * Closes an option, credit or name screen back to the menu, saving what changed.
	 */
	public static int g_Close(){
		// 0 returns to the menu.
		g_AGAW_OptCred=0;
		g_LockKeys();
		g_PlaySFX(99,-1.0f,1.0f,0.0f);
		g_Save();
		return 0;
	}
	public static int g_ChangeSet(int t_i,int t_by){
		// Clamped to 0..10: at 10 a + press stays at 10.
		g_AGAW_Set[t_i]=Math.max(0,Math.min(10,g_AGAW_Set[t_i]+t_by));
		// The lock makes one press change the value once, not every frame.
		g_LockKeys();
		g_PlaySFX(98,-1.0f,1.0f,0.0f);
		return 0;
	}
	/**
	 * Sound (AGAW_Set[1]) and music (AGAW_Set[2]) volume, 0..10. Up/down choose the row (MenuPos[46]),
	 * left/right or a touch on - and + change it.
	 */
	public static int g_Options(int t_a){
		// The offset shrinks to three quarters each frame and integer division ends it at 0: 100,
		// 75, 56, 42 and on.
		g_AGAW_MenuPos[47]=g_AGAW_MenuPos[47]*3/4;
		float t_x=0.25f*g_jscrw+g_AGAW_MenuPos[47];
		g_ResetDraw();
		g_SetSize(1.5f,-37171.0f);
		g_Text(g_jscrw/2+g_AGAW_MenuPos[47],96.0f,"Options",1.0f,1.0f,0.0f,0.0f);
		g_SetSize(1.0f,-37171.0f);
		for(int t_n=0;t_n<=1;t_n=t_n+1){
			float t_y=288+t_n*96;
			String t_txt="Sound";
			if(t_n==1){
				t_txt="Music";
			}
			if(g_AGAW_MenuPos[46]==t_n){
				t_txt="> "+t_txt;
			}
			g_Text(t_x,t_y,t_txt,0.0f,1.0f,0.0f,0.0f);
			g_Text(t_x+320.0f,t_y,"-",1.0f,1.0f,0.0f,0.0f);
			g_Text(t_x+416.0f,t_y,String.valueOf(g_AGAW_Set[1+t_n]),1.0f,1.0f,0.0f,0.0f);
			g_Text(t_x+512.0f,t_y,"+",1.0f,1.0f,0.0f,0.0f);
			if(g_kdis[0]==0){
				// Touch areas of 96×80 centred on the - label at x+320 and the + label at x+512.
				if(g_MouseIn(t_x+272.0f,t_y-40.0f,96.0f,80.0f)!=0){
					g_AGAW_MenuPos[46]=t_n;
					g_ChangeSet(1+t_n,-1);
				}
				if(g_MouseIn(t_x+464.0f,t_y-40.0f,96.0f,80.0f)!=0){
					g_AGAW_MenuPos[46]=t_n;
					g_ChangeSet(1+t_n,1);
				}
			}
		}
		if(g_kdis[0]==0){
			if(g_PlayKey(0,-2)!=0.0f || g_PlayKey(8,-2)!=0.0f){
				// There are only two rows, so up and down both flip the row.
				g_AGAW_MenuPos[46]=1-g_AGAW_MenuPos[46];
				g_LockKeys();
				g_PlaySFX(98,-1.0f,1.0f,0.0f);
			}
			if(g_PlayKey(3,-2)!=0.0f){
				g_ChangeSet(1+g_AGAW_MenuPos[46],-1);
			}
			if(g_PlayKey(5,-2)!=0.0f){
				g_ChangeSet(1+g_AGAW_MenuPos[46],1);
			}
		}
		if(g_Back()!=0){
			g_Close();
		}
		g_FreeKeys();
		return 0;
	}
	public static int g_DefaultCredits(){
		g_CreditList.clear();
		g_AddCredit("Rainbow Balls","","","","",-37171);
		return 0;
	}
	/**
	 * One credit entry: five lines and an icon frame of image 90 (-37171 for none).
	 */
	public static int g_AddCredit(String t_a,String t_b,String t_c,String t_d,String t_e,int t_icon){
		g_CreditList.add(new String[]{t_a,t_b,t_c,t_d,t_e,String.valueOf(t_icon)});
		return 0;
	}
	public static int g_Credits(int t_a){
		float t_y=208.0f;
		g_ResetDraw();
		g_SetSize(1.5f,-37171.0f);
		g_Text(g_jscrw/2,96.0f,"Credits",1.0f,1.0f,0.0f,0.0f);
		g_SetSize(0.75f,-37171.0f);
		for(String[] t_c : g_CreditList){
			if(Integer.parseInt(t_c[5])!=-37171){
				g_DrawImg(90,0.25f*g_jscrw-96.0f,t_y+32.0f,Integer.parseInt(t_c[5]));
			}
			for(int t_n=0;t_n<=4;t_n=t_n+1){
				// Empty lines take no space.
				if(t_c[t_n].length()>0){
					g_Text(0.25f*g_jscrw,t_y,t_c[t_n],0.0f,1.0f,0.0f,0.0f);
					t_y=t_y+32.0f;
				}
			}
			// A 16-px gap separates entries.
			t_y=t_y+16.0f;
		}
		if(g_Back()!=0){
			g_Close();
		}
		g_FreeKeys();
		return 0;
	}
	/**
	 * Name entry: typed letters and digits, delete and enter, or the on-screen grid (cursor
	 * MenuPos[45]) by touch or by arrows and fire. Confirm stores the name, saves it and asks for
	 * an upload; an empty name goes back to the default.
	 */
	public static int g_EnterName(int t_a){
		int t_press=-1;
		// The key that opened the screen this frame types nothing into it.
		if(g_NameBuf==null){
			// The edit starts from the stored name.
			g_NameBuf=g_AGAW_Name;
			g_Typed="";
		}
		g_ResetDraw();
		g_SetSize(1.5f,-37171.0f);
		g_Text(g_jscrw/2,96.0f,"Enter Name",1.0f,1.0f,0.0f,0.0f);
		g_SetCol(255.0f,255.0f,100.0f,1.0f);
		g_Text(g_jscrw/2,208.0f,g_NameBuf+"_",1.0f,1.0f,0.0f,0.0f);
		g_SetSize(1.0f,-37171.0f);
		for(int t_n=0;t_n<=37;t_n=t_n+1){
			// Ten columns and rows 80 px apart: cell 12 is column 2, row 1; cell 36 is Del and 37
			// OK.
			float t_x=g_jscrw/2-360+t_n%10*80;
			float t_y=336+t_n/10*80;
			String t_txt="OK";
			if(t_n<36){
				t_txt=g_NameGrid.substring(t_n,t_n+1);
			}
			if(t_n==36){
				t_txt="Del";
			}
			g_SetCol(255.0f,255.0f,255.0f,1.0f);
			if(g_AGAW_MenuPos[45]==t_n){
				g_SetCol(255.0f,255.0f,0.0f,1.0f);
			}
			g_Text(t_x,t_y,t_txt,1.0f,1.0f,0.0f,0.0f);
			if(g_kdis[0]==0 && g_MouseIn(t_x-40.0f,t_y-40.0f,80.0f,80.0f)!=0){
				g_AGAW_MenuPos[45]=t_n;
				t_press=t_n;
			}
		}
		if(g_kdis[0]==0){
			// Right and left move one cell, down and up ten, a whole row.
			int t_move=(int)(g_PlayKey(5,-2)-g_PlayKey(3,-2)+10.0f*(g_PlayKey(8,-2)-g_PlayKey(0,-2)));
			if(t_move!=0){
				// Wraps over the 38 cells: from 35, down gives (35+10+38)%38 = 7.
				g_AGAW_MenuPos[45]=(g_AGAW_MenuPos[45]+t_move+38)%38;
				g_LockKeys();
				g_PlaySFX(98,-1.0f,1.0f,0.0f);
			}
			if(g_PlayKey(10,-2)!=0.0f){
				// Fire presses the highlighted cell.
				t_press=g_AGAW_MenuPos[45];
			}
		}
		// Typed after the grid, so enter (also the fire key) confirms.
		for(int t_n=0;t_n<g_Typed.length();t_n=t_n+1){
			char t_c=g_Typed.charAt(t_n);
			// 8 is the delete that GameView passes on.
			if(t_c==8){
				t_press=36;
			}else if(t_c==10 || t_c==13){
				t_press=37;
			}else if(Character.isLetterOrDigit(t_c) || t_c==' '){
				// Names are capped at 12 characters.
				if(g_NameBuf.length()<12){
					g_NameBuf=g_NameBuf+t_c;
				}
			}
		}
		if(t_press>-1){
			g_LockKeys();
			g_PlaySFX(98,-1.0f,1.0f,0.0f);
			// Grid letters keep the same 12-character cap.
			if(t_press<36 && g_NameBuf.length()<12){
				g_NameBuf=g_NameBuf+g_NameGrid.substring(t_press,t_press+1);
			}
			if(t_press==36 && g_NameBuf.length()>0){
				g_NameBuf=g_NameBuf.substring(0,g_NameBuf.length()-1);
			}
			if(t_press==37){
				// Trimmed, so a name of only spaces is stored empty.
				g_AGAW_Name=g_NameBuf.trim();
				g_NameBuf=null;
				g_AGAW_ForceSend=1;
				g_Close();
				// Returns before g_Back so the closed screen isn't handled twice.
				return 0;
			}
		}
		if(g_Back()!=0){
			// Back drops the edit and leaves the stored name unchanged.
			g_NameBuf=null;
			g_Close();
		}
		g_FreeKeys();
		return 0;
	}
}
