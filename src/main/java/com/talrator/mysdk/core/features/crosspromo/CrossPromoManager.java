/*
 * Keeps the most recently loaded promotion and builds a vertical dialog from it on demand. Each
 * image is fetched on its own background thread and set on its view through post. Each button
 * dismisses the dialog and reports ok, cancel or error to the callback. When no promotion has been
 * loaded, nothing is shown and NOT_AVAILABLE is reported.
 */
package com.talrator.mysdk.core.features.crosspromo;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talrator.mysdk.api.features.crosspromo.CrossPromoCallback;
import com.talrator.mysdk.api.features.crosspromo.CrossPromoErrorCode;
import com.talrator.mysdk.core.log.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Holds the loaded cross promotion and shows it in a dialog: its images, then a button each. A
 * button with a link opens it (ok); one without closes the dialog, as does going back (cancel).
 */
public enum CrossPromoManager {
	INSTANCE;

	private static final Logger log = Logger.getLogger(CrossPromoManager.class);

	/**
	 * Volatile, so a promotion loaded on one thread is seen by showCrossPromo on another.
	 */
	private volatile CrossPromoData crossPromoData;

	public void loadCrossPromoData(CrossPromoData crossPromoData) {
		this.crossPromoData = crossPromoData;
	}

	public boolean isCrossPromoAvailable() {
		return crossPromoData != null;
	}

	public void showCrossPromo(final Activity activity, final CrossPromoCallback callback) {
		// Read once into a local, so a concurrent load cannot swap the data while the dialog is
		// being built.
		CrossPromoData data = crossPromoData;
		if (data == null) {
			callback.onError(CrossPromoErrorCode.NOT_AVAILABLE);
			return;
		}
		final Dialog dialog = new Dialog(activity);
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		for (CrossPromoData.Image image : data.getImages()) {
			ImageView imageView = new ImageView(activity);
			layout.addView(imageView);
			loadImage(imageView, image.getUrl());
		}
		for (final CrossPromoData.Button button : data.getButtons()) {
			android.widget.Button buttonView = new android.widget.Button(activity);
			buttonView.setText(button.getText());
			buttonView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Dismiss, unlike cancel, does not fire the cancel listener, so each click
					// reports just one result.
					dialog.dismiss();
					if (button.getUrl() == null || button.getUrl().isEmpty()) {
						callback.onCancel();
						return;
					}
					try {
						// ActivityNotFoundException is thrown when no installed app handles the
						// link, which ends in CANNOT_OPEN_URL instead of onOk.
						activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(button.getUrl())));
						callback.onOk();
					} catch (ActivityNotFoundException ex) {
						callback.onError(CrossPromoErrorCode.CANNOT_OPEN_URL);
					}
				}
			});
			layout.addView(buttonView);
		}
		dialog.setContentView(layout);
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialogInterface) {
				callback.onCancel();
			}
		});
		dialog.show();
	}

	private void loadImage(final ImageView imageView, final String url) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try (InputStream in = new URL(url).openStream()) {
					final Bitmap bitmap = BitmapFactory.decodeStream(in);
					// Views may only be changed on the UI thread, so the decoded bitmap is posted
					// to the view's queue.
					imageView.post(new Runnable() {
						@Override
						public void run() {
							imageView.setImageBitmap(bitmap);
						}
					});
				} catch (IOException ex) {
					log.e("MySDK_Common", "Failed to load cross promo image " + url + ": " + ex);
				}
			}
		}).start();
	}
}
