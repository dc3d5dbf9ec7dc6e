/*
 * Abstract sprite base for cars. It keeps the vertex buffer manager and game scene, plus a sound
 * flag that starts enabled. Subclasses provide the physics body and pausing and resuming of sound.
 */
package com.talsarex.maluchracing.base;

import com.badlogic.gdx.physics.box2d.Body;
import com.talsarex.maluchracing.FiltersOk;
import com.talsarex.maluchracing.scene.GameScene;

import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public abstract class Samochod extends Sprite implements FiltersOk {

    //---------------------------------------------
    // VARIABLES
    //---------------------------------------------
	
    protected VertexBufferObjectManager vbom;
	protected GameScene gameScene;

    /**
     * Both smoke systems read this in their constructors for the emitter position, so it must be
     * set before they are created.
     */
    public Point particlePoint;
    
    private boolean soundEnabled;

    //---------------------------------------------
    // CONSTRUCTOR
    //---------------------------------------------

    public Samochod(float pX, float pY, ITextureRegion textureRegion, VertexBufferObjectManager vbo, GameScene gamescene)
    {
        super(pX, pY, textureRegion, vbo);
        this.vbom = vbo;
        this.gameScene = gamescene;
        soundEnabled = true;
    }
    
    /**
     * Called on every smoke particle update, so it must return a body for as long as those systems
     * run.
     */
    public abstract Body getBody();
    
    public void setSoundEnabled(boolean enabled) {
    	soundEnabled = enabled;
    }
    
    public boolean isSoundEnabled() {
    	return soundEnabled;
    }
    
    public abstract void pauseSound();
    public abstract void resumeSound();
    
}
