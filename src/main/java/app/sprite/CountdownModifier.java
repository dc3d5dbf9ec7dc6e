/*
 * Runs a chained on-screen countdown on one Text label: this modifier's finish sets the label to
 * "2" and registers another scale with the same duration, scales and ease. That one's finish sets
 * "1", and the next shows "START!" and hides the label when done. The tick sound plays when this
 * modifier is constructed and again at "2" and "1". The start sound and the game scene's zoom are
 * both triggered when the "START!" scale begins. With duration d the whole sequence spans four
 * scales of d each, counted from when this first modifier is applied.
 */
package app.sprite;

import com.talsarex.maluchracing.scene.GameScene;

import app.resources.GameResources;
import app.resources.SceneManager;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.text.Text;
import org.andengine.util.modifier.ease.IEaseFunction;

public class CountdownModifier extends ScaleModifier {

	/**
	 * The label, scene, ease and scale values are kept only so the nested modifiers can repeat
	 * this one's animation on the same label.
	 */
	private Text label;
	private GameScene gameScene;
	private IEaseFunction easeFunction;
	private float fromScale;
	private float duration;
	private float toScale;
	private GameResources resources = GameResources.getInstance();
	
	public CountdownModifier(GameScene gameScene, Text label, float duration,
			float fromScale, float toScale, IEaseFunction pEaseFunction) {
		super(duration, fromScale, toScale, pEaseFunction);
		
		// Sounds play only when the global sound flag is on and the sound was loaded.
		if(SceneManager.getInstance().soundEnabled){
			if(resources.countDownSound != null){
				resources.countDownSound.play();
			}
		}
		this.label = label;
		this.gameScene = gameScene;
		this.easeFunction = pEaseFunction;
		this.duration = duration;
		this.fromScale = fromScale;
		this.toScale = toScale;
		
	}
	
	@Override
	protected void onModifierFinished(IEntity pItem) {
		super.onModifierFinished(pItem);
		
		// The nested modifiers always target label, whatever entity this first modifier was
		// applied to.
		label.setText("2");
		
		if(SceneManager.getInstance().soundEnabled){
			if(resources.countDownSound != null){
				resources.countDownSound.play();
			}
		}
		
		label.registerEntityModifier(new ScaleModifier(duration, fromScale, toScale, easeFunction){
			@Override
			protected void onModifierFinished(IEntity pItem) {
				super.onModifierFinished(pItem);
				
				label.setText("1");
				
				if(SceneManager.getInstance().soundEnabled){
					if(resources.countDownSound != null){
						resources.countDownSound.play();
					}
				}
				
				label.registerEntityModifier(new ScaleModifier(duration, fromScale, toScale, easeFunction){
					@Override
					protected void onModifierFinished(IEntity pItem) {
						super.onModifierFinished(pItem);
						
						label.setText("START!");
						
						label.registerEntityModifier(new ScaleModifier(duration, fromScale, toScale, easeFunction){
							@Override
							protected void onModifierFinished(IEntity pItem) {
								super.onModifierFinished(pItem);
								label.setVisible(false);
							}
							@Override
							protected void onModifierStarted(IEntity pItem) {
								super.onModifierStarted(pItem);
								if(SceneManager.getInstance().soundEnabled && (resources.startSound != null)){
									resources.startSound.play();
								}
								// Zoom is enabled as "START!" begins scaling, not after it
								// finishes.
								gameScene.enableZoom();
							}
						});
					}
				});
			}
		});
	}
}
