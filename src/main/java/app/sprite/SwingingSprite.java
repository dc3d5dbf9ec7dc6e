/*
 * Sprite that plays a one-shot swing animation and then tells the game scene to start its intro.
 * swing chains each step from the previous step's onModifierFinished: rise from baseY to hiddenY,
 * rotate from 0 to -30, swing to 30, return to 0, wait 0.65 seconds, then drop back to baseY while
 * calling startIntro. Because each step starts only when the one before it ends, startIntro fires
 * about 2.95 seconds after swing is called (0.3 + 0.5 + 1 + 0.5 + 0.65).
 */
package app.sprite;

import com.talsarex.maluchracing.scene.GameScene;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.RotationModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.modifier.ease.EaseBackIn;
import org.andengine.util.modifier.ease.EaseBackOut;

public class SwingingSprite extends Sprite {

    private GameScene scene;
    final float hiddenY = -50;
    /**
     * Resting y taken from the constructor; the final drop returns the sprite here.
     */
    float baseY;

    public SwingingSprite(GameScene g,float pX, float pY, ITextureRegion pTextureRegion,
            VertexBufferObjectManager pVertexBufferObjectManager) {
        super(pX, pY, pTextureRegion, pVertexBufferObjectManager);
        baseY = pY;

        scene = g;
        setScale(.65f);
      
    }

    final float startAngle = -30;
    final float endAngle = 30;
   
    public void swing()
    {
    	// The back-in ease dips slightly before rising to y -50 over 0.3 seconds.
    	this.registerEntityModifier(new MoveYModifier(.3f, baseY, hiddenY, EaseBackIn.getInstance()) {
    		protected void onModifierFinished(IEntity pItem) {
    			super.onModifierFinished(pItem);
    			
    			SwingingSprite.this.registerEntityModifier(new RotationModifier(.5f, 0, startAngle) {
    	            protected void onModifierFinished(IEntity pItem) {
    	                super.onModifierFinished(pItem);
    	                SwingingSprite.this.registerEntityModifier(new RotationModifier(1, startAngle, endAngle) {
    	                    protected void onModifierFinished(IEntity pItem) {
    	                        super.onModifierFinished(pItem);
    	                        SwingingSprite.this.registerEntityModifier(new RotationModifier(.5f, endAngle, 0) {
    	                            protected void onModifierFinished(IEntity pItem) {
    	                                super.onModifierFinished(pItem);
    	                                
    	                                // The handler removes itself, so the wait runs once;
    	                                // startIntro is called as the drop begins, not after it
    	                                // lands.
    	                                SwingingSprite.this.registerUpdateHandler(new TimerHandler(.65f,new ITimerCallback() {
    	                                	
    	                                	@Override
    	                                	public void onTimePassed(TimerHandler pTimerHandler) {
    	                                		SwingingSprite.this.unregisterUpdateHandler(pTimerHandler);
    	                                		SwingingSprite.this.registerEntityModifier(new MoveYModifier(.3f, hiddenY, baseY, EaseBackOut.getInstance()));
    	                                		scene.startIntro();
    	                					}
    	                                }));
    	                            }
    	                        });
    	                    }
    	                });
    	            }
    	        });
    	       
    		}
    	});
    	
    	
    	
    }
}
