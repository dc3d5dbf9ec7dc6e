/*
 * Builds a pause window on the HUD that holds three scaled buttons: back to menu, play again and
 * resume. The window is centred around x 400 and y 225, raised by MenuPanel.bounceOffset, and
 * starts hidden. Showing it through setVisible(true) sets the static isShown flag and re-arms the
 * buttons. The first touch-down on any button disarms all three and plays a short press pulse, and
 * the button's action runs when the pulse finishes, so each showing allows one action.
 */
package app.sprite;

import com.talsarex.maluchracing.scene.GameScene;

import org.andengine.engine.camera.hud.HUD;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.modifier.IModifier;

import app.resources.GameResources;
import app.resources.SceneManager;
import app.scene.OverlayScene;

public class ControlPanel extends Sprite {
    /**
     * Static, so it is shared by every instance; it mirrors the latest setVisible call on any
     * panel.
     */
    public static boolean isShown = false;
    private Sprite nextButton;
    private Sprite retryButton;
    private Sprite backButton;
    /**
     * Armed by setVisible(true) and cleared by the first press; it stays false until the panel is
     * first shown.
     */
    private boolean buttonsEnabled;

    public ControlPanel(HUD hudParam, VertexBufferObjectManager vBOM) {
        // Centres the window on x 400 and y 225 before the bounce offset. For example, a
        // 300-px-wide window gets x = 400 - 150 = 250.
        super(400f - GameResources.getInstance().pauseWindow.getWidth() / 2,
                225f - GameResources.getInstance().pauseWindow.getHeight() / 2 - MenuPanel.bounceOffset,
                GameResources.getInstance().pauseWindow, vBOM);
        isShown = false;
        this.setZIndex(2);
        // The panel is attached before the buttons are created, and sortChildren then applies its
        // z index of 2 among the HUD children.
        hudParam.attachChild(this);
        createButtons(vBOM, hudParam);
        hudParam.sortChildren();
        // Called last, so the panel is hidden and isShown is false until someone shows it.
        this.setVisible(false);
    }

    private void createButtons(VertexBufferObjectManager vbo, final HUD hud) {
        // Multiplies both bounds of the press pulse; at 1 the pulse runs from 0.8 to 0.94 and
        // back.
        final float scale = 1f;
        backButton = new Sprite(38.785f, 150f, GameResources.getInstance().goToMenuButton, vbo) {
            @Override
            public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
                // Only a touch-down counts, and only while armed; clearing the flag here blocks
                // the other two buttons as well.
                if (buttonsEnabled && pSceneTouchEvent.isActionDown()) {
                    buttonsEnabled = false;
                    // The pulse grows from the resting scale of 0.8 to 0.94 over 0.05 s, and the
                    // listener below fires when it ends.
                    ScaleModifier scaleModifier = new ScaleModifier(0.05f, 0.8f * scale, 0.94f * scale);
                    scaleModifier.addModifierListener(new IModifier.IModifierListener() {
                        public void handleStarted(IModifier iModifier, IEntity iEntity) {
                        }

                        // Once the pulse finishes, it shrinks back to 0.8 and then performs the
                        // navigation, so the action follows the visual feedback.
                        public void handleFinished(IModifier iModifier, IEntity iEntity) {
                            ScaleModifier scaleModifier = new ScaleModifier(0.05f, 0.94f * scale, 0.8f * scale);
                            registerEntityModifier(scaleModifier);
                            // The current scene's onLoadResources is called before returnToMenu
                            // switches away.
                            SceneManager.getInstance().getCurrentScene().onLoadResources();
                            SceneManager.getInstance().returnToMenu();
                        }

                        // The listener callbacks deliver an Object, which is cast to IEntity and
                        // forwarded to the handlers.
                        @Override
                        public void onModifierStarted(IModifier iModifier, Object item) {
                            handleStarted(iModifier, (IEntity) item);
                        }

                        @Override
                        public void onModifierFinished(IModifier iModifier, Object item) {
                            handleFinished(iModifier, (IEntity) item);
                        }
                    });
                    registerEntityModifier(scaleModifier);
                }
                // Always returns true, so touches on the button are consumed even while it is
                // disarmed.
                return true;
            }
        };

        retryButton = new Sprite(155f, 150f, GameResources.getInstance().playAgainButton, vbo) {
            @Override
            public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
                if (buttonsEnabled && pSceneTouchEvent.isActionDown()) {
                    buttonsEnabled = false;
                    ScaleModifier scaleModifier = new ScaleModifier(0.05f, 0.8f * scale, 0.94f * scale);
                    scaleModifier.addModifierListener(new IModifier.IModifierListener() {
                        public void handleStarted(IModifier iModifier, IEntity iEntity) {
                        }

                        public void handleFinished(IModifier iModifier, IEntity iEntity) {
                            ScaleModifier scaleModifier = new ScaleModifier(0.05f, 0.94f * scale, 0.8f * scale);
                            registerEntityModifier(scaleModifier);
                            // Restarts play through startGame with false.
                            SceneManager.getInstance().startGame(false);
                        }

                        @Override
                        public void onModifierStarted(IModifier iModifier, Object item) {
                            handleStarted(iModifier, (IEntity) item);
                        }

                        @Override
                        public void onModifierFinished(IModifier iModifier, Object item) {
                            handleFinished(iModifier, (IEntity) item);
                        }
                    });
                    registerEntityModifier(scaleModifier);
                }
                return true;
            }
        };

        nextButton = new Sprite(266.127f, 150f, GameResources.getInstance().nextLevelButton, vbo) {
            @Override
            public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
                if (buttonsEnabled && pSceneTouchEvent.isActionDown()) {
                    buttonsEnabled = false;
                    ScaleModifier scaleModifier = new ScaleModifier(0.05f, 0.8f * scale, 0.94f * scale);
                    scaleModifier.addModifierListener(new IModifier.IModifierListener() {
                        public void handleStarted(IModifier iModifier, IEntity iEntity) {
                        }

                        public void handleFinished(IModifier iModifier, IEntity iEntity) {
                            ScaleModifier scaleModifier = new ScaleModifier(0.05f, 0.94f * scale, 0.8f * scale);
                            registerEntityModifier(scaleModifier);
                            OverlayScene scene = SceneManager.getInstance().getCurrentScene();
                            // Only a GameScene is resumed; any other current scene is left as it
                            // is.
                            if (scene != null && scene instanceof GameScene) {
                                ((GameScene) scene).resumeGame();
                            }
                        }

                        @Override
                        public void onModifierStarted(IModifier iModifier, Object item) {
                            handleStarted(iModifier, (IEntity) item);
                        }

                        @Override
                        public void onModifierFinished(IModifier iModifier, Object item) {
                            handleFinished(iModifier, (IEntity) item);
                        }
                    });
                    registerEntityModifier(scaleModifier);
                }
                return true;
            }
        };
        // The resting scale of 0.8 matches the start and end values of every press pulse.
        nextButton.setScale(0.8f);
        retryButton.setScale(0.8f);
        backButton.setScale(0.8f);
        // Touch areas are registered on the HUD, while the buttons are children of the panel, so
        // their positions are relative to the panel's corner.
        hud.registerTouchArea(nextButton);
        hud.registerTouchArea(retryButton);
        hud.registerTouchArea(backButton);
        this.attachChild(nextButton);
        this.attachChild(retryButton);
        this.attachChild(backButton);
    }


    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);
        // Showing the panel re-arms the buttons; hiding it only clears isShown, since a press has
        // already disarmed them.
        if (visible) {
            isShown = true;
            buttonsEnabled = true;
        } else {
            isShown = false;
        }
    }

}
