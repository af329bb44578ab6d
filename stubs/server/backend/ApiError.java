// Backend stand-in: a failed reply {code, msg} of the fake backend server.
package backend;

public final class ApiError extends Exception {
    /** Code for a missing, unknown or expired token (the app logs out on it). */
    public static final int LOGOUT = -101;

    public final int code;

    public ApiError(int code, String msg) {
        super(msg);
        this.code = code;
    }
}
