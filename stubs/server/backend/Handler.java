// Backend stand-in: one endpoint of the fake backend server (returns the reply's data payload).
package backend;

public interface Handler {
    /** Returns the "data" payload (any object Gson serialises), or a {@link Reply} to set msg as well. */
    Object handle(Req r) throws ApiError;
}
