/*
 * Holds one cross promotion, assembled through Builder from a required id and type, an optional
 * interval, and lists of Image and Button values. Only the images' URLs and the buttons' texts and
 * URLs have getters, and CrossPromoManager reads them to build its dialog.
 */
package com.talrator.mysdk.core.features.crosspromo;

import java.util.Collections;
import java.util.List;

/**
 * A cross promotion from the settings server: its images and its buttons.
 */
public class CrossPromoData {

	private final int id;
	private final int type;
	private final int interval;
	private final List<Image> images;
	private final List<Button> buttons;

	private CrossPromoData(Builder builder) {
		id = builder.id;
		type = builder.type;
		interval = builder.interval;
		// The lists are stored as given, so later changes the caller makes to them show up here.
		images = builder.images;
		buttons = builder.buttons;
	}

	public List<Image> getImages() {
		return images;
	}

	public List<Button> getButtons() {
		return buttons;
	}

	public static class Builder {
		private final int id;
		private final int type;
		private int interval;
		/**
		 * Both lists start empty, so a promotion whose lists were never set iterates over nothing
		 * when shown.
		 */
		private List<Image> images = Collections.emptyList();
		private List<Button> buttons = Collections.emptyList();

		public Builder(int id, int type) {
			this.id = id;
			this.type = type;
		}

		public Builder withInterval(int interval) {
			this.interval = interval;
			return this;
		}

		public Builder withImages(List<Image> images) {
			this.images = images;
			return this;
		}

		public Builder withButtons(List<Button> buttons) {
			this.buttons = buttons;
			return this;
		}

		public CrossPromoData build() {
			return new CrossPromoData(this);
		}
	}

	public static class Image {
		private final int id;
		private final int location;
		/**
		 * The address the image is downloaded from when the dialog is built.
		 */
		private final String url;
		private final long updateDate;

		public Image(int id, int location, String url, long updateDate) {
			this.id = id;
			this.location = location;
			this.url = url;
			this.updateDate = updateDate;
		}

		public String getUrl() {
			return url;
		}
	}

	public static class Button {
		private final int location;
		private final String text;
		/**
		 * A null or empty address makes the button close the dialog as a cancel instead of opening
		 * a link.
		 */
		private final String url;
		private final int type;

		public Button(int location, String text, String url, int type) {
			this.location = location;
			this.text = text;
			this.url = url;
			this.type = type;
		}

		public String getText() {
			return text;
		}

		public String getUrl() {
			return url;
		}
	}
}
