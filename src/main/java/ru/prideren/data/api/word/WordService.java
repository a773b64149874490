package ru.prideren.data.api.word;

import io.reactivex.Single;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import java.util.Map;

/**
 * These calls answer without the ServerResponse envelope: each result class carries success
 * itself.
 */
public interface WordService {

	@GET("word/autocomplete")
	Single<AutocompleteResult> autocomplete(@Query("native_lang") String nativeLang, @Query("lang") String lang, @Query("query") String query);

	@GET("word/suggest_pictures")
	Single<SuggestPicturesResult> suggestPictures(@Query("native_lang") String nativeLang, @Query("lang") String lang, @Query("query") String query, @Query("page") int page, @Query("per_page") int perPage);

	/**
	 * The fields are sent as they are: the word under "wrd", the translation under its language
	 * code, the corrections under "wrd_new" and the code plus "_new", and an optional "comment".
	 */
	@FormUrlEncoded
	@POST("word/report_mistake")
	Single<WordMistakeReportResult> reportMistake(@FieldMap Map<String, String> fields);
}
