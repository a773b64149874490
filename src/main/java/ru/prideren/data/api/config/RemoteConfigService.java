package ru.prideren.data.api.config;

import d9.p_2;

import ff.f_2;

import java.util.Map;

import ru.prideren.data.api.ServerResponse;

/**
 * Every config value arrives as a String keyed by name, and callers parse it into the type they
 * need.
 */
public interface RemoteConfigService {

	@f_2("remote_config")
	p_2<ServerResponse<Map<String, String>>> getConfig();
}
