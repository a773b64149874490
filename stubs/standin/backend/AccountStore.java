// Not a library class: the accounts of the backend stand-in, kept in memory. Sign-up stores an
// account and issues an e-mail confirmation code (tests read it with confirmationCode); sign-in
// checks the password and issues an access token; Google sign-in takes a stand-in id token. An
// account's plan stays free: like the billing stand-in, this one sells nothing, and a free trial is
// only recorded as used.
package standin.backend;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

final class AccountStore {

    static final class Account {
        final long id;
        final String email;
        String salt;
        String passwordHash;
        boolean confirmed;
        String confirmationCode;
        long codeIssuedAtMillis;
        String googleSubject;
        boolean freeTrialUsed;

        Account(long id, String email) {
            this.id = id;
            this.email = email;
        }
    }

    /** How long after a code a new one may be sent. */
    private static final int RESEND_DELAY_SECONDS = 60;
    private static final int PLAN_FREE = 0;

    private final SecureRandom random = new SecureRandom();
    private final Map<Long, Account> accountsById = new HashMap<>();
    private final Map<String, Account> accountsByEmail = new HashMap<>();
    private final Map<String, Long> accountIdsByToken = new HashMap<>();
    private long nextId = 1001;

    synchronized Reply signUp(String email, String password) {
        email = normalize(email);
        if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return Reply.fail("invalid_email", "Enter a valid e-mail address");
        }
        if (password == null || password.length() < 6) {
            return Reply.fail("weak_password", "The password needs at least 6 characters");
        }
        Account account = accountsByEmail.get(email);
        if (account != null && account.confirmed) {
            return Reply.fail("email_taken", "An account with this e-mail already exists");
        }
        if (account == null) {
            account = new Account(nextId++, email);
            accountsById.put(account.id, account);
            accountsByEmail.put(email, account);
        }
        setPassword(account, password);
        issueCode(account);
        return Reply.ok(Reply.object(
                "user_id", account.id,
                "email", account.email,
                "email_confirmation_required", true,
                "seconds_until_resend_code", secondsUntilResend(account)));
    }

    synchronized Reply signIn(String email, String password) {
        Account account = accountsByEmail.get(normalize(email));
        if (account == null || account.passwordHash == null || !hash(account.salt, password).equals(account.passwordHash)) {
            return Reply.fail("wrong_credentials", "Wrong e-mail or password");
        }
        if (!account.confirmed) {
            return Reply.ok(Reply.object(
                    "user_id", account.id,
                    "email", account.email,
                    "email_confirmation_required", true,
                    "seconds_until_resend_code", secondsUntilResend(account),
                    "access_token", null));
        }
        return Reply.ok(signedIn(account));
    }

    /**
     * Signs in the Google account of the id token, creating an account for a new e-mail. An e-mail
     * that already has a password account is linked only with that account's password; without
     * one the answer asks for it (account_link_required).
     */
    synchronized Reply signInWithGoogle(String idToken, String password) {
        GoogleIdTokens.Claims claims = GoogleIdTokens.read(idToken);
        if (claims == null || claims.isExpired()) {
            return Reply.fail("invalid_id_token", "Google sign-in failed");
        }
        for (Account account : accountsById.values()) {
            if (claims.subject.equals(account.googleSubject)) {
                return Reply.ok(signedIn(account));
            }
        }
        String email = normalize(claims.email);
        Account account = accountsByEmail.get(email);
        if (account == null) {
            account = new Account(nextId++, email);
            account.confirmed = true;
            accountsById.put(account.id, account);
            accountsByEmail.put(email, account);
        } else if (account.passwordHash != null) {
            if (password == null || password.isEmpty()) {
                return Reply.ok(Reply.object(
                        "email", account.email,
                        "account_link_required", true,
                        "access_token", null));
            }
            if (!hash(account.salt, password).equals(account.passwordHash)) {
                return Reply.fail("wrong_credentials", "Wrong e-mail or password");
            }
        }
        account.googleSubject = claims.subject;
        account.confirmed = true;
        return Reply.ok(signedIn(account));
    }

    synchronized Reply confirmEmail(long userId, String code) {
        Account account = accountsById.get(userId);
        if (account == null) {
            return Reply.fail("unknown_user", "No such account");
        }
        if (account.confirmed) {
            return Reply.fail("already_confirmed", "The e-mail is already confirmed");
        }
        if (code == null || !code.trim().equals(account.confirmationCode)) {
            return Reply.fail("wrong_code", "Wrong confirmation code");
        }
        account.confirmed = true;
        account.confirmationCode = null;
        return Reply.ok(signedIn(account));
    }

    /** A new code once the wait since the last one is over; before that, only the time left. */
    synchronized Reply resendCode(long userId) {
        Account account = accountsById.get(userId);
        if (account == null) {
            return Reply.fail("unknown_user", "No such account");
        }
        if (account.confirmed) {
            return Reply.fail("already_confirmed", "The e-mail is already confirmed");
        }
        if (secondsUntilResend(account) == 0) {
            issueCode(account);
        }
        return Reply.ok(Reply.object("seconds_until_resend_code", secondsUntilResend(account)));
    }

    /** There is no mail to send here: an account of that e-mail is all the link needs. */
    synchronized Reply sendPasswordResetLink(String email) {
        if (!accountsByEmail.containsKey(normalize(email))) {
            return Reply.fail("unknown_email", "No account with this e-mail");
        }
        return Reply.ok(Reply.object());
    }

    synchronized Reply delete(String accessToken) {
        Account account = accountOf(accessToken);
        if (account == null) {
            return Reply.unauthorized();
        }
        accountsById.remove(account.id);
        accountsByEmail.remove(account.email);
        accountIdsByToken.values().removeIf(id -> id == account.id);
        return Reply.ok(Reply.object());
    }

    synchronized Reply plan(String accessToken) {
        Account account = accountOf(accessToken);
        if (account == null) {
            return Reply.unauthorized();
        }
        return Reply.ok(Reply.object("plan", PLAN_FREE));
    }

    synchronized Reply createFreeTrial(String accessToken) {
        Account account = accountOf(accessToken);
        if (account == null) {
            return Reply.unauthorized();
        }
        if (account.freeTrialUsed) {
            return Reply.fail("free_trial_used", "The free trial was already used");
        }
        account.freeTrialUsed = true;
        return Reply.ok(Reply.object());
    }

    synchronized Account accountOf(String accessToken) {
        Long id = accessToken != null ? accountIdsByToken.get(accessToken) : null;
        return id != null ? accountsById.get(id) : null;
    }

    // What tests read.

    synchronized String confirmationCode(String email) {
        Account account = accountsByEmail.get(normalize(email));
        return account != null ? account.confirmationCode : null;
    }

    private Map<String, Object> signedIn(Account account) {
        String token = randomHex(32);
        accountIdsByToken.put(token, account.id);
        return Reply.object("user_id", account.id, "email", account.email, "access_token", token);
    }

    private void setPassword(Account account, String password) {
        account.salt = randomHex(8);
        account.passwordHash = hash(account.salt, password);
    }

    private void issueCode(Account account) {
        account.confirmationCode = String.format(Locale.ROOT, "%06d", random.nextInt(1_000_000));
        account.codeIssuedAtMillis = System.currentTimeMillis();
    }

    private int secondsUntilResend(Account account) {
        long elapsed = (System.currentTimeMillis() - account.codeIssuedAtMillis) / 1000;
        return (int) Math.max(0, RESEND_DELAY_SECONDS - elapsed);
    }

    private String randomHex(int bytes) {
        byte[] value = new byte[bytes];
        random.nextBytes(value);
        return hex(value);
    }

    private static String normalize(String email) {
        return email == null ? null : email.trim().toLowerCase(Locale.ROOT);
    }

    private static String hash(String salt, String password) {
        if (password == null) {
            return "";
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            return hex(digest.digest((salt + ":" + password).getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder text = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            text.append(String.format(Locale.ROOT, "%02x", b));
        }
        return text.toString();
    }
}
