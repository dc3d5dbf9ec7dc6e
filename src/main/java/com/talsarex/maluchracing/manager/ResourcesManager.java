/*
 * Loads, holds and releases the game's graphics, fonts and audio through AndEngine, exposing them
 * as public fields on one shared instance. prepareManager must run before any loader, because the
 * loaders read activity, and it also sets up LevelSaver's preferences. Menu assets come from
 * loadMenuResources and game assets from loadGameResources. The game atlases are only built there;
 * loadGameTextures and unloadGameTextures then move them onto and off the hardware, and the unload
 * step also releases the parallax textures that setCurrentParallaxRegions pushed. The region
 * factory's asset base path is static, so each loader sets it again before it creates regions.
 */
package com.talsarex.maluchracing.manager;

import android.graphics.Color;

import com.talsarex.maluchracing.GameActivity;
import com.talsarex.maluchracing.menu.WORLD_NAME;
import com.talsarex.maluchracing.scene.PhysicsEditorLoaderModified;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Stack;

import org.andengine.audio.music.Music;
import org.andengine.audio.music.MusicFactory;
import org.andengine.audio.sound.Sound;
import org.andengine.audio.sound.SoundFactory;
import org.andengine.engine.Engine;
import org.andengine.engine.camera.SmoothCamera;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.atlas.bitmap.BuildableBitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.andengine.opengl.texture.atlas.buildable.builder.BlackPawnTextureAtlasBuilder;
import org.andengine.opengl.texture.atlas.buildable.builder.ITextureAtlasBuilder.TextureAtlasBuilderException;
import org.andengine.opengl.texture.bitmap.AssetBitmapTexture;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.texture.region.TextureRegionFactory;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.debug.Debug;

public class ResourcesManager {

	/**
	 * Shared instance returned by getInstance; prepareManager writes its engine, activity, camera,
	 * vbom and physicsLoader fields.
	 */
	private static final ResourcesManager INSTANCE = new ResourcesManager();
	private static final String PARALLAX_PATH = "gfx/game/parallax/";
	
	/**
	 * Receives two textures from each setCurrentParallaxRegions call; unloadGameTextures pops and
	 * unloads entries until the stack is empty. It is created in the constructor, so it is not
	 * null.
	 */
	private Stack<ITexture> currentParallaxTextures ;
	/**
	 * Null until setCurrentParallaxRegions first runs; each call replaces it with a new
	 * two-element list.
	 */
	private ArrayList<Sprite> currentParallaxSprites;
	
	/**
	 * Set in loadGameGraphics; keeps its previous value, null at first, if creating the
	 * AssetBitmapTexture throws IOException.
	 */
	private ITexture parallax1_texture;
	private ITexture parallax2_texture;
	
	public ITextureRegion menu_background_region;
	public ITextureRegion splash_region;
	public ITextureRegion level_napis_region;
	public ITextureRegion level_arrow_region;
	public ITextureRegion play_region;
	public ITextureRegion exit_btn_region;
	public ITextureRegion more_region;
	public ITextureRegion about_region;
	public ITextureRegion exit_region;
	public ITextureRegion accept_region;
	public ITextureRegion decline_region;
	public ITextureRegion world_unlocked_region;
	
	public ITextureRegion back_btn_region;
	public ITextureRegion pause_window_region;
	public ITextureRegion gameover_window_region;
	public ITextureRegion complete_window_region;
	public ITextureRegion pause_btn_region;
	
	public ITextureRegion play_again_region;
	public ITextureRegion next_resume_region;
	public ITextureRegion go_to_menu_region;
	public ITextureRegion tiltRegion;
	public ITiledTextureRegion sound_anim_region;
	
	public ITiledTextureRegion levelBoxesRegion;
	
	public ITextureRegion maluch_region;
    public ITextureRegion maluch_kolo_region;
    public ITextureRegion maluch_blue_region;
    public ITextureRegion licznik_region;
    public ITextureRegion pointer_region;
    public ITextureRegion particle_region;
    public ITiledTextureRegion pedal_region;
    public ITextureRegion most_start_region;
    public ITextureRegion most_end_region;
    public ITextureRegion most_segment_region;
    public ITextureRegion flag_region;
    
    public ITextureRegion parallax1_region;
    public ITextureRegion parallax2_region;
    
    public ITextureRegion mGrassTextureRegion;
    public ITextureRegion mDirtRegion;
	
	private BuildableBitmapTextureAtlas menuTextureAtlas;
	public BuildableBitmapTextureAtlas gameTextureAtlas;
	public BuildableBitmapTextureAtlas gameTextureAtlas_2;
	public BuildableBitmapTextureAtlas levelBoxesAtlas;
	private BitmapTextureAtlas splashTextureAtlas;
	
	public Music music_menu;
	public Music music_gameplay;
	public Sound maluch_snd;
	public Sound start_snd;
	public Sound count_snd;
	
	
	public Font font_menu;
	public Font font_game;
	
	public Engine engine;
	public VertexBufferObjectManager vbom;
	public GameActivity activity;
	public SmoothCamera camera;

	public PhysicsEditorLoaderModified physicsLoader;
	
	/**
	 * Graphics first (base path "gfx/menu/"), then audio, which does nothing, then the menu font.
	 */
	public void loadMenuResources(){
		loadMenuGraphics();
		loadMenuAudio();
		loadMenuFonts();
	}
	
	/**
	 * Unlike the menu path, the two game atlases are built here but not loaded; loadGameTextures
	 * must follow. Grass, dirt, parallax-independent font and sounds are ready when this returns.
	 */
	public void loadGameResources(){
		loadGameGraphics();
		loadGameFonts();
		loadGameAudio();
	}
	
	private void loadMenuGraphics(){
		// The base path is static and shared with the other loaders, so every asset name below
		// resolves under gfx/menu/ only because this line runs first.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/menu/");
		// Regions created against a buildable atlas have no position until build packs them into
		// this 1024x1024 area.
		menuTextureAtlas = new  BuildableBitmapTextureAtlas(activity.getTextureManager(), 1024, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		menu_background_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(menuTextureAtlas, activity, "layout.png");
		level_napis_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(menuTextureAtlas, activity, "select_level_title.png");
		level_arrow_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(menuTextureAtlas, activity, "level_arrow.png");
		play_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(menuTextureAtlas, activity, "play_btn.png");
		exit_btn_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(menuTextureAtlas, activity, "exit_btn.png");
		more_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(menuTextureAtlas, activity, "more_btn.png");
		about_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(menuTextureAtlas, activity, "about_btn.png");
		// Cut into 2 columns by 1 row, giving two frames.
		sound_anim_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(menuTextureAtlas, activity, "sound_anim.png",2, 1);
		exit_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(menuTextureAtlas, activity, "exitWindow.png");
		accept_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(menuTextureAtlas, activity, "accept_btn.png");
		decline_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(menuTextureAtlas, activity, "decline_btn.png");
		back_btn_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(menuTextureAtlas, activity, "back_btn.png");
		
		levelBoxesAtlas = new BuildableBitmapTextureAtlas(activity.getTextureManager(), 512, 256, TextureOptions.BILINEAR);
		// Uses the AssetManager overload, but the name still resolves against the gfx/menu/ base
		// path set above.
		levelBoxesRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(levelBoxesAtlas, activity.getAssets(), "lvl_box_anim.png", 2, 1);
		
		try {
			// Build must come before load, since it places the queued sources. The builder
			// arguments give no border spacing, one pixel between sources and one pixel of
			// padding. If the menu build throws, the exception is logged and the level-box atlas
			// is neither built nor loaded.
			menuTextureAtlas.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 1, 1));
			menuTextureAtlas.load();
			levelBoxesAtlas.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 1, 1));
			levelBoxesAtlas.load();
		} catch (TextureAtlasBuilderException e) {
			Debug.e(e);
		}
	}
	
	private void loadMenuFonts(){
		FontFactory.setAssetBasePath("font/");
		// The font draws its glyphs into this 256x256 texture; it is not kept in a field, so only
		// font_menu refers to it.
		BitmapTextureAtlas fontTexture = new BitmapTextureAtlas(activity.getTextureManager(), 256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// Size 32, antialiased, white fill with a black stroke two pixels wide.
		font_menu = FontFactory.createStrokeFromAsset(activity.getFontManager(), fontTexture, activity.getAssets(), "TitanOne-Regular.ttf", 32, true, Color.WHITE, 2, Color.BLACK);
		font_menu.load();
	}
	
	private void loadMenuAudio(){}
	
	private void loadGameGraphics(){ 
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/game/");
		// Two atlases of the same size; the window and tilt images go into the second and the
		// buttons, car, gauge, pedal, bridge and flag parts go into the first.
		gameTextureAtlas = new BuildableBitmapTextureAtlas(activity.getTextureManager(), 1024, 1024, TextureOptions.BILINEAR);
		gameTextureAtlas_2 = new BuildableBitmapTextureAtlas(activity.getTextureManager(), 1024, 1024, TextureOptions.BILINEAR);
		complete_window_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas_2, activity, "winWindow.png");
		gameover_window_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas_2, activity, "loseWindow.png");
		pause_window_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas_2, activity, "pauseWindow.png");
		world_unlocked_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas_2, activity, "worldUnlocked.png");
		tiltRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas_2, activity, "tilt.png");
		
		go_to_menu_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas, activity, "go_to_menu.png");
		play_again_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas, activity, "play_again.png");
		next_resume_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas, activity, "next_level.png");
		pause_btn_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas, activity, "pause_btn.png");
		
		// Grass and dirt each get their own small atlas with the REPEATING option so the image can
		// tile. They are loaded at once at position 0,0 and are not touched by loadGameTextures or
		// unloadGameTextures.
		BitmapTextureAtlas mGrassTexture = new BitmapTextureAtlas(activity.getTextureManager(), 32, 32, TextureOptions.REPEATING_BILINEAR_PREMULTIPLYALPHA);
		mGrassTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mGrassTexture, activity, "grass_new.png", 0, 0);
		mGrassTexture.load();
		
		BitmapTextureAtlas mDirtTexture = new BitmapTextureAtlas(activity.getTextureManager(), 128, 128, TextureOptions.REPEATING_BILINEAR_PREMULTIPLYALPHA);
		mDirtRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mDirtTexture, activity, "dirt_face2.png", 0, 0);
		mDirtTexture.load();
		
		maluch_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas, activity, "small75/maluch_txt.png");
        maluch_blue_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas, activity, "small75/maluch_blue_txt.png");
        maluch_kolo_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas, activity, "small75/maluch_kolo.png");
        licznik_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas, activity, "small75/licznik.png");
        pointer_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas, activity, "small75/pointer.png");
        particle_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas, activity, "dym_txt.png");
        pedal_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(gameTextureAtlas, activity, "pedaly300px.png", 2, 1);
        most_start_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas, activity, "most_start.png");
        most_end_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas, activity, "most_end.png");
        most_segment_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas, activity, "segment_mostu.png");
        flag_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas, activity, "choragiew2.png");
        
        try{
        	// These paths are full asset paths built from PARALLAX_PATH and do not use the factory
        	// base path. If either constructor throws, the stack trace is printed and the lines
        	// below still run with whatever the texture fields hold.
        	parallax1_texture = new AssetBitmapTexture(activity.getTextureManager(), activity.getAssets(), PARALLAX_PATH + "parallax1.png", TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        	parallax2_texture = new AssetBitmapTexture(activity.getTextureManager(), activity.getAssets(), PARALLAX_PATH + "parallax2.png", TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        }catch(IOException e){
        	e.printStackTrace();
        }
        
        // The region spans the whole texture.
        parallax1_region = TextureRegionFactory.extractFromTexture(parallax1_texture);
        parallax2_region = TextureRegionFactory.extractFromTexture(parallax2_texture);
        
        try {
			// Built only; load happens in loadGameTextures. If the first build throws, the second
			// atlas is not built.
			gameTextureAtlas.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 1, 1));
			gameTextureAtlas_2.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 1, 1));
		} catch (TextureAtlasBuilderException e) {
			Debug.e(e);
		}
	}
	
	private void loadGameFonts(){
		FontFactory.setAssetBasePath("font/");
		BitmapTextureAtlas mFontTexture = new BitmapTextureAtlas(activity.getTextureManager(), 256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// Size 28, antialiased, dark grey, with no stroke, unlike the menu font.
		font_game = FontFactory.createFromAsset(activity.getFontManager(), mFontTexture, activity.getAssets(), "MEgalopolisExtra.otf", 28, true, Color.DKGRAY);
		font_game.load();
		// Renders these characters into the font texture in advance, so drawing the timer later
		// need not add glyphs.
		font_game.prepareLetters("time: 1234567890".toCharArray());

	}
	
	private void loadGameAudio(){
		try {
			// The engine sound loops at volume 0.1. Any IOException in this block skips every load
			// after it, so the later sound and music fields keep their previous values.
			maluch_snd = SoundFactory.createSoundFromAsset(activity.getSoundManager(), activity, "mfx/maluch002.wav");
			maluch_snd.setVolume(0.1f);
			maluch_snd.setLooping(true);
			
			music_gameplay = MusicFactory.createMusicFromAsset(activity.getMusicManager(), activity, "mfx/motherlode.ogg");
			music_gameplay.setLooping(true);
			
			start_snd = SoundFactory.createSoundFromAsset(activity.getSoundManager(), activity, "mfx/start2.wav");
			count_snd = SoundFactory.createSoundFromAsset(activity.getSoundManager(), activity, "mfx/countDown.wav");

			start_snd.setVolume(0.1f);
			count_snd.setVolume(0.1f);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Needs loadGameResources to have created and built both atlases; paired with
	 * unloadGameTextures.
	 */
	public void loadGameTextures(){
		gameTextureAtlas.load();
		gameTextureAtlas_2.load();	
	}
	
	/**
	 * Leaves the parallax stack empty, so the next setCurrentParallaxRegions starts again from two
	 * entries.
	 */
	public void unloadGameTextures(){
		while(!currentParallaxTextures.empty())
			currentParallaxTextures.pop().unload();
		gameTextureAtlas.unload();
		gameTextureAtlas_2.unload();	
	}
	
	/**
	 * The splash has its own 256x256 atlas with a single image at 0,0. It is loaded at once and
	 * sets the base path to "gfx/".
	 */
	public void loadSplashScreen(){
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		splashTextureAtlas = new BitmapTextureAtlas(activity.getTextureManager(), 256, 256, TextureOptions.BILINEAR);
		splash_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(splashTextureAtlas, activity, "new_splash.png", 0, 0);
		splashTextureAtlas.load();
	}
	
	/**
	 * Clears the region after unloading so it is not drawn from an unloaded texture.
	 */
	public void unloadSplashScreen(){
		splashTextureAtlas.unload();
		splash_region = null;
	}
	
	/**
	 * Each call pushes two entries. For example, two calls without unloadGameTextures in between
	 * leave four entries and load each texture twice, so calls should alternate with unloads. The
	 * world argument does not change which textures are used.
	 */
	public void setCurrentParallaxRegions(WORLD_NAME world_name){
		currentParallaxTextures .push(parallax1_texture);
		currentParallaxTextures .push(parallax2_texture);
		
		loadCurrentParallaxTextures();
		currentParallaxSprites = new ArrayList<Sprite>(2);
		// The back layer is placed at y -100 and the second layer at y 180, both at x 0.
		currentParallaxSprites.add(new Sprite(0 ,-100, parallax1_region, vbom));
		currentParallaxSprites.add(new Sprite(0, 180, parallax2_region, vbom));
	}
	
	/**
	 * Loads every texture in the stack, including any left over from earlier calls.
	 */
	private void loadCurrentParallaxTextures(){
		for(ITexture t: currentParallaxTextures)
			t.load();
	}
	
	/**
	 * Returns the live stack, so changes by callers affect what unloadGameTextures releases.
	 */
	public Stack<ITexture> getCurrentParallaxTextures(){
		return currentParallaxTextures;
	}
	
	public ArrayList<Sprite> getCurrentParallaxSprites(){
		return currentParallaxSprites;
	}
	
	/**
	 * Checks isLoadedToHardware first, so calling it twice is harmless; loadMenuTextures has no
	 * such check.
	 */
	public void unloadMenuTextures(){
		if(menuTextureAtlas.isLoadedToHardware())
			menuTextureAtlas.unload();
	}
	
	public void loadMenuTextures(){
  		menuTextureAtlas.load();
	}
	
	/**
	 * Only the parallax stack is created here; everything else waits for prepareManager and the
	 * loaders.
	 */
	public ResourcesManager(){
		currentParallaxTextures  = new Stack<ITexture>();
	}
	
	/**
	 * Must run before any load method. It also opens LevelSaver's default shared preferences,
	 * unlocking the first world if needed, and sets AndEngine's Debug level to NONE, which
	 * silences the Debug.e calls in the loaders.
	 */
	public static void prepareManager(Engine engine, GameActivity activity, SmoothCamera camera, VertexBufferObjectManager vbom){
		getInstance().engine = engine;
		getInstance().activity = activity;
		getInstance().camera = camera;
		getInstance().vbom = vbom;
		getInstance().physicsLoader = new PhysicsEditorLoaderModified();
		LevelSaver.initializeEditor(activity);
		Debug.setDebugLevel(Debug.DebugLevel.NONE);
	}
	
	public static ResourcesManager getInstance(){
		return INSTANCE;
	}
}
