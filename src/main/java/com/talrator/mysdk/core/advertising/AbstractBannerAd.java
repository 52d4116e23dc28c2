/*
 * Keeps one banner view in a bottom container of the main activity. The constructor queues a load
 * there. The first load builds the hidden container and the vendor listener, and each load asks
 * the subclass for a banner view and attaches it. The subclass calls notifyAdReady when the vendor
 * reports a load; this marks the banner LOADED and hands it to the ready listener, which must be
 * set before then. dismiss empties and hides the container, destroys the view and queues a fresh
 * load.
 */
package com.talrator.mysdk.core.advertising;

import android.app.Activity;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.talrator.mysdk.api.advertising.AdReadyListener;
import com.talrator.mysdk.api.advertising.BannerAd;
import com.talrator.mysdk.api.advertising.BannerAdListener;
import com.talrator.mysdk.core.app.MainActivityExecutor;
import com.talrator.mysdk.core.log.Logger;

/**
 * A plug-in's banner. Its view is loaded into a container at the bottom of the game's main
 * activity, hidden until the game shows it; V is the vendor's listener type.
 */
public abstract class AbstractBannerAd<V> implements BannerAd, AdProvider<BannerAd> {

	protected final Logger logger = Logger.getLogger(getClass());
	protected final String posId;
	/** How often the vendor refreshes the banner. */
	protected long bannerIntervalSeconds = 30;
	protected V vendorAdListener;
	protected BannerAdListener bannerAdListener = new BannerAdListener() {
	};
	protected AdLoadState state = AdLoadState.NOT_LOADED;
	protected boolean showing = false;
	protected FrameLayout containerView;
	private AdReadyListener<BannerAd> adReadyListener;

	protected AbstractBannerAd(String posId) {
		this.posId = posId;
		loadInMainActivity();
	}

	protected abstract V createVendorAdListener(Activity activity);

	protected abstract void destroyBannerView();

	/** Starts loading and returns the banner's view. */
	protected abstract View loadBannerAd(Activity activity);

	private void loadInMainActivity() {
		MainActivityExecutor.INSTANCE.executeInMainActivity(new MainActivityExecutor.Task() {
			@Override
			public void execute(Activity activity) {
				load(activity);
			}
		});
	}

	private void load(Activity activity) {
		// Only the first load builds the container and the vendor listener. Reloads from dismiss
		// or the timer reuse both.
		if (containerView == null) {
			containerView = new FrameLayout(activity);
			containerView.setVisibility(View.GONE);
			activity.addContentView(containerView, new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
			vendorAdListener = createVendorAdListener(activity);
		}
		View bannerView = loadBannerAd(activity);
		// A view that already has a parent is left where it is, because Android throws when a view
		// with a parent is added again.
		if (bannerView.getParent() == null) {
			containerView.addView(bannerView);
		}
	}

	protected void notifyAdReady() {
		state = AdLoadState.LOADED;
		adReadyListener.onAdReady(this);
	}

	/** Loads again in a minute. */
	protected void startReloadCountDownTimer(final Activity activity) {
		// Interval and total are both 60000 ms, so no tick does any work. Only onFinish matters:
		// it reloads into the same activity after one minute.
		new CountDownTimer(60000, 60000) {
			@Override
			public void onTick(long millisUntilFinished) {
			}

			@Override
			public void onFinish() {
				load(activity);
			}
		}.start();
	}

	@Override
	public void show() {
		containerView.setVisibility(View.VISIBLE);
	}

	@Override
	public void dismiss() {
		// The view is hidden and detached before destroyBannerView. State and showing are then
		// reset, so the queued load starts from NOT_LOADED.
		containerView.setVisibility(View.GONE);
		containerView.removeAllViews();
		showing = false;
		destroyBannerView();
		state = AdLoadState.NOT_LOADED;
		loadInMainActivity();
	}

	@Override
	public void setListener(BannerAdListener listener) {
		bannerAdListener = listener;
	}

	@Override
	public void setAdReadyListener(AdReadyListener<BannerAd> adReadyListener) {
		this.adReadyListener = adReadyListener;
	}
}
