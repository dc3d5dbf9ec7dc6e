/*
 * Static helpers that edit a polyline of Vector2 points in place, thinning points that sit too
 * close and softening corners; scratch vectors come from Vector2Pool and go back before each
 * method returns.
 */
package app.effects;

import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;
import java.util.ListIterator;

import org.andengine.extension.physics.box2d.util.Vector2Pool;

public abstract class PolylineUtils {

	/**
	 * Needs at least two points. Each point nearer than distance to the last kept one is dropped,
	 * and the final point is never tested, so 0,1,5,6 with distance 2 becomes 0,5,6.
	 */
	public static void removeClosePoints(ArrayList<Vector2> points, float distance) {
		Vector2 last = Vector2Pool.obtain();
		Vector2 current = Vector2Pool.obtain();
		ListIterator<Vector2> iterator = points.listIterator();
		last.set(iterator.next());
		current.set(iterator.next());
		
		while (iterator.hasNext()) {
			float dst = last.dst(current);
			if (dst < distance) {
				iterator.remove();
				current.set(iterator.next());
			} else {
				last.set(current);
				current.set(iterator.next());
			}
		}
		Vector2Pool.recycle(last);
		Vector2Pool.recycle(current);
	}
	
	public static void roundCorners(ArrayList<Vector2> points, float distance) {
		Vector2 mid = Vector2Pool.obtain();
		Vector2 r = Vector2Pool.obtain();
		Vector2 pn = Vector2Pool.obtain();
		Vector2 p0 = Vector2Pool.obtain();
		Vector2 po = Vector2Pool.obtain();
		Vector2 dst = Vector2Pool.obtain();
		
		for (int i = 1; i < points.size() - 1; ++i) {
			p0.set(points.get(i - 1));
			r.set(points.get(i));
			pn.set(points.get(i + 1));
			if (r.dst(p0) < distance || r.dst(pn) < distance)
				continue;
			final Vector2 tmp = Vector2.tmp;
			final Vector2 tmp2 = Vector2.tmp2;
			tmp.set(pn).sub(r);
			tmp2.set(p0).sub(r);
			float delta = Math.abs(tmp.angle() - tmp2.angle());
			if (delta < 190 && delta > 170)
				continue;
			// Corner r=(0,0) between (10,0) and (0,10) with distance 2 becomes (2,0), (0.5,0.5),
			// (0,2); corners whose legs are about 180 degrees apart, or shorter than distance, are
			// skipped.
			po.set(pn).sub(r).nor().mul(distance).add(r);
			dst.set(p0).sub(r).nor().mul(distance).add(r);
			mid.set(po).sub(dst).mul(0.5f).add(dst).add(r).mul(0.5f);
			points.add(i, new Vector2(dst));
			// Skips past the inserted points so the next corner tested is the old next neighbour;
			// the stored r object itself is overwritten with mid.
			i += 2;
			points.get(i - 1).set(mid);
			points.add(i, new Vector2(po));
		}
		
		Vector2Pool.recycle(mid);
		Vector2Pool.recycle(r);
		Vector2Pool.recycle(pn);
		Vector2Pool.recycle(p0);
		Vector2Pool.recycle(po);
		Vector2Pool.recycle(dst);
	}
}
