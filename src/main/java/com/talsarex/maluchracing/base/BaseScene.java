/*
 * Abstract base for every scene. It takes the engine, activity, vertex buffer manager and camera
 * from the ResourcesManager singleton, so that singleton must be filled before any subclass is
 * built. It also owns a hidden, half-transparent black overlay: setDark shows it centred on the
 * camera and setBright hides it. Subclasses supply back-key handling, scene type, disposal and
 * sound pause and resume.
 */
package com.talsarex.maluchracing.base;

import android.app.Activity;

import com.talsarex.maluchracing.manager.ResourcesManager;
import com.talsarex.maluchracing.manager.SceneManager;
import com.talsarex.maluchracing.scene.GameScene;

import org.andengine.engine.Engine;
import org.andengine.engine.camera.SmoothCamera;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public abstract class BaseScene extends Scene
{
    //---------------------------------------------
    // VARIABLES
    //---------------------------------------------

    protected Engine engine;
    protected Activity activity;
    protected ResourcesManager resourcesManager;
    protected VertexBufferObjectManager vbom;
    protected SmoothCamera camera;
    
    private Rectangle darkRect;
    
    
    //---------------------------------------------
    // CLASS LOGIC
    //---------------------------------------------

    public BaseScene()
    {
    	this.resourcesManager = ResourcesManager.getInstance();
        this.engine = resourcesManager.engine;
        this.activity = resourcesManager.activity;
        this.vbom = resourcesManager.vbom;
        this.camera = resourcesManager.camera;
        
        // At 1600x900 the overlay is twice the 800x450 area the centering helpers assume, so once
        // centred it overhangs the view by 400 and 225 on each side.
        darkRect = new Rectangle(0,0,1600,900, vbom);
        darkRect.setColor(0f, 0f, 0f, 0.5f);
        attachChild(darkRect);
        // The z-index takes effect only when the scene's children are sorted; until setDark the
        // overlay stays invisible.
        darkRect.setZIndex(7);
        darkRect.setVisible(false);
    }

    public abstract void onBackKeyPressed();

    public abstract SceneManager.SceneType getSceneType();

    public abstract void disposeScene();

	/**
	 * Centres within an 800-wide area, e.g. a 100-wide region gives 400 - 50 = 350.
	 */
	public static float calculateCenteredPositionX(ITextureRegion p_texture_graphic) {
        return (800/2) - p_texture_graphic.getWidth() / 2;
	}
	
	public static float calculateCenteredPositionY(ITextureRegion p_texture_graphic) {
        return (450/2) - p_texture_graphic.getHeight()/2;
	}
	
    public static float calculateCenteredPositionX(Sprite p_texture_graphic) {
        return (800/2) - p_texture_graphic.getWidth() / 2;
	}
	
	public static float calculateCenteredPositionY(Sprite p_texture_graphic) {
        return (450/2) - p_texture_graphic.getHeight()/2;
	}
	
	public abstract void pauseMusicAndSounds();
	public abstract void resumeMusicAndSounds();
	
	public void setDark(GameScene scene) {
		scene.saveEntity(darkRect);
		// Placement is offset by half the overlay's size so its middle sits on the camera centre,
		// e.g. centre (400,225) gives (-400,-225).
		darkRect.setPosition(camera.getCenterX() - darkRect.getWidth()/2, camera.getCenterY() - darkRect.getHeight()/2);
		darkRect.setVisible(true);
	}
	
	public void setBright() {
		darkRect.setVisible(false);
	}
	
}
