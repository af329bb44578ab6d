// Backend stand-in: one request to the fake backend server (path, form fields, the store).
package backend;

import java.util.Collections;
import java.util.Map;

public final class Req {
    public final String path;
    public final Map<String, String> form;
    /** Files of a multipart request by field name (empty for form posts). */
    public final Map<String, byte[]> files;
    public final Store store;

    public Req(String path, Map<String, String> form, Map<String, byte[]> files, Store store) {
        this.path = path;
        this.form = form;
        this.files = files == null ? Collections.<String, byte[]>emptyMap() : files;
        this.store = store;
    }

    /** The field's text; "" when missing, empty or the literal "null". */
    public String str(String k) {
        String v = form.get(k);
        return v == null || v.equals("null") ? "" : v;
    }

    public boolean has(String k) {
        return !str(k).isEmpty();
    }

    /** The field as an int; 0 when missing or not a number. */
    public int num(String k) {
        try {
            return (int) Double.parseDouble(str(k).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The field as a double; 0 when missing or not a number. */
    public double dbl(String k) {
        try {
            return Double.parseDouble(str(k).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** 1-based page number ("page" <= 0 counts as 1). */
    public int page() {
        return Math.max(1, num("page"));
    }

    /** Page size from "pagesize", or def when absent. */
    public int pagesize(int def) {
        int n = num("pagesize");
        return n > 0 ? n : def;
    }

    /** The user of the form field token; -101 when it is absent or unknown. */
    public User user() throws ApiError {
        if (!has("token")) throw new ApiError(ApiError.LOGOUT, "请先登录");
        User u = store.userByToken(str("token"));
        if (u == null) throw new ApiError(ApiError.LOGOUT, "登录已失效，请重新登录");
        return u;
    }
}
