package ru.prideren.data.api.word;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import app.pictures.PictureItem;

/**
 * Pictures the server suggests for a word, a page at a time.
 */
public class SuggestPicturesResult {
	@SerializedName("success") private final boolean success;
	@SerializedName("data") private final SuggestPicturesData data;
	@SerializedName("error") private final String error;

	public SuggestPicturesResult(boolean success, SuggestPicturesData data, String error) {
		this.success = success;
		this.data = data;
		this.error = error;
	}

	public boolean isSuccess() {
		return this.success;
	}

	public SuggestPicturesData getData() {
		return this.data;
	}

	/**
	 * query is the text the pictures were looked up for.
	 */
	public static class SuggestPicturesData {
		@SerializedName("pictures") private final List<PictureItem> pictures;
		@SerializedName("query") private final String query;

		public SuggestPicturesData(List<PictureItem> pictures, String query) {
			this.pictures = pictures;
			this.query = query;
		}

		public List<PictureItem> getPictures() {
			return this.pictures;
		}
	}
}
