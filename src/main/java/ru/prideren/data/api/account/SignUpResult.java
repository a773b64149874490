/*
 * Holds the server's answer to account creation, parsed by Gson from the keys named on the fields;
 * unlike SignInResult it has no access token, so nothing here signs the account in yet.
 */
package ru.prideren.data.api.account;

import com.google.gson.annotations.SerializedName;

/**
 * A new account waits for its e-mail to be confirmed with the code sent to it.
 */
public class SignUpResult {
	/**
	 * A missing user_id reads as 0, since the field is a primitive long.
	 */
	@SerializedName("user_id") private final long userId;
	@SerializedName("email") private final String email;
	@SerializedName("email_confirmation_required") private final boolean emailConfirmationRequired;
	@SerializedName("seconds_until_resend_code") private final int secondsUntilResendCode;

	public SignUpResult(long userId, String email, boolean emailConfirmationRequired, int secondsUntilResendCode) {
		this.userId = userId;
		this.email = email;
		this.emailConfirmationRequired = emailConfirmationRequired;
		this.secondsUntilResendCode = secondsUntilResendCode;
	}

	public long getUserId() {
		return userId;
	}

	public String getEmail() {
		return email;
	}

	public int getSecondsUntilResendCode() {
		return secondsUntilResendCode;
	}
}
