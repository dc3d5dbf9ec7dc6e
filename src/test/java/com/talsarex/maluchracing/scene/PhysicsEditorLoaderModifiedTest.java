/*
 * Loads car bodies from PhysicsEditor-style definitions into a JBox2D-backed PhysicsWorld. It
 * checks where the body lands and which collision bits its fixtures get, that the body then drives
 * the sprite, and that reset lets the same name be loaded again.
 */
package com.talsarex.maluchracing.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.World;

import org.andengine.entity.sprite.Sprite;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.texture.region.TextureRegion;
import org.jbox2d.dynamics.Fixture;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PhysicsEditorLoaderModifiedTest {

	@Test
	public void buildsTheNamedBodyAtTheSpritesCentreWithTheFilesFixturesUntilReset() throws Exception {
		PhysicsWorld world = new PhysicsWorld(new Vector2(0, 9.8f), false);
		Sprite car = new Sprite(250, 0, new TextureRegion(null, 300, 120), null);
		PhysicsEditorLoaderModified loader = new PhysicsEditorLoaderModified();

		loader.load(RuntimeEnvironment.getApplication(), world, "xml/maluch.xml", car, true, true);
		Body body = loader.getBody("maluch");
		// The centre of the 300 by 120 sprite at (250,0) is (400,60) pixels; divided by 32 pixels
		// a metre, that is (12.5, 1.875).
		assertEquals(400 / 32f, body.getPosition().x, 1e-4);
		assertEquals(60 / 32f, body.getPosition().y, 1e-4);
		int fixtures = 0;
		for (Fixture fixture = World.unwrap(body).getFixtureList(); fixture != null; fixture = fixture.getNext(), fixtures++) {
			assertEquals(1, fixture.getFilterData().categoryBits);
			// maskBits -3 clears only the 2 bit, the category the computer car gets below, so
			// under Box2D's filtering the two cars never collide.
			assertEquals(-3, fixture.getFilterData().maskBits);
		}
		assertEquals(3, fixtures);

		// the body drives the sprite: the connector keeps the sprite's centre on the body
		World.unwrap(body).setTransform(new org.jbox2d.common.Vec2(20, 5), 0);
		world.onUpdate(0);
		// A body centre at 20 m is 640 px; minus half the 300 width, that puts the sprite's x at
		// 490.
		assertEquals(20 * 32 - 150, car.getX(), 1e-3);

		loader.reset();
		assertNull(loader.getBody("maluch"));
		loader.load(RuntimeEnvironment.getApplication(), world, "xml/maluch_computer.xml", car, true, true);
		assertEquals(2, World.unwrap(loader.getBody("maluch")).getFixtureList().getFilterData().categoryBits);
		assertEquals(-1, World.unwrap(loader.getBody("maluch")).getFixtureList().getFilterData().maskBits);
	}
}
