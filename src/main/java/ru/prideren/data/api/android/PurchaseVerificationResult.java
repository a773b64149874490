package ru.prideren.data.api.android;

import com.google.gson.annotations.SerializedName;

/**
 * success says the server could check the purchase; verified says the store confirmed it.
 */
public class PurchaseVerificationResult {
	@SerializedName("success") private final boolean success;
	@SerializedName("verified") private final boolean verified;

	public PurchaseVerificationResult(boolean success, boolean verified) {
		this.success = success;
		this.verified = verified;
	}

	public boolean isSuccess() {
		return this.success;
	}

	public boolean isVerified() {
		return this.verified;
	}
}
