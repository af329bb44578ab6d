// Backend stand-in: a successful reply with its own msg, returned by a Handler of the fake backend server.
package backend;

public final class Reply {
    public final String msg;
    public final Object data;

    private Reply(String msg, Object data) {
        this.msg = msg;
        this.data = data;
    }

    public static Reply ok(String msg, Object data) {
        return new Reply(msg, data);
    }
}
