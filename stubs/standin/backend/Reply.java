// Not a library class: what the backend stand-in answers to one request, a JSON value or raw bytes.
package standin.backend;

import java.util.LinkedHashMap;
import java.util.Map;

final class Reply {
    final int status;
    final Object json;
    final byte[] bytes;
    final String contentType;
    final Map<String, String> headers = new LinkedHashMap<>();

    private Reply(int status, Object json, byte[] bytes, String contentType) {
        this.status = status;
        this.json = json;
        this.bytes = bytes;
        this.contentType = contentType;
    }

    static Reply json(int status, Object json) {
        return new Reply(status, json, null, "application/json; charset=UTF-8");
    }

    static Reply bytes(int status, byte[] bytes, String contentType) {
        return new Reply(status, null, bytes, contentType);
    }

    static Reply empty(int status) {
        return new Reply(status, null, new byte[0], null);
    }

    Reply header(String name, String value) {
        headers.put(name, value);
        return this;
    }

    /** The envelope of a handled call: {"success": true, "data": ..., "error": null}. */
    static Reply ok(Object data) {
        return json(200, envelope(true, data, null, null));
    }

    /** A refused call: {"success": false, "data": null, "error": message, "error_code": code}. */
    static Reply fail(String errorCode, String message) {
        return failWithStatus(200, errorCode, message);
    }

    static Reply failWithStatus(int status, String errorCode, String message) {
        return json(status, envelope(false, null, message, errorCode));
    }

    static Reply unauthorized() {
        return failWithStatus(401, "unauthorized", "Sign in first");
    }

    static Reply badRequest(String message) {
        return failWithStatus(400, "bad_request", message);
    }

    /** A JSON object from name, value pairs, in that order. */
    static Map<String, Object> object(Object... namesAndValues) {
        Map<String, Object> object = new LinkedHashMap<>();
        for (int i = 0; i < namesAndValues.length; i += 2) {
            object.put((String) namesAndValues[i], namesAndValues[i + 1]);
        }
        return object;
    }

    private static Map<String, Object> envelope(boolean success, Object data, String error, String errorCode) {
        Map<String, Object> envelope = object("success", success, "data", data, "error", error);
        if (errorCode != null) {
            envelope.put("error_code", errorCode);
        }
        return envelope;
    }
}
