/*
 * Draws an ImageDrawable from its shared DrawableState while holding the CacheEntry lock. A
 * transform Animation within its duration is applied first through the canvas matrix and the paint
 * alpha, and it redraws about every 34 ms. Otherwise, frames of an NBitmapAnimation are timed
 * through AnimationState, and the next redraw is queued with an AnimationTicker. The source drawn
 * falls back from the cached image to the placeholder bitmap and then to fallbackDrawable.
 * shaderDirty and boundsChanged are set from outside and cleared here once the shader or the
 * destination rectangle has been rebuilt.
 */
package jp.quatenex.toybox.drawablefactory;

import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;

import jp.quatenex.toybox.decoder.NBitmap;
import jp.quatenex.toybox.decoder.NBitmapAnimation;

/**
 * {@link ImageDrawable}의 draw 메서드 호출시, 그리기를 실질적으로 담당하는 구현체.
 * shader 유무에 따라 그리기를 나누어 처리하며,
 * 애니메이션 구현이 필요한 객체(NBitmapAnimation)의 구현 역시 이 클래스에서 공통적으로 사용된다.
 * */
public final class DrawableRenderer {

	private Transformation transformation;
	private AnimationTicker invalidateTask;
	private final Rect destRect = new Rect();

	/**
	 * Number of redraws owed after a frame animation stops, paid off one per AnimationTicker run.
	 */
	static int DEFAULT_FRAME_DELAY = 10; 

	final ImageDrawable drawable;
	Animation animation;
	AnimationState frameState = new AnimationState();
	boolean shaderDirty;
	boolean boundsChanged;

	public DrawableRenderer(ImageDrawable drawable) {
		this.drawable = drawable;
	}

	/**
	 * 실질적으로 Draw명령에 대한 처리를 수행하는 메서드
	 *
	 * @param canvas 그릴 대상 {@link Canvas}
	 * */
	public final void draw(Canvas canvas) {
		// An earlier queued redraw is dropped so it does not run alongside the one this call may
		// schedule.
		if (this.invalidateTask != null) {
			this.drawable.unscheduleSelf(this.invalidateTask);
		}

		final DrawableState state = this.drawable.state;
		// acquire() locks the holder even when it returns null; the unlock at the end of this
		// method pairs with it.
		final BitmapWrapper wrapper = state.holder.acquire();
		if (wrapper != null || state.bitmap != null || state.fallbackDrawable != null) {
			final Paint paint = state.paint;

			// 애니메이션 상태 복원을 위한 원본 값 저장
			final int previousAlpha = paint.getAlpha();

			// 애니메이션 처리
			boolean hasAnimation = false;
			boolean animating = false;
			long nextFrameIn = 0;

			// 단순 transform 애니메이션을 우선한다.
			final long now = AnimationUtils.currentAnimationTimeMillis();
			if (this.animation != null) {
				long startTime = this.animation.getStartTime();
				final long duration = this.animation.getDuration();

				if (startTime == Animation.START_ON_FIRST_FRAME) {
					animation.setStartTime(now);
					startTime = now;
				}

				// Past its duration the animation is ignored, and drawing goes on without a
				// transformation.
				if (now - startTime < duration) {

					if (!this.animation.isInitialized()) {
						this.animation.initialize(state.intrinsicWidth, state.intrinsicHeight, state.intrinsicWidth,
								state.intrinsicHeight);
					}

					if (this.transformation == null) {
						this.transformation = new Transformation();
					}

					animating = this.animation.getTransformation(now, this.transformation);

					final Matrix matrix = transformation.getMatrix();
					final float alpha = transformation.getAlpha();

					canvas.save();
					canvas.concat(matrix);
					// Transformation alpha runs 0.0 to 1.0 and scales the paint's own alpha, e.g. 0.5
					// on 255 gives 127. The original alpha is restored after drawing.
					paint.setAlpha((int) (previousAlpha * alpha));
					hasAnimation = true;
				}
			}

			// 필요하면 shader를 다시 만든다.
			if (shaderDirty) {
				// Only in-memory sources get a shader; for other sources shaderDirty stays set.
				if (wrapper != null && wrapper.getSourceType() == SourceType.SOURCE_MEMORY) {

					final Shader.TileMode tileX = state.tileModeX;
					final Shader.TileMode tileY = state.tileModeY;
					if (tileX == null && tileY == null) {
						paint.setShader(null);
					} else {
						paint.setShader(new BitmapShader(BitmapWrapper.unwrapBitmap(wrapper), tileX == null ? Shader.TileMode.CLAMP
								: tileX, tileY == null ? Shader.TileMode.CLAMP : tileY));
					}
					shaderDirty = false;
				}
			}

			if (paint.getShader() == null) {
				if (boundsChanged) {
					// FILL stretches the intrinsic size over the whole bounds, so destRect becomes
					// the bounds.
					Gravity.apply(Gravity.FILL, state.intrinsicWidth, state.intrinsicHeight, this.drawable.getBounds(),
							this.destRect);
					boundsChanged = false;
				}

				// shader가 없다면, rect를 생성하여 bitmap을 그려준다
				// bitmap에 따라 재생 해야 할 가능성이 있다.
				if (wrapper != null) {
					final int type = wrapper.getSourceType();

					if (type == SourceType.SOURCE_MEMORY) {
						canvas.drawBitmap(BitmapWrapper.unwrapBitmap(wrapper), null, this.destRect, paint);

						frameState.reset();
					} else if (type == SourceType.SOURCE_DISK) {

						NBitmap bitmap = BitmapWrapper.unwrapNativeBitmap(wrapper);
						if (bitmap instanceof NBitmapAnimation) {

							NBitmapAnimation nba = (NBitmapAnimation) bitmap;

							if (nba == null || nba.isRecycled()) {
								nextFrameIn = 0;
							} else {
								final long realDelay = now - frameState.startTime;

								boolean waitingFrame = false;
								// A zero duration means no frame is being timed yet, so the
								// current frame is drawn and its delay becomes the first duration.
								if (frameState.frameDuration == 0) {
									nextFrameIn = nba.drawWithIndex(frameState.frameIndex, canvas, null, this.destRect,
											paint);
								} else if (frameState.frameDuration <= realDelay && frameState.running) {
								
									// 다음 프레임으로 넘어간다.
									frameState.frameIndex = (frameState.frameIndex + 1) % nba.getImageCount();

									// The index wraps around the image count, e.g. after frame 4
									// of 5 it goes back to 0.
									nextFrameIn = nba.drawWithIndex(frameState.frameIndex, canvas, null, this.destRect,
											paint);

									if (nextFrameIn > 0) {
										// The overshoot is subtracted, e.g. a duration of 100 with
										// 130 ms elapsed turns a next delay of 100 into 70. A
										// result of zero or less becomes 1, so the next frame
										// still gets scheduled.
										nextFrameIn -= realDelay - frameState.frameDuration;
										if (nextFrameIn <= 0) {
											nextFrameIn = 1;
										}
									}

									if (frameState.frameIndex == 0) {
										// 한 번 루프를 돌았다.
										frameState.loopCount++;

										int repeatCount = frameState.repeatCount;
										if (repeatCount == ImageDrawable.REPEAT_DEFAULT) {
											repeatCount = nba.getRepeatCount();
										}
										// loopCount is raised after the wrap, so repeatCount 0
										// stops after one pass and repeatCount 2 stops after
										// three.
										if (repeatCount != ImageDrawable.REPEAT_INFINITE && frameState.loopCount > repeatCount) {
											nextFrameIn = 0;
											frameState.running = false;
											frameState.startTime = 0;
											frameState.frameDuration = 0;
											// Stopping leaves pendingDelay redraws for the ticker
											// to pay off.
											frameState.pendingDelay = DEFAULT_FRAME_DELAY;
										}
									}
								} else {
									// 아직 다음 프레임 시간이 되지 않았다.
									waitingFrame = true;
									nextFrameIn = nba.drawWithIndex(frameState.frameIndex, canvas, null, this.destRect,
											paint);

									if (nextFrameIn > 0) {
										// This gives the remaining wait, e.g. a 100 ms frame after
										// 40 ms leaves 60.
										nextFrameIn -= realDelay;
									}
								}

								// A new frame starts its timing now; while waiting, the old start
								// time is kept so the elapsed time keeps growing.
								if (frameState.running && !waitingFrame) {
									frameState.startTime = now;
									frameState.frameDuration = nextFrameIn;
								}
								// A stopped animation schedules no frame redraw; only owed redraws
								// can still schedule one.
								if (!frameState.running || nextFrameIn <= 0) {
									nextFrameIn = 0;
								}
							}
						} else {
							
							bitmap.draw(canvas, null, this.destRect, paint);
							frameState.reset();
						}
					}
				} else {
					if (state.bitmap != null && !state.bitmap.isRecycled()) {
						canvas.drawBitmap(this.drawable.state.bitmap, null, this.destRect, paint);
					} else {
						if (state.fallbackDrawable != null) {
							state.fallbackDrawable.draw(canvas);
						}
					}
				}
			} else {
	
				if (boundsChanged) {
					// With a shader the rectangle is the plain bounds, and drawRect fills it so
					// the tile pattern covers it.
					this.drawable.copyBounds(this.destRect);
					boundsChanged = false;
				}
	
				// shader가 있다면, 가득차게 그려야 한다
				if (wrapper != null) {
					canvas.drawRect(this.destRect, paint);
				} else {
					if (state.bitmap != null && !state.bitmap.isRecycled()) {
						canvas.drawBitmap(this.drawable.state.bitmap, null, this.destRect, paint);
					} else {
						if (state.fallbackDrawable != null) {
							state.fallbackDrawable.draw(canvas);
						}
					}
				}
			}

			if (hasAnimation) {
				canvas.restore();
				paint.setAlpha(previousAlpha);

				if (animating) {
					// 그리기 스케줄
					scheduleNext(now + 34);
				}
			} else {
				// 애니메이션 스케줄
				if (nextFrameIn > 0 || frameState.pendingDelay > 0) {
					// With nextFrameIn 0 and redraws owed, the ticker runs right away and lowers
					// pendingDelay by one.
					scheduleNext(now + nextFrameIn);
				}
			}
		}
		state.holder.unlock();
	}

	private void scheduleNext(final long delay) {
		// 그리기 스케줄
		if (this.invalidateTask == null) {
			this.invalidateTask = new AnimationTicker(this);
		}
		this.drawable.scheduleSelf(this.invalidateTask, delay);
	}
}
