/*
 * Pause overlay on the HUD: a centred sprite holding three buttons for exit to menu, retry and
 * resume. Each button plays a short press animation and acts when it finishes. canClick is set
 * true whenever the window is shown and cleared by the first press, so only one press per showing
 * gets through. The static isShown mirrors visibility, and exit and retry share a static counter
 * that calls LevelSaver.increaseCounterForAds on every second such press.
 */
package com.talsarex.maluchracing.objects;

import com.talsarex.maluchracing.base.BaseScene;
import com.talsarex.maluchracing.manager.LevelSaver;
import com.talsarex.maluchracing.manager.ResourcesManager;
import com.talsarex.maluchracing.manager.SceneManager;
import com.talsarex.maluchracing.scene.GameScene;

import org.andengine.engine.camera.hud.HUD;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.modifier.IModifier;

public class PauseWindow extends Sprite {

    /**
     * Buttons rest at 0.8 scale, grow to 0.94 over 0.05 s on press, and shrink back over another
     * 0.05 s.
     */
    private static final float BTN_NORMAL_SCALE = 0.8f;
    private static final float BTN_CLICKED_SCALE = 0.94f;

    /**
     * Static, so it reflects whichever pause window last changed visibility; the constructor
     * resets it.
     */
    public static boolean isShown = false;

    /**
     * Static, so the press count carries over when a new PauseWindow is built.
     */
    private static int CLICKS_COUNTER = 0;

    private Sprite retry_button;
    private Sprite exitButton;
    private Sprite resumeButton;

    private boolean canClick;

    public PauseWindow(HUD hud, VertexBufferObjectManager vbo_manager) {
        // Offsets by half the region size so the window's centre sits at (400, 225 -
        // GameOverWindow.OFFSET_TOP).
        super(400f - ResourcesManager.getInstance().pause_window_region.getWidth() / 2f, 225f - ResourcesManager.getInstance().pause_window_region.getHeight() / 2f - GameOverWindow.OFFSET_TOP, ResourcesManager.getInstance().pause_window_region, vbo_manager);
        isShown = false;
        setZIndex(2);
        hud.attachChild(this);
        // Buttons are built after the window joins the HUD, because their touch areas are
        // registered on that same HUD. sortChildren then applies z index 2, and the window starts
        // hidden.
        attachButtons(vbo_manager, hud);
        hud.sortChildren();
        setVisible(false);

    }

    private void attachButtons(VertexBufferObjectManager vbo_manager, HUD hud) {
        // Coordinates are local to the window sprite, since the buttons are attached as its
        // children.
        exitButton = new Sprite(97f - 58.215f, 150f, ResourcesManager.getInstance().go_to_menu_region, vbo_manager) {
            @Override
            public boolean onAreaTouched(TouchEvent event, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                // Clearing canClick on the first press-down means any later tap on any button is
                // ignored until setVisible(true) runs again.
                if (canClick && event.isActionDown()) {
                    canClick = false;
                    ScaleModifier md = new ScaleModifier(0.05f, BTN_NORMAL_SCALE, BTN_CLICKED_SCALE);
                    md.addModifierListener(new IModifier.IModifierListener<IEntity>() {
                        @Override
                        public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                        }

                        @Override
                        public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                            // The action runs only after the grow animation ends, about 0.05 s
                            // after the touch, and the shrink starts at the same moment.
                            ScaleModifier md2 = new ScaleModifier(0.05f, BTN_CLICKED_SCALE, BTN_NORMAL_SCALE);
                            registerEntityModifier(md2);
                            CLICKS_COUNTER++;
                            // Example: exit pressed once (counter 1) and retry once (counter 2)
                            // triggers one increaseCounterForAds and resets the counter to 0.
                            if (CLICKS_COUNTER == 2) {
                                LevelSaver.getInstance().increaseCounterForAds();
                                CLICKS_COUNTER = 0;
                            }
                            // The current scene is disposed before the menu scene is loaded.
                            SceneManager.getInstance().getCurrentScene().disposeScene();
                            SceneManager.getInstance().loadMenuScene(ResourcesManager.getInstance().engine, true);
                        }
                    });
                    registerEntityModifier(md);
                }
                return true;
            }
        };

        retry_button = new Sprite(155f, 150f,
                ResourcesManager.getInstance().play_again_region, vbo_manager) {
            @Override
            public boolean onAreaTouched(TouchEvent event, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                if (canClick && event.isActionDown()) {
                    canClick = false;
                    ScaleModifier md = new ScaleModifier(0.05f, BTN_NORMAL_SCALE, BTN_CLICKED_SCALE);
                    md.addModifierListener(new IModifier.IModifierListener<IEntity>() {
                        @Override
                        public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                        }

                        @Override
                        public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                            ScaleModifier md2 = new ScaleModifier(0.05f, BTN_CLICKED_SCALE, BTN_NORMAL_SCALE);
                            registerEntityModifier(md2);
                            CLICKS_COUNTER++;
                            if (CLICKS_COUNTER == 2) {
                                LevelSaver.getInstance().increaseCounterForAds();
                                CLICKS_COUNTER = 0;
                            }
                            SceneManager.getInstance().loadGameScene(false);
                        }
                    });
                    registerEntityModifier(md);
                }
                return true;
            }
        };
        resumeButton = new Sprite(266.127f, 150f,
                ResourcesManager.getInstance().next_resume_region, vbo_manager) {
            @Override
            public boolean onAreaTouched(TouchEvent event, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                if (canClick && event.isActionDown()) {
                    canClick = false;
                    ScaleModifier md = new ScaleModifier(0.05f, BTN_NORMAL_SCALE, BTN_CLICKED_SCALE);
                    md.addModifierListener(new IModifier.IModifierListener<IEntity>() {
                        @Override
                        public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                        }

                        @Override
                        public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                            ScaleModifier md2 = new ScaleModifier(0.05f, BTN_CLICKED_SCALE, BTN_NORMAL_SCALE);
                            registerEntityModifier(md2);
                            // Resume acts only if the current scene is a GameScene; canClick stays
                            // false until the window is shown again.
                            BaseScene b = SceneManager.getInstance().getCurrentScene();
                            if (b != null && b instanceof GameScene) {
                                ((GameScene) b).resumeGame();
                            }
                        }
                    });
                    registerEntityModifier(md);
                }
                return true;
            }
        };
        resumeButton.setScale(BTN_NORMAL_SCALE);
        retry_button.setScale(BTN_NORMAL_SCALE);
        exitButton.setScale(BTN_NORMAL_SCALE);
        //attaching created buttons
        hud.registerTouchArea(resumeButton);
        hud.registerTouchArea(retry_button);
        hud.registerTouchArea(exitButton);
        attachChild(resumeButton);
        attachChild(retry_button);
        attachChild(exitButton);

    }

    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);
        // Showing re-enables clicks; hiding only updates isShown and leaves canClick as it was.
        if (visible) {
            isShown = true;
            canClick = true;
        } else {
            isShown = false;
        }
    }
}
