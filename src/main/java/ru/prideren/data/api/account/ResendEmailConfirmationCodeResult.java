package ru.prideren.data.api.account;

import com.google.gson.annotations.SerializedName;

public class ResendEmailConfirmationCodeResult {
	@SerializedName("seconds_until_resend_code") private final int secondsUntilResendCode;

	public ResendEmailConfirmationCodeResult(int secondsUntilResendCode) {
		this.secondsUntilResendCode = secondsUntilResendCode;
	}

	/**
	 * 0 when a new code has just been sent; otherwise how long to wait before asking again.
	 */
	public int getSecondsUntilResendCode() {
		return this.secondsUntilResendCode;
	}
}
