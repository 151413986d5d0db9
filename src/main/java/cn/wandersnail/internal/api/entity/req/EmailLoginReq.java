/*
 * Holds the two login fields with plain getters and setters; nothing is checked, so either may be
 * null or empty when sent.
 */
package cn.wandersnail.internal.api.entity.req;

/**
 * Email and password login request.
 */
public class EmailLoginReq {
    private String email;
    private String password;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
