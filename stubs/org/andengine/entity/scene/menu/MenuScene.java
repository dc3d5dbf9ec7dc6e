/*
 * Stand-in for AndEngine's (GLES2) MenuScene: a touch down selects the item under it, and the
 * touch up on the selected item calls the click listener.
 */
package org.andengine.entity.scene.menu;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.scene.ITouchArea;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.menu.item.IMenuItem;
import org.andengine.input.touch.TouchEvent;

public class MenuScene extends Scene {
	private IOnMenuItemClickListener mOnMenuItemClickListener;
	private IMenuItem mSelectedMenuItem;

	public MenuScene(Camera pCamera) {
	}

	public void addMenuItem(IMenuItem pMenuItem) {
		attachChild(pMenuItem);
		registerTouchArea(pMenuItem);
	}

	/** The items keep the positions given to them. */
	public void buildAnimations() {
	}

	public void setOnMenuItemClickListener(IOnMenuItemClickListener pOnMenuItemClickListener) {
		mOnMenuItemClickListener = pOnMenuItemClickListener;
	}

	@Override
	protected boolean onAreaTouchEvent(TouchEvent pSceneTouchEvent, ITouchArea pTouchArea) {
		if (super.onAreaTouchEvent(pSceneTouchEvent, pTouchArea))
			return true;
		if (!(pTouchArea instanceof IMenuItem))
			return false;
		IMenuItem menuItem = (IMenuItem) pTouchArea;
		// Only a down selects here, and a previously selected item stays selected. AndEngine's
		// MenuScene also selects on move and unselects the old item.
		if (pSceneTouchEvent.isActionDown()) {
			mSelectedMenuItem = menuItem;
			menuItem.onSelected();
		} else if (pSceneTouchEvent.isActionUp() && menuItem == mSelectedMenuItem) {
			mSelectedMenuItem = null;
			menuItem.onUnselected();
			float[] local = menuItem.convertSceneToLocalCoordinates(pSceneTouchEvent.getX(), pSceneTouchEvent.getY());
			return mOnMenuItemClickListener != null && mOnMenuItemClickListener.onMenuItemClicked(this, menuItem, local[0], local[1]);
		}
		return true;
	}

	public interface IOnMenuItemClickListener {
		boolean onMenuItemClicked(MenuScene pMenuScene, IMenuItem pMenuItem, float pMenuItemLocalX, float pMenuItemLocalY);
	}
}
