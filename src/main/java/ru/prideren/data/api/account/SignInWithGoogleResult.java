package ru.prideren.data.api.account;

import com.google.gson.annotations.SerializedName;

/**
 * access_token is null when the Google e-mail belongs to a password account that must be linked
 * with its password first (account_link_required).
 */
public class SignInWithGoogleResult {
	@SerializedName("user_id") private final Long userId;
	@SerializedName("email") private final String email;
	@SerializedName("access_token") private final String accessToken;
	@SerializedName("account_link_required") private final boolean accountLinkRequired;

	public SignInWithGoogleResult(Long userId, String email, String accessToken, boolean accountLinkRequired) {
		this.userId = userId;
		this.email = email;
		this.accessToken = accessToken;
		this.accountLinkRequired = accountLinkRequired;
	}

	public Long getUserId() {
		return this.userId;
	}

	public String getEmail() {
		return this.email;
	}

	public String getAccessToken() {
		return this.accessToken;
	}

	public boolean isAccountLinkRequired() {
		return this.accountLinkRequired;
	}
}
