/*
 * Runs a ball-and-paddle game on top of the bb_agaw globals. p_OnCreate configures the app and
 * starts staged loading. Each frame, p_OnUpdate routes by g_AGAW_Loader, g_AGAW_OptCred and
 * g_AGAW_GameMode to the loading screen, the menus, game setup, the play loop or the end-of-game
 * score handling, while p_OnRender hands all drawing to g_RenderWorld. Methods share state through
 * bb_agaw arrays (g_plr, g_obj, g_grid, g_AGAW_Score, g_AGAW_MenuPos) rather than through fields,
 * so one frame's writes steer the next frame's dispatch. Scores leave as a brace-separated record
 * that is scrambled, escaped and sent by HTTP GET, and the reply comes back through
 * p_OnHttpRequestComplete, which may load an online leaderboard.
 */
package com.RenveRex.RainbowBalls;

/**
 * Implements c_IOnHttpRequestComplete so each request built in p_GetURL, which passes this as its
 * listener, can report back to p_OnHttpRequestComplete.
 */
class c_MyGame extends c_App implements c_IOnHttpRequestComplete{
	/**
	 * Runs the c_App initialisation and returns this, so creation and construction can be chained
	 * in one expression.
	 */
	public final c_MyGame m_MyGame_new(){
		super.m_App_new();
		return this;
	}
	/**
	 * Holds only the latest request. Each p_GetURL call replaces it, so only the reply to the
	 * newest request sets g_AGAW_WebQueue and g_AGAW_WebReceived.
	 */
	c_HttpRequest m_get_req;
	/**
	 * Appends t_Send to t_URL and issues a GET, escaping the payload first only when t_JaySafe is
	 * 1. Always returns 0; the reply arrives later through p_OnHttpRequestComplete.
	 */
	public final int p_GetURL(String t_URL,String t_Send,int t_JaySafe){
		String t_send2=t_Send;
		if(t_JaySafe==1){
			// Swap characters the score server treats specially for *!X!* tokens
			t_send2=bb_std_lang.replace(t_Send,"&","*!A!*");
			t_send2=bb_std_lang.replace(t_send2,"\\","*!B!*");
			t_send2=bb_std_lang.replace(t_send2,"'","*!C!*");
			t_send2=bb_std_lang.replace(t_send2,"`","*!D!*");
			t_send2=bb_std_lang.replace(t_send2,"\"","*!E!*");
			t_send2=bb_std_lang.replace(t_send2,"/","*!F!*");
			t_send2=bb_std_lang.replace(t_send2,">","*!G!*");
			t_send2=bb_std_lang.replace(t_send2,"#","*!H!*");
			t_send2=bb_std_lang.replace(t_send2,"^","*!I!*");
			t_send2=bb_std_lang.replace(t_send2,"{","*!J!*");
			t_send2=bb_std_lang.replace(t_send2,"}","*!K!*");
			t_send2=bb_std_lang.replace(t_send2,"<","*!L!*");
			t_send2=bb_std_lang.replace(t_send2,"|","*!M!*");
			t_send2=bb_std_lang.replace(t_send2,"%","*!P!*");
			t_send2=bb_std_lang.replace(t_send2,"?","*!Q!*");
			t_send2=bb_std_lang.replace(t_send2,"+","*!R!*");
			t_send2=bb_std_lang.replace(t_send2,"$","*!S!*");
			t_send2=bb_std_lang.replace(t_send2,",","*!T!*");
			t_send2=bb_std_lang.replace(t_send2," ","*!U!*");
		}
		m_get_req=(new c_HttpRequest()).m_HttpRequest_new("GET",t_URL+t_send2,this);
		m_get_req.p_Send();
		// Queue state 1 with "N/A" marks the request as pending; p_OnHttpRequestComplete moves it
		// to 2 and stores the response text.
		bb_agaw.g_AGAW_WebQueue=1;
		bb_agaw.g_AGAW_WebReceived="N/A";
		return 0;
	}
	/**
	 * Sends nothing unless name entry is allowed, sending is enabled and a name other than the
	 * placeholder is set. It clears g_AGAW_CanSend before sending, so repeat calls do nothing
	 * until a reply arrives, p_OnResume runs, or p_OnUpdate handles g_AGAW_ForceSend.
	 */
	public final int p_SendScores(int t_special){
		if(bb_agaw.g_AGAW_AllowName==0){
			return 0;
		}
		if(bb_agaw.g_AGAW_CanSend!=1){
			return 0;
		}
		// The compare is exact, including the three trailing spaces, so any other text, even the
		// same words padded differently, counts as a real name.
		if(bb_agaw.g_MyName().compareTo("Enter Name   ")!=0){
			bb_agaw.g_AGAW_CanSend=0;
			// Record layout: user ID, name, game number, version and t_special, each followed by
			// "{"; then two values per level when t_special is 0; then the fixed "AGAW{" end
			// marker.
			c_StringStack t_buf=(new c_StringStack()).m_StringStack_new();
			t_buf.p_Push(bb_agaw.g_MyUserID());
			t_buf.p_Push("{");
			t_buf.p_Push(bb_agaw.g_MyName());
			t_buf.p_Push("{");
			// Four zeros are prefixed before g_Right takes 4 characters, so for game number 535
			// the string passed is "0000535".
			t_buf.p_Push(bb_agaw.g_Right("0000"+String.valueOf(bb_agaw.g_AGAW_GameNum),4));
			t_buf.p_Push("{");
			t_buf.p_Push(bb_agaw.g_Right("0000"+String.valueOf(bb_agaw.g_AGAW_GameVersion),4));
			t_buf.p_Push("{");
			t_buf.p_Push(bb_agaw.g_Right("0000"+String.valueOf(t_special),4));
			t_buf.p_Push("{");
			if(t_special==0){
				// Level m reads slots (m+1)*20 and (m+1)*20+10, for example 20 and 30 for level 0
				// and 60 and 70 for level 2. In p_GotoMenu's layout these are the top-ranked score
				// of board m+1 and the paired plr[52] value stored 10 slots after it.
				for(int t_m=0;t_m<=bb_agaw.g_AGAW_Levels-1;t_m=t_m+1){
					t_buf.p_Push(String.valueOf(bb_agaw.g_AGAW_Score[(t_m+1)*20]));
					t_buf.p_Push("{");
					t_buf.p_Push(String.valueOf(bb_agaw.g_AGAW_Score[(t_m+1)*20+10]));
					t_buf.p_Push("{");
				}
			}
			t_buf.p_Push("AGAW{");
			String t_sendb=t_buf.p_Join("");
			// Scrambling happens before p_GetURL's character escaping, so the escaping applies to
			// the scrambled text.
			t_sendb=bb_agaw.g_Scramble(t_sendb);
			String t_url="http://scores.example/Scores.php?Game="+bb_agaw.g_Right("0000"+String.valueOf(bb_agaw.g_AGAW_GameNum),4)+"&Score=";
			p_GetURL(t_url,t_sendb,1);
		}
		return 0;
	}
	/**
	 * One-time setup, run in order: engine options, loader start, g_Load, menu state, credits and
	 * joystick enables, then a first score send. g_AGAW_Levels is set to 3 here, and p_Menu_Basic
	 * later overwrites it with its entry count.
	 */
	public final int p_OnCreate(){
		bb_agaw.g_SetGameNumber(535);
		bb_agaw.g_SetKeyword("KEYWORD_PLACEHOLDER");
		bb_agaw.g_AllowName(1);
		bb_agaw.g_OpenGameCenter(0,"com.example.gametitlehere");
		bb_agaw.g_AGAW_Levels=3;
		bb_agaw.g_ShowQuitButton(0);
		bb_agaw.g_SetOUYA(0);
		bb_agaw.g_AllowMouseAnalogue(1);
		bb_agaw.g_MixControls(1);
		bb_agaw.g_SetOUYA(1);
		bb_app.g_SetUpdateRate(60);
		bb_agaw.g_SetCLSCol(0,0,0,1.0f);
		bb_agaw.g_ResetDraw();
		// Loader 1 with game mode 0 makes p_OnUpdate call p_LoadScreen every frame until the
		// counter is reset to 0.
		bb_agaw.g_AGAW_Loader=1;
		bb_agaw.g_AGAW_GameMode=0;
		bb_agaw.g_Load();
		bb_agaw.g_LockKeys();
		// Menu slot 0 = 1 shows the top-level menu. Slot 2 = 1 preselects the middle entry of the
		// difficulty list. Slot 5 starts at jscrw-32 as the slide offset that p_MainMenu lowers by
		// 32 each frame and clamps to 0..jscrw.
		bb_agaw.g_AGAW_MenuPos[0]=1;
		bb_agaw.g_AGAW_MenuPos[2]=1;
		bb_agaw.g_AGAW_MenuPos[5]=bb_agaw.g_jscrw-32;
		bb_agaw.g_AGAW_OptCred=0;
		bb_agaw.g_FlushGame(1,1,1);
		bb_agaw.g_DefaultCredits();
		bb_agaw.g_AddCredit("","","","","",-37171);
		// Clears the disable flag for joystick slots 0 to 9.
		for(int t_n=0;t_n<=9;t_n=t_n+1){
			bb_agaw.g_Joy_Disable[t_n]=0;
		}
		// Initial send attempt, still gated by g_AGAW_CanSend inside p_SendScores. The force flag
		// is cleared after it so p_OnUpdate does not send again straight away.
		p_SendScores(0);
		bb_agaw.g_AGAW_ForceSend=0;
		return 0;
	}
	public final int p_OnResume(){
		// Re-enables sending, so the next p_SendScores call goes out even if no reply to the
		// previous request has arrived.
		bb_agaw.g_AGAW_CanSend=1;
		bb_agaw.g_OpenGameCenter(-1,"");
		return 0;
	}
	public final int p_OnRender(){
		bb_agaw.g_RenderWorld(0);
		return 0;
	}
	/**
	 * Loads one asset on each chosen frame, keyed on the g_AGAW_Loader counter, and draws the
	 * animated logo and "Loading" text. The counter goes up by one per call, so frames 1 through
	 * 61 run. On the call where it exceeds 60 it is set to 0 and not incremented, which ends
	 * loading and lets p_OnUpdate move on to the menus.
	 */
	public final int p_LoadScreen(){
		float t_cy=0.0f;
		float t_u=0.0f;
		int t_y=0;
		int t_x=0;
		float t_cx=0.0f;
		String t_ftxt="";
		// Values that match no branch, such as 3, 4, 6 to 29 and 48 to 60, load nothing but still
		// advance the counter and the logo animation.
		if(bb_agaw.g_AGAW_Loader==1){
			bb_agaw.g_SetSet(100,1);
			bb_agaw.g_LoadFont(99,"bandwidth");
			bb_agaw.g_LoadSFX(96,-1);
		}else{
			if(bb_agaw.g_AGAW_Loader==2){
				// Image 95 is a sheet of 1024 tiles of 32x32 that the drop-in animation below
				// draws one cell at a time.
				bb_agaw.g_LoadImg(95,"AGAWLogo",32,32,1024);
				bb_agaw.g_LoadSFX(96,-1);
			}else{
				if(bb_agaw.g_AGAW_Loader==5){
					bb_agaw.g_PlaySFX(96,-1.0f,1.0f,0.0f);
				}else{
					if(bb_agaw.g_AGAW_Loader==30){
						bb_agaw.g_LoadImg(96,"AGAWLogo",1024,1024,1);
						bb_agaw.g_LoadSFX(98,-1);
					}else{
						if(bb_agaw.g_AGAW_Loader==31){
							bb_agaw.g_LoadImg(70,"part-shapefull",32,32,16);
							bb_agaw.g_LoadSFX(99,-1);
						}else{
							if(bb_agaw.g_AGAW_Loader==32){
								bb_agaw.g_LoadImg(71,"parts_shape",32,32,16);
								bb_agaw.g_LoadSFX(95,-1);
							}else{
								if(bb_agaw.g_AGAW_Loader==33){
									bb_agaw.g_LoadImg(72,"parts_smoke",32,32,16);
								}else{
									if(bb_agaw.g_AGAW_Loader==34){
										bb_agaw.g_LoadImg(73,"parts_cluster",32,32,16);
									}else{
										if(bb_agaw.g_AGAW_Loader==35){
											bb_agaw.g_LoadImg(74,"parts_stars",32,32,16);
										}else{
											if(bb_agaw.g_AGAW_Loader==36){
												bb_agaw.g_LoadImg(67,"BadgesA",64,64,64);
											}else{
												if(bb_agaw.g_AGAW_Loader==37){
													bb_agaw.g_LoadImg(90,"icons",128,128,16);
												}else{
													if(bb_agaw.g_AGAW_Loader==38){
														bb_agaw.g_LoadImg(91,"circle",256,256,4);
													}else{
														if(bb_agaw.g_AGAW_Loader==39){
															bb_agaw.g_LoadImg(69,"logo",1024,512,1);
														}else{
															if(bb_agaw.g_AGAW_Loader==40){
																bb_agaw.g_LoadImg(68,"menu",1024,1024,4);
															}else{
																if(bb_agaw.g_AGAW_Loader==41){
																	bb_agaw.g_LoadImg(81,"options",68,68,49);
																}else{
																	if(bb_agaw.g_AGAW_Loader==42){
																		bb_agaw.g_LoadImg(82,"scoreboard",256,256,1);
																	}else{
																		if(bb_agaw.g_AGAW_Loader==43){
																			bb_agaw.g_LoadImg(1,"gfx",36,36,49);
																		}else{
																			if(bb_agaw.g_AGAW_Loader==44){
																				bb_agaw.g_LoadSFX(1,-1);
																			}else{
																				if(bb_agaw.g_AGAW_Loader==45){
																					bb_agaw.g_LoadSFX(2,-1);
																				}else{
																					if(bb_agaw.g_AGAW_Loader==46){
																						bb_agaw.g_LoadSFX(3,-1);
																					}else{
																						if(bb_agaw.g_AGAW_Loader==47){
																							bb_agaw.g_LoadSFX(4,-1);
																						}else{
																							// Above 60 the counter is reset to 0, and the check
																							// after this chain then skips the increment.
																							if(bb_agaw.g_AGAW_Loader>60){
																								bb_agaw.g_AGAW_Loader=0;
																							}
																						}
																					}
																				}
																			}
																		}
																	}
																}
															}
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
		// Menu slot 10 is kept at -64 while loading, so p_MainMenu's bar, which grows by 4 per
		// frame to 140, starts its slide from the beginning (204/4 = 51 frames).
		if(bb_agaw.g_AGAW_Loader>0){
			bb_agaw.g_AGAW_Loader=bb_agaw.g_AGAW_Loader+1;
			bb_agaw.g_AGAW_MenuPos[10]=-64;
		}
		bb_agaw.g_ResetDraw();
		bb_agaw.g_SetCol(180.0f,160.0f,120.0f,-100.0f);
		bb_agaw.g_Rect(-128.0f,-128.0f,bb_agaw.g_jscrw+256,bb_agaw.g_jscrh+256,0.0f,0.0f);
		bb_agaw.g_ResetDraw();
		float t_delay=0.0f;
		// 239.85 is 15*15.99, so tile column and row 15 land on the screen centre.
		t_cx=bb_agaw.g_jscrw/2-239.85f;
		t_cy=bb_agaw.g_jscrh/2-239.85f;
		if(bb_agaw.g_AGAW_Loader>2){
			// Half scale shrinks the 32-pixel tiles to 16, matching the 15.99 spacing so the tiles
			// butt together.
			bb_agaw.g_SetSize(0.5f,-37171.0f);
			// Logo tiles drop into place, each one delayed by its position
			for(t_x=0;t_x<=31;t_x=t_x+1){
				for(t_y=0;t_y<=31;t_y=t_y+1){
					// Tile offset = 5*max(0, 30 - (y - 0.3x)/4 - Loader)^2. At Loader 10, tile
					// (0,0) sits 5*20^2 = 2000 px above its place and settles at Loader 30. Tile
					// (0,31), with delay 7.75, settles by 23. Tile (31,0), with delay -2.325,
					// settles at 33.
					t_delay=t_y-t_x*0.3f;
					t_delay=t_delay/4.0f;
					t_u=30-t_delay-bb_agaw.g_AGAW_Loader;
					if(t_u<0){
						t_u=0;
					}
					t_u=t_u*t_u*5;
					// Frame y*32+x picks the matching cell from the 1024-frame sheet, so the
					// settled tiles rebuild the full image.
					bb_agaw.g_DrawImg(95,t_x*15.99f+t_cx,t_y*15.99f+t_cy-t_u,t_y*32+t_x);
				}
			}
		}
		bb_agaw.g_ResetDraw();
		// The repeat count Loader%4+1 cycles 1, 2, 3, 4 as the counter advances, and it is used on
		// both sides of the word.
		t_ftxt=bb_agaw.g_rstr("",bb_agaw.g_AGAW_Loader%4+1,".")+"Loading"+bb_agaw.g_rstr("",bb_agaw.g_AGAW_Loader%4+1,".");
		bb_agaw.g_Text(bb_agaw.g_jscrw/2,bb_agaw.g_jscrh-64,t_ftxt,1.0f,1.0f,0.0f,0.0f);
		return 0;
	}
	/**
	 * Draws one menu label, with a "> " prefix when t_is is 1 to mark the cursor entry. It returns
	 * g_MouseIn over the drawn text's box, which callers treat as a hit when nonzero.
	 */
	public final int p_TBut(float t_dx,float t_dy,String t_txt,int t_is,int t_gap){
		int t_right=0;
		if(t_is==0){
			t_right=bb_agaw.g_Text(t_dx,t_dy,t_txt,0.0f,1.0f,0.0f,0.0f);
		}
		if(t_is==1){
			t_right=bb_agaw.g_Text(t_dx,t_dy,"> "+t_txt,0.0f,1.0f,0.0f,0.0f);
		}
		// g_Text returns the right edge, so the width is t_right - t_dx. The hit box is t_gap-8
		// tall, centred on t_dy.
		return bb_agaw.g_MouseIn(t_dx,t_dy-(t_gap-8)/2,t_right-t_dx,t_gap-8);
	}
	/**
	 * Vertical list menu driven by menu slot 2 as the cursor. It returns the 1-based index of the
	 * entry chosen this frame, or -1. Each action requires g_kdis[0] to be 0 and calls g_LockKeys.
	 * The flag is cleared at the end only when g_mdAll is 0 and none of keys 0, 8, 10, 11, 12 and
	 * 20 is pressed, so a held key cannot repeat an action.
	 */
	public final int p_Menu_Basic(String[] t_MenuSelections){
		int t_b=0;
		int t_n=0;
		int t_y=0;
		int t_gap=0;
		int t_Selected=-1;
		// The entry count becomes g_AGAW_Levels, so p_SendScores and p_ManageOnline iterate one
		// board per difficulty (3 for Easy/Normal/Hard).
		bb_agaw.g_AGAW_Levels=bb_std_lang.length(t_MenuSelections);
		// Adds 32 per frame while this menu shows, sliding the panel and scoreboard in; p_MainMenu
		// clamps the value to jscrw.
		bb_agaw.g_AGAW_MenuPos[5]=bb_agaw.g_AGAW_MenuPos[5]+32;
		bb_agaw.g_ResetDraw();
		bb_agaw.g_AGAW_MenuPos[12]=bb_std_lang.length(t_MenuSelections);
		t_gap=48;
		if(bb_agaw.g_AGAW_Orientation==1){
			t_gap=64;
		}
		// Places the last row one gap above the bottom edge. With 3 entries and a gap of 48, rows
		// sit at jscrh-144, -96 and -48.
		t_y=bb_agaw.g_jscrh-bb_std_lang.length(t_MenuSelections)*t_gap;
		while(t_n<=bb_std_lang.length(t_MenuSelections)-1){
			t_b=0;
			if(bb_agaw.g_AGAW_MenuPos[2]==t_n){
				t_b=1;
			}
			t_b=p_TBut(0.25f*bb_agaw.g_jscrw,t_y,t_MenuSelections[t_n],t_b,t_gap);
			if(bb_agaw.g_AGAW_MenuPos[2]==t_n){
				// Key 10 on the cursor entry counts as a hit on that entry, just like the pointer.
				if(bb_agaw.g_PlayKey(10,-2)!=0.0f){
					if(bb_agaw.g_kdis[0]==0){
						t_b=1;
					}
				}
			}
			t_y=t_y+t_gap;
			// A hit on an entry that is not the cursor first moves the cursor there. A hit on the
			// cursor entry selects it, so t_n 0 returns 1.
			if(t_b==1){
				if(bb_agaw.g_AGAW_MenuPos[2]!=t_n){
					if(bb_agaw.g_kdis[0]==0){
						bb_agaw.g_AGAW_MenuPos[2]=t_n;
						bb_agaw.g_PlaySFX(98,-1.0f,1.0f,0.0f);
						bb_agaw.g_LockKeys();
					}
				}
			}
			if(t_b==1){
				if(bb_agaw.g_AGAW_MenuPos[2]==t_n){
					if(bb_agaw.g_kdis[0]==0){
						t_Selected=t_n+1;
						bb_agaw.g_PlaySFX(99,-1.0f,1.0f,0.0f);
						bb_agaw.g_LockKeys();
					}
				}
			}
			t_n=t_n+1;
		}
		// Keys 0 and 8 step the cursor up and down; the checks below wrap it, so -1 becomes the
		// last entry and one past the end becomes 0.
		if(bb_agaw.g_PlayKey(0,-2)!=0.0f){
			if(bb_agaw.g_kdis[0]==0){
				bb_agaw.g_AGAW_MenuPos[2]=bb_agaw.g_AGAW_MenuPos[2]-1;
				bb_agaw.g_LockKeys();
				bb_agaw.g_PlaySFX(98,-1.0f,1.0f,0.0f);
			}
		}
		if(bb_agaw.g_PlayKey(8,-2)!=0.0f){
			if(bb_agaw.g_kdis[0]==0){
				bb_agaw.g_AGAW_MenuPos[2]=bb_agaw.g_AGAW_MenuPos[2]+1;
				bb_agaw.g_LockKeys();
				bb_agaw.g_PlaySFX(98,-1.0f,1.0f,0.0f);
			}
		}
		if(bb_agaw.g_AGAW_MenuPos[2]<0){
			bb_agaw.g_AGAW_MenuPos[2]=bb_std_lang.length(t_MenuSelections)-1;
		}
		if(bb_agaw.g_AGAW_MenuPos[2]>bb_std_lang.length(t_MenuSelections)-1){
			bb_agaw.g_AGAW_MenuPos[2]=0;
		}
		bb_agaw.g_ResetDraw();
		bb_agaw.g_Alpha(0.75f);
		// The icon button (frame 11) or keys 11, 12 or 20 set menu slot 0 back to 1, which makes
		// p_MainMenu leave the difficulty list for the top-level menu.
		if(bb_agaw.g_Button(90,64.0f,64.0f,11)!=0){
			if(bb_agaw.g_kdis[0]==0){
				bb_agaw.g_LockKeys();
				bb_agaw.g_AGAW_MenuPos[0]=1;
				bb_agaw.g_PlaySFX(99,-1.0f,1.0f,0.0f);
			}
		}
		if(bb_agaw.g_PlayKey(11,-2)!=0.0f || bb_agaw.g_PlayKey(12,-2)!=0.0f || bb_agaw.g_PlayKey(20,-2)!=0.0f){
			if(bb_agaw.g_kdis[0]==0){
				bb_agaw.g_LockKeys();
				bb_agaw.g_AGAW_MenuPos[0]=1;
				bb_agaw.g_PlaySFX(99,-1.0f,1.0f,0.0f);
			}
		}
		if(bb_agaw.g_mdAll==0){
			if(bb_agaw.g_PlayKey(0,-2)==0.0f){
				if(bb_agaw.g_PlayKey(8,-2)==0.0f){
					if(bb_agaw.g_PlayKey(10,-2)==0.0f){
						if(bb_agaw.g_PlayKey(11,-2)==0.0f){
							if(bb_agaw.g_PlayKey(12,-2)==0.0f){
								if(bb_agaw.g_PlayKey(20,-2)==0.0f){
									bb_agaw.g_kdis[0]=0;
								}
							}
						}
					}
				}
			}
		}
		return t_Selected;
	}
	/**
	 * Top-level menu used when name entry is off: Start Game, Options, Credits, plus Quit when
	 * g_HasQuit is 1, and a badge button at cursor value -1 when g_AGAW_HasBadges is 1. It works
	 * in passes: pointer hits move the cursor, keys move or activate it, the key lock is released,
	 * and then activations run.
	 */
	public final int p_Menu_A(){
		int t_t=0;
		int t_y=0;
		int t_gap=0;
		int t_b1=0;
		int t_b2=0;
		int t_b3=0;
		int t_b4=0;
		int t_bgc=0;
		bb_agaw.g_ResetDraw();
		t_t=2;
		t_gap=48;
		if(bb_agaw.g_AGAW_Orientation==1){
			t_gap=64;
		}
		// Reserves four rows when Quit is shown and three otherwise, for example jscrh-144 with a
		// gap of 48 and no Quit.
		t_y=bb_agaw.g_jscrh-t_gap*4;
		if(bb_agaw.g_HasQuit==0){
			t_y=bb_agaw.g_jscrh-t_gap*3;
		}
		bb_agaw.g_SetSize(0.5f,-37171.0f);
		if(bb_agaw.g_AGAW_MenuPos[1]==-1){
			// The badge button is drawn larger while the cursor is on it.
			bb_agaw.g_SetSize(0.75f,-37171.0f);
		}
		t_bgc=0;
		if(bb_agaw.g_AGAW_HasBadges==1){
			t_bgc=bb_agaw.g_Button(90,32.0f,bb_agaw.g_jscrh/2,15);
		}
		bb_agaw.g_SetSize(1.0f,-37171.0f);
		t_b1=0;
		if(bb_agaw.g_AGAW_MenuPos[1]==0){
			t_b1=1;
		}
		t_b1=p_TBut(0.25f*bb_agaw.g_jscrw,t_y,"Start Game",t_b1,t_gap);
		t_y=t_y+t_gap;
		t_b2=0;
		if(bb_agaw.g_AGAW_MenuPos[1]==1){
			t_b2=1;
		}
		t_b2=p_TBut(0.25f*bb_agaw.g_jscrw,t_y,"Options",t_b2,t_gap);
		t_y=t_y+t_gap;
		t_b3=0;
		if(bb_agaw.g_AGAW_MenuPos[1]==2){
			t_b3=1;
		}
		t_b3=p_TBut(0.25f*bb_agaw.g_jscrw,t_y,"Credits",t_b3,t_gap);
		t_y=t_y+t_gap;
		if(bb_agaw.g_HasQuit==1){
			t_t=3;
			t_b4=0;
			if(bb_agaw.g_AGAW_MenuPos[1]==3){
				t_b4=1;
			}
			t_b4=p_TBut(0.25f*bb_agaw.g_jscrw,t_y,"Quit",t_b4,t_gap);
			t_y=t_y+t_gap;
		}
		if(t_bgc!=0){
			// A hit on a non-cursor entry only moves the cursor and clears its flag, so the same
			// hit cannot also activate it this frame.
			if(bb_agaw.g_AGAW_MenuPos[1]!=-1){
				if(bb_agaw.g_kdis[0]==0){
					t_bgc=0;
					bb_agaw.g_AGAW_MenuPos[1]=-1;
					bb_agaw.g_LockKeys();
					bb_agaw.g_PlaySFX(98,-1.0f,1.0f,0.0f);
				}
			}
		}
		if(t_b1!=0){
			if(bb_agaw.g_AGAW_MenuPos[1]!=0){
				if(bb_agaw.g_kdis[0]==0){
					t_b1=0;
					bb_agaw.g_AGAW_MenuPos[1]=0;
					bb_agaw.g_LockKeys();
					bb_agaw.g_PlaySFX(98,-1.0f,1.0f,0.0f);
				}
			}
		}
		if(t_b2!=0){
			if(bb_agaw.g_AGAW_MenuPos[1]!=1){
				if(bb_agaw.g_kdis[0]==0){
					t_b2=0;
					bb_agaw.g_AGAW_MenuPos[1]=1;
					bb_agaw.g_LockKeys();
					bb_agaw.g_PlaySFX(98,-1.0f,1.0f,0.0f);
				}
			}
		}
		if(t_b3!=0){
			if(bb_agaw.g_AGAW_MenuPos[1]!=2){
				if(bb_agaw.g_kdis[0]==0){
					t_b3=0;
					bb_agaw.g_AGAW_MenuPos[1]=2;
					bb_agaw.g_LockKeys();
					bb_agaw.g_PlaySFX(98,-1.0f,1.0f,0.0f);
				}
			}
		}
		if(t_b4!=0){
			if(bb_agaw.g_AGAW_MenuPos[1]!=3){
				if(bb_agaw.g_kdis[0]==0){
					t_b4=0;
					bb_agaw.g_AGAW_MenuPos[1]=3;
					bb_agaw.g_LockKeys();
					bb_agaw.g_PlaySFX(98,-1.0f,1.0f,0.0f);
				}
			}
		}
		// Key 3 jumps to the badge button only when badges exist; key 5 returns from it to Start
		// Game.
		if(bb_agaw.g_PlayKey(3,-2)!=0.0f){
			if(bb_agaw.g_AGAW_MenuPos[1]>-1){
				if(bb_agaw.g_kdis[0]==0){
					if(bb_agaw.g_AGAW_HasBadges==1){
						bb_agaw.g_AGAW_MenuPos[1]=-1;
						bb_agaw.g_LockKeys();
						bb_agaw.g_PlaySFX(98,-1.0f,1.0f,0.0f);
					}
				}
			}
		}
		if(bb_agaw.g_PlayKey(5,-2)!=0.0f){
			if(bb_agaw.g_AGAW_MenuPos[1]==-1){
				if(bb_agaw.g_kdis[0]==0){
					bb_agaw.g_AGAW_MenuPos[1]=0;
					bb_agaw.g_LockKeys();
					bb_agaw.g_PlaySFX(98,-1.0f,1.0f,0.0f);
				}
			}
		}
		if(bb_agaw.g_PlayKey(0,-2)!=0.0f){
			if(bb_agaw.g_AGAW_MenuPos[1]>0){
				if(bb_agaw.g_kdis[0]==0){
					bb_agaw.g_AGAW_MenuPos[1]=bb_agaw.g_AGAW_MenuPos[1]-1;
					bb_agaw.g_LockKeys();
					bb_agaw.g_PlaySFX(98,-1.0f,1.0f,0.0f);
				}
			}
		}
		// Down movement stops at t_t (2, or 3 with Quit), and up movement stops at 0, so unlike
		// p_Menu_Basic this cursor does not wrap.
		if(bb_agaw.g_PlayKey(8,-2)!=0.0f){
			if(bb_agaw.g_AGAW_MenuPos[1]<t_t){
				if(bb_agaw.g_kdis[0]==0){
					bb_agaw.g_AGAW_MenuPos[1]=bb_agaw.g_AGAW_MenuPos[1]+1;
					bb_agaw.g_LockKeys();
					bb_agaw.g_PlaySFX(98,-1.0f,1.0f,0.0f);
				}
			}
		}
		if(bb_agaw.g_PlayKey(10,-2)!=0.0f){
			if(bb_agaw.g_AGAW_MenuPos[1]==-1){
				t_bgc=1;
			}
		}
		if(bb_agaw.g_PlayKey(10,-2)!=0.0f){
			if(bb_agaw.g_AGAW_MenuPos[1]==0){
				t_b1=1;
			}
		}
		if(bb_agaw.g_PlayKey(10,-2)!=0.0f){
			if(bb_agaw.g_AGAW_MenuPos[1]==1){
				t_b2=1;
			}
		}
		if(bb_agaw.g_PlayKey(10,-2)!=0.0f){
			if(bb_agaw.g_AGAW_MenuPos[1]==2){
				t_b3=1;
			}
		}
		if(bb_agaw.g_PlayKey(10,-2)!=0.0f){
			if(bb_agaw.g_AGAW_MenuPos[1]==3){
				t_b4=1;
			}
		}
		// Only keys 0, 8, 10 and 11 are checked here before the key lock is released.
		if(bb_agaw.g_mdAll==0){
			if(bb_agaw.g_PlayKey(0,-2)==0.0f){
				if(bb_agaw.g_PlayKey(8,-2)==0.0f){
					if(bb_agaw.g_PlayKey(10,-2)==0.0f){
						if(bb_agaw.g_PlayKey(11,-2)==0.0f){
							bb_agaw.g_kdis[0]=0;
						}
					}
				}
			}
		}
		// Activations: badges set g_AGAW_OptCred to 5 and Options set it to 1, both with menu slot
		// 47 = 128; Credits set it to 2; Start Game switches to the difficulty list; Quit calls
		// bb_std_lang.error.
		if(t_bgc!=0){
			if(bb_agaw.g_kdis[0]==0){
				bb_agaw.g_LockKeys();
				bb_agaw.g_PlaySFX(99,-1.0f,1.0f,0.0f);
				bb_agaw.g_AGAW_OptCred=5;
				bb_agaw.g_AGAW_MenuPos[47]=128;
			}
		}
		if(t_b1!=0){
			if(bb_agaw.g_kdis[0]==0){
				bb_agaw.g_LockKeys();
				bb_agaw.g_PlaySFX(99,-1.0f,1.0f,0.0f);
				// Menu slot 0 = 2 makes p_MainMenu show p_Menu_Basic with the difficulty entries.
				bb_agaw.g_AGAW_MenuPos[0]=2;
				bb_agaw.g_AGAW_MenuPos[3]=1;
			}
		}
		if(t_b2!=0){
			if(bb_agaw.g_kdis[0]==0){
				bb_agaw.g_LockKeys();
				bb_agaw.g_PlaySFX(99,-1.0f,1.0f,0.0f);
				bb_agaw.g_AGAW_OptCred=1;
				bb_agaw.g_AGAW_MenuPos[47]=128;
			}
		}
		if(t_b3!=0){
			if(bb_agaw.g_kdis[0]==0){
				bb_agaw.g_LockKeys();
				bb_agaw.g_PlaySFX(99,-1.0f,1.0f,0.0f);
				bb_agaw.g_AGAW_OptCred=2;
			}
		}
		if(t_b4!=0){
			if(bb_agaw.g_kdis[0]==0){
				bb_agaw.g_LockKeys();
				bb_agaw.g_PlaySFX(99,-1.0f,1.0f,0.0f);
				bb_std_lang.error("");
			}
		}
		return 0;
	}
	/**
	 * Top-level menu used when name entry is on. It follows p_Menu_A but inserts a "Name - " row
	 * at cursor 1, which shifts Options, Credits and Quit down one, and it has no badge button.
	 * Choosing the name row sets g_AGAW_OptCred to 3, which p_OnUpdate routes to g_EnterName.
	 */
	public final int p_Menu_A_Plus(){
		int t_t=0;
		int t_y=0;
		int t_gap=0;
		int t_b5=0;
		int t_b1=0;
		int t_b2=0;
		int t_b3=0;
		int t_b4=0;
		bb_agaw.g_ResetDraw();
		bb_agaw.g_SetSize(0.75f,-37171.0f);
		t_t=3;
		t_gap=40;
		if(bb_agaw.g_AGAW_Orientation==1){
			t_gap=64;
		}
		// Five rows are reserved with Quit and four without, at a 40-pixel gap, or 64 when
		// g_AGAW_Orientation is 1.
		t_y=bb_agaw.g_jscrh-t_gap*5;
		if(bb_agaw.g_HasQuit==0){
			t_y=bb_agaw.g_jscrh-t_gap*4;
		}
		t_b1=0;
		if(bb_agaw.g_AGAW_MenuPos[1]==0){
			t_b1=1;
		}
		t_b1=p_TBut(0.25f*bb_agaw.g_jscrw,t_y,"Start Game",t_b1,t_gap);
		t_y=t_y+t_gap;
		t_b2=0;
		if(bb_agaw.g_AGAW_MenuPos[1]==1){
			t_b2=1;
		}
		t_b2=p_TBut(0.25f*bb_agaw.g_jscrw,t_y,"Name - "+bb_agaw.g_MyName(),t_b2,t_gap);
		t_y=t_y+t_gap;
		t_b3=0;
		if(bb_agaw.g_AGAW_MenuPos[1]==2){
			t_b3=1;
		}
		t_b3=p_TBut(0.25f*bb_agaw.g_jscrw,t_y,"Options",t_b3,t_gap);
		t_y=t_y+t_gap;
		t_b4=0;
		if(bb_agaw.g_AGAW_MenuPos[1]==3){
			t_b4=1;
		}
		t_b4=p_TBut(0.25f*bb_agaw.g_jscrw,t_y,"Credits",t_b4,t_gap);
		t_y=t_y+t_gap;
		if(bb_agaw.g_HasQuit==1){
			t_t=4;
			t_b5=0;
			if(bb_agaw.g_AGAW_MenuPos[1]==4){
				t_b5=1;
			}
			t_b5=p_TBut(0.25f*bb_agaw.g_jscrw,t_y,"Quit",t_b5,t_gap);
			t_y=t_y+t_gap;
		}
		if(t_b1!=0){
			if(bb_agaw.g_AGAW_MenuPos[1]!=0){
				if(bb_agaw.g_kdis[0]==0){
					t_b1=0;
					bb_agaw.g_AGAW_MenuPos[1]=0;
					bb_agaw.g_LockKeys();
					bb_agaw.g_PlaySFX(98,-1.0f,1.0f,0.0f);
				}
			}
		}
		if(t_b2!=0){
			if(bb_agaw.g_AGAW_MenuPos[1]!=1){
				if(bb_agaw.g_kdis[0]==0){
					t_b2=0;
					bb_agaw.g_AGAW_MenuPos[1]=1;
					bb_agaw.g_LockKeys();
					bb_agaw.g_PlaySFX(98,-1.0f,1.0f,0.0f);
				}
			}
		}
		if(t_b3!=0){
			if(bb_agaw.g_AGAW_MenuPos[1]!=2){
				if(bb_agaw.g_kdis[0]==0){
					t_b3=0;
					bb_agaw.g_AGAW_MenuPos[1]=2;
					bb_agaw.g_LockKeys();
					bb_agaw.g_PlaySFX(98,-1.0f,1.0f,0.0f);
				}
			}
		}
		if(t_b4!=0){
			if(bb_agaw.g_AGAW_MenuPos[1]!=3){
				if(bb_agaw.g_kdis[0]==0){
					t_b4=0;
					bb_agaw.g_AGAW_MenuPos[1]=3;
					bb_agaw.g_LockKeys();
					bb_agaw.g_PlaySFX(98,-1.0f,1.0f,0.0f);
				}
			}
		}
		if(t_b5!=0){
			if(bb_agaw.g_AGAW_MenuPos[1]!=4){
				if(bb_agaw.g_kdis[0]==0){
					t_b5=0;
					bb_agaw.g_AGAW_MenuPos[1]=4;
					bb_agaw.g_LockKeys();
					bb_agaw.g_PlaySFX(98,-1.0f,1.0f,0.0f);
				}
			}
		}
		if(bb_agaw.g_PlayKey(0,-2)!=0.0f){
			if(bb_agaw.g_AGAW_MenuPos[1]>0){
				if(bb_agaw.g_kdis[0]==0){
					bb_agaw.g_AGAW_MenuPos[1]=bb_agaw.g_AGAW_MenuPos[1]-1;
					bb_agaw.g_LockKeys();
					bb_agaw.g_PlaySFX(98,-1.0f,1.0f,0.0f);
				}
			}
		}
		if(bb_agaw.g_PlayKey(8,-2)!=0.0f){
			if(bb_agaw.g_AGAW_MenuPos[1]<t_t){
				if(bb_agaw.g_kdis[0]==0){
					bb_agaw.g_AGAW_MenuPos[1]=bb_agaw.g_AGAW_MenuPos[1]+1;
					bb_agaw.g_LockKeys();
					bb_agaw.g_PlaySFX(98,-1.0f,1.0f,0.0f);
				}
			}
		}
		if(bb_agaw.g_PlayKey(10,-2)!=0.0f){
			if(bb_agaw.g_AGAW_MenuPos[1]==0){
				t_b1=1;
			}
		}
		if(bb_agaw.g_PlayKey(10,-2)!=0.0f){
			if(bb_agaw.g_AGAW_MenuPos[1]==1){
				t_b2=1;
			}
		}
		if(bb_agaw.g_PlayKey(10,-2)!=0.0f){
			if(bb_agaw.g_AGAW_MenuPos[1]==2){
				t_b3=1;
			}
		}
		if(bb_agaw.g_PlayKey(10,-2)!=0.0f){
			if(bb_agaw.g_AGAW_MenuPos[1]==3){
				t_b4=1;
			}
		}
		if(bb_agaw.g_PlayKey(10,-2)!=0.0f){
			if(bb_agaw.g_AGAW_MenuPos[1]==4){
				t_b5=1;
			}
		}
		if(bb_agaw.g_mdAll==0){
			if(bb_agaw.g_PlayKey(0,-2)==0.0f){
				if(bb_agaw.g_PlayKey(8,-2)==0.0f){
					if(bb_agaw.g_PlayKey(10,-2)==0.0f){
						if(bb_agaw.g_PlayKey(11,-2)==0.0f){
							bb_agaw.g_kdis[0]=0;
						}
					}
				}
			}
		}
		if(t_b1!=0){
			if(bb_agaw.g_kdis[0]==0){
				bb_agaw.g_LockKeys();
				bb_agaw.g_PlaySFX(99,-1.0f,1.0f,0.0f);
				bb_agaw.g_AGAW_MenuPos[0]=2;
				bb_agaw.g_AGAW_MenuPos[3]=1;
			}
		}
		if(t_b2!=0){
			if(bb_agaw.g_kdis[0]==0){
				bb_agaw.g_LockKeys();
				bb_agaw.g_PlaySFX(99,-1.0f,1.0f,0.0f);
				bb_agaw.g_AGAW_OptCred=3;
				// Unlike Options, which writes 128, the name row writes 0 into menu slot 47.
				bb_agaw.g_AGAW_MenuPos[47]=0;
			}
		}
		if(t_b3!=0){
			if(bb_agaw.g_kdis[0]==0){
				bb_agaw.g_LockKeys();
				bb_agaw.g_PlaySFX(99,-1.0f,1.0f,0.0f);
				bb_agaw.g_AGAW_OptCred=1;
				bb_agaw.g_AGAW_MenuPos[47]=128;
			}
		}
		if(t_b4!=0){
			if(bb_agaw.g_kdis[0]==0){
				bb_agaw.g_LockKeys();
				bb_agaw.g_PlaySFX(99,-1.0f,1.0f,0.0f);
				bb_agaw.g_AGAW_OptCred=2;
			}
		}
		if(t_b5!=0){
			if(bb_agaw.g_kdis[0]==0){
				bb_agaw.g_LockKeys();
				bb_agaw.g_PlaySFX(99,-1.0f,1.0f,0.0f);
				bb_std_lang.error("");
			}
		}
		return 0;
	}
	/**
	 * Draws the menu backdrop and its slide-in animation, then routes to the difficulty list (menu
	 * slot 0 = 2) or to a top-level menu (slot 0 = 1) picked by g_AGAW_AllowName. It also draws
	 * the logo, an icon and the scoreboard.
	 */
	public final int p_MainMenu(){
		int t_BarWide=0;
		int t_t=0;
		int t_x=0;
		int t_far=0;
		bb_agaw.g_SetCLSCol(80,140,80,1.0f);
		if(bb_agaw.g_mdAll==0){
			bb_agaw.g_kdis[9]=0;
		}
		// The bar width is read before the increment below, so each backdrop offset lags the
		// stored value by one frame.
		t_BarWide=bb_agaw.g_AGAW_MenuPos[10];
		if(bb_agaw.g_AGAW_MenuPos[10]<140){
			bb_agaw.g_AGAW_MenuPos[10]=bb_agaw.g_AGAW_MenuPos[10]+4;
		}
		if(bb_agaw.g_AGAW_MenuPos[10]>140){
			bb_agaw.g_AGAW_MenuPos[10]=140;
		}
		bb_agaw.g_ResetDraw();
		bb_agaw.g_SetSize(0.85f,-37171.0f);
		// Offset = max(0, threshold - BarWide)*8 for thresholds 140, 120 and 100. At BarWide -64,
		// frame 0 starts 1632 px above its place. Frame 1 settles first, at 100, and frame 0
		// settles last, at 140.
		t_far=-(t_BarWide-140);
		if(t_far<0){
			t_far=0;
		}
		bb_agaw.g_DrawImg(68,bb_agaw.g_jscrw/2,bb_agaw.g_jscrh/2-t_far*8,0);
		t_far=-(t_BarWide-120);
		if(t_far<0){
			t_far=0;
		}
		bb_agaw.g_DrawImg(68,bb_agaw.g_jscrw/2-t_far*8,bb_agaw.g_jscrh/2,2);
		t_far=-(t_BarWide-100);
		if(t_far<0){
			t_far=0;
		}
		bb_agaw.g_DrawImg(68,bb_agaw.g_jscrw/2,bb_agaw.g_jscrh/2+t_far*8,1);
		bb_agaw.g_ResetDraw();
		t_t=-1;
		if(bb_agaw.g_AGAW_MenuPos[0]==2){
			t_t=p_Menu_Basic(new String[]{"Easy","Normal","Hard"});
		}
		// A choice of 1 to 3 goes to g_Goto with 11, the mode p_OnUpdate sends to p_GotoGame.
		if(t_t>-1){
			bb_agaw.g_Goto(11,t_t);
			bb_agaw.g_GuessControlMethod();
		}
		bb_agaw.g_ResetDraw();
		bb_agaw.g_SetRot(45.0f);
		bb_agaw.g_SetCol(100.0f,100.0f,0.0f,0.75f);
		// The triangles move in opposite directions as slot 5 changes. The scoreboard's x is
		// 64+t_x+2*jscrw, which is 64 when slot 5 equals jscrw on the difficulty list and off to
		// the right when slot 5 is 0.
		t_x=-bb_agaw.g_AGAW_MenuPos[5]*2;
		bb_agaw.g_Triangle(t_x-124,-128.0f,bb_agaw.g_jscrw+132+t_x,bb_agaw.g_jscrh+128,t_x-124,bb_agaw.g_jscrh+128);
		bb_agaw.g_SetCol(100.0f,50.0f,0.0f,-100.0f);
		bb_agaw.g_Triangle(-128-t_x,-128.0f,bb_agaw.g_jscrw+132-t_x,-128.0f,bb_agaw.g_jscrw+132-t_x,bb_agaw.g_jscrh+128);
		bb_agaw.g_ResetDraw();
		if(bb_agaw.g_AGAW_MenuPos[0]==1){
			if(bb_agaw.g_AGAW_AllowName==0){
				p_Menu_A();
			}
			if(bb_agaw.g_AGAW_AllowName==1){
				p_Menu_A_Plus();
			}
			// While a top-level menu shows, the offset shrinks by 32 per frame, undoing
			// p_Menu_Basic's +32.
			bb_agaw.g_AGAW_MenuPos[5]=bb_agaw.g_AGAW_MenuPos[5]-32;
		}
		if(bb_agaw.g_AGAW_MenuPos[5]<0){
			bb_agaw.g_AGAW_MenuPos[5]=0;
		}
		if(bb_agaw.g_AGAW_MenuPos[5]>bb_agaw.g_jscrw){
			bb_agaw.g_AGAW_MenuPos[5]=bb_agaw.g_jscrw;
		}
		bb_agaw.g_ResetDraw();
		if(bb_agaw.g_AGAW_Orientation==0){
			bb_agaw.g_SetSize(0.4f,-37171.0f);
			// The logo reuses t_far from the 100 threshold, so it drops in together with backdrop
			// frame 1.
			bb_agaw.g_DrawImg(69,bb_agaw.g_jscrw/2,128-t_far*8,0);
		}
		if(bb_agaw.g_AGAW_Orientation==1){
			bb_agaw.g_SetSize(0.35f,-37171.0f);
			bb_agaw.g_DrawImg(69,bb_agaw.g_jscrw/2,160-t_far*8,0);
		}
		bb_agaw.g_SetSize(1.0f,-37171.0f);
		bb_agaw.g_DrawImg(90,bb_agaw.g_jscrw-64,48.0f,10);
		bb_agaw.g_Draw_Scoreboard(64.0f+t_x+bb_agaw.g_jscrw*2.0f,bb_agaw.g_jscrh-190,0,0);
		return 0;
	}
	/**
	 * Runs once after a game to rank the final score (plr[50]) on the board for g_AGAW_GameType.
	 * Board b starts at b*20: slots 0 to 4 hold ranked scores, 10 to 14 the matching plr[52]
	 * values, and 5 to 9 the most recent scores, newest first. It then may send scores, and saves.
	 */
	public final int p_GotoMenu(){
		int t_placed=0;
		int t_t=0;
		int t_board=0;
		bb_agaw.g_Goto(0,-1);
		bb_agaw.g_StopTune();
		bb_agaw.g_LockKeys();
		bb_agaw.g_AGAW_LastRank=-1;
		bb_agaw.g_AGAW_LastPlay=bb_agaw.g_AGAW_GameType;
		t_board=bb_agaw.g_AGAW_GameType*20;
		t_placed=-1;
		// Takes the first rank whose stored score is strictly lower, so a tie ranks below the
		// existing entry. For a board of 50, 40, 30, 20, 10, a new 35 gets rank 2; 30 and 20 shift
		// down and 10 drops off.
		for(t_t=0;t_t<=4;t_t=t_t+1){
			if(t_placed==-1){
				if(bb_agaw.g_AGAW_Score[t_board+t_t]<bb_agaw.g_plr[50]){
					t_placed=t_t;
				}
			}
		}
		bb_agaw.g_AGAW_LastRank=t_placed;
		if(t_placed>-1){
			for(int t_t2=4;t_t2>=t_placed+1;t_t2=t_t2-1){
				bb_agaw.g_AGAW_Score[t_board+t_t2]=bb_agaw.g_AGAW_Score[t_t2-1+t_board];
				bb_agaw.g_AGAW_Score[t_board+t_t2+10]=bb_agaw.g_AGAW_Score[t_t2-1+t_board+10];
			}
			bb_agaw.g_AGAW_Score[t_board+t_placed]=(int)bb_agaw.g_plr[50];
			bb_agaw.g_AGAW_Score[t_board+t_placed+10]=(int)bb_agaw.g_plr[52];
		}
		// Moves recent slots 5 to 8 into 6 to 9, discarding the oldest, then stores this game's
		// score in slot 5.
		for(int t_t3=4;t_t3>=1;t_t3=t_t3-1){
			bb_agaw.g_AGAW_Score[t_board+5+t_t3]=bb_agaw.g_AGAW_Score[t_board+4+t_t3];
		}
		bb_agaw.g_AGAW_Score[t_board+5]=(int)bb_agaw.g_plr[50];
		// Set slot 5 counts finished games. Scores are sent on games 1, 6, 11 and so on, or
		// whenever the new score takes rank 0.
		bb_agaw.g_AGAW_Set[5]=bb_agaw.g_AGAW_Set[5]+1;
		if(bb_agaw.g_AGAW_Set[5]%5==1 || t_placed==0){
			p_SendScores(0);
			bb_agaw.g_GC_PostScore(bb_agaw.g_AGAW_GameType,bb_agaw.g_AGAW_Score[t_board]);
		}
		bb_agaw.g_Save();
		return 0;
	}
	/**
	 * One frame of play. It draws and fades the background grid, moves each ball and handles
	 * walls, paddles, losses and scores, moves the paddles, spawns balls, tracks the end of the
	 * game, and draws the lives count and the borders.
	 */
	public final int p_Game(){
		float t_fp=0.0f;
		int t_n=0;
		float t_dx=0.0f;
		int t_x=0;
		int t_y=0;
		int t_i=0;
		float t_dy=0.0f;
		int t_r=0;
		int t_f=0;
		int t_lefty=0;
		int t_goleft=0;
		int t_balls=0;
		int t_goright=0;
		int t_righty=0;
		int t_Tall=0;
		bb_agaw.g_SetCLSCol(0,0,0,1.0f);
		// Grid cells are floor(800/60) = 13 px. The count then becomes 61, so the loops cover
		// indices 0 to 61 on each axis. The grid is indexed y*150+x, so the count must stay below
		// 150.
		bb_agaw.g_plr[61]=60.0f;
		bb_agaw.g_plr[62]=(float)(Math.floor(800.0f/bb_agaw.g_plr[61]));
		bb_agaw.g_plr[61]=bb_agaw.g_plr[61]+1.0f;
		t_goleft=bb_agaw.g_jscrw-128;
		t_goright=128;
		t_lefty=-1;
		t_righty=-1;
		// Paddle height by game type: 48 by default, 58 for type 1, 53 for type 2.
		t_Tall=48;
		if(bb_agaw.g_AGAW_GameType==1){
			t_Tall=58;
		}
		if(bb_agaw.g_AGAW_GameType==2){
			t_Tall=53;
		}
		for(t_x=0;t_x<=bb_agaw.g_plr[61];t_x=t_x+1){
			for(t_y=0;t_y<=bb_agaw.g_plr[61];t_y=t_y+1){
				t_dx=t_x*bb_agaw.g_plr[62];
				t_dx=t_dx-bb_agaw.g_plr[62]/2.0f;
				t_dy=t_y*bb_agaw.g_plr[62];
				t_dy=t_dy-bb_agaw.g_plr[62]/2.0f;
				// A lit cell fades by 0.025 per frame, so a ring-lit 0.9 cell goes dark in 36
				// frames.
				if(bb_agaw.g_grid[t_y*150+t_x]>0.0f){
					bb_agaw.g_InkRot((t_x+t_y)*30,1.0f,1.0f,0.5f);
					bb_agaw.g_InkRot(bb_agaw.g_grid[t_y*150+t_x]*420.0f,1.5f,1.0f,0.5f);
					bb_agaw.g_Alpha(bb_agaw.g_grid[t_y*150+t_x]);
					bb_agaw.g_Rect(t_dx,t_dy,bb_agaw.g_plr[62],bb_agaw.g_plr[62],0.0f,0.0f);
					bb_agaw.g_grid[t_y*150+t_x]=bb_agaw.g_grid[t_y*150+t_x]-0.025f;
					if(bb_agaw.g_grid[t_y*150+t_x]<0.0f){
						bb_agaw.g_grid[t_y*150+t_x]=0.0f;
					}
				}
			}
		}
		// Ball slots are 10 floats apart, 101 slots in all. Slot +0 is the state: above 0 a live
		// ball, below 0 a ring counting down from -1 to -45 before freeing to 0. Slots +1 and +2
		// are x and y, and +3 and +4 the velocity.
		for(t_n=0;t_n<=100;t_n=t_n+1){
			t_i=t_n*10;
			if(bb_agaw.g_obj[t_i]<0.0f){
				bb_agaw.g_obj[t_i]=bb_agaw.g_obj[t_i]-1.0f;
				if(bb_agaw.g_obj[t_i]<-45.0f){
					bb_agaw.g_obj[t_i]=0.0f;
				}
				// Expanding ring lights up the grid where a ball was lost or scored
				for(t_r=0;t_r<=359;t_r=t_r+1){
					// The ring radius is |state*6|, for example 60 px at state -10. Each of the
					// 360 points converts to cell indices, and points off the grid are skipped.
					t_x=(int)((bb_agaw.g_obj[t_i+1]+(float)(Math.sin(bb_std_lang.D2R*t_r))*bb_math.g_Abs(bb_agaw.g_obj[t_i]*6.0f))/bb_agaw.g_plr[62]);
					t_y=(int)((bb_agaw.g_obj[t_i+2]-(float)(Math.cos(bb_std_lang.D2R*t_r))*bb_math.g_Abs(bb_agaw.g_obj[t_i]*6.0f))/bb_agaw.g_plr[62]);
					if(t_x>-1 && t_y>-1){
						if(t_x<bb_agaw.g_plr[61]+1.0f && t_y<bb_agaw.g_plr[61]+1.0f){
							bb_agaw.g_grid[t_y*150+t_x]=0.9f;
						}
					}
				}
			}
			if(bb_agaw.g_obj[t_i]>0.0f){
				t_balls=t_balls+1;
				// Balls move only while lives (plr[65]) remain, but they are still counted and
				// drawn afterwards.
				if(bb_agaw.g_plr[65]>0.0f){
					bb_agaw.g_obj[t_i+1]=bb_agaw.g_obj[t_i+1]+bb_agaw.g_obj[t_i+3];
					bb_agaw.g_obj[t_i+2]=bb_agaw.g_obj[t_i+2]+bb_agaw.g_obj[t_i+4];
					// Adding half a cell matches the grid drawn half a cell up and left. Each
					// frame a ball passes adds 0.3 to its cell, capped at 0.85.
					t_x=(int)((bb_agaw.g_obj[t_i+1]+bb_agaw.g_plr[62]/2.0f)/bb_agaw.g_plr[62]);
					t_y=(int)((bb_agaw.g_obj[t_i+2]+bb_agaw.g_plr[62]/2.0f)/bb_agaw.g_plr[62]);
					if(t_x>-1 && t_y>-1){
						if(t_x<bb_agaw.g_plr[61]+1.0f && t_y<bb_agaw.g_plr[61]+1.0f){
							bb_agaw.g_grid[t_y*150+t_x]=bb_agaw.g_grid[t_y*150+t_x]+0.3f;
							if(bb_agaw.g_grid[t_y*150+t_x]>0.85f){
								bb_agaw.g_grid[t_y*150+t_x]=0.85f;
							}
						}
					}
					// The top wall is y 48, just under the border drawn at 40 with a height of 8,
					// and the bottom wall is jscrh-16. The bounce speed is |vy| plus up to ±0.5,
					// clamped to 3..6.
					if(bb_agaw.g_obj[t_i+2]<48.0f){
						bb_agaw.g_obj[t_i+2]=48.0f;
						t_dy=bb_math.g_Abs(bb_agaw.g_obj[t_i+4])+bb_random.g_Rnd(-0.5f,0.5f);
						if(t_dy<3.0f){
							t_dy=3.0f;
						}
						if(t_dy>6.0f){
							t_dy=6.0f;
						}
						bb_agaw.g_obj[t_i+4]=t_dy;
						bb_agaw.g_PlaySFX(1,-1.0f,1.0f,0.0f);
					}
					if(bb_agaw.g_obj[t_i+2]>bb_agaw.g_jscrh-16){
						bb_agaw.g_obj[t_i+2]=bb_agaw.g_jscrh-16;
						t_dy=bb_math.g_Abs(bb_agaw.g_obj[t_i+4])+bb_random.g_Rnd(-0.5f,0.5f);
						if(t_dy<3.0f){
							t_dy=3.0f;
						}
						if(t_dy>6.0f){
							t_dy=6.0f;
						}
						bb_agaw.g_obj[t_i+4]=-t_dy;
						bb_agaw.g_PlaySFX(1,-1.0f,1.0f,0.0f);
					}
					// Left paddle hit: within 10 px horizontally, x above 12, and within Tall/2+4
					// vertically (28 px for height 48). The ball is pushed out to paddle+10 with a
					// rightward speed of 1..4 and vy = offset/4, so an edge hit at +24 gives 6.
					if(bb_math.g_Abs(bb_agaw.g_obj[t_i+1]-bb_agaw.g_plr[1])<10.0f){
						if(bb_agaw.g_obj[t_i+1]>12.0f){
							if(bb_math.g_Abs(bb_agaw.g_obj[t_i+2]-bb_agaw.g_plr[2])<t_Tall/2+4){
								bb_agaw.g_obj[t_i+1]=bb_agaw.g_plr[1]+10.0f;
								t_dy=bb_math.g_Abs(bb_agaw.g_obj[t_i+3])+bb_random.g_Rnd(-0.5f,0.5f);
								if(t_dy<1.0f){
									t_dy=1.0f;
								}
								if(t_dy>4.0f){
									t_dy=4.0f;
								}
								bb_agaw.g_obj[t_i+3]=t_dy;
								t_dy=(bb_agaw.g_obj[t_i+2]-bb_agaw.g_plr[2])/4.0f;
								bb_agaw.g_obj[t_i+4]=t_dy;
								// Each left-paddle return raises the combo in plr[11]. The sound
								// pitch 0.8+0.04*combo reaches its 2.5 cap at combo 43.
								bb_agaw.g_plr[11]=bb_agaw.g_plr[11]+1.0f;
								bb_agaw.g_Gimme((int)bb_agaw.g_plr[11],bb_agaw.g_obj[t_i+1]+32.0f,bb_agaw.g_obj[t_i+2],1);
								t_fp=0.8f+bb_agaw.g_plr[11]*0.04f;
								if(t_fp<0.8f){
									t_fp=0.8f;
								}
								if(t_fp>2.5f){
									t_fp=2.5f;
								}
								bb_agaw.g_PlaySFX(2,t_fp,1.0f,0.0f);
							}
						}
					}
					// Right-paddle returns mirror the left ones but send the ball back faster, at
					// 3..8 px per frame leftward.
					if(bb_math.g_Abs(bb_agaw.g_obj[t_i+1]-bb_agaw.g_plr[101])<10.0f){
						if(bb_agaw.g_obj[t_i+1]<bb_agaw.g_jscrw-12){
							if(bb_math.g_Abs(bb_agaw.g_obj[t_i+2]-bb_agaw.g_plr[102])<t_Tall/2+4){
								bb_agaw.g_obj[t_i+1]=bb_agaw.g_plr[101]-10.0f;
								t_dy=bb_math.g_Abs(bb_agaw.g_obj[t_i+3])+bb_random.g_Rnd(-0.5f,0.5f);
								if(t_dy<3.0f){
									t_dy=3.0f;
								}
								if(t_dy>8.0f){
									t_dy=8.0f;
								}
								bb_agaw.g_obj[t_i+3]=-t_dy;
								bb_agaw.g_PlaySFX(2,0.7f,0.5f,0.0f);
								t_dy=(bb_agaw.g_obj[t_i+2]-bb_agaw.g_plr[102])/4.0f;
								bb_agaw.g_obj[t_i+4]=t_dy;
							}
						}
					}
					// Past x -32 the ball is lost: one life goes and the combo resets. Past
					// jscrw-16 it scores: plr[50] and the combo each rise by 1, shown as 10*combo.
					// Both cases set the state to -1, which starts the ring.
					if(bb_agaw.g_obj[t_i+1]<-32.0f){
						bb_agaw.g_obj[t_i]=-1.0f;
						bb_agaw.g_plr[65]=bb_agaw.g_plr[65]-1.0f;
						bb_agaw.g_plr[11]=0.0f;
						bb_agaw.g_PlaySFX(3,-1.0f,1.0f,0.0f);
					}
					if(bb_agaw.g_obj[t_i+1]>bb_agaw.g_jscrw-16){
						bb_agaw.g_obj[t_i]=-1.0f;
						bb_agaw.g_plr[50]=bb_agaw.g_plr[50]+1.0f;
						bb_agaw.g_plr[11]=bb_agaw.g_plr[11]+1.0f;
						bb_agaw.g_PlaySFX(4,-1.0f,1.0f,0.0f);
						bb_agaw.g_Gimme((int)(10.0f*bb_agaw.g_plr[11]),bb_agaw.g_obj[t_i+1]-64.0f,bb_agaw.g_obj[t_i+2],1);
					}
					// Finds the leftmost ball moving left and the rightmost ball moving right to
					// steer the automatic paddles. Starting at jscrw-128 and 128 means balls
					// outside those bounds are ignored, and -1 means none was found.
					if(bb_agaw.g_obj[t_i+3]<0.0f){
						if(bb_agaw.g_obj[t_i+1]<t_goleft){
							t_goleft=(int)bb_agaw.g_obj[t_i+1];
							t_lefty=(int)bb_agaw.g_obj[t_i+2];
						}
					}
					if(bb_agaw.g_obj[t_i+3]>0.0f){
						if(bb_agaw.g_obj[t_i+1]>t_goright){
							t_goright=(int)bb_agaw.g_obj[t_i+1];
							t_righty=(int)bb_agaw.g_obj[t_i+2];
						}
					}
					bb_agaw.g_SetCol(150.0f,150.0f,255.0f,1.0f);
					bb_agaw.g_Rect(bb_agaw.g_obj[t_i+1]-3.0f,bb_agaw.g_obj[t_i+2]-3.0f,6.0f,6.0f,0.0f,0.0f);
				}
			}
		}
		bb_agaw.g_ResetDraw();
		// These are set every frame, so the left paddle is always driven by g_ControlY and the
		// right paddle always follows the tracked ball.
		bb_agaw.g_plr[15]=1.0f;
		bb_agaw.g_plr[115]=0.0f;
		for(t_n=0;t_n<=1;t_n=t_n+1){
			t_i=t_n*100;
			bb_agaw.g_SetCol(255.0f,255.0f,150.0f,-100.0f);
			if(t_n==1){
				bb_agaw.g_SetCol(255.0f,200.0f,150.0f,-100.0f);
			}
			bb_agaw.g_Rect(bb_agaw.g_plr[t_i+1]-6.0f,bb_agaw.g_plr[t_i+2]-t_Tall/2,12.0f,t_Tall,0.0f,0.0f);
			t_dy=bb_agaw.g_ControlY(t_n,0);
			// Paddles not under player control follow the nearest incoming ball
			if(bb_agaw.g_plr[t_i+15]==0.0f){
				if(t_n==0){
					if(t_lefty>-1){
						t_dy=t_lefty-bb_agaw.g_plr[t_i+2];
					}
				}
				if(t_n==1){
					if(t_righty>-1){
						t_dy=t_righty-bb_agaw.g_plr[t_i+2];
					}
				}
				// Automatic steering clamps the gap to ±8, scales it by 0.1, and then the shared
				// step multiplies by 10, so it moves at most 8 px per frame.
				if(t_dy<-8.0f){
					t_dy=-8.0f;
				}
				if(t_dy>8.0f){
					t_dy=8.0f;
				}
				t_dy=t_dy*0.1f;
			}
			bb_agaw.g_plr[t_i+2]=bb_agaw.g_plr[t_i+2]+10.0f*t_dy;
			// Paddle centres are kept between 64 and jscrh-32.
			if(bb_agaw.g_plr[t_i+2]<64.0f){
				bb_agaw.g_plr[t_i+2]=64.0f;
			}
			if(bb_agaw.g_plr[t_i+2]>bb_agaw.g_jscrh-32){
				bb_agaw.g_plr[t_i+2]=bb_agaw.g_jscrh-32;
			}
		}
		// The last assignment that applies sets the ball cap: 4 for type 1, 8 for type 3,
		// otherwise 6.
		bb_agaw.g_plr[55]=(float)(Math.floor(bb_agaw.g_plr[50]/5.0f))+1.0f;
		bb_agaw.g_plr[55]=6.0f;
		if(bb_agaw.g_AGAW_GameType==1){
			bb_agaw.g_plr[55]=4.0f;
		}
		if(bb_agaw.g_AGAW_GameType==2){
			bb_agaw.g_plr[55]=6.0f;
		}
		if(bb_agaw.g_AGAW_GameType==3){
			bb_agaw.g_plr[55]=8.0f;
		}
		bb_agaw.g_plr[59]=bb_agaw.g_plr[59]-1.0f;
		// && binds tighter than ||, so a ball spawns when the cap, a 2-in-30 chance and a negative
		// timer all allow it, or at once whenever no ball is live. The next timer is 60 to 120
		// frames, and g_FreeObj returning -1 skips the spawn.
		if(t_balls<bb_agaw.g_plr[55] && bb_random.g_Rnd(0.0f,30.0f)<2.0f && bb_agaw.g_plr[59]<0.0f || t_balls<1){
			bb_agaw.g_plr[59]=bb_agaw.g_Rand(60.0f,120.0f);
			t_f=bb_agaw.g_FreeObj(100,10);
			if(t_f>-1){
				bb_agaw.g_obj[t_f]=1.0f;
				bb_agaw.g_obj[t_f+1]=bb_agaw.g_jscrw/2;
				bb_agaw.g_obj[t_f+2]=bb_agaw.g_jscrh/2;
				// New balls start at the screen centre with a horizontal speed of 2 to 4 toward a
				// random side and a vertical speed of -4 to 4.
				bb_agaw.g_obj[t_f+3]=bb_random.g_Rnd(2.0f,4.0f);
				if(bb_random.g_Rnd(0.0f,10.0f)<5.0f){
					bb_agaw.g_obj[t_f+3]=-bb_agaw.g_obj[t_f+3];
				}
				bb_agaw.g_obj[t_f+4]=bb_random.g_Rnd(-4.0f,4.0f);
			}
		}
		// Once lives run out, plr[66] counts frames and g_EndGame is called once the count passes
		// 60.
		if(bb_agaw.g_plr[65]<1.0f){
			bb_agaw.g_StopTune();
			bb_agaw.g_plr[65]=0.0f;
			bb_agaw.g_plr[66]=bb_agaw.g_plr[66]+1.0f;
		}
		if(bb_agaw.g_plr[66]>60.0f){
			bb_agaw.g_EndGame(0);
		}
		if(bb_agaw.g_AGAW_ScreenshotMode==0){
			bb_agaw.g_SetSize(4.0f,-37171.0f);
			bb_agaw.g_SetCol(255.0f,255.0f,255.0f,0.25f);
			bb_agaw.g_Text(bb_agaw.g_jscrw/2,bb_agaw.g_jscrh/2,String.valueOf((int)bb_agaw.g_plr[65]),1.0f,1.0f,0.0f,0.0f);
		}
		bb_agaw.g_SetCol(100.0f,255.0f,100.0f,1.0f);
		bb_agaw.g_Rect(-128.0f,40.0f,bb_agaw.g_jscrw+256,8.0f,0.0f,0.0f);
		bb_agaw.g_Rect(-128.0f,bb_agaw.g_jscrh-16,bb_agaw.g_jscrw+256,8.0f,0.0f,0.0f);
		bb_agaw.g_ShowScores(1,1,0,0,0,0);
		return 0;
	}
	/**
	 * Sets up a new game when the mode is 11. It places the paddles 32 px in from each side at
	 * mid-height, zeroes the score, gives 10 lives for every type, marks a player as keyed if one
	 * of keys 10 to 13 is held, clears all ball slots, starts the tune and passes 10 to g_Goto,
	 * the mode p_OnUpdate routes to p_Game.
	 */
	public final int p_GotoGame(){
		int t_n=0;
		bb_agaw.g_FlushGame(1,1,1);
		bb_agaw.g_plr[1]=32.0f;
		bb_agaw.g_plr[2]=bb_agaw.g_jscrh/2;
		bb_agaw.g_plr[101]=bb_agaw.g_jscrw-32;
		bb_agaw.g_plr[102]=bb_agaw.g_jscrh/2;
		bb_agaw.g_plr[50]=0.0f;
		bb_agaw.g_plr[51]=0.0f;
		bb_agaw.g_plr[65]=10.0f;
		if(bb_agaw.g_AGAW_GameType==1){
			bb_agaw.g_plr[65]=10.0f;
		}
		if(bb_agaw.g_AGAW_GameType==3){
			bb_agaw.g_plr[65]=10.0f;
		}
		for(t_n=0;t_n<=1;t_n=t_n+1){
			if(bb_agaw.g_PlayKey(10,t_n)!=0.0f || bb_agaw.g_PlayKey(11,t_n)!=0.0f || bb_agaw.g_PlayKey(12,t_n)!=0.0f || bb_agaw.g_PlayKey(13,t_n)!=0.0f){
				bb_agaw.g_plr[t_n*100+15]=1.0f;
			}
		}
		bb_agaw.g_plr[55]=1.0f;
		for(t_n=0;t_n<=100;t_n=t_n+1){
			bb_agaw.g_obj[t_n*10]=0.0f;
		}
		// The 120-frame spawn timer does not delay the first ball, because p_Game spawns whenever
		// no ball is live.
		bb_agaw.g_plr[59]=120.0f;
		bb_agaw.g_PlayTune("Energiser",1);
		bb_agaw.g_Goto(10,-1);
		return 0;
	}
	/**
	 * Per-frame driver. It updates the world, runs the loader or the current scene, calls
	 * g_Buffer, performs any forced score send and then pumps async events. That last step is what
	 * delivers HTTP completions to p_OnHttpRequestComplete.
	 */
	public final int p_OnUpdate(){
		bb_agaw.g_Sprtup=0;
		bb_agaw.g_ResetDraw();
		bb_agaw.g_UpdateWorld();
		if(bb_agaw.g_AGAW_Loader>0){
			p_LoadScreen();
		}
		if(bb_agaw.g_AGAW_Loader==0){
			if(bb_agaw.g_AGAW_GameMode!=0){
				// Any mode other than the menu holds the menu bar at -64, so returning to the menu
				// replays the slide-in.
				bb_agaw.g_AGAW_MenuPos[10]=-64;
			}
			// g_AGAW_OptCred 0 means no options, credits or name screen is open; values 1, 2 and 3
			// below open those screens instead of the scenes.
			if(bb_agaw.g_AGAW_OptCred==0){
				if(bb_agaw.g_AGAW_GameMode==0){
					p_MainMenu();
				}else{
					if(bb_agaw.g_AGAW_GameMode==1){
						p_GotoMenu();
					}else{
						if(bb_agaw.g_AGAW_GameMode==10){
							// At end of game, pause is forced off so p_Game keeps running under
							// g_GameOver.
							if(bb_agaw.g_AGAW_EndofGame>0){
								bb_agaw.g_AGAW_Paused=0;
							}
							if(bb_agaw.g_AGAW_Paused==0){
								p_Game();
							}
							bb_agaw.g_InGame();
						}else{
							if(bb_agaw.g_AGAW_GameMode==11){
								p_GotoGame();
							}
						}
					}
				}
				if(bb_agaw.g_AGAW_EndofGame>0){
					bb_agaw.g_GameOver();
				}
			}
			if(bb_agaw.g_AGAW_OptCred==1){
				bb_agaw.g_Options(0);
			}
			if(bb_agaw.g_AGAW_OptCred==2){
				bb_agaw.g_Credits(0);
			}
			if(bb_agaw.g_AGAW_OptCred==3){
				bb_agaw.g_EnterName(0);
			}
		}
		bb_agaw.g_Buffer();
		if(bb_agaw.g_AGAW_ForceSend==1){
			// Forcing sets g_AGAW_CanSend first, so the send goes out even while an earlier
			// request has not replied.
			bb_agaw.g_AGAW_CanSend=1;
			p_SendScores(0);
			bb_agaw.g_AGAW_ForceSend=0;
		}
		bb_asyncevent.g_UpdateAsyncEvents();
		return 0;
	}
	/**
	 * Parses a leaderboard reply split on "{" into g_AGAW_OnScore and g_AGAW_OnName, using the
	 * same board+rank slots as the local scores. It first marks the online board present and
	 * re-enables sending, then clears the board flag if the first field is not "OnlineScores".
	 * Empty score fields store 0.
	 */
	public final int p_ManageOnline(String t_ftxt){
		int t_b=0;
		int t_u=0;
		int t_n=0;
		int t_i=0;
		String[] t_bit=null;
		bb_agaw.g_AGAW_CanSend=1;
		bb_agaw.g_AGAW_OnlineBoard=1;
		t_bit=bb_std_lang.split(t_ftxt,"{");
		if(t_bit[0].compareTo("OnlineScores")!=0){
			bb_agaw.g_AGAW_OnlineBoard=0;
		}else{
			// 22 fields per level, 4 per entry: the name and score sit at offsets 1 and 2
			for(t_b=0;t_b<=bb_agaw.g_AGAW_Levels-1;t_b=t_b+1){
				for(t_n=0;t_n<=4;t_n=t_n+1){
					// Worked index: level 1, entry 2 gives t_i = 22+8+1 = 31, name at 32 and score
					// at 33, stored at slot 2*20+2 = 42.
					t_i=t_b*22+t_n*4+1;
					t_u=(t_b+1)*20+t_n;
					if(t_bit[t_i+2].compareTo("")!=0){
						bb_agaw.g_AGAW_OnScore[t_u]=Integer.parseInt(t_bit[t_i+2].trim());
					}
					if(t_bit[t_i+2].compareTo("")==0){
						bb_agaw.g_AGAW_OnScore[t_u]=0;
					}
					bb_agaw.g_AGAW_OnName[t_u]=t_bit[t_i+1];
				}
			}
		}
		return 0;
	}
	/**
	 * Only the latest request updates the queue state and the stored text, but any completion
	 * re-enables sending. A response starting with "OnlineScores" is handed to p_ManageOnline.
	 */
	public final void p_OnHttpRequestComplete(c_HttpRequest t_req){
		String t_out=null;
		if(t_req==m_get_req){
			bb_agaw.g_AGAW_WebQueue=2;
			bb_agaw.g_AGAW_WebReceived=t_req.p_ResponseText();
		}
		bb_agaw.g_AGAW_CanSend=1;
		t_out=t_req.p_ResponseText();
		if(bb_agaw.g_Left(t_out,12).compareTo("OnlineScores")==0){
			p_ManageOnline(t_out);
		}
	}
}
