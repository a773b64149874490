package retrofit2.converter.jackson;

import java.io.IOException;

import okhttp3.ResponseBody;

import p3.t_2;

import retrofit2.Converter;

/**
 * Converts an HTTP response body into T by passing the body's character stream to the adapter.
 */
final class JacksonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
	private final t_2 adapter;

	JacksonResponseBodyConverter(t_2 adapter) {
		this.adapter = adapter;
	}

	/**
	 * The finally block closes the body whether or not reading throws, so the response is always
	 * released.
	 */
	@Override
	public T convert(ResponseBody value) throws IOException {
		try {
			return adapter.y(value.charStream());
		} finally {
			value.close();
		}
	}
}
