/*
 * Retrofit interface for account endpoints, with paths resolved against the client's base URL. The
 * POST calls send form-encoded bodies built from their @Field arguments and deliver a
 * ServerResponse through an RxJava Single. getPlan instead returns a Call that the caller must
 * execute or enqueue.
 */
package ru.prideren.data.api.account;

import io.reactivex.Single;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import retrofit2.Call;

import ru.prideren.data.api.ServerResponse;

public interface AccountService {

	/**
	 * Posts email, password, interface language, flavor and native language as form fields.
	 * Retrofit leaves out a field whose argument is null.
	 */
	@FormUrlEncoded
	@POST("account/sign_up")
	Single<ServerResponse<SignUpResult>> signUp(@Field("email") String email, @Field("password") String password, @Field("ui_lang") String uiLang, @Field("flavor") String flavor, @Field("native_lang") String nativeLang);

	@FormUrlEncoded
	@POST("account/sign_in")
	Single<ServerResponse<SignInResult>> signIn(@Field("email") String email, @Field("password") String password, @Field("ui_lang") String uiLang);

	/**
	 * Sends the sign-in ID token with flavor, language fields and a password in one form body.
	 */
	@FormUrlEncoded
	@POST("account/sign_in_with_google")
	Single<ServerResponse<SignInWithGoogleResult>> signInWithGoogle(@Field("flavor") String flavor, @Field("id_token") String idToken, @Field("ui_lang") String uiLang, @Field("native_lang") String nativeLang, @Field("password") String password);

	/**
	 * The numeric user_id is written as its decimal text in the form body, next to the code and
	 * the interface language.
	 */
	@FormUrlEncoded
	@POST("account/confirm_email")
	Single<ServerResponse<ConfirmEmailResult>> confirmEmail(@Field("user_id") long user_id, @Field("code") String code, @Field("ui_lang") String uiLang);

	@FormUrlEncoded
	@POST("account/send_password_reset_link")
	Single<ServerResponse<EmptyDataResult>> sendPasswordResetLink(@Field("email") String email, @Field("ui_lang") String uiLang);

	/**
	 * Sends only the interface language; nothing in this request names the account to delete.
	 */
	@FormUrlEncoded
	@POST("account/delete")
	Single<ServerResponse<EmptyDataResult>> deleteAccount(@Field("ui_lang") String uiLang);

	@FormUrlEncoded
	@POST("account/resend_code")
	Single<ServerResponse<ResendEmailConfirmationCodeResult>> resendEmailConfirmationCode(@Field("user_id") long user_id, @Field("ui_lang") String uiLang);

	/**
	 * The one method here that returns a Call rather than a Single, so no request goes out until
	 * execute or enqueue is called.
	 */
	@GET("account/plan")
	Call<ServerResponse<PlanResult>> getPlan(@Query("flavor") String flavor);
}
