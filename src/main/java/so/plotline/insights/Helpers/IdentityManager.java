/*
 * Holds one user id, fixed at construction, and returns it unchanged.
 */
package so.plotline.insights.Helpers;

public class IdentityManager {
    private final String userId;

    public IdentityManager(String userId){ this.userId = userId; }

    public String getUserId(){ return userId; }
}
