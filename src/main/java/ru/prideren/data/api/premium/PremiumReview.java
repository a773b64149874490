package ru.prideren.data.api.premium;

import com.google.gson.annotations.SerializedName;

/**
 * A user's review shown on the premium screen; rating is the number of stars.
 */
public class PremiumReview {
	@SerializedName("author") private final String author;
	@SerializedName("text") private final String text;
	@SerializedName("rating") private final int rating;

	public PremiumReview(String author, String text, int rating) {
		this.author = author;
		this.text = text;
		this.rating = rating;
	}

	public String getAuthor() {
		return this.author;
	}

	public String getText() {
		return this.text;
	}

	public int getRating() {
		return this.rating;
	}
}
