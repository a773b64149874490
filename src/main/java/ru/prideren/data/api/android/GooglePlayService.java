package ru.prideren.data.api.android;

import ff.f_2;
import ff.t_2;

import retrofit2.Call;

/**
 * Responses come back as PurchaseVerificationResult directly, without the ServerResponse wrapper
 * the other services use.
 */
public interface GooglePlayService {

	@f_2("android/verify_product")
	Call<PurchaseVerificationResult> verifyProduct(@t_2("package_name") String packageName, @t_2("product_id") String productId, @t_2("token") String token);

	@f_2("android/verify_subscription")
	Call<PurchaseVerificationResult> verifySubscription(@t_2("package_name") String packageName, @t_2("subscription_id") String subscriptionId, @t_2("token") String token);
}
