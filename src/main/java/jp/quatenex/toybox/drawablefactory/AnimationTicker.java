/*
 * Runnable that DrawableRenderer schedules on its drawable; each run lowers pendingDelay by one,
 * never below zero, and then asks the drawable to redraw.
 */
package jp.quatenex.toybox.drawablefactory;

/**
 * 다음 프레임을 위해 drawable을 다시 그리게 하는 Runnable.
 * */
final class AnimationTicker implements Runnable {
	final DrawableRenderer renderer;

	AnimationTicker(DrawableRenderer renderer) {
		this.renderer = renderer;
	}

	@Override
	public final void run() {
		renderer.frameState.pendingDelay--;
		if (renderer.frameState.pendingDelay < 0) {
			renderer.frameState.pendingDelay = 0;
		}
		renderer.drawable.invalidateSelf();
	}
}
