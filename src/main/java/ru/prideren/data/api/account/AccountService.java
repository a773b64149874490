package ru.prideren.data.api.account;

import d9.p_2;

import ff.c_2;
import ff.e_2;
import ff.f_2;
import ff.o_2;
import ff.t_2;

import retrofit2.Call;

import ru.prideren.data.api.ServerResponse;

/**
 * The string in each parameter annotation is the key sent to the server. Renaming a Java parameter
 * is harmless, but changing the string changes the request.
 */
public interface AccountService {

	@e_2
	@o_2("account/sign_up")
	p_2<ServerResponse<SignUpResult>> signUp(@c_2("email") String email, @c_2("password") String password, @c_2("ui_lang") String uiLang, @c_2("flavor") String flavor, @c_2("native_lang") String nativeLang);

	@e_2
	@o_2("account/sign_in")
	p_2<ServerResponse<SignInResult>> signIn(@c_2("email") String email, @c_2("password") String password, @c_2("ui_lang") String uiLang);

	/**
	 * The password is sent along with the Google token in this call as well.
	 */
	@e_2
	@o_2("account/sign_in_with_google")
	p_2<ServerResponse<SignInWithGoogleResult>> signInWithGoogle(@c_2("flavor") String flavor, @c_2("id_token") String idToken, @c_2("ui_lang") String uiLang, @c_2("native_lang") String nativeLang, @c_2("password") String password);

	/**
	 * user_id is a long here and in resendEmailConfirmationCode, so ids must not be narrowed to
	 * int.
	 */
	@e_2
	@o_2("account/confirm_email")
	p_2<ServerResponse<ConfirmEmailResult>> confirmEmail(@c_2("user_id") long user_id, @c_2("code") String code, @c_2("ui_lang") String uiLang);

	@e_2
	@o_2("account/send_password_reset_link")
	p_2<ServerResponse<EmptyDataResult>> sendPasswordResetLink(@c_2("email") String email, @c_2("ui_lang") String uiLang);

	@e_2
	@o_2("account/delete")
	p_2<ServerResponse<EmptyDataResult>> deleteAccount(@c_2("ui_lang") String uiLang);

	@e_2
	@o_2("account/resend_code")
	p_2<ServerResponse<ResendEmailConfirmationCodeResult>> resendEmailConfirmationCode(@c_2("user_id") long user_id, @c_2("ui_lang") String uiLang);

	/**
	 * getPlan returns a retrofit2 Call, unlike the other methods, so the caller executes or
	 * enqueues it itself.
	 */
	@f_2("account/plan")
	Call<ServerResponse<PlanResult>> getPlan(@t_2("flavor") String flavor);
}
