package ru.prideren.data.api.config;

import io.reactivex.Single;

import retrofit2.http.GET;

import java.util.Map;

import ru.prideren.data.api.ServerResponse;

/**
 * Fetches the remote configuration as a string-to-string map wrapped in a ServerResponse, with no
 * request parameters.
 */
public interface RemoteConfigService {

	@GET("remote_config")
	Single<ServerResponse<Map<String, String>>> getConfig();
}
