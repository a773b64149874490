package ru.prideren.data.api.premium;

import io.reactivex.Single;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import ru.prideren.data.api.ServerResponse;
import ru.prideren.data.api.account.EmptyDataResult;

/**
 * Retrofit interface for premium plans, reviews, payment creation and free trials, each answered
 * as a ServerResponse through an RxJava Single. Flags such as discounts_available are passed as
 * Strings, so the caller chooses their text form.
 */
public interface PremiumService {

	/**
	 * Sends all six values as query parameters; Retrofit drops any parameter whose argument is
	 * null.
	 */
	@GET("premium/plans")
	Single<ServerResponse<PlansResult>> getPlans(@Query("flavor") String flavor, @Query("ui_lang") String uiLang, @Query("location") String location, @Query("discounts_available") String discountsAvailable, @Query("use_server_purchases") String useServerPurchases, @Query("extra_config_data") String extraConfigData);

	@GET("premium/reviews")
	Single<ServerResponse<PremiumReviewsResult>> getReviews(@Query("flavor") String flavor, @Query("native_lang") String nativeLang);

	/**
	 * Form-encoded POST carrying the numeric plan id, shop id, payment token and a jwt string.
	 */
	@FormUrlEncoded
	@POST("premium/create_yookassa_payment")
	Single<ServerResponse<CreateYookassaPaymentResult>> createYooKassaPayment(@Field("flavor") String flavor, @Field("ui_lang") String uiLang, @Field("plan") int plan, @Field("shop_id") String shopId, @Field("payment_token") String paymentToken, @Field("jwt") String jwt);

	/**
	 * Needs only flavor and interface language and returns a ServerResponse with no payload.
	 */
	@FormUrlEncoded
	@POST("premium/create_free_trial")
	Single<ServerResponse<EmptyDataResult>> createFreeTrial(@Field("flavor") String flavor, @Field("ui_lang") String uiLang);
}
