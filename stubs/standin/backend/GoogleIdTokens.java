// Not a library class: the id tokens of the Google Sign-In stand-in. The sign-in stand-in issues
// them and the backend stand-in checks them. A token has the shape of a JWT
// (header.payload.signature, base64url), signed with HMAC-SHA256 under a key only the two
// stand-ins know, so the backend can tell a stand-in token from a made-up or altered one.
package standin.backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class GoogleIdTokens {

    public static final String ISSUER = "standin-google-sign-in";
    /** How long an issued token is valid. */
    public static final long LIFETIME_SECONDS = 60 * 60;

    private static final byte[] KEY = "standin-google-sign-in-signing-key".getBytes(StandardCharsets.UTF_8);
    private static final String HEADER = "{\"alg\":\"HS256\",\"typ\":\"JWT\"}";
    private static final Gson GSON = new Gson();

    private GoogleIdTokens() {
    }

    /** A token for the account, valid for LIFETIME_SECONDS from now. */
    public static String issue(String email, String subject, String audience) {
        long now = System.currentTimeMillis() / 1000;
        JsonObject payload = new JsonObject();
        payload.addProperty("iss", ISSUER);
        payload.addProperty("aud", audience);
        payload.addProperty("sub", subject);
        payload.addProperty("email", email);
        payload.addProperty("email_verified", true);
        payload.addProperty("iat", now);
        payload.addProperty("exp", now + LIFETIME_SECONDS);
        String unsigned = encode(HEADER.getBytes(StandardCharsets.UTF_8)) + "."
                + encode(GSON.toJson(payload).getBytes(StandardCharsets.UTF_8));
        return unsigned + "." + encode(sign(unsigned));
    }

    /**
     * The claims of a token this stand-in signed, expired or not; null for anything else.
     */
    public static Claims read(String token) {
        if (token == null) {
            return null;
        }
        String[] parts = token.split("\\.", -1);
        if (parts.length != 3) {
            return null;
        }
        try {
            byte[] signature = Base64.getUrlDecoder().decode(parts[2]);
            if (!MessageDigest.isEqual(signature, sign(parts[0] + "." + parts[1]))) {
                return null;
            }
            JsonObject payload = GSON.fromJson(
                    new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8), JsonObject.class);
            if (payload == null || !payload.has("iss") || !ISSUER.equals(payload.get("iss").getAsString())
                    || !payload.has("sub") || !payload.has("email") || !payload.has("exp")) {
                return null;
            }
            return new Claims(payload.get("email").getAsString(), payload.get("sub").getAsString(),
                    payload.get("exp").getAsLong());
        } catch (IllegalArgumentException | JsonParseException | IllegalStateException e) {
            return null;
        }
    }

    private static String encode(byte[] bytes) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }

    private static byte[] sign(String unsigned) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(KEY, "HmacSHA256"));
            return mac.doFinal(unsigned.getBytes(StandardCharsets.UTF_8));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public static final class Claims {
        public final String email;
        public final String subject;
        public final long expiresAtSeconds;

        Claims(String email, String subject, long expiresAtSeconds) {
            this.email = email;
            this.subject = subject;
            this.expiresAtSeconds = expiresAtSeconds;
        }

        public boolean isExpired() {
            return System.currentTimeMillis() / 1000 >= expiresAtSeconds;
        }
    }
}
