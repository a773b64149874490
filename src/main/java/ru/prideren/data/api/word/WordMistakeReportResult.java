/*
 * Holds the answer to WordService.reportMistake; only success has a getter, so callers see whether
 * the report was taken but not the server's error text.
 */
package ru.prideren.data.api.word;

import com.google.gson.annotations.SerializedName;

public class WordMistakeReportResult {
	@SerializedName("success") private final boolean success;
	@SerializedName("error") private final String error;

	public WordMistakeReportResult(boolean success, String error) {
		this.success = success;
		this.error = error;
	}

	public boolean isSuccess() {
		return this.success;
	}
}
