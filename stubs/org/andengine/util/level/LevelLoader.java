/*
 * Stand-in for AndEngine's (GLES2) LevelLoader: parses a level's XML from the assets and hands
 * each element to the entity loader registered for its name; an entity a loader returns is
 * attached to the nearest enclosing one.
 */
package org.andengine.util.level;

import android.content.res.AssetManager;

import org.andengine.entity.IEntity;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParserFactory;

public class LevelLoader {
	private final Map<String, IEntityLoader> mEntityLoaders = new HashMap<String, IEntityLoader>();

	public void registerEntityLoader(String pEntityName, IEntityLoader pEntityLoader) {
		mEntityLoaders.put(pEntityName, pEntityLoader);
	}

	public void loadLevelFromAsset(AssetManager pAssetManager, String pAssetPath) throws IOException {
		InputStream in = pAssetManager.open(pAssetPath);
		try {
			final List<IEntity> parents = new ArrayList<IEntity>();
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setNamespaceAware(true);
			factory.newSAXParser().parse(new InputSource(in), new DefaultHandler() {
				@Override
				public void startElement(String pUri, String pLocalName, String pQualifiedName, Attributes pAttributes) {
					IEntityLoader entityLoader = mEntityLoaders.get(pLocalName);
					if (entityLoader == null)
						throw new IllegalArgumentException("Unexpected tag: '" + pLocalName + "'.");
					IEntity entity = entityLoader.onLoadEntity(pLocalName, pAttributes);
					IEntity parent = parents.isEmpty() ? null : parents.get(parents.size() - 1);
					if (parent != null && entity != null)
						parent.attachChild(entity);
					parents.add(entity);
				}

				@Override
				public void endElement(String pUri, String pLocalName, String pQualifiedName) {
					parents.remove(parents.size() - 1);
				}
			});
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			throw new IOException(e);
		} finally {
			in.close();
		}
		onAfterLoadLevel();
	}

	protected void onAfterLoadLevel() {
	}
}
