/*
 * Central singleton holding every texture region, font, sound and music track the game and menus
 * draw or play, plus the engine, activity, camera and buffer manager handed to init. init must run
 * first, because each loader reads activity. Loading is staged. The splash, menu and game groups
 * each set the region factory's global asset base path before creating regions. Game atlases are
 * built in loadGameTextures but uploaded only by loadGameAtlases, and per-level parallax textures
 * pass through a stack that unloadGameTextures empties.
 */
package app.resources;

import android.graphics.Color;

import com.talsarex.maluchracing.GameActivity;

import app.scene2.GameScene2;
import stage.Stage;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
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
import org.andengine.opengl.texture.atlas.buildable.builder.ITextureAtlasBuilder;
import org.andengine.opengl.texture.bitmap.AssetBitmapTexture;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.texture.region.TextureRegionFactory;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.debug.Debug;

public class GameResources {

	/**
	 * Created eagerly when the class loads; every static helper goes through getInstance.
	 */
	private static final GameResources instance = new GameResources();
	
	/**
	 * Both are packed in loadGameTextures but sent to the GPU only by loadGameAtlases.
	 */
	public BuildableBitmapTextureAtlas gameAtlas;
	public BuildableBitmapTextureAtlas windowAtlas;
	public ITextureRegion winWindowRegion;
	public ITextureRegion loseWindowRegion;
	public ITextureRegion pauseWindow;
	public ITextureRegion goToMenuButton;
	public ITextureRegion playAgainButton;
	public ITextureRegion nextLevelButton;
	public ITextureRegion pauseButton;
	public ITextureRegion tiltHint;
	public ITextureRegion worldUnlockedRegion;
	public ITextureRegion carText;
	public ITextureRegion carBlueText;
	public ITextureRegion carWheel;
	public ITextureRegion speedometer;
	public ITextureRegion speedPointer;
	public ITextureRegion dirtRegion;
	public ITextureRegion grassRegion;
	/**
	 * Shared by the dust and smoke particle systems; null until loadGameTextures has run.
	 */
	public ITextureRegion smokeTexture;
	/**
	 * Span the whole parallax textures; the textures themselves are loaded only by
	 * loadLevelBackground.
	 */
	public ITextureRegion parallaxRegion1;
	public ITextureRegion parallaxRegion2;
	public ITextureRegion bridgeStart;
	public ITextureRegion bridgeEnd;
	public ITextureRegion bridgeSegment;
	public ITextureRegion flag;
	public ITiledTextureRegion pedals;
	public Font timeFont;
	public Font titleFont;
	
	// menu resource
	private BuildableBitmapTextureAtlas menuAtlas;
	public BuildableBitmapTextureAtlas levelMenuAtlas;
	public ITextureRegion exitWindowRegion;
	public ITextureRegion menuLayoutRegion;
	public ITextureRegion levelTitleRegion;
	public ITextureRegion levelArrowRegion;
	public ITextureRegion playButton;
	public ITextureRegion exitButton;
	public ITextureRegion aboutButton;
	public ITextureRegion moreButton;
	public ITextureRegion acceptButton;
	public ITextureRegion declineButton;
	public ITextureRegion backButton;
	public ITiledTextureRegion soundButtonAnim;
	public ITiledTextureRegion levelBoxAnim;

	// splash screen
	private BitmapTextureAtlas splashAtlas;
	public ITextureRegion splashRegion;
	
	// level background
	private ArrayList<Sprite> parallaxSprites;
	/**
	 * Raw stack of ITexture objects loaded per level; entries pile up with each
	 * loadLevelBackground call until unloadGameTextures pops and unloads them all.
	 */
	private Stack textureStack = new Stack();
	/**
	 * Created in loadGameTextures; stays null if reading its asset throws.
	 */
	private ITexture parallaxTexture1;
	private ITexture parallaxTexture2;
	
	//sound
	public Sound engineLoopSound;
	public Sound startSound;
	public Sound countDownSound;
	public Music menuMusic;
	public Music gameMusic;
	
	public Engine engine;
	public GameActivity activity;
	public SmoothCamera camera;
	public GameScene2 physicsLoader;
	public VertexBufferObjectManager vertexBufferObjectManager;
	
	public static GameResources getInstance() {
		return instance;
	}
	
	public ArrayList<Sprite> getParallaxSprites() {
		return parallaxSprites;
	}
	
	/**
	 * Must be called before any load method, since they all read activity. Also initialises
	 * ScoreStore with the same activity and turns AndEngine debug logging off.
	 */
	public static void init(Engine engine, GameActivity activity, SmoothCamera camera, VertexBufferObjectManager manager) {
		getInstance().engine = engine;
		getInstance().activity = activity;
		getInstance().camera = camera;
		getInstance().vertexBufferObjectManager = manager;
		getInstance().physicsLoader = new GameScene2();
		ScoreStore.init(activity);
		
		Debug.setDebugLevel(Debug.DebugLevel.NONE);
	}
	
	/**
	 * Creates and packs the game textures, then the time font, then sounds; the two game atlases
	 * still need loadGameAtlases to reach the GPU.
	 */
	public void loadGameResources() {
		loadGameTextures();
		
		loadTimeFont();
		
		loadSounds();
	}
	
	/**
	 * Menu atlases are built and uploaded inside loadMenuTextures, so nothing more is needed to
	 * draw the menu.
	 */
	public void loadMenuResources() {
		loadMenuTextures();
		loadMenuPlaceholder();
		loadTitleFont();
	}
	
	public void loadSplashResources() {
		// Sets the global base path that later createFromAsset calls resolve against, so later
		// loaders must set their own.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		splashAtlas = new BitmapTextureAtlas(activity.getTextureManager(), 256, 256, TextureOptions.BILINEAR);
		splashRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(splashAtlas, activity, "new_splash.png", 0, 0);
		splashAtlas.load();
	}
	
	/**
	 * Throws NullPointerException if loadGameTextures has not created the atlases yet.
	 */
	public void loadGameAtlases() {
		gameAtlas.load();
		windowAtlas.load();
	}
	
	/**
	 * loadMenuTextures already uploads this atlas once; this call uploads it again, for example
	 * after unloadMenuAtlas.
	 */
	public void loadMenuAtlas() {
		menuAtlas.load();
	}
	
	public void loadLevelBackground(Stage level) {
		// Both textures are pushed again on each call, then every texture on the stack is loaded,
		// including any still left from an earlier call.
		textureStack.push(parallaxTexture1);
		textureStack.push(parallaxTexture2);
		loadStackedTextures();
		// Replaces any earlier sprite list; the first layer sits at y -100, the second at 180.
		parallaxSprites = new ArrayList<Sprite>(2);
		parallaxSprites.add(new Sprite(0, -100, parallaxRegion1, vertexBufferObjectManager));
		parallaxSprites.add(new Sprite(0, 180, parallaxRegion2, vertexBufferObjectManager));
	}

	public void unloadGameTextures() {
		// Stacked parallax textures are released first, then the two game atlases; regions that
		// point into them stay assigned.
		while (!textureStack.empty())
			((ITexture) textureStack.pop()).unload();
		gameAtlas.unload();
		windowAtlas.unload();
	}
	
	public void unloadMenuAtlas() {
		// The hardware check lets this be called more than once without a second unload.
		if (menuAtlas.isLoadedToHardware())
			menuAtlas.unload();
	}
	
	public void unloadSplash() {
		splashAtlas.unload();
		// Dropping the region keeps it from being reused once its atlas is gone.
		splashRegion = null;
	}
	
	private void loadSounds() {
		// Any IOException aborts the rest of the block: for example a failure on start2.wav leaves
		// countDownSound unset and skips both volume calls.
		try {
			engineLoopSound = SoundFactory.createSoundFromAsset(activity.getSoundManager(), activity, "mfx/maluch002.wav");
			// Engine loop, start and countdown sounds play at 0.1 volume; music keeps its default.
			engineLoopSound.setVolume(0.1f);
			engineLoopSound.setLooping(true);
			gameMusic = MusicFactory.createMusicFromAsset(activity.getMusicManager(), activity, "mfx/motherlode.ogg");
			gameMusic.setLooping(true);
			startSound = SoundFactory.createSoundFromAsset(activity.getSoundManager(), activity, "mfx/start2.wav");
			countDownSound = SoundFactory.createSoundFromAsset(activity.getSoundManager(), activity, "mfx/countDown.wav");
			startSound.setVolume(0.1f);
			countDownSound.setVolume(0.1f);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	private void loadTimeFont() {
		// Fonts load from font/, a base path separate from the texture region factory's.
		FontFactory.setAssetBasePath("font/");
		ITexture fontTexture = new BitmapTextureAtlas(activity.getTextureManager(), 256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		timeFont = FontFactory.createFromAsset(activity.getFontManager(), (BitmapTextureAtlas)fontTexture, activity.getAssets(), "MEgalopolisExtra.otf", 28, true, Color.DKGRAY);
		timeFont.load();
		// Renders the glyphs for "time: " and the ten digits into the font texture now, so the
		// first draw of the timer does not have to add them.
		timeFont.prepareLetters("time: 1234567890".toCharArray());
	}
	
	private void loadTitleFont() {
		FontFactory.setAssetBasePath("font/");
		ITexture fontTexture = new BitmapTextureAtlas(activity.getTextureManager(), 256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// Size 32, anti-aliased white glyphs with a 2 pixel black stroke; unlike the time font, no
		// letters are prepared in advance.
		titleFont = FontFactory.createStrokeFromAsset(activity.getFontManager(), (BitmapTextureAtlas)fontTexture, activity.getAssets(), "TitanOne-Regular.ttf", 32, true, Color.WHITE, 2f, Color.BLACK);
		titleFont.load();
	}

	private void loadGameTextures() {
		// Regions below without coordinates are placed later by the atlas build, not at fixed
		// offsets.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/game/");
		gameAtlas = new BuildableBitmapTextureAtlas(activity.getTextureManager(), 1024, 1024, TextureOptions.BILINEAR);
		windowAtlas = new BuildableBitmapTextureAtlas(activity.getTextureManager(), 1024, 1024, TextureOptions.BILINEAR);
		winWindowRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(windowAtlas, activity, "winWindow.png");
		loseWindowRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(windowAtlas, activity, "loseWindow.png");
		pauseWindow = BitmapTextureAtlasTextureRegionFactory.createFromAsset(windowAtlas, activity, "pauseWindow.png");
		worldUnlockedRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(windowAtlas, activity, "worldUnlocked.png");
		tiltHint = BitmapTextureAtlasTextureRegionFactory.createFromAsset(windowAtlas, activity, "tilt.png");
		goToMenuButton = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameAtlas, activity, "go_to_menu.png");
		playAgainButton = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameAtlas, activity, "play_again.png");
		nextLevelButton = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameAtlas, activity, "next_level.png");
		pauseButton = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameAtlas, activity, "pause_btn.png");
		
		// Grass and dirt get their own small repeating atlases, with the image at 0,0, so the
		// region can tile; these are uploaded right away and kept in no field.
		BitmapTextureAtlas tex = new BitmapTextureAtlas(activity.getTextureManager(), 32, 32, TextureOptions.REPEATING_BILINEAR_PREMULTIPLYALPHA);
		grassRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(tex, activity, "grass_new.png", 0, 0);
		tex.load();

		tex = new BitmapTextureAtlas(activity.getTextureManager(), 128, 128, TextureOptions.REPEATING_BILINEAR_PREMULTIPLYALPHA);
		dirtRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(tex, activity, "dirt_face2.png", 0, 0);
		tex.load();
		
		// Paths resolve against gfx/game/, so these come from its small75 subfolder.
		carText = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameAtlas, activity, "small75/maluch_txt.png");
		carBlueText = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameAtlas, activity, "small75/maluch_blue_txt.png");
		carWheel = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameAtlas, activity, "small75/maluch_kolo.png");
		speedometer = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameAtlas, activity, "small75/licznik.png");
		speedPointer = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameAtlas, activity, "small75/pointer.png");
		smokeTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameAtlas, activity, "dym_txt.png");
		// Split into 2 columns and 1 row, giving two tiles.
		pedals = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(gameAtlas, activity, "pedaly300px.png", 2, 1);
		bridgeStart = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameAtlas, activity, "most_start.png");
		bridgeEnd = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameAtlas, activity, "most_end.png");
		bridgeSegment = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameAtlas, activity, "segment_mostu.png");
		flag = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameAtlas, activity, "choragiew2.png");
		
		try {
			// AssetBitmapTexture takes the full asset path, as it does not go through the region
			// factory's base path.
			parallaxTexture1 = new AssetBitmapTexture(activity.getTextureManager(), activity.getAssets(), "gfx/game/parallax/parallax1.png", TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			parallaxTexture2 = new AssetBitmapTexture(activity.getTextureManager(), activity.getAssets(), "gfx/game/parallax/parallax2.png", TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		} catch (IOException e) {
			e.printStackTrace();
		}

		parallaxRegion1 = TextureRegionFactory.extractFromTexture(parallaxTexture1);
		parallaxRegion2 = TextureRegionFactory.extractFromTexture(parallaxTexture2);
		
		try {
			// Packs each buildable atlas with no border spacing and 1 pixel of spacing and padding
			// per source; a build failure is only logged.
			gameAtlas.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 1, 1));
			windowAtlas.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 1, 1));
		} catch (ITextureAtlasBuilder.TextureAtlasBuilderException e) {
			Debug.e(e);
		}
	}
	
	private void loadMenuPlaceholder() {
		
	}
	
	/**
	 * Builds and uploads both menu atlases at once, unlike the game atlases.
	 */
	private void loadMenuTextures() {
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/menu/");
		menuAtlas = new BuildableBitmapTextureAtlas(activity.getTextureManager(), 1024, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		menuLayoutRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(menuAtlas, activity, "layout.png");
		levelTitleRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(menuAtlas, activity, "select_level_title.png");
		levelArrowRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(menuAtlas, activity, "level_arrow.png");
		playButton = BitmapTextureAtlasTextureRegionFactory.createFromAsset(menuAtlas, activity, "play_btn.png");
		exitButton = BitmapTextureAtlasTextureRegionFactory.createFromAsset(menuAtlas, activity, "exit_btn.png");
		moreButton = BitmapTextureAtlasTextureRegionFactory.createFromAsset(menuAtlas, activity, "more_btn.png");
		aboutButton = BitmapTextureAtlasTextureRegionFactory.createFromAsset(menuAtlas, activity, "about_btn.png");
		soundButtonAnim = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(menuAtlas, activity, "sound_anim.png", 2, 1);
		exitWindowRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(menuAtlas, activity, "exitWindow.png");
		acceptButton = BitmapTextureAtlasTextureRegionFactory.createFromAsset(menuAtlas, activity, "accept_btn.png");
		declineButton = BitmapTextureAtlasTextureRegionFactory.createFromAsset(menuAtlas, activity, "decline_btn.png");
		backButton = BitmapTextureAtlasTextureRegionFactory.createFromAsset(menuAtlas, activity, "back_btn.png");
		
		levelMenuAtlas = new BuildableBitmapTextureAtlas(activity.getTextureManager(), 512, 256, TextureOptions.BILINEAR);
		// The AssetManager overload still resolves the file against gfx/menu/.
		levelBoxAnim = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(levelMenuAtlas, activity.getAssets(), "lvl_box_anim.png", 2, 1);
		
		try {
			// Both builds share one try block, so if the menu atlas fails, the level menu atlas is
			// neither built nor uploaded.
			menuAtlas.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 1, 1));
			menuAtlas.load();
			
			levelMenuAtlas.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 1, 1));
			levelMenuAtlas.load();
		} catch (ITextureAtlasBuilder.TextureAtlasBuilderException e) {
			Debug.e(e);
		}
	}

	private void loadStackedTextures() {
		// Iterates from the bottom of the stack, so textures load in the order they were pushed.
		Iterator<ITexture> iterator = textureStack.iterator();
		while (iterator.hasNext())
			iterator.next().load();
	}
}
