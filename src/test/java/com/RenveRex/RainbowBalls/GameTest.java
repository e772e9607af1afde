/*
 * Drives the real game through Device with scripted keys, touches and frames, then checks
 * bb_agaw's static state, the glyphs of the last frame and the SoundPool plays Robolectric
 * recorded. Helpers poke bb_agaw arrays directly to place balls, scores and boards. Network tests
 * make a local HttpServer the JVM-wide HTTP proxy so the game's score requests reach it, and
 * stopServer undoes that after every test.
 */
package com.RenveRex.RainbowBalls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSoundPool;

/**
 * Plays the game as Device does, with keys, touches and frames, and checks what it shows, plays
 * and keeps.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers="w1280dp-h720dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameTest{
	HttpServer server;

	@After
	public void stopServer(){
		if(server!=null){
			server.stop(0);
		}
		// The proxy properties are JVM-wide; left set, later tests would send their requests to a
		// stopped port.
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	static void play(String script) throws Exception{
		for(String line : script.split("\n")){
			Device.run(line);
		}
	}

	/** Starts the game and waits for the main menu. */
	static void menu() throws Exception{
		Device.start();
		// The startup test sees the loader finished and the menu up after these 70 frames.
		Device.frames(70);
	}

	/**
	 * The text on screen in the last frame, runs split by '|'; with rgb>=0 only text of that colour.
	 */
	static String screen(int rgb){
		StringBuilder text=new StringBuilder();
		float x=0, y=0;
		for(float[] s : bb_agaw.g_Shown){
			// Entries 7-9 are packed as 0xRRGGBB, so 255,255,0 gives 0xffff00.
			int colour=(int)s[7]<<16|(int)s[8]<<8|(int)s[9];
			if(s[0]==2.0f && s[1]==bb_agaw.g_Font && s[2]>=0.0f && s[2]<=bb_agaw.g_jscrw && (rgb<0 || colour==rgb)){
				// A run breaks on a new y or when x is not one advance (32*s[11]) past the last
				// glyph: with s[11] at 1, glyphs at 100 and 132 join, and one at 200 starts a new
				// run.
				if(s[3]!=y || Math.abs(s[2]-x-32.0f*s[11])>0.5f){
					text.append('|');
				}
				text.append((char)s[4]);
				x=s[2];
				y=s[3];
			}
		}
		// Runs are always closed by '|', so a test can match a whole run as |text|.
		return text.append('|').toString();
	}

	/**
	 * Robolectric keys playbacks by path, so this lists each play of name.wav from the cache dir.
	 */
	static List<ShadowSoundPool.Playback> sounds(String name){
		return shadowOf(Device.view().pool).getPathPlaybacks(new File(Device.view().getContext().getCacheDir(),name+".wav").getPath());
	}

	static void ball(float x,float y,float vx,float vy){
		// Clearing g_obj leaves slot 0 the only live object; slots are 10 floats, and entries 1-4
		// hold x, y and velocity.
		Arrays.fill(bb_agaw.g_obj,0.0f);
		bb_agaw.g_obj[0]=1.0f;
		bb_agaw.g_obj[1]=x;
		bb_agaw.g_obj[2]=y;
		bb_agaw.g_obj[3]=vx;
		bb_agaw.g_obj[4]=vy;
	}

	@Test
	public void startShowsTheLoadingScreenLoadsEverythingAndReachesTheMenu() throws Exception{
		Device.start();
		Device.frames(4);
		String loading=screen(-1);
		assertTrue(loading, loading.contains("Loading"));
		assertEquals(1,sounds("sfx96").size());
		Device.frames(1);
		assertNotEquals(loading,screen(-1));
		assertTrue(screen(-1).contains("Loading"));
		Device.frames(65);
		assertEquals(0,bb_agaw.g_AGAW_Loader);
		for(int slot : new int[]{1,67,68,69,70,71,72,73,74,81,82,90,91,95,96,99}){
			assertTrue("image "+slot,Device.view().images[slot]!=null);
		}
		assertTrue(screen(-1),screen(-1).contains("|> Start Game|Name - Enter Name   |Options|Credits|"));
	}

	@Test
	public void menuMovesOncePerPressAndATouchHighlightsBeforeItPicks() throws Exception{
		menu();
		// Held for 10 frames, the key still moves the highlight by one entry and clicks once.
		play("key DPAD_DOWN 10");
		assertEquals(1,bb_agaw.g_AGAW_MenuPos[1]);
		assertEquals(1,sounds("sfx98").size());
		// A first touch only highlights the entry, with no pick sound; a second touch on the same
		// entry opens it.
		play("touch 340 640");
		assertEquals(2,bb_agaw.g_AGAW_MenuPos[1]);
		assertEquals(0,bb_agaw.g_AGAW_OptCred);
		assertEquals(0,sounds("sfx99").size());
		play("touch 340 640");
		assertEquals(1,bb_agaw.g_AGAW_OptCred);
		assertEquals(1,sounds("sfx99").size());
	}

	@Test
	public void difficultyListWrapsGoesBackAndStartsTheLevel() throws Exception{
		menu();
		// Index 2 after the two UPs and 0 after one DOWN show the difficulty list wrapping.
		play("key ENTER\nkey DPAD_UP\nkey DPAD_UP");
		assertEquals(2,bb_agaw.g_AGAW_MenuPos[0]);
		assertEquals(2,bb_agaw.g_AGAW_MenuPos[2]);
		play("key DPAD_DOWN");
		assertEquals(0,bb_agaw.g_AGAW_MenuPos[2]);
		play("key BACK");
		assertEquals(1,bb_agaw.g_AGAW_MenuPos[0]);
		play("key ENTER\ntouch 64 64");
		assertEquals(1,bb_agaw.g_AGAW_MenuPos[0]);
		play("key ENTER\nkey DPAD_DOWN\nkey DPAD_DOWN\nkey ENTER");
		assertEquals(10,bb_agaw.g_AGAW_GameMode);
		assertEquals(3,bb_agaw.g_AGAW_GameType);
	}

	@Test
	public void paddleMovesWithKeysAndTheTuneLoops() throws Exception{
		menu();
		play("key ENTER\nkey ENTER");
		assertEquals(2,bb_agaw.g_AGAW_GameType);
		assertEquals(-1,sounds("Energiser").get(0).loop);
		play("key DPAD_DOWN 5");
		assertEquals(410.0f,bb_agaw.g_plr[2],0.0f);
		// When the level was picked by keys, a held touch does not move the paddle; the next test
		// picks by touch, and there the paddle follows.
		play("touch 600 200 5");
		assertEquals(410.0f,bb_agaw.g_plr[2],0.0f);
	}

	@Test
	public void paddleFollowsAHeldTouchWhenTheLevelWasPickedByTouch() throws Exception{
		menu();
		play("key ENTER\ntouch 340 624\nwait 1\ntouch 600 200 30");
		assertEquals(2,bb_agaw.g_AGAW_GameType);
		assertEquals(200.0f,bb_agaw.g_plr[2],0.0f);
	}

	@Test
	public void ballsBounceScoreWithPopupsAndCostLives() throws Exception{
		menu();
		play("key ENTER\nkey ENTER");
		// At x 44, moving left at the paddle's y, the ball bounces, which sets g_plr[11] to 1 and
		// plays sfx2 at rate 0.84.
		ball(44.0f,bb_agaw.g_plr[2],-4.0f,0.0f);
		Device.frames(1);
		assertEquals(1.0f,bb_agaw.g_plr[11],0.0f);
		assertTrue(bb_agaw.g_obj[3]>0.0f);
		assertEquals(0.84f,sounds("sfx2").get(0).rate,0.001f);
		// Reaching the right side scores: g_plr[50], shown as Score, becomes 1, with the popups
		// +20 and +1.
		ball(1266.0f,100.0f,4.0f,0.0f);
		Device.frames(1);
		assertEquals(1.0f,bb_agaw.g_plr[50],0.0f);
		assertEquals(21.0f,bb_agaw.g_plr[52],0.0f);
		assertTrue(screen(-1),screen(-1).contains("|+20|+1|"));
		assertTrue(screen(-1).contains("|Score 1|Best 0|"));
		// Past the left side, the ball takes g_plr[65] to 9 and resets g_plr[11].
		ball(-20.0f,300.0f,-4.0f,0.0f);
		Device.frames(4);
		assertEquals(9.0f,bb_agaw.g_plr[65],0.0f);
		assertEquals(0.0f,bb_agaw.g_plr[11],0.0f);
		Device.frames(10);
		float ring=0.0f;
		// Sums the cells whose index mod 150 is below 5, that is columns 0-4 of 150-wide rows, and
		// these must turn nonzero.
		for(int cell=0;cell<bb_agaw.g_grid.length;cell++){
			ring=ring+(cell%150<5?bb_agaw.g_grid[cell]:0.0f);
		}
		assertTrue(ring>0.0f);
	}

	@Test
	public void ballsSpawnUpToTheLevelsCap() throws Exception{
		menu();
		play("key ENTER\nkey DPAD_UP\nkey ENTER");
		assertEquals(1,bb_agaw.g_AGAW_GameType);
		for(int n=0;n<3;n++){
			bb_agaw.g_obj[n*10]=1.0f;
			bb_agaw.g_obj[n*10+1]=640.0f;
			bb_agaw.g_obj[n*10+2]=200.0f+n*100.0f;
			bb_agaw.g_obj[n*10+4]=3.0f;
		}
		int most=0;
		for(int frame=0;frame<400;frame++){
			Device.frames(1);
			int live=0;
			// Slots 0-100 are counted every frame; with three balls placed, the most live at once
			// is 4.
			for(int n=0;n<=100;n++){
				live=live+(bb_agaw.g_obj[n*10]>0.0f?1:0);
			}
			most=Math.max(most,live);
		}
		assertEquals(4,most);
	}

	@Test
	public void backKeyAndPauseButtonPauseAndResume() throws Exception{
		menu();
		play("key ENTER\nkey ENTER");
		ball(640.0f,300.0f,2.0f,0.0f);
		play("key BACK");
		assertEquals(1,bb_agaw.g_AGAW_Paused);
		float x=bb_agaw.g_obj[1];
		// While paused, the ball's x holds for 10 frames; the touch at 1120,96 resumes it.
		Device.frames(10);
		assertEquals(x,bb_agaw.g_obj[1],0.0f);
		assertTrue(screen(-1).contains("|Paused|"));
		play("touch 1120 96");
		assertEquals(0,bb_agaw.g_AGAW_Paused);
		Device.frames(1);
		assertTrue(bb_agaw.g_obj[1]>x);
	}

	/** Loses the game in play with the given score and goes back to the menu, which files it. */
	static void lose(int score) throws Exception{
		bb_agaw.g_plr[50]=score;
		// With g_plr[65] at 1, losing this one ball ends the game within 125 frames.
		bb_agaw.g_plr[65]=1.0f;
		ball(-30.0f,300.0f,-4.0f,0.0f);
		Device.frames(125);
		assertTrue(screen(-1),screen(-1).contains("|Game Over|Score "+score+"|"));
		play("key ENTER");
		assertEquals(0,bb_agaw.g_AGAW_GameMode);
	}

	@Test
	public void gameOverFilesTheScoreByRankAndKeepsItAfterARestart() throws Exception{
		menu();
		play("key ENTER\nkey ENTER");
		int[] board={50,40,30,20,10};
		// Entries 40-44 are the local top five, best first.
		System.arraycopy(board,0,bb_agaw.g_AGAW_Score,40,5);
		lose(35);
		// Ranks are 0-based: 35 comes third, pushes 10 off the board and is drawn in yellow.
		assertEquals(2,bb_agaw.g_AGAW_LastRank);
		play("wait 40");
		assertTrue(screen(-1),screen(-1).contains("|Best Scores|1 50|2 40|3 35|4 30|5 20|"));
		assertEquals("|3 35|",screen(0xffff00));
		play("key ENTER");
		lose(20);
		// 20 only ties the lowest kept score, and a tie does not place.
		assertEquals(-1,bb_agaw.g_AGAW_LastRank);
		play("wait 1\nkey ENTER");
		lose(25);
		assertEquals(4,bb_agaw.g_AGAW_LastRank);
		// Entries 45-49 and g_AGAW_Set[5] are pinned too, and all of them survive the restart.
		int[] kept={50,40,35,30,25,25,20,35,0,0};
		assertArrayEquals(kept,Arrays.copyOfRange(bb_agaw.g_AGAW_Score,40,50));
		assertEquals(3,bb_agaw.g_AGAW_Set[5]);
		play("restart\nwait 70");
		assertArrayEquals(kept,Arrays.copyOfRange(bb_agaw.g_AGAW_Score,40,50));
		assertEquals(3,bb_agaw.g_AGAW_Set[5]);
	}

	@Test
	public void optionsSetTheVolumesAndKeepThemAfterARestart() throws Exception{
		menu();
		play("key DPAD_DOWN\nkey DPAD_DOWN\nkey ENTER\nkey DPAD_LEFT\nkey DPAD_LEFT 10\nkey DPAD_DOWN\nkey DPAD_RIGHT\nwait 20\ntouch 640 384");
		// Settings 8 and 9 give 0.8 on the last click and, after the restart, 0.9 on the tune, so
		// each volume is its setting over 10.
		assertEquals(8,bb_agaw.g_AGAW_Set[1]);
		assertEquals(9,bb_agaw.g_AGAW_Set[2]);
		List<ShadowSoundPool.Playback> clicks=sounds("sfx98");
		assertEquals(0.8f,clicks.get(clicks.size()-1).leftVolume,0.0f);
		play("key BACK");
		assertEquals(0,bb_agaw.g_AGAW_OptCred);
		play("restart\nwait 70\nkey ENTER\nkey ENTER");
		assertEquals(8,bb_agaw.g_AGAW_Set[1]);
		assertEquals(0.9f,sounds("Energiser").get(0).leftVolume,0.0f);
	}

	@Test
	public void creditsListTheGameAndCloseWithTheBackButton() throws Exception{
		menu();
		play("key DPAD_DOWN\nkey DPAD_DOWN\nkey DPAD_DOWN\nkey ENTER");
		assertEquals(2,bb_agaw.g_AGAW_OptCred);
		assertTrue(screen(-1).contains("|Credits|Rainbow Balls|"));
		play("touch 64 64");
		assertEquals(0,bb_agaw.g_AGAW_OptCred);
	}

	@Test
	public void nameIsTypedOrPickedOnTheGridAndAnEmptyNameIsNotSent() throws Exception{
		menu();
		play("key DPAD_DOWN\nkey ENTER\ntype Ann\nkey DEL\ntype n\nkey DPAD_RIGHT\nkey DPAD_CENTER\ntouch 440 336");
		// Typing, DEL and grid picks made by DPAD_CENTER or by touch all edit the same name, which
		// is shown with a trailing '_'.
		assertTrue(screen(-1),screen(-1).contains("|AnnBC_|"));
		play("key ENTER");
		assertEquals(0,bb_agaw.g_AGAW_OptCred);
		assertTrue(screen(-1).contains("|> Name - AnnBC|"));
		c_HttpRequest sent=((c_MyGame)bb_app.g__app).m_get_req;
		assertTrue(sent!=null);
		// After every letter is deleted, confirming restores the placeholder and leaves m_get_req
		// the same object, so no request goes out.
		play("key ENTER\nkey DEL\nkey DEL\nkey DEL\nkey DEL\nkey DEL\nkey ENTER");
		assertEquals("Enter Name   ",bb_agaw.g_MyName());
		assertTrue(sent==((c_MyGame)bb_app.g__app).m_get_req);
		play("restart\nwait 70");
		assertTrue(screen(-1),screen(-1).contains("Name - Enter Name   |"));
	}

	/** Answers each GET /Scores.php with the reply and keeps what it got. */
	List<String> serve(String reply) throws Exception{
		List<String> got=new ArrayList<String>();
		// Port 0 takes any free port; set as the proxy, the server gets the game's plain-HTTP
		// requests whatever host they name.
		server=HttpServer.create(new InetSocketAddress("127.0.0.1",0),0);
		server.createContext("/Scores.php",exchange->{
			got.add(exchange.getRequestURI().getRawQuery());
			exchange.sendResponseHeaders(200,reply.length());
			exchange.getResponseBody().write(reply.getBytes());
			exchange.close();
		});
		server.start();
		System.setProperty("http.proxyHost","127.0.0.1");
		System.setProperty("http.proxyPort",String.valueOf(server.getAddress().getPort()));
		return got;
	}

	static void answered() throws Exception{
		// On timeout after 300 frames this just returns, and the asserts after it fail.
		for(int n=0;n<300 && bb_agaw.g_AGAW_CanSend==0;n++){
			Device.frames(1);
		}
	}

	@Test
	public void namedUploadIsEncodedAndTheOnlineBoardShows() throws Exception{
		String board=new String(java.nio.file.Files.readAllBytes(new File("stubs/board.txt").toPath()));
		List<String> got=serve(board);
		menu();
		play("key DPAD_DOWN\nkey ENTER\ntype Ann Lee\nkey ENTER");
		answered();
		assertEquals(1,got.size());
		assertTrue(got.get(0).startsWith("Game=0535&Score="));
		// Game=0535&Score= is 16 characters, so this is the encoded payload alone.
		String payload=got.get(0).substring(16);
		// The name Ann Lee has a space, yet no space or other listed character may appear raw.
		assertFalse(payload,payload.matches(".*[{}&\\\\'`\"/>#^<|%?+$, ].*"));
		// Limit -1 keeps trailing empty fields in the count of 13.
		String[] fields=payload.split("\\*!J!\\*",-1);
		assertEquals(13,fields.length);
		assertTrue(fields[1].contains("*!U!*"));
		assertEquals(board,bb_agaw.g_AGAW_WebReceived);
		assertEquals("Fay",bb_agaw.g_AGAW_OnName[40]);
		play("key DPAD_UP\nkey ENTER\nwait 40");
		assertTrue(screen(-1),screen(-1).contains("|1 0|Fay 200|"));
	}

	@Test
	public void aReplyThatIsNoBoardOrNoServerEnablesSendingAndKeepsTheLocalBoard() throws Exception{
		serve("Error");
		menu();
		play("key DPAD_DOWN\nkey ENTER\ntype Ann\nkey ENTER");
		answered();
		// A reply that is no board still re-enables sending but leaves g_AGAW_OnlineBoard at 0.
		assertEquals(1,bb_agaw.g_AGAW_CanSend);
		assertEquals("Error",bb_agaw.g_AGAW_WebReceived);
		assertEquals(0,bb_agaw.g_AGAW_OnlineBoard);
		// With the server gone the request fails, and c_HttpRequest turns that into an empty
		// response.
		server.stop(0);
		play("key ENTER\nkey ENTER");
		answered();
		assertEquals(1,bb_agaw.g_AGAW_CanSend);
		assertEquals("",bb_agaw.g_AGAW_WebReceived);
	}
}
