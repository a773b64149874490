/*
 * Turns an HTTP response body into a value of type T using a preconfigured Jackson ObjectReader.
 */
package retrofit2.converter.jackson;

import java.io.IOException;

import okhttp3.ResponseBody;

import com.fasterxml.jackson.databind.ObjectReader;

import retrofit2.Converter;

final class JacksonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
	private final ObjectReader adapter;

	JacksonResponseBodyConverter(ObjectReader adapter) {
		this.adapter = adapter;
	}

	/**
	 * The body is read once as characters, decoded with the charset from its content type. It is
	 * closed in the finally block even when parsing throws.
	 */
	@Override
	public T convert(ResponseBody value) throws IOException {
		try {
			return adapter.readValue(value.charStream());
		} finally {
			value.close();
		}
	}
}
