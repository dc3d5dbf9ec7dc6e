/*
 * Stand-in for AndEngine's (GLES2) BatchedSpriteParticleSystem: while spawning is enabled it
 * spawns particles at the emitter, at a rate between the two given ones, up to the maximum; each
 * new particle goes through the initializers and modifiers, the modifiers update it every frame,
 * and it is dropped once it expires. Nothing is drawn.
 */
package org.andengine.entity.particle;

import org.andengine.entity.Entity;
import org.andengine.entity.particle.emitter.PointParticleEmitter;
import org.andengine.entity.particle.initializer.IParticleInitializer;
import org.andengine.entity.particle.modifier.IParticleModifier;
import org.andengine.entity.sprite.UncoloredSprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class BatchedSpriteParticleSystem extends Entity {
	private static final Random RANDOM = new Random();

	private final PointParticleEmitter mParticleEmitter;
	private final float mRateMinimum;
	private final float mRateMaximum;
	private final int mParticlesMaximum;
	private final ITextureRegion mTextureRegion;
	private final VertexBufferObjectManager mVertexBufferObjectManager;
	private final List<IParticleInitializer<UncoloredSprite>> mParticleInitializers = new ArrayList<IParticleInitializer<UncoloredSprite>>();
	private final List<IParticleModifier<UncoloredSprite>> mParticleModifiers = new ArrayList<IParticleModifier<UncoloredSprite>>();
	private final List<Particle<UncoloredSprite>> mParticles = new ArrayList<Particle<UncoloredSprite>>();
	private boolean mParticlesSpawnEnabled = true;
	private float mParticlesDueToSpawn;

	public BatchedSpriteParticleSystem(PointParticleEmitter pParticleEmitter, float pRateMinimum, float pRateMaximum, int pParticlesMaximum, ITextureRegion pTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager) {
		mParticleEmitter = pParticleEmitter;
		mRateMinimum = pRateMinimum;
		mRateMaximum = pRateMaximum;
		mParticlesMaximum = pParticlesMaximum;
		mTextureRegion = pTextureRegion;
		mVertexBufferObjectManager = pVertexBufferObjectManager;
	}

	public void addParticleInitializer(IParticleInitializer<UncoloredSprite> pParticleInitializer) {
		mParticleInitializers.add(pParticleInitializer);
	}

	public void addParticleModifier(IParticleModifier<UncoloredSprite> pParticleModifier) {
		mParticleModifiers.add(pParticleModifier);
	}

	public void setParticlesSpawnEnabled(boolean pParticlesSpawnEnabled) {
		mParticlesSpawnEnabled = pParticlesSpawnEnabled;
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		for (Particle<UncoloredSprite> particle : new ArrayList<Particle<UncoloredSprite>>(mParticles)) {
			particle.onUpdate(pSecondsElapsed);
			for (IParticleModifier<UncoloredSprite> modifier : mParticleModifiers)
				modifier.onUpdateParticle(particle);
			if (particle.isExpired())
				mParticles.remove(particle);
		}
		if (!mParticlesSpawnEnabled)
			return;
		mParticlesDueToSpawn += (mRateMinimum + RANDOM.nextFloat() * (mRateMaximum - mRateMinimum)) * pSecondsElapsed;
		for (; mParticlesDueToSpawn >= 1 && mParticles.size() < mParticlesMaximum; mParticlesDueToSpawn--)
			spawnParticle();
		// Leftover spawn credit is capped at one particle, so credit built up while the system is
		// at its maximum is lost (10 due at the cap becomes 1). AndEngine's ParticleSystem keeps
		// the whole unspawned remainder for later frames.
		mParticlesDueToSpawn = Math.min(mParticlesDueToSpawn, 1);
	}

	private void spawnParticle() {
		UncoloredSprite sprite = new UncoloredSprite(mParticleEmitter.getX() - mTextureRegion.getWidth() / 2, mParticleEmitter.getY() - mTextureRegion.getHeight() / 2, mTextureRegion, mVertexBufferObjectManager);
		Particle<UncoloredSprite> particle = new Particle<UncoloredSprite>(sprite);
		for (IParticleInitializer<UncoloredSprite> initializer : mParticleInitializers)
			initializer.onInitializeParticle(particle);
		for (IParticleModifier<UncoloredSprite> modifier : mParticleModifiers)
			modifier.onInitializeParticle(particle);
		mParticles.add(particle);
	}
}
