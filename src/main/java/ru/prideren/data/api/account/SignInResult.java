/*
 * Holds the server's answer to a password sign-in, as Gson reads it from the JSON keys named on
 * the fields; the getters return the parsed values as they are, with nothing checked or derived.
 */
package ru.prideren.data.api.account;

import com.google.gson.annotations.SerializedName;

/**
 * access_token is null while the account's e-mail is not confirmed; the confirmation fields say
 * so then.
 */
public class SignInResult {
	/**
	 * A primitive long, so a missing user_id reads as 0, where SignInWithGoogleResult uses Long
	 * and can give null.
	 */
	@SerializedName("user_id") private final long userId;
	@SerializedName("email") private final String email;
	@SerializedName("access_token") private final String accessToken;
	/**
	 * A missing key reads as false.
	 */
	@SerializedName("email_confirmation_required") private final boolean emailConfirmationRequired;
	@SerializedName("seconds_until_resend_code") private final int secondsUntilResendCode;

	public SignInResult(long userId, String email, String accessToken, boolean emailConfirmationRequired, int secondsUntilResendCode) {
		this.userId = userId;
		this.email = email;
		this.accessToken = accessToken;
		this.emailConfirmationRequired = emailConfirmationRequired;
		this.secondsUntilResendCode = secondsUntilResendCode;
	}

	public long getUserId() {
		return userId;
	}

	public String getEmail() {
		return email;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public boolean isEmailConfirmationRequired() {
		return emailConfirmationRequired;
	}

	public int getSecondsUntilResendCode() {
		return secondsUntilResendCode;
	}
}
