/*
 * One frame of the return animation. It moves offsetX 14 pixels left, redraws, and resets once the
 * centre is within 8 pixels of the icon's right edge; otherwise it reposts itself after delayMs.
 * The 17-pixel stop window is wider than a step, so a start to the right always stops: from 300
 * with the icon's right edge at 100, step 14 reaches 104 and resets.
 */
package com.alrinia.screen.activity;

final class SliderSettleRunnable implements Runnable {
	final SliderRelativeLayout slider;

	SliderSettleRunnable(
			SliderRelativeLayout sliderRelativeLayout) {
		this.slider = sliderRelativeLayout;
	}

	public final void run() {
		slider.offsetX = (slider.offsetX - (int) (
				SliderRelativeLayout.delayMs * SliderRelativeLayout.speedFactor));
		slider.invalidate();
		if (Math.abs(slider.offsetX - slider.icon
				.getRight()) <= 8)
			slider.resetSlider();
		else
			slider.settleHandler.postDelayed(
					slider.settleRunnable,
					SliderRelativeLayout.delayMs);
	}
}
