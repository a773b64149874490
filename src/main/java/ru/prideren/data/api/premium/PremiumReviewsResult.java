/*
 * Carries the PremiumReview list read from the JSON key "reviews"; getReviews hands out that list
 * itself, or null when the key is absent.
 */
package ru.prideren.data.api.premium;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PremiumReviewsResult {
	@SerializedName("reviews") private final List<PremiumReview> reviews;

	public PremiumReviewsResult(List<PremiumReview> reviews) {
		this.reviews = reviews;
	}

	public List<PremiumReview> getReviews() {
		return this.reviews;
	}
}
