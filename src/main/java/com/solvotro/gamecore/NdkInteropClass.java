/*
 * Bridges the native game and Android. Native methods carry lifecycle and input events into the
 * engine, while static Java helpers let it play sounds, read bundled raw resources, open URLs,
 * finish the app and start purchases. All helpers share static state: the context stored by init,
 * the name-to-resource-id map and localized-name list from initResource, and a cache of sound
 * players keyed by file name. Purchase prompts go through a Handler so dialogs and toasts run on
 * its thread, and a successful payment result stores both unlock flags and reports them to the
 * engine.
 */
package com.solvotro.gamecore;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.dradalio.main.AppConnect;
import com.dradalio.main.MethodRewrite;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

public final class NdkInteropClass extends MethodRewrite
{
	// android game lifecycle events
	// 初始化
	public static native boolean androidGameInit(int width, int height, String dataPath);
	public static native void androidGameRender();
	/**
	 * GLRender feeds this the previous frame's elapsed milliseconds divided by 1000, at most
	 * 0.033.
	 */
	public static native void androidGameUpdate(float deltaSeconds);
	// 游戏结束
	public static native void androidGameShutdown();
	// 游戏退够后，再回到游戏接着运行时的操作
	public static native void androidGmaeResume();
	// 游戏暂停
	public static native void androidGamePause();
	// android game input events
	public static native void androidAccelerometer(float aX, float aY, float aZ);
	public static native void androidTouchBegin(float x, float y, int pointerId);
	public static native void androidTouchMove(float x, float y, int pointerId);
	public static native void androidTouchEnd(float x, float y, int pointerId);
	public static native void androidAddMoney(int money);
	/**
	 * Called from returnIAlixPay with both flags true once payment succeeds.
	 */
	public static native void androidSetLockMode(boolean lMode, boolean cMode);

	public static native void androidSetShowAbout(boolean show);


	
	static Context context;
	/**
	 * Maps a file name to its raw resource id; it stays empty until initResource replaces it, so
	 * lookups made before that fail.
	 */
	static Map<String, Integer> resources = new HashMap<String, Integer>();
	/**
	 * Holds one player per file name, reused across plays and emptied by stopAllSound.
	 */
	static Map<String, MediaPlayer> players = new HashMap<String, MediaPlayer>();
	/**
	 * File names that have per-locale variants, checked by getFileInfo.
	 */
	static ArrayList<String> multiLanguage = new ArrayList<String>();
	
	/**
	 * Game volumes run from 0 to 100 and are divided by this to get MediaPlayer's 0 to 1 range.
	 */
	static int gameMaxVolumn = 100;
	static int systemMaxVolumn = 20;
	
	static String gameBackgroundMusic = "";
	static MediaPlayer bgPlayer;
	/**
	 * -1 means no background volume has been set yet, so playBackgroundMusic keeps the player's
	 * default level.
	 */
	static float bgVolumn = -1;
	
	/**
	 * Called from GLRender.onSurfaceCreated before androidGameInit; the context stored here is
	 * what every resource, sound and dialog helper below uses. systemMaxVolumn receives the music
	 * stream's current volume.
	 */
	public static void init(Context context){
		if(NdkInteropClass.context!=context)
			NdkInteropClass.context = context;
		AudioManager aManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		systemMaxVolumn = aManager.getStreamVolume(AudioManager.STREAM_MUSIC);
	}
	
	public static void initResource(Map<String, Integer> res,ArrayList<String> lan){
		resources = res;
		multiLanguage = lan;
	}
	
	public static void playSound(String fileName, int volumn){
		NdkInteropClass.playSound(fileName, volumn, false);
	}
	
	public static void playSound(String fileName, int volumn, boolean looping){
		// Pausing first means a sound that is already playing restarts rather than layering; the
		// reuse branch then seeks back to 0.
		stopSound(fileName);
		MediaPlayer player = players.get(fileName);
		if(player==null){
			try{
				// Unboxing fails for a name missing from resources; the outer catch logs it and
				// player stays null, so nothing plays.
				int resid = resources.get(fileName);
				player = MediaPlayer.create(context, resid);
				players.put(fileName, player);
				try{
					// Casting before dividing avoids integer division: volume 50 gives 0.5, while
					// 50 / 100 in ints would give 0.
					float _volumn = (float)volumn / gameMaxVolumn;
					player.setVolume(_volumn, _volumn);
					// Failures here are swallowed, so the new player is still started below.
					player.prepare();
				}catch(Exception e){
					
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}else{
			try{
				float floatVolumn = volumn;
				float _volumn = floatVolumn / gameMaxVolumn ;
				player.setVolume(_volumn, _volumn);
				player.seekTo(0);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		if(player!=null){
			try{
				player.setLooping(looping);
				player.start();
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Only the background player's level changes; systemMaxVolumn is refreshed and printed but
	 * does not enter the result. Keeping the value in bgVolumn lets a player created later by
	 * playBackgroundMusic pick it up, and a missing player's exception is ignored.
	 */
	public static void setBackgroundVolumn(int volumn){
		AudioManager aManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		systemMaxVolumn = aManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		float floatVolumn = volumn;
		float _volumn = floatVolumn / gameMaxVolumn ;
		System.out.println("systemMaxVolumn:"+systemMaxVolumn+" volumn:"+volumn+" _volumn:"+_volumn);
		bgVolumn = _volumn;
		try{
			bgPlayer.setVolume(bgVolumn, bgVolumn);
		}catch (Exception e) {
			
		}
	}
	
	public static void setBackgroundMusic(String fileName){
		gameBackgroundMusic = fileName;
	}
	
	public static void playBackgroundMusic(){
		if(gameBackgroundMusic==null||gameBackgroundMusic=="")
			return;
		// Any previous background player is stopped and released before a new one is created from
		// the stored name.
		stopBackgroundMusic();
		try{
			int resid = resources.get(gameBackgroundMusic);
			bgPlayer = MediaPlayer.create(context, resid);
			if(bgVolumn!=-1){
				bgPlayer.setVolume(bgVolumn, bgVolumn);
			}
			bgPlayer.prepare();
		}catch(Exception e){
			
		}
		if(bgPlayer!=null){
			try{
				bgPlayer.setLooping(true);
				bgPlayer.start();
			}catch(Exception e){
				
			}
		}
	}
	
	public static void stopBackgroundMusic(){
		if(bgPlayer!=null){
			try{
				bgPlayer.stop();
				bgPlayer.reset();
				bgPlayer.release();
			}catch (Exception e) {
				
			}
		}
	}
	
	/**
	 * Pauses rather than stops, keeping the cached player usable by playSound, which seeks back to
	 * 0.
	 */
	public static void stopSound(String fileName){
		MediaPlayer player = players.get(fileName);
		if(player!=null){
			try{
				if(player.isPlaying()){
					player.pause();
				}
			}catch(Exception e){
				
			}
		}
	}
	
	/**
	 * Unlike stopSound, this releases every cached player and clears the map, so the next
	 * playSound for any name creates a fresh player.
	 */
	public static void stopAllSound(){
		stopBackgroundMusic();
		Collection<MediaPlayer> all = players.values();
		Iterator<MediaPlayer> it = all.iterator();
		while(it.hasNext()){
			MediaPlayer player = it.next();
			try{
				player.stop();
				player.release();
			}catch (Exception e) {
				
			}
		}
		players.clear();
	}
	
	public static String getFileContent(String fileName){
		return getFileContent(fileName,null);
	}
	
	/**
	 * Reads one character at a time into a single string, using the platform default when encoding
	 * is null. A missing name or read error is logged, and whatever was read, possibly an empty
	 * string, is returned.
	 */
	public static String getFileContent(String fileName,String encoding){
		StringBuffer sb = new StringBuffer();
		BufferedReader reader =null;
		try{
			int resid = resources.get(fileName);
			if(encoding==null){
				reader = new BufferedReader(new InputStreamReader(context.getResources().openRawResource(resid)));
			}else{
				reader = new BufferedReader(new InputStreamReader(context.getResources().openRawResource(resid),encoding));
			}
			int tmp;
			while((tmp=reader.read())!=-1){
				sb.append((char)tmp);
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(reader!=null){
				try {
					reader.close();
				} catch (IOException e) {
					
				}
			}
		}
		return sb.toString();
	}
	
	/**
	 * Copies the raw resource in 1024-byte chunks; returns null if the name is unknown or reading
	 * fails.
	 */
	public static byte[] getFileBytes(String fileName){
		BufferedInputStream bi = null;
		ByteArrayOutputStream bo = null;
		byte[] content = null;
		try{
			int resid = resources.get(fileName);
			bi = new BufferedInputStream(context.getResources().openRawResource(resid));
			bo = new ByteArrayOutputStream();
			int size;
			byte[] temp = new byte[1024];
			while((size=bi.read(temp))!=-1){
				bo.write(temp, 0, size);
			}
			content = bo.toByteArray();
		}catch(Exception e){
			
		}finally{
			if(bi!=null){
				try {
					bi.close();
				} catch (IOException e) {

				}
			}
			if(bo!=null){
				try {
					bo.close();
				} catch (IOException e) {
					
				}
			}
		}

		return content;
	}
	
	/**
	 * Unlike getFileInfo, an unknown name throws here, because the map lookup is unboxed outside
	 * any try.
	 */
	public static FileDescriptor getFd(String fileName){
		int resid = resources.get(fileName);
		AssetFileDescriptor afd = context.getResources().openRawResourceFd(resid);
		if(afd!=null){
			try{
				new FileInputStream(afd.getFileDescriptor()).getChannel().position(afd.getStartOffset());
			}catch(IOException e){
				e.printStackTrace();
			}
			return afd.getFileDescriptor();
		}
		return null;
	}
	
	/**
	 * Strips any directory part, so "sound/click.ogg" becomes "click.ogg", then swaps in a
	 * localized name when one exists.
	 */
	public static FileInfo getFileInfo(String fileName){
		FileInfo info = null;
		if(fileName.indexOf("/")>-1){
			String[] strTmp = fileName.split("/");
			fileName = strTmp[strTmp.length-1];
		}
		if(multiLanguage.contains(fileName)){
			// Only Chinese adds the country, so a zh-TW locale tries "zh_TW_click.ogg" while an
			// English locale tries "en_click.ogg"; the base name is kept if the candidate is not
			// in resources.
			String lang = Locale.getDefault().getLanguage();
			if("zh".equals(lang)){
				lang += "_"+Locale.getDefault().getCountry();
			}
			String tmpFileName=lang+"_"+fileName;
			if(resources.containsKey(tmpFileName)){
				fileName = tmpFileName;
			}
		}
		// An unknown name returns null here rather than throwing.
		if(resources.containsKey(fileName)){
			int resid = resources.get(fileName);
			AssetFileDescriptor afd = context.getResources().openRawResourceFd(resid);
			if(afd!=null){
				info = new FileInfo();
				info.fd = afd.getFileDescriptor();
				// The descriptor may cover more than this resource, so a reader needs both
				// startPos and length.
				info.startPos = afd.getStartOffset();
				info.length = afd.getLength();
			}
		}
		return info;
	}

	public static void openUrl(String url){
		Uri uri = Uri.parse(url);  
		Intent it = new Intent(Intent.ACTION_VIEW, uri);  
		context.startActivity(it); 
	}
	
	/**
	 * Does nothing unless the stored context is an Activity.
	 */
	public static void stopApp(){
		if(context instanceof Activity){
			((Activity) context).finish();
		}
	}
	
	public static void test(){
		System.out.println("-----------test");
	}
	
	
	// ------------------------payment---------------------------------------
	
	static final Handler handler = new Handler() { 
        // What 0 shows the purchase choice dialog, 1 the unlock toast and 2 the failure toast;
        // appPurchase and returnIAlixPay post these codes.
        public void handleMessage(Message msg) {  
        	
            if (msg.what == 0) {  
            	AlertDialog.Builder builder = new AlertDialog.Builder(context);
            	builder.setMessage("您选择使用支付宝一次性同时激活“荣誉模式”和“十字军东征”两种模式，还是使用桔子墙分别激活两种模式？")
            	       .setCancelable(true)
            	       .setPositiveButton("支付宝", new DialogInterface.OnClickListener() {
            	           public void onClick(DialogInterface dialog, int id) {
            	                dialog.cancel();
            	        		// Hands a new instance to setMethodRewrite, whose returnIAlixPay
            	        		// override below handles the payment result, before the payment
            	        		// screen opens.
            	        		AppConnect.getInstance(context).setMethodRewrite(new NdkInteropClass());
            	        		AppConnect.getInstance((Activity) context).showAlipay("10");
            	           }
            	       })
            	       .setNegativeButton("桔子墙", new DialogInterface.OnClickListener() {
            	           public void onClick(DialogInterface dialog, int id) {
            	                dialog.cancel();
                        		// This route opens the goods wall with a different id than
                        		// appPurchase's non-negative path.
                        		AppConnect.getInstance((Activity) context).showGoodsWall((Activity) context, "114");
            	           }
            	       });
            	AlertDialog alert = builder.create();
            	alert.show();
            }  
            
            if (msg.what == 1) {  
            	Toast.makeText(context, "游戏已解锁", Toast.LENGTH_LONG).show();
            } 
            if (msg.what == 2) {  
            	Toast.makeText(context, "支付不成功，游戏未解锁", Toast.LENGTH_LONG).show();
            } 
        }  
    };  

	/**
	 * Does nothing unless the context is an Activity; a negative type posts message 0 for the
	 * choice dialog, while zero or above opens the goods wall directly.
	 */
	public static void appPurchase(int type){
		if(context instanceof Activity){
			if(type<0){
				handler.sendEmptyMessage(0);
			}else{
				
        		AppConnect.getInstance((Activity) context).showGoodsWall((Activity) context, "25");
			}
		}
	}
	
	@Override
	public void returnIAlixPay(String arg0) {
		super.returnIAlixPay(arg0);
		System.out.println("----------arg0:"+arg0);
		// Any result string containing this status marker counts as success; anything else posts
		// the failure toast.
		if(arg0.indexOf("resultStatus={9000}")>-1){
			System.out.println("----------unlocked");
			// Both modes are written to the ConfigFile preferences before the native lock state
			// changes, so the unlock is also stored outside the engine.
			SharedPreferences settings = context.getSharedPreferences("ConfigFile", Context.MODE_PRIVATE);
			settings.edit().putBoolean("lMode", true).commit();
			settings.edit().putBoolean("cMode", true).commit();
			NdkInteropClass.androidSetLockMode(true, true);
			handler.sendEmptyMessage(1); 
		}else{
			System.out.println("----------unlock fail");
			handler.sendEmptyMessage(2);  
		}
	}
	
}
