package account;

import premium.PremiumPlan;

/**
 * The signed-in account as the app knows it: its e-mail and its plan on the server.
 */
public class AccountInfo {
    private final String email;
    private final PremiumPlan plan;

    public AccountInfo(String email, PremiumPlan plan) {
        this.email = email;
        this.plan = plan;
    }

    /**
     * Null when no account is signed in.
     */
    public String getEmail() {
        return email;
    }

    public PremiumPlan getPlan() {
        return plan;
    }
}
