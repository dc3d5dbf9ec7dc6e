/* Stand-in for AndEngine's (GLES2) IModifier. */
package org.andengine.util.modifier;

public interface IModifier<T> {
	boolean isFinished();

	void addModifierListener(IModifierListener<T> pModifierListener);

	interface IModifierListener<T> {
		void onModifierStarted(IModifier<T> pModifier, T pItem);

		void onModifierFinished(IModifier<T> pModifier, T pItem);
	}
}
