/*
 * Sets up the game's only Android screen and ties the Android lifecycle to a native game core
 * reached through static NdkInteropClass calls. On creation it fits a 480×320 game area into the
 * display and publishes its size, scale, side margin and data path through GlobalValues. It then
 * registers a table of asset file names to raw resource ids, sizes the OpenGL view to match, and
 * restores two unlock flags from the ConfigFile preferences, clearing them whenever the stored
 * device id changes. Later callbacks pause, resume and shut down the native game and its sound,
 * and confirm before leaving on back or home. onActivityResult applies the unlocks and coin grants
 * carried in a result whose code is AppConnect.juzigole, writing each flag to preferences and
 * native code together so the two stay in step.
 */
package com.solvotro.fortress.ninecity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.solvotro.gamecore.GlobalValues;
import com.solvotro.gamecore.NdkInteropClass;
import com.solvotro.gamecore.OpenGlView;
import com.dradalio.main.AppConnect;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds no fields of its own: shared values go to GlobalValues, the unlock flags live in the
 * ConfigFile preferences, and game state stays on the native side.
 */
public class MainActivity extends Activity {
	
	  static {
	         // Runs once, when the class is first initialised, so the library is loaded before any
	         // lifecycle method of this activity can make a native call.
	         System.loadLibrary("fortresslib");
	  }

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, which is why this comes ahead
        // of the layout inflation further down.
        requestWindowFeature(Window.FEATURE_NO_TITLE);						
        // Hides the status bar, so the display metrics read below describe the area the game
        // actually gets.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);	//设置屏幕常亮
        
        //屏幕像素
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Refills dm from the default display, so widthPixels and heightPixels below are taken
        // from the display itself.
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        
        int nWidth = dm.widthPixels;
        int nHeight = dm.heightPixels;
        System.out.println("width:height  " + nWidth + ":" + nHeight);
        
        // Stored alongside the screen values so other code can branch on the platform level
        // without querying Build itself.
        GlobalValues.SDKVersion = Build.VERSION.SDK_INT;
        // The game is laid out for a 480×320 design size, and each axis gets its own scale factor
        // against it, for example 800×480 gives 800/480 ≈ 1.667 and 480/320 = 1.5.
        float ratioWidth = (float)nWidth / 480.0f;
        float ratioHeight = (float)nHeight / 320.0f;
        // Keeping the smaller factor makes the whole 3:2 area fit on both axes; in the 800×480
        // case 1.5 wins, so height is the limiting side.
        float ratio = ratioWidth < ratioHeight ? ratioWidth : ratioHeight;
        
        // The casts truncate toward zero, so for 854×480 the ratio is 1.5 and the area becomes
        // 720×480; for 800×480 it is also 720×480.
        GlobalValues.WindowWidth = (int)(480 * ratio);
        GlobalValues.WindowHeight = (int)(320 * ratio);
        // Both axes get the same factor, so game coordinates are scaled uniformly and never
        // stretched.
        GlobalValues.ScaleRateX = ratio;
        GlobalValues.ScaleRateY = ratio;
        // Splits the unused width evenly to centre the area: 800×480 leaves 80 pixels, giving 40
        // per side, and 854×480 leaves 134, giving 67. On a taller-than-wide screen the width
        // factor wins, the area spans the full width and the margin is 0.
        GlobalValues.Margin = (dm.widthPixels - GlobalValues.WindowWidth) / 2;
        
        // The app's private files directory becomes the data root.
        GlobalValues.DataPathRoot = getFilesDir().getAbsolutePath();
        // Guarantees exactly one trailing separator, so a file name can be appended to the root
        // directly.
        if(!GlobalValues.DataPathRoot.endsWith(File.separator)) GlobalValues.DataPathRoot += File.separator;
                
        // Called before the layout is inflated, so the asset table is already handed to native
        // code when the game view in the layout is created.
        initResource();
        // Inflates the layout that contains the view with id gameview, which the next lines
        // resize.
        setContentView(R.layout.main);
        
        OpenGlView gameview = (OpenGlView) findViewById(R.id.gameview);
        
        System.out.println(gameview);
        
        // The cast requires the view's parent in the layout to be a RelativeLayout; any other
        // parent type throws ClassCastException here.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) gameview.getLayoutParams();
        
        // The view is given the fitted size rather than the full screen, so its drawing surface
        // matches the 480×320 design scaled by ratio.
        lp.width = GlobalValues.WindowWidth; 
        lp.height = GlobalValues.WindowHeight;
        // Only left and right margins are set; any height left over on a screen wider than 3:2 is
        // not split by this code.
        lp.setMargins(GlobalValues.Margin, 0, GlobalValues.Margin, 0);
        
        // Reassigning the parameters is what makes the view pick up the changed size and margins.
        gameview.setLayoutParams(lp);
        
        TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
    	
        // The device id is used as the key that binds the stored unlock flags to this device.
        String imei = tm.getDeviceId();
       
        // The same private "ConfigFile" store is read and written again in onActivityResult, so
        // both places must keep using this name and these keys.
        SharedPreferences settings = getSharedPreferences("ConfigFile", MODE_PRIVATE);
    	
    	String sImei = settings.getString("imei", "");
    		
    	// On first launch the stored value is the empty default and differs from any non-null id,
    	// so the reset below runs. A null id also never equals the stored string, so the flags are
    	// cleared in that case too.
    	if(!sImei.equals(imei)){
    		// Records the new id first, so on the next launch on the same device the comparison
    		// matches and the flags are kept.
    		settings.edit().putString("imei", imei).commit();
    		
    		// Each flag is written and committed separately; after this block both read back false
    		// for a new or changed device.
    		settings.edit().putBoolean("lMode", false).commit();
    		settings.edit().putBoolean("cMode", false).commit();
    	}
    	
    	// Defaults of false cover a store that has never had these keys written.
    	boolean blMode = settings.getBoolean("lMode", false);
    	boolean bcMode = settings.getBoolean("cMode", false);
    
    	// Passes both flags in one call, so native code always receives the pair together;
    	// onActivityResult keeps this pairing when it changes one of them.
    	NdkInteropClass.androidSetLockMode(blMode, bcMode);
    	
    	// The returned instance is not kept; onDestroy obtains it again through the same call.
    	AppConnect.getInstance(this);
    }
	
	//初始化资源
	void initResource(){
		          
        // Maps each asset's logical file name to the id of the raw resource holding it. Raw
        // resource names allow only lowercase letters, digits and underscores and drop the
        // extension, so this table restores the original names. Keys are case-sensitive strings,
        // and a second put of the same key silently replaces the first.
        Map<String,Integer> resources = new HashMap<String,Integer>();
        // Lists the names that are passed to native code as a separate group in the same
        // initResource call.
        ArrayList<String> multiLanguage = new ArrayList<String>();
        
        // Animated units come as triples sharing one base name: a .bin, a .png and an .xml, each
        // mapped to the raw id whose name swaps the dot for an underscore.
        resources.put("archer_1.bin", R.raw.archer_1_bin);
        resources.put("archer_1.png", R.raw.archer_1_png);
        resources.put("archer_1.xml", R.raw.archer_1_xml);
        resources.put("archer_1a.bin", R.raw.archer_1a_bin);
        resources.put("archer_1a.png", R.raw.archer_1a_png);
        resources.put("archer_1a.xml", R.raw.archer_1a_xml);
        resources.put("archer_1e.bin", R.raw.archer_1e_bin);
        resources.put("archer_1e.png", R.raw.archer_1e_png);
        resources.put("archer_1e.xml", R.raw.archer_1e_xml);
        resources.put("archer_2.bin", R.raw.archer_2_bin);
        resources.put("archer_2.png", R.raw.archer_2_png);
        resources.put("archer_2.xml", R.raw.archer_2_xml);
        resources.put("archer_2a.bin", R.raw.archer_2a_bin);
        resources.put("archer_2a.png", R.raw.archer_2a_png);
        resources.put("archer_2a.xml", R.raw.archer_2a_xml);
        resources.put("archer_2e.bin", R.raw.archer_2e_bin);
        resources.put("archer_2e.png", R.raw.archer_2e_png);
        resources.put("archer_2e.xml", R.raw.archer_2e_xml);
        resources.put("arthurhorse.bin", R.raw.arthurhorse_bin);
        resources.put("arthurhorse.png", R.raw.arthurhorse_png);
        resources.put("arthurhorse.xml", R.raw.arthurhorse_xml);
        resources.put("ballista_1.bin", R.raw.ballista_1_bin);
        resources.put("ballista_1.png", R.raw.ballista_1_png);
        resources.put("ballista_1.xml", R.raw.ballista_1_xml);
        resources.put("ballista_1a.bin", R.raw.ballista_1a_bin);
        resources.put("ballista_1a.png", R.raw.ballista_1a_png);
        resources.put("ballista_1a.xml", R.raw.ballista_1a_xml);
        resources.put("ballista_2.bin", R.raw.ballista_2_bin);
        resources.put("ballista_2.png", R.raw.ballista_2_png);
        resources.put("ballista_2.xml", R.raw.ballista_2_xml);
        // Definition files such as this one have only an .xml entry and no matching image or .bin.
        resources.put("basedef.xml", R.raw.basedef_xml);
        
        resources.put("batteringram.bin", R.raw.batteringram_bin);
        resources.put("batteringram.png", R.raw.batteringram_png);
        resources.put("batteringram.xml", R.raw.batteringram_xml);
        // Backgrounds use a two-digit set number followed by a part number; sets 01 and 02 have
        // two parts, and sets 04 to 14 have three.
        resources.put("bg01_1.png", R.raw.bg01_1_png);
        resources.put("bg01_2.png", R.raw.bg01_2_png);
        resources.put("bg02_1.png", R.raw.bg02_1_png);
        resources.put("bg02_2.png", R.raw.bg02_2_png);
        resources.put("bg03_1.png", R.raw.bg03_1_png);
        resources.put("bg03_2.png", R.raw.bg03_2_png);
        resources.put("bg04_1.png", R.raw.bg04_1_png);
        resources.put("bg04_2.png", R.raw.bg04_2_png);
        resources.put("bg04_3.png", R.raw.bg04_3_png);
        resources.put("bg05_1.png", R.raw.bg05_1_png);
        resources.put("bg05_2.png", R.raw.bg05_2_png);
        resources.put("bg05_3.png", R.raw.bg05_3_png);
        resources.put("bg06_1.png", R.raw.bg06_1_png);
        resources.put("bg06_2.png", R.raw.bg06_2_png);
        resources.put("bg06_3.png", R.raw.bg06_3_png);
        resources.put("bg07_1.png", R.raw.bg07_1_png);
        resources.put("bg07_2.png", R.raw.bg07_2_png);
        resources.put("bg07_3.png", R.raw.bg07_3_png);
        resources.put("bg08_1.png", R.raw.bg08_1_png);
        resources.put("bg08_2.png", R.raw.bg08_2_png);
        resources.put("bg08_3.png", R.raw.bg08_3_png);
        resources.put("bg09_1.png", R.raw.bg09_1_png);
        resources.put("bg09_2.png", R.raw.bg09_2_png);
        resources.put("bg09_3.png", R.raw.bg09_3_png);
        resources.put("bg10_1.png", R.raw.bg10_1_png);
        resources.put("bg10_2.png", R.raw.bg10_2_png);
        resources.put("bg10_3.png", R.raw.bg10_3_png);
        resources.put("bg11_1.png", R.raw.bg11_1_png);
        resources.put("bg11_2.png", R.raw.bg11_2_png);
        resources.put("bg11_3.png", R.raw.bg11_3_png);
        resources.put("bg12_1.png", R.raw.bg12_1_png);
        resources.put("bg12_2.png", R.raw.bg12_2_png);
        resources.put("bg12_3.png", R.raw.bg12_3_png);
        resources.put("bg13_1.png", R.raw.bg13_1_png);
        resources.put("bg13_2.png", R.raw.bg13_2_png);
        resources.put("bg13_3.png", R.raw.bg13_3_png);
        resources.put("bg14_1.png", R.raw.bg14_1_png);
        resources.put("bg14_2.png", R.raw.bg14_2_png);
        resources.put("bg14_3.png", R.raw.bg14_3_png);
        // Background music entries are .mp3 files, kept apart from the .wav sound effects listed
        // further down.
        resources.put("bgm_begin.mp3", R.raw.bgm_begin_mp3);
        resources.put("bgm_defeat.mp3", R.raw.bgm_defeat_mp3);
        resources.put("bgm_defense1.mp3", R.raw.bgm_defense1_mp3);
        resources.put("bgm_defense2.mp3", R.raw.bgm_defense2_mp3);
        resources.put("bgm_defense3.mp3", R.raw.bgm_defense3_mp3);
        resources.put("bgm_defense4.mp3", R.raw.bgm_defense4_mp3);
        resources.put("bgm_rest.mp3", R.raw.bgm_rest_mp3);
        resources.put("bgm_victory.mp3", R.raw.bgm_victory_mp3);
        resources.put("blank.png", R.raw.blank_png);
        resources.put("board_pause.png", R.raw.board_pause_png);
        resources.put("board_purchase.png", R.raw.board_purchase_png);
        resources.put("boss_1.bin", R.raw.boss_1_bin);
        resources.put("boss_1.png", R.raw.boss_1_png);
        resources.put("boss_1.xml", R.raw.boss_1_xml);
        resources.put("boss_2.bin", R.raw.boss_2_bin);
        resources.put("boss_2.png", R.raw.boss_2_png);
        resources.put("boss_2.xml", R.raw.boss_2_xml);
        resources.put("boss_3.bin", R.raw.boss_3_bin);
        resources.put("boss_3.png", R.raw.boss_3_png);
        resources.put("boss_3.xml", R.raw.boss_3_xml);
        resources.put("boss_4.bin", R.raw.boss_4_bin);
        resources.put("boss_4.png", R.raw.boss_4_png);
        resources.put("boss_4.xml", R.raw.boss_4_xml);
        resources.put("boss_5.bin", R.raw.boss_5_bin);
        resources.put("boss_5.png", R.raw.boss_5_png);
        resources.put("boss_5.xml", R.raw.boss_5_xml);
        resources.put("boss_6.bin", R.raw.boss_6_bin);
        resources.put("boss_6.png", R.raw.boss_6_png);
        resources.put("boss_6.xml", R.raw.boss_6_xml);
        resources.put("boss_7.bin", R.raw.boss_7_bin);
        resources.put("boss_7.png", R.raw.boss_7_png);
        resources.put("boss_7.xml", R.raw.boss_7_xml);
        resources.put("boss_8.bin", R.raw.boss_8_bin);
        resources.put("boss_8.png", R.raw.boss_8_png);
        resources.put("boss_8.xml", R.raw.boss_8_xml);
        
        resources.put("bugler.bin", R.raw.bugler_bin);
        resources.put("bugler.png", R.raw.bugler_png);
        resources.put("bugler.xml", R.raw.bugler_xml);
        resources.put("bugler_a.bin", R.raw.bugler_a_bin);
        resources.put("bugler_a.png", R.raw.bugler_a_png);
        resources.put("bugler_a.xml", R.raw.bugler_a_xml);
        resources.put("building.png", R.raw.building_png);
        resources.put("building.xml", R.raw.building_xml);
        resources.put("buildingdef.xml", R.raw.buildingdef_xml);
        
        resources.put("buildlist_back1.png", R.raw.buildlist_back1_png);
        resources.put("buildlist_back2.png", R.raw.buildlist_back2_png);
        resources.put("catapult.bin", R.raw.catapult_bin);
        resources.put("catapult.png", R.raw.catapult_png);
        resources.put("catapult.xml", R.raw.catapult_xml);
        resources.put("cavalry_1.bin", R.raw.cavalry_1_bin);
        resources.put("cavalry_1.png", R.raw.cavalry_1_png);
        resources.put("cavalry_1.xml", R.raw.cavalry_1_xml);
        resources.put("cavalry_1a.bin", R.raw.cavalry_1a_bin);
        resources.put("cavalry_1a.png", R.raw.cavalry_1a_png);
        resources.put("cavalry_1a.xml", R.raw.cavalry_1a_xml);
        resources.put("cavalry_1e.bin", R.raw.cavalry_1e_bin);
        resources.put("cavalry_1e.png", R.raw.cavalry_1e_png);
        resources.put("cavalry_1e.xml", R.raw.cavalry_1e_xml);
        resources.put("cavalry_2.bin", R.raw.cavalry_2_bin);
        resources.put("cavalry_2.png", R.raw.cavalry_2_png);
        resources.put("cavalry_2.xml", R.raw.cavalry_2_xml);
        resources.put("cavalry_2e.bin", R.raw.cavalry_2e_bin);
        resources.put("cavalry_2e.png", R.raw.cavalry_2e_png);
        resources.put("cavalry_2e.xml", R.raw.cavalry_2e_xml);
        resources.put("churchman.bin", R.raw.churchman_bin);
        resources.put("churchman.png", R.raw.churchman_png);
        resources.put("churchman.xml", R.raw.churchman_xml);
        resources.put("crossbowman.bin", R.raw.crossbowman_bin);
        resources.put("crossbowman.png", R.raw.crossbowman_png);
        resources.put("crossbowman.xml", R.raw.crossbowman_xml);
        resources.put("crossbowman_e.bin", R.raw.crossbowman_e_bin);
        resources.put("crossbowman_e.png", R.raw.crossbowman_e_png);
        resources.put("crossbowman_e.xml", R.raw.crossbowman_e_xml);

        // Names ending in _cn carry the same suffix into the resource id, for example
        // "crusader01_cn.txt" maps to crusader01_cn_txt.
        resources.put("crusader01_cn.txt", R.raw.crusader01_cn_txt);
        resources.put("crusader02_cn.txt", R.raw.crusader02_cn_txt);
        resources.put("crusader03_cn.txt", R.raw.crusader03_cn_txt);
        resources.put("crusader_01.png", R.raw.crusader_01_png);
        resources.put("crusader_02.png", R.raw.crusader_02_png);
        resources.put("crusader_03.png", R.raw.crusader_03_png);
        resources.put("defeat_arthurdead_cn.png", R.raw.defeat_arthurdead_cn_png);
        resources.put("defeat_basedestroy_cn.png", R.raw.defeat_basedestroy_cn_png);
        resources.put("defeat_cathedral_cn.png", R.raw.defeat_cathedral_cn_png);
        resources.put("defeat_churchmendead_cn.png", R.raw.defeat_churchmendead_cn_png);
        resources.put("doodad.png", R.raw.doodad_png);
        resources.put("doodad.xml", R.raw.doodad_xml);
        resources.put("doodaddef.xml", R.raw.doodaddef_xml);
        
        resources.put("eff.png", R.raw.eff_png);
        resources.put("eff.xml", R.raw.eff_xml);
        // Effect files use the .eff extension and have no paired image in this table.
        resources.put("effect_bigfire.eff", R.raw.effect_bigfire_eff);
        resources.put("effect_blood.eff", R.raw.effect_blood_eff);
        resources.put("effect_burn.eff", R.raw.effect_burn_eff);
        resources.put("effect_destroy.eff", R.raw.effect_destroy_eff);
        resources.put("effect_fire.eff", R.raw.effect_fire_eff);
        resources.put("effect_freeze.eff", R.raw.effect_freeze_eff);
        resources.put("effect_ftrack.eff", R.raw.effect_ftrack_eff);
        resources.put("effect_heal.eff", R.raw.effect_heal_eff);
        resources.put("effect_mud.eff", R.raw.effect_mud_eff);
        resources.put("effect_stone.eff", R.raw.effect_stone_eff);
        resources.put("effect_wooddust.eff", R.raw.effect_wooddust_eff);
        
        resources.put("endbg.png", R.raw.endbg_png);
        resources.put("endtext.png", R.raw.endtext_png);
        resources.put("english_lang.ini", R.raw.english_lang_ini);
        resources.put("flag_defeat.png", R.raw.flag_defeat_png);
        resources.put("flag_victory.png", R.raw.flag_victory_png);
        resources.put("flydef.xml", R.raw.flydef_xml);
        // Each bitmap font is a .fnt description paired with a .png of the same base name; both
        // halves must be listed for every font.
        resources.put("font1_cn.fnt", R.raw.font1_cn_fnt);
        resources.put("font1_cn.png", R.raw.font1_cn_png);
        resources.put("font2_cn.fnt", R.raw.font2_cn_fnt);
        resources.put("font2_cn.png", R.raw.font2_cn_png);
        resources.put("font3_cn.fnt", R.raw.font3_cn_fnt);
        resources.put("font3_cn.png", R.raw.font3_cn_png);
        resources.put("font4_cn.fnt", R.raw.font4_cn_fnt);
        resources.put("font4_cn.png", R.raw.font4_cn_png);
        resources.put("font5_cn.fnt", R.raw.font5_cn_fnt);
        resources.put("font5_cn.png", R.raw.font5_cn_png);
        resources.put("font6_cn.fnt", R.raw.font6_cn_fnt);
        resources.put("font6_cn.png", R.raw.font6_cn_png);
        resources.put("fortress.png", R.raw.fortress_png);
        resources.put("fortress.xml", R.raw.fortress_xml);
        resources.put("fps.fnt", R.raw.fps_fnt);
        resources.put("fps.png", R.raw.fps_png);
        resources.put("gatedef.xml", R.raw.gatedef_xml);
        resources.put("glory.png", R.raw.glory_png);
        resources.put("glory_cn.txt", R.raw.glory_cn_txt);
        resources.put("hammer.bin", R.raw.hammer_bin);
        
        resources.put("hammer.png", R.raw.hammer_png);
        resources.put("hammer.xml", R.raw.hammer_xml);
        resources.put("hammer_e.bin", R.raw.hammer_e_bin);
        resources.put("hammer_e.png", R.raw.hammer_e_png);
        resources.put("hammer_e.xml", R.raw.hammer_e_xml);
        
        resources.put("helpbg.png", R.raw.helpbg_png);
        // Shows how a name that is illegal as a resource id is restored: the hyphen in
        // "icon-72.png" becomes an underscore in icon_72_png, and only the key keeps the original
        // spelling.
        resources.put("icon-72.png", R.raw.icon_72_png);
        resources.put("icon.png", R.raw.icon_png);
        // Mixed-case names keep their case in the key while the resource id is all lowercase, so
        // lookups must use "InfoPlist.strings" exactly.
        resources.put("InfoPlist.strings", R.raw.infoplist_strings);
        resources.put("knight_1.bin", R.raw.knight_1_bin);
        resources.put("knight_1.png", R.raw.knight_1_png);
        resources.put("knight_1.xml", R.raw.knight_1_xml);
        resources.put("knight_1e.bin", R.raw.knight_1e_bin);
        resources.put("knight_1e.png", R.raw.knight_1e_png);
        resources.put("knight_1e.xml", R.raw.knight_1e_xml);
        resources.put("knight_2.bin", R.raw.knight_2_bin);
        resources.put("knight_2.png", R.raw.knight_2_png);
        resources.put("knight_2.xml", R.raw.knight_2_xml);
        resources.put("knight_2e.bin", R.raw.knight_2e_bin);
        resources.put("knight_2e.png", R.raw.knight_2e_png);
        resources.put("knight_2e.xml", R.raw.knight_2e_xml);
        resources.put("letterbox.png", R.raw.letterbox_png);
        // Level definitions run from level01 to level14, matching the fourteen background sets
        // above.
        resources.put("level01.xml", R.raw.level01_xml);
        resources.put("level02.xml", R.raw.level02_xml);
        resources.put("level03.xml", R.raw.level03_xml);
        resources.put("level04.xml", R.raw.level04_xml);
        resources.put("level05.xml", R.raw.level05_xml);
        resources.put("level06.xml", R.raw.level06_xml);
        resources.put("level07.xml", R.raw.level07_xml);
        resources.put("level08.xml", R.raw.level08_xml);
        resources.put("level09.xml", R.raw.level09_xml);
        resources.put("level10.xml", R.raw.level10_xml);
        resources.put("level11.xml", R.raw.level11_xml);
        resources.put("level12.xml", R.raw.level12_xml);
        resources.put("level13.xml", R.raw.level13_xml);
        resources.put("level14.xml", R.raw.level14_xml);
        resources.put("loading.png", R.raw.loading_png);
        resources.put("logo.png", R.raw.logo_png);
        resources.put("magicdef.xml", R.raw.magicdef_xml);
        resources.put("mainbg.png", R.raw.mainbg_png);
        // Each map is a .map file plus an .xml of the same number, from 01 to 14, with one extra
        // map_sample.xml entry.
        resources.put("map01.map", R.raw.map01_map);
        resources.put("map01.xml", R.raw.map01_xml);
        
        resources.put("map02.map", R.raw.map02_map);
        resources.put("map02.xml", R.raw.map02_xml);
        resources.put("map03.map", R.raw.map03_map);
        resources.put("map03.xml", R.raw.map03_xml);
        resources.put("map04.map", R.raw.map04_map);
        resources.put("map04.xml", R.raw.map04_xml);
        resources.put("map05.map", R.raw.map05_map);
        resources.put("map05.xml", R.raw.map05_xml);
        resources.put("map06.map", R.raw.map06_map);
        resources.put("map06.xml", R.raw.map06_xml);
        resources.put("map07.map", R.raw.map07_map);
        resources.put("map07.xml", R.raw.map07_xml);
        resources.put("map08.map", R.raw.map08_map);
        resources.put("map08.xml", R.raw.map08_xml);
        resources.put("map09.map", R.raw.map09_map);
        resources.put("map09.xml", R.raw.map09_xml);
        resources.put("map10.map", R.raw.map10_map);
        resources.put("map10.xml", R.raw.map10_xml);
        resources.put("map11.map", R.raw.map11_map);
        resources.put("map11.xml", R.raw.map11_xml);
        resources.put("map12.map", R.raw.map12_map);
        resources.put("map12.xml", R.raw.map12_xml);
        resources.put("map13.map", R.raw.map13_map);
        resources.put("map13.xml", R.raw.map13_xml);
        resources.put("map14.map", R.raw.map14_map);
        resources.put("map14.xml", R.raw.map14_xml);
        resources.put("map_sample.xml", R.raw.map_sample_xml);
        resources.put("motiondef.xml", R.raw.motiondef_xml);
        resources.put("mui_cn.png", R.raw.mui_cn_png);
        resources.put("mui_cn.xml", R.raw.mui_cn_xml);
        resources.put("obj.png", R.raw.obj_png);
        resources.put("obj.xml", R.raw.obj_xml);
        resources.put("optionsbg.png", R.raw.optionsbg_png);
        resources.put("ourking.bin", R.raw.ourking_bin);
        resources.put("ourking.png", R.raw.ourking_png);
        resources.put("ourking.xml", R.raw.ourking_xml);
        resources.put("resultbg.png", R.raw.resultbg_png);
        resources.put("royalguard.bin", R.raw.royalguard_bin);
        resources.put("royalguard.png", R.raw.royalguard_png);
        resources.put("royalguard.xml", R.raw.royalguard_xml);
        resources.put("royalguard_a.bin", R.raw.royalguard_a_bin);
        resources.put("royalguard_a.png", R.raw.royalguard_a_png);
        resources.put("royalguard_a.xml", R.raw.royalguard_a_xml);
        resources.put("royalguard_e.bin", R.raw.royalguard_e_bin);
        resources.put("royalguard_e.png", R.raw.royalguard_e_png);
        resources.put("royalguard_e.xml", R.raw.royalguard_e_xml);
        resources.put("savage_1e.bin", R.raw.savage_1e_bin);
        
        resources.put("savage_1e.png", R.raw.savage_1e_png);
        resources.put("savage_1e.xml", R.raw.savage_1e_xml);
        resources.put("savage_2e.bin", R.raw.savage_2e_bin);
        resources.put("savage_2e.png", R.raw.savage_2e_png);
        resources.put("savage_2e.xml", R.raw.savage_2e_xml);
        // Sound effects all use the se_ prefix and .wav extension.
        resources.put("se_arrow.wav", R.raw.se_arrow_wav);
        resources.put("se_arrow_d.wav", R.raw.se_arrow_d_wav);
        resources.put("se_ax.wav", R.raw.se_ax_wav);
        resources.put("se_axe_d.wav", R.raw.se_axe_d_wav);
        resources.put("se_btn.wav", R.raw.se_btn_wav);
        resources.put("se_build.wav", R.raw.se_build_wav);
        resources.put("se_burning.wav", R.raw.se_burning_wav);
        resources.put("se_death1.wav", R.raw.se_death1_wav);
        resources.put("se_death2.wav", R.raw.se_death2_wav);
        resources.put("se_death3.wav", R.raw.se_death3_wav);
        resources.put("se_death4.wav", R.raw.se_death4_wav);
        resources.put("se_destroy.wav", R.raw.se_destroy_wav);
        resources.put("se_draft.wav", R.raw.se_draft_wav);
        resources.put("se_fire.wav", R.raw.se_fire_wav);
        resources.put("se_fireshoot.wav", R.raw.se_fireshoot_wav);
        resources.put("se_heal.wav", R.raw.se_heal_wav);
        resources.put("se_horn.wav", R.raw.se_horn_wav);
        resources.put("se_ice.wav", R.raw.se_ice_wav);
        resources.put("se_ram.wav", R.raw.se_ram_wav);
        resources.put("se_repair.wav", R.raw.se_repair_wav);
        resources.put("se_selunit.wav", R.raw.se_selunit_wav);
        resources.put("se_spear.wav", R.raw.se_spear_wav);
        resources.put("se_spear_d.wav", R.raw.se_spear_d_wav);
        resources.put("se_startburn.wav", R.raw.se_startburn_wav);
        resources.put("se_stoneshoot.wav", R.raw.se_stoneshoot_wav);
        resources.put("se_sword.wav", R.raw.se_sword_wav);
        resources.put("se_sword_d.wav", R.raw.se_sword_d_wav);
        resources.put("se_upgrade.wav", R.raw.se_upgrade_wav);
        resources.put("se_wrong.wav", R.raw.se_wrong_wav);
        resources.put("shadow.png", R.raw.shadow_png);
        resources.put("shadow.xml", R.raw.shadow_xml);
        resources.put("slave_a.bin", R.raw.slave_a_bin);
        resources.put("slave_a.png", R.raw.slave_a_png);
        resources.put("slave_a.xml", R.raw.slave_a_xml);
        
        resources.put("spearman_1.bin", R.raw.spearman_1_bin);
        resources.put("spearman_1.png", R.raw.spearman_1_png);
        resources.put("spearman_1.xml", R.raw.spearman_1_xml);
        
        resources.put("spearman_1a.bin", R.raw.spearman_1a_bin);
        resources.put("spearman_1a.png", R.raw.spearman_1a_png);
        resources.put("spearman_1a.xml", R.raw.spearman_1a_xml);
        resources.put("spearman_1e.bin", R.raw.spearman_1e_bin);
        resources.put("spearman_1e.png", R.raw.spearman_1e_png);
        resources.put("spearman_1e.xml", R.raw.spearman_1e_xml);
        resources.put("spearman_2.bin", R.raw.spearman_2_bin);
        resources.put("spearman_2.png", R.raw.spearman_2_png);
        resources.put("spearman_2.xml", R.raw.spearman_2_xml);
        resources.put("spearman_2e.bin", R.raw.spearman_2e_bin);
        resources.put("spearman_2e.png", R.raw.spearman_2e_png);
        resources.put("spearman_2e.xml", R.raw.spearman_2e_xml);
        resources.put("spearman_3.bin", R.raw.spearman_3_bin);
        resources.put("spearman_3.png", R.raw.spearman_3_png);
        resources.put("spearman_3.xml", R.raw.spearman_3_xml);
        resources.put("spearman_3e.bin", R.raw.spearman_3e_bin);
        resources.put("spearman_3e.png", R.raw.spearman_3e_png);
        resources.put("spearman_3e.xml", R.raw.spearman_3e_xml);
        resources.put("story01_cn.txt", R.raw.story01_cn_txt);
        resources.put("story02_cn.txt", R.raw.story02_cn_txt);
        resources.put("story03_cn.txt", R.raw.story03_cn_txt);
        resources.put("story04_cn.txt", R.raw.story04_cn_txt);
        resources.put("story05_cn.txt", R.raw.story05_cn_txt);
        resources.put("story06_cn.txt", R.raw.story06_cn_txt);
        resources.put("story07_cn.txt", R.raw.story07_cn_txt);
        resources.put("story08_cn.txt", R.raw.story08_cn_txt);
        resources.put("story09_cn.txt", R.raw.story09_cn_txt);
        resources.put("story10_cn.txt", R.raw.story10_cn_txt);
        resources.put("storydef.xml", R.raw.storydef_xml);
        resources.put("story_01.png", R.raw.story_01_png);
        resources.put("story_02.png", R.raw.story_02_png);
        resources.put("story_03.png", R.raw.story_03_png);
        
        resources.put("story_04.png", R.raw.story_04_png);
        resources.put("story_05.png", R.raw.story_05_png);
        resources.put("story_06.png", R.raw.story_06_png);
        resources.put("story_07.png", R.raw.story_07_png);
        resources.put("story_08.png", R.raw.story_08_png);
        resources.put("story_09.png", R.raw.story_09_png);
        resources.put("story_10.png", R.raw.story_10_png);
        resources.put("stringtable_cn.xml", R.raw.stringtable_cn_xml);
        resources.put("swordsman_1.bin", R.raw.swordsman_1_bin);
        resources.put("swordsman_1.png", R.raw.swordsman_1_png);
        resources.put("swordsman_1.xml", R.raw.swordsman_1_xml);
        resources.put("swordsman_1a.bin", R.raw.swordsman_1a_bin);
        resources.put("swordsman_1a.png", R.raw.swordsman_1a_png);
        resources.put("swordsman_1a.xml", R.raw.swordsman_1a_xml);
        resources.put("swordsman_1e.bin", R.raw.swordsman_1e_bin);
        resources.put("swordsman_1e.png", R.raw.swordsman_1e_png);
        resources.put("swordsman_1e.xml", R.raw.swordsman_1e_xml);
        resources.put("swordsman_2.bin", R.raw.swordsman_2_bin);
        resources.put("swordsman_2.png", R.raw.swordsman_2_png);
        resources.put("swordsman_2.xml", R.raw.swordsman_2_xml);
        resources.put("swordsman_2e.bin", R.raw.swordsman_2e_bin);
        resources.put("swordsman_2e.png", R.raw.swordsman_2e_png);
        resources.put("swordsman_2e.xml", R.raw.swordsman_2e_xml);
        resources.put("swordsman_3.bin", R.raw.swordsman_3_bin);
        resources.put("swordsman_3.png", R.raw.swordsman_3_png);
        resources.put("swordsman_3.xml", R.raw.swordsman_3_xml);
        resources.put("swordsman_3e.bin", R.raw.swordsman_3e_bin);
        resources.put("swordsman_3e.png", R.raw.swordsman_3e_png);
        resources.put("swordsman_3e.xml", R.raw.swordsman_3e_xml);
        resources.put("tacticslevel_1cn.png", R.raw.tacticslevel_1cn_png);
        resources.put("tacticslevel_2cn.png", R.raw.tacticslevel_2cn_png);
        resources.put("tacticslevel_3cn.png", R.raw.tacticslevel_3cn_png);
        resources.put("tacticslevel_4cn.png", R.raw.tacticslevel_4cn_png);
        resources.put("tacticslevel_cn.png", R.raw.tacticslevel_cn_png);
        resources.put("title.png", R.raw.title_png);
        resources.put("title.xml", R.raw.title_xml);
        
        resources.put("towerdef.xml", R.raw.towerdef_xml);
        resources.put("trebuchet_1.bin", R.raw.trebuchet_1_bin);
        resources.put("trebuchet_1.png", R.raw.trebuchet_1_png);
        resources.put("trebuchet_1.xml", R.raw.trebuchet_1_xml);
        resources.put("trebuchet_2.bin", R.raw.trebuchet_2_bin);
        resources.put("trebuchet_2.png", R.raw.trebuchet_2_png);
        resources.put("trebuchet_2.xml", R.raw.trebuchet_2_xml);
        resources.put("ui.png", R.raw.ui_png);
        resources.put("ui.xml", R.raw.ui_xml);
        resources.put("uinum.png", R.raw.uinum_png);
        resources.put("uinum.xml", R.raw.uinum_xml);
        resources.put("uioptions.png", R.raw.uioptions_png);
        resources.put("uioptions.xml", R.raw.uioptions_xml);
        resources.put("unitdef.xml", R.raw.unitdef_xml);
        resources.put("unlock.png", R.raw.unlock_png);
        resources.put("upgradebg.png", R.raw.upgradebg_png);
        resources.put("upgradedef.xml", R.raw.upgradedef_xml);
        resources.put("upgrade_back1.png", R.raw.upgrade_back1_png);
        resources.put("upgrade_back2.png", R.raw.upgrade_back2_png);
        resources.put("upgrade_back3.png", R.raw.upgrade_back3_png);
        // Language files; "zh_CN_Localizable.strings" shows case being lost in the resource id
        // (zh_cn_localizable_strings) while the key keeps it.
        resources.put("lang.ini", R.raw.lang_ini);
        resources.put("Localizable.strings", R.raw.localizable_strings);
        resources.put("zh_CN_Localizable.strings", R.raw.zh_cn_localizable_strings);   
        
        
        // Only this one name is placed in the list, although a zh_CN variant is also present in
        // the map.
        multiLanguage.add("Localizable.strings");
        
        // Hands both collections to native code in one call; adding an asset takes both a raw
        // resource file and a put line above.
        NdkInteropClass.initResource(resources, multiLanguage);
	}
	
	@Override
    public void onStart() {
        super.onStart();
    }
	
    @Override
    public void onResume() {
        // The base call comes first, as Activity requires, before the game is resumed.
        super.onResume();        
        
        // Undoes the androidGamePause made in onPause or by the key handler; the method name is
        // spelled as the native class declares it.
        NdkInteropClass.androidGmaeResume();
        
        // Returning from a stop runs onRestart, onStart and onResume in turn, so
        // playBackgroundMusic is called both there and here.
        NdkInteropClass.playBackgroundMusic();
    }
    
    @Override
    public void onPause() {
        super.onPause();
        
        // Pauses the native game first, then stops its music, mirroring onResume in reverse.
        NdkInteropClass.androidGamePause();
        // Only the music is stopped here; effects keep going until onStop calls stopAllSound.
        NdkInteropClass.stopBackgroundMusic();       
    }
    
    @Override
    public void onStop(){
    	super.onStop();
    	
    	// Once the screen is no longer visible, every sound is silenced, not just the background
    	// music stopped in onPause.
    	NdkInteropClass.stopAllSound();
    }
    
    @Override
    public void onRestart(){
    	super.onRestart();    	
    	
    	// Restarts music when the activity comes back from a stop, ahead of the onResume call that
    	// follows.
    	NdkInteropClass.playBackgroundMusic();
    }
    	
    @Override
    public void onDestroy() {
		
    	// Obtains the instance the same way onCreate did and calls its finalize before the base
    	// teardown.
    	AppConnect.getInstance(this).finalize();
		
        super.onDestroy();
                  
        // Native shutdown runs after the base onDestroy, so it is the last game step of the
        // lifecycle.
        NdkInteropClass.androidGameShutdown();
        
        // Any exception from this block is swallowed, so onDestroy always returns normally.
        try {  
            ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);  
            am.restartPackage(getPackageName());           
        } catch (Exception e) {}  
    
        
    }
    
    @Override
    public boolean onKeyDown(int keyCode,KeyEvent event)
    {
    	// Stays false for back and home, so those keys are reported as unhandled even though a
    	// dialog is shown.
    	boolean ret=false;
    		
    	// Both keys lead to the same confirmation; every other key goes to the base handler.
    	if(keyCode == KeyEvent.KEYCODE_BACK 
    	   || keyCode == KeyEvent.KEYCODE_HOME)
    	{
    		// The game is paused before the dialog appears, so it does not run behind it; each
    		// button path below settles that pause.
    		NdkInteropClass.androidGamePause();
    		
    		AlertDialog.Builder builder = new AlertDialog.Builder(this);
    		// setCancelable(false) blocks dismissing the dialog with back or by touching outside,
    		// so the pause can only end through one of the two buttons.
    		builder.setMessage(R.string.exitgame)
    		       .setCancelable(false)
    		       .setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
    		           public void onClick(DialogInterface dialog, int id) {
    		                // Finishing the activity leads to onPause, onStop and onDestroy, which
    		                // silence sound and shut the native game down.
    		                MainActivity.this.finish();   		                
    		           }
    		       })
    		       .setNegativeButton(R.string.Cancel, new DialogInterface.OnClickListener() {
    		           public void onClick(DialogInterface dialog, int id) {
    		                // Closes the dialog and then resumes the game that was paused when the
    		                // key arrived.
    		                dialog.cancel();    		                
    		                
    		                NdkInteropClass.androidGmaeResume();
    		           }
    		       });
    		
    		AlertDialog alert = builder.create();
    		// The dialog is built and shown on every press, so repeated presses each open a new
    		// one.
    		alert.show();
    	}
    	else
    	{
    		// Other keys keep their default handling, and its result is returned unchanged.
    		ret=super.onKeyDown(keyCode, event);
    	}
    	
    	return ret;
    }
    
    @Override
	public void onConfigurationChanged(Configuration newConfig)
	{
	    super.onConfigurationChanged(newConfig);
	    
	    if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE); 
    	else if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT);
	}
    
    /**
     * Handles results only when resultCode equals AppConnect.juzigole; any other result is
     * ignored. Each extras key is checked on its own, so one result that carries several keys
     * applies every matching grant.
     */
    protected void onActivityResult (int requestCode, int resultCode, Intent data)
    {
    	if(resultCode == AppConnect.juzigole)
    	{    		
    		// Every key check below reads from this one extras bundle.
    		Bundle myBundle = data.getExtras();
    		
    		// Only whether the key holds a non-null string matters; the value itself is never
    		// examined.
    		String successCode = myBundle.getString("313");
        	
        	if(successCode != null)
        	{
        		SharedPreferences settings = getSharedPreferences("ConfigFile", MODE_PRIVATE);
    	    	
    	    	// Reads the current cMode so the other flag is passed on unchanged in the native
    	    	// call below.
    	    	boolean bcMode = settings.getBoolean("cMode", false);    	    	     
    	    	
    	    	// The flag is committed to preferences before native code is told, so the stored
    	    	// and native states match once this block ends.
    	    	settings.edit().putBoolean("lMode", true).commit();
    	    	
    	    	// Only the first flag is forced on; the second keeps its stored value.
    	    	NdkInteropClass.androidSetLockMode(true, bcMode);    	 
    	    	
    	    	Toast.makeText(this, "荣誉模式已解锁", Toast.LENGTH_LONG).show();
        	}
        	
        	successCode = myBundle.getString("314");
        	
        	if(successCode != null)
        	{
        		SharedPreferences settings = getSharedPreferences("ConfigFile", MODE_PRIVATE);
    	    	
    	    	// Re-reads lMode from the store after the block above may have committed it. If
    	    	// both keys are present, lMode is already true here, so native code ends up with
    	    	// (true, true).
    	    	boolean blMode = settings.getBoolean("lMode", false);
    	    	
    	    	// Mirrors the block above: the second flag is written and forced on, and the first
    	    	// keeps its stored value.
    	    	settings.edit().putBoolean("cMode", true).commit();
    	    	
    	    	NdkInteropClass.androidSetLockMode(blMode, true);  	
    	    	
    	    	Toast.makeText(this, "十字军东征已解锁", Toast.LENGTH_LONG).show();
        	}
        	
        	// The coin grants change only native state and write nothing to ConfigFile.
        	successCode = myBundle.getString("216");        	
        	if(successCode != null)
        	{
        		// Each key adds a fixed amount: 1000, 3000, 8000, 30000 or 100000, and when
        		// several keys are present, their amounts add up.
        		NdkInteropClass.androidAddMoney(1000);	        		
    	    	Toast.makeText(this, "1000金币购买成功", Toast.LENGTH_LONG).show();
        	}
        	
        	successCode = myBundle.getString("217");        	
        	if(successCode != null)
        	{
        		NdkInteropClass.androidAddMoney(3000);        	                   		
    	    	Toast.makeText(this, "3000金币购买成功", Toast.LENGTH_LONG).show();
        	}
        	
        	successCode = myBundle.getString("310");        	
        	if(successCode != null)
        	{
        		NdkInteropClass.androidAddMoney(8000);        	                    		
    	    	Toast.makeText(this, "8000金币购买成功", Toast.LENGTH_LONG).show();
        	}
        	
        	successCode = myBundle.getString("311");        	
        	if(successCode != null)
        	{
        		NdkInteropClass.androidAddMoney(30000);        	                    	
    	    	Toast.makeText(this, "30000金币购买成功", Toast.LENGTH_LONG).show();
        	}
        	
        	successCode = myBundle.getString("312");        	
        	if(successCode != null)
        	{
        		NdkInteropClass.androidAddMoney(100000);       	                  		
    	    	Toast.makeText(this, "100000金币购买成功", Toast.LENGTH_LONG).show();
        	}    	    	
    		
    		// The base handler is called last, after all keys are processed, and only on this
    		// result-code path.
    		super.onActivityResult(requestCode, resultCode, data);
    	}    	
    }
  
}
