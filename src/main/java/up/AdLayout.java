package up;

import android.view.View;

/**
 * Base of a banner ad: where AdManager places its view, and what Adskit and AdManager ask of it.
 */
abstract class AdLayout {
	
	/**
	 * Alignment 0..8 in a 3x3 grid read row by row from the top-left, or -1 when the ad is placed
	 * at x/y.
	 */
	protected int adPos = -1;
	/** Left margin, in pixels, when adPos is -1. */
	protected int x = 0;
	/** Top margin, in pixels, when adPos is -1. */
	protected int y = 0;
	
	protected abstract View getView();
	
	protected abstract void show();
	
	protected abstract void hide();
	
	/** load a new ad */
	protected abstract void requery();
	
	protected abstract void pause();
	
	protected abstract void resume();
	
	protected abstract void destroy();
	
}
