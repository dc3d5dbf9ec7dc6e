/* Stand-in for AndEngine's (GLES2) IAreaShape: an entity with a size that can be touched. */
package org.andengine.entity.shape;

import org.andengine.entity.IEntity;
import org.andengine.entity.scene.ITouchArea;

public interface IAreaShape extends IEntity, ITouchArea {
}
