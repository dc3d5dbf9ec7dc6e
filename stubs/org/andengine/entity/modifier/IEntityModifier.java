/* Stand-in for AndEngine's (GLES2) IEntityModifier. */
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;
import org.andengine.util.modifier.IModifier;

public interface IEntityModifier extends IModifier<IEntity> {
	void onUpdate(float pSecondsElapsed, IEntity pItem);
}
