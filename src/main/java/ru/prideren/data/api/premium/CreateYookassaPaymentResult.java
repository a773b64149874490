package ru.prideren.data.api.premium;

import com.google.gson.annotations.SerializedName;

/**
 * A payment the server created for a plan; the user pays it at confirmation_url.
 */
public class CreateYookassaPaymentResult {
	@SerializedName("payment_id") private final String paymentId;
	@SerializedName("plan") private final int plan;
	@SerializedName("status") private final String status;
	@SerializedName("confirmation_url") private final String confirmationUrl;

	public CreateYookassaPaymentResult(String paymentId, int plan, String status, String confirmationUrl) {
		this.paymentId = paymentId;
		this.plan = plan;
		this.status = status;
		this.confirmationUrl = confirmationUrl;
	}
}
