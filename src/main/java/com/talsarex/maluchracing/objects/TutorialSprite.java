/*
 * Tutorial hint sprite whose show() runs a chain of animations, each registered from the previous
 * one's onModifierFinished. The sprite drops from its start Y to -50, tilts to -30°, sweeps to
 * 30°, and returns to 0°. After a 0.65 s pause it slides back to its start Y and tells the
 * GameScene the tutorial has finished. The callback comes 0.3 + 0.5 + 1 + 0.5 + 0.65 = 2.95 s
 * after show() is called.
 */
package com.talsarex.maluchracing.objects;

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

public class TutorialSprite extends Sprite {

    /**
     * Target Y of the drop and the tilt angles in degrees that the wobble swings between.
     */
    final float endY = -50;
    final float angleLeft = -30;
    final float angleRight = 30;
    float startY;

    private GameScene gameScene;

    public TutorialSprite(GameScene gameScene, final float pX, final float pY, final ITextureRegion pTextureRegion, final VertexBufferObjectManager pVertexBufferObjectManager) {
        super(pX, pY, pTextureRegion, pVertexBufferObjectManager);
        // The starting Y is kept so the last slide returns the sprite to where the constructor
        // placed it.
        startY = pY;
        this.gameScene = gameScene;
        setScale(0.65f);
    }

    public void show() {
        // The back-in ease pulls slightly back before moving, over 0.3 s.
        MoveYModifier md1 = new MoveYModifier(0.3f, startY, endY, EaseBackIn.getInstance()) {
            @Override
            protected void onModifierFinished(IEntity pItem) {
                super.onModifierFinished(pItem);
                RotationModifier md2 = new RotationModifier(0.5f, 0, angleLeft) {
                    @Override
                    protected void onModifierFinished(IEntity pItem) {
                        super.onModifierFinished(pItem);
                        RotationModifier md3 = new RotationModifier(1f, angleLeft, angleRight) {
                            @Override
                            protected void onModifierFinished(IEntity pItem) {
                                super.onModifierFinished(pItem);
                                RotationModifier md4 = new RotationModifier(0.5f, angleRight, 0) {
                                    @Override
                                    protected void onModifierFinished(IEntity pItem) {
                                        super.onModifierFinished(pItem);
                                        TimerHandler th = new TimerHandler(0.65f, new ITimerCallback() {
                                            @Override
                                            public void onTimePassed(TimerHandler pTimerHandler) {
                                                // The handler unregisters itself inside its own
                                                // callback, so the slide-back and notification
                                                // happen once per show().
                                                unregisterUpdateHandler(pTimerHandler);
                                                MoveYModifier md5 = new MoveYModifier(0.3f, endY, startY, EaseBackOut.getInstance());
                                                registerEntityModifier(md5);
                                                // The scene is notified as the slide-back starts,
                                                // not after the 0.3 s slide ends.
                                                gameScene.onTutorialFinished();
                                            }
                                        });
                                        registerUpdateHandler(th);
                                    }
                                };
                                registerEntityModifier(md4);
                            }
                        };
                        registerEntityModifier(md3);
                    }
                };
                registerEntityModifier(md2);
            }
        };
        registerEntityModifier(md1);
    }
}
