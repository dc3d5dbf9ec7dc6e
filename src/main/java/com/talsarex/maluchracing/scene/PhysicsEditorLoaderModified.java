package com.talsarex.maluchracing.scene;

import android.content.Context;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.andengine.entity.shape.IAreaShape;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.extension.physics.box2d.util.constants.PhysicsConstants;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Builds the bodies of a body file in the assets on a shape. Each named body is created at the
 * shape's centre with one fixture per convex polygon, whose points are in the shape's pixels
 * (top-left origin, y down), and is connected to the shape. The bodies of the last load are
 * kept by name until reset.
 *
 * <pre>
 * &lt;bodies&gt;
 *   &lt;body name="maluch"&gt;
 *     &lt;fixture density="1" friction="0.5" restitution="0.1" categoryBits="1" maskBits="-3" points="x,y,x,y,..."/&gt;
 *   &lt;/body&gt;
 * &lt;/bodies&gt;
 * </pre>
 */
public class PhysicsEditorLoaderModified {

	/**
	 * 32 px per metre, the same default ratio a PhysicsConnector uses to map the body back to
	 * pixels.
	 */
	private static final float PIXEL_TO_METER = PhysicsConstants.PIXEL_TO_METER_RATIO_DEFAULT;

	private final HashMap<String, Body> bodies = new HashMap<String, Body>();

	public void load(Context context, PhysicsWorld physicsWorld, String assetPath, IAreaShape shape, boolean updatePosition, boolean updateRotation) throws IOException {
		final Element root;
		// Opened outside the try, so a failed open throws its own IOException and the finally only
		// closes a stream that is open.
		final InputStream in = context.getAssets().open(assetPath);
		try {
			root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
		} catch (Exception e) {
			throw new IOException("Cannot read body file " + assetPath, e);
		} finally {
			in.close();
		}
		final float[] center = shape.getSceneCenterCoordinates();
		final NodeList bodyElements = root.getElementsByTagName("body");
		for (int i = 0; i < bodyElements.getLength(); i++) {
			final Element bodyElement = (Element) bodyElements.item(i);
			final BodyDef bodyDef = new BodyDef();
			bodyDef.type = BodyDef.BodyType.DynamicBody;
			bodyDef.position.set(center[0] / PIXEL_TO_METER, center[1] / PIXEL_TO_METER);
			// AndEngine rotation is in degrees, Box2D angles in radians.
			bodyDef.angle = (float) Math.toRadians(shape.getRotation());
			final Body body = physicsWorld.createBody(bodyDef);

			final NodeList fixtureElements = bodyElement.getElementsByTagName("fixture");
			for (int j = 0; j < fixtureElements.getLength(); j++) {
				final Element fixtureElement = (Element) fixtureElements.item(j);
				// PhysicsFactory takes density, elasticity, friction, sensor, category, mask and
				// group, in that order, hence restitution before friction. With group 0 only
				// categoryBits and maskBits decide collisions; maskBits -3 clears just bit 2, so
				// such a fixture ignores category 2.
				final FixtureDef fixtureDef = PhysicsFactory.createFixtureDef(
						Float.parseFloat(fixtureElement.getAttribute("density")),
						Float.parseFloat(fixtureElement.getAttribute("restitution")),
						Float.parseFloat(fixtureElement.getAttribute("friction")), false,
						Short.parseShort(fixtureElement.getAttribute("categoryBits")),
						Short.parseShort(fixtureElement.getAttribute("maskBits")), (short) 0);
				// Points are pixels from the shape's top-left corner; the body's origin is the
				// shape's centre, in metres.
				final String[] points = fixtureElement.getAttribute("points").split(",");
				// An odd count drops the last number. Box2D needs a convex polygon of 3 to 8
				// points.
				final Vector2[] vertices = new Vector2[points.length / 2];
				for (int p = 0; p < vertices.length; p++) {
					// Example: on a 64 x 32 px shape, point (0, 0) becomes (-1, -0.5) m from the
					// centre.
					vertices[p] = new Vector2((Float.parseFloat(points[2 * p].trim()) - shape.getWidth() / 2) / PIXEL_TO_METER,
							(Float.parseFloat(points[2 * p + 1].trim()) - shape.getHeight() / 2) / PIXEL_TO_METER);
				}
				final PolygonShape polygon = new PolygonShape();
				polygon.set(vertices);
				fixtureDef.shape = polygon;
				body.createFixture(fixtureDef);
				// Box2D copies the shape into the fixture, so the native polygon is freed at once.
				polygon.dispose();
			}
			physicsWorld.registerPhysicsConnector(new PhysicsConnector(shape, body, updatePosition, updateRotation));
			// A repeated name replaces the map entry, but the earlier body stays in the world.
			bodies.put(bodyElement.getAttribute("name"), body);
		}
	}

	public Body getBody(String name) {
		return bodies.get(name);
	}

	public void reset() {
		// Only forgets the names; the bodies stay in the physics world.
		bodies.clear();
	}
}
