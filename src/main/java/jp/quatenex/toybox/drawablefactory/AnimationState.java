/*
 * Mutable frame-animation progress shared by DrawableRenderer.draw and AnimationTicker; reset()
 * sets every field back to zero.
 */
package jp.quatenex.toybox.drawablefactory;

/**
 * 프레임 애니메이션을 구현하기 위해서 필요한 상태 객체.
 * */
public final class AnimationState {

	public int frameIndex;
	public boolean running;
	public int repeatCount;
	public int loopCount;
	public long frameDuration;
	public long startTime;
	/**
	 * Count of extra redraws still owed; AnimationTicker lowers it by one on each run.
	 */
	int pendingDelay = 0;

	public final void reset() {
		frameIndex = 0;
		running = false;
		repeatCount = 0;
		loopCount = 0;
		frameDuration = 0;
		startTime = 0;
		pendingDelay = 0;
	}
}
