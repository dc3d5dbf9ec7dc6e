/*
 * Runs a race countdown on a single Text by chaining four scale animations that share the same
 * length, scales and easing. The first animation runs on whatever the text already holds. Each
 * finish callback then sets "2", "1" and "START!" in turn, playing a count sound when music is
 * allowed and the sound is loaded. The start of the last stage plays the start sound and tells the
 * GameScene the race has begun, and its end hides the text.
 */
package com.talsarex.maluchracing.objects;

import com.talsarex.maluchracing.manager.ResourcesManager;
import com.talsarex.maluchracing.manager.SceneManager;
import com.talsarex.maluchracing.scene.GameScene;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.text.Text;
import org.andengine.util.modifier.ease.IEaseFunction;

public class CountdownModifier extends ScaleModifier{
	
	/**
	 * Kept in fields because each chained ScaleModifier is built with the same parameters as the
	 * first.
	 */
	private float animLength;
	private float fromScale;
	private float toScale;
	private IEaseFunction animFunction;
	private Text num;
	private GameScene gameScene;
	private ResourcesManager resourcesManager = ResourcesManager.getInstance();

	public CountdownModifier(GameScene gameScene, Text num, float animLength, float pFromScale, float pToScale,	IEaseFunction pEaseFunction) {
		super(animLength, pFromScale, pToScale, pEaseFunction);
		// The sound for the first step plays when the modifier is constructed, not when its
		// animation starts.
		if (SceneManager.getInstance().canMusic && resourcesManager.count_snd != null){
			resourcesManager.count_snd.play();
		}
		this.num = num;
		this.gameScene = gameScene;
		this.animFunction = pEaseFunction;
		this.animLength = animLength;
		this.fromScale = pFromScale;
		this.toScale = pToScale;
	}

	@Override
	protected void onModifierFinished(IEntity pItem) {
		super.onModifierFinished(pItem);
		num.setText("2");
		if (SceneManager.getInstance().canMusic && resourcesManager.count_snd != null){
			resourcesManager.count_snd.play();
		}
		num.registerEntityModifier(new ScaleModifier(animLength, fromScale, toScale, animFunction){
			@Override
			protected void onModifierFinished(IEntity pItem) {
				super.onModifierFinished(pItem);
				num.setText("1");
				if (SceneManager.getInstance().canMusic && resourcesManager.count_snd != null){
					resourcesManager.count_snd.play();
				}
				num.registerEntityModifier(new ScaleModifier(animLength, fromScale, toScale, animFunction){
					@Override
					protected void onModifierFinished(IEntity pItem) {
						super.onModifierFinished(pItem);
						num.setText("START!");
						num.registerEntityModifier(new ScaleModifier(animLength, fromScale, toScale, animFunction){
							@Override
							protected void onModifierStarted(IEntity pItem) {
								super.onModifierStarted(pItem);
								if (SceneManager.getInstance().canMusic && resourcesManager.start_snd != null){
									resourcesManager.start_snd.play();
								}
								// The race begins at the start of the fourth stage. With an
								// animLength of 1 s, that is 3 s after the first stage starts, and
								// the text disappears 1 s later.
								gameScene.setRaceStarted();
							}
							
							@Override
							protected void onModifierFinished(IEntity pItem) {
								super.onModifierFinished(pItem);
								num.setVisible(false);
							}
						});
					}
				});
			}
		});
	}
}
