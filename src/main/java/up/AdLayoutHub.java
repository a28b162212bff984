package up;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * Banner ad from the ad network. Its view is built, and asked for one ad, as soon as the banner
 * is created.
 */
final class AdLayoutHub extends AdLayout {
	
	private final AdView view;
	
	/** AdView aligned in the layout
	 * 
	 * @param id ad unit id
	 * @param type 0 banner, 1 medium rectangle, 2 smart banner, else banner
	 * @param align 0..8, see AdLayout.adPos
	 */
	protected AdLayoutHub(String id, int type, int align) {
		this(type, id, null, 0, 0);
		adPos = align;
	}
	
	/** AdView at a given position
	 * 
	 * @param type 0 banner, 1 medium rectangle, 2 smart banner, else banner
	 * @param id ad unit id
	 * @param listener hears when an ad has loaded, may be null
	 * @param x left margin
	 * @param y top margin
	 */
	protected AdLayoutHub(int type, String id, AdListener listener, int x, int y) {
		if (Config.verbose) Debug.v("AdLayoutHub " + id);
		
		this.x = x;
		this.y = y;
		view = new AdView(Core.activity);
		view.setAdUnitId(id);
		view.setAdSize(type == 1 ? AdSize.MEDIUM_RECTANGLE : type == 2 ? AdSize.SMART_BANNER : AdSize.BANNER);
		view.setAdListener(listener);
		view.loadAd(new AdRequest.Builder().build());
	}
	
	@Override
	protected View getView() {
		return view;
	}
	
	@Override
	protected void show() {
		if (Config.verbose) Debug.v("AdLayoutHub.show");
		
		view.setVisibility(View.VISIBLE);
	}
	
	@Override
	protected void hide() {
		if (Config.verbose) Debug.v("AdLayoutHub.hide");
		
		view.setVisibility(View.GONE);
	}
	
	@Override
	protected void requery() {
		if (Config.verbose) Debug.v("AdLayoutHub.requery");
		
		view.loadAd(new AdRequest.Builder().build());
	}
	
	@Override
	protected void pause() {
		view.pause();
	}
	
	@Override
	protected void resume() {
		view.resume();
	}
	
	@Override
	protected void destroy() {
		view.destroy();
	}
	
}
