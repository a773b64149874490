package ru.prideren.data.api;

import com.google.gson.annotations.SerializedName;

/**
 * The envelope the server wraps its answers in: {"success": ..., "data": ..., "error": ...}.
 * A refused call has success false, no data and the reason in error.
 */
public class ServerResponse<T> {
	@SerializedName("success") private final boolean success;
	@SerializedName("data") private final T data;
	@SerializedName("error") private final String error;

	public ServerResponse(boolean success, T data, String error) {
		this.success = success;
		this.data = data;
		this.error = error;
	}

	public T getData() {
		return this.data;
	}

	/**
	 * The data of a successful answer; a refused answer, or one without data, throws with the
	 * server's message.
	 */
	public T requireData() throws Exception {
		if (!success || data == null) {
			throw new Exception(error != null && !error.isEmpty() ? error : "Server error");
		}
		return data;
	}
}
