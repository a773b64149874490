package ru.prideren.data.api.account;

import com.google.gson.annotations.SerializedName;

/**
 * A confirmed e-mail signs the account in, so the answer carries its access token.
 */
public class ConfirmEmailResult {
	@SerializedName("user_id") private final long userId;
	@SerializedName("email") private final String email;
	@SerializedName("access_token") private final String accessToken;

	public ConfirmEmailResult(long userId, String email, String accessToken) {
		this.userId = userId;
		this.email = email;
		this.accessToken = accessToken;
	}

	public long getUserId() {
		return this.userId;
	}

	public String getEmail() {
		return this.email;
	}

	public String getAccessToken() {
		return this.accessToken;
	}
}
