// Backend stand-in: Qiniu upload tokens, a Qiniu-style form upload and QR code images for the fake backend.
package backend;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import static backend.Store.obj;

final class UploadApi {
    /** GET FILE_PATH + key serves an uploaded file (the bucket domain is Store.fileUrl()). */
    static final String FILE_PATH = "qiniu/file/";
    static final String UPLOAD_PATH = "qiniu/upload";
    static final String QR_PATH = "qrcode";
    private static final String ACCESS_KEY = "backend-stand-in";
    /**
     * The secret is made fresh on each run, so a token signed before a restart no longer verifies,
     * unlike Qiniu, where the account's secret key stays fixed.
     */
    private static final byte[] SECRET = UUID.randomUUID().toString().getBytes(StandardCharsets.UTF_8);

    static void register(BackendServer s) {
        s.on("public/qiniu/getToken", UploadApi::getToken);
        s.on(UPLOAD_PATH, UploadApi::upload);
        s.on(QR_PATH, UploadApi::qrcode);
    }

    private static String b64(byte[] b) {
        return Base64.getUrlEncoder().encodeToString(b);
    }

    /** A token as the Qiniu SDK parses it: accessKey:sign:urlsafeBase64({"scope","deadline"}). */
    private static Object getToken(Req r) {
        String policy = b64(("{\"scope\":\"calnora\",\"deadline\":" + (Store.now() + 3600) + "}").getBytes(StandardCharsets.UTF_8));
        String token = ACCESS_KEY + ":" + b64(hmac(policy)) + ":" + policy;
        r.store.uploadTokens.add(token);
        return obj("token", token, "url", r.store.fileUrl());
    }

    private static byte[] hmac(String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(SECRET, "HmacSHA1"));
            return mac.doFinal(data.getBytes(StandardCharsets.UTF_8));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Whether the token was handed out here, is signed by us and is not past its deadline. */
    private static boolean tokenOk(Store st, String token) {
        String[] parts = token.split(":");
        // A token must also be one this store handed out. Qiniu checks only the signature against
        // the account's keys, so any correctly signed, unexpired token passes there.
        if (parts.length != 3 || !st.uploadTokens.contains(token) || !parts[1].equals(b64(hmac(parts[2])))) return false;
        String policy = new String(Base64.getUrlDecoder().decode(parts[2]), StandardCharsets.UTF_8);
        // Only issuance, signature and deadline are checked here. The scope and any other policy
        // field are ignored, unlike Qiniu, which rejects an upload that falls outside the policy's
        // scope.
        long deadline = Long.parseLong(policy.replaceAll(".*\"deadline\":(\\d+).*", "$1"));
        return deadline >= Store.now();
    }

    /** Qiniu's form upload: multipart fields token, key, file → {"key", "hash"} with an X-Reqid header. */
    private static Object upload(Req r) {
        String reqId = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        if (!tokenOk(r.store, r.str("token"))) {
            return new BackendServer.Raw(401, obj("error", "bad token")).header("X-Reqid", reqId);
        }
        byte[] file = r.files.get("file");
        if (file == null || file.length == 0) {
            return new BackendServer.Raw(400, obj("error", "file is empty")).header("X-Reqid", reqId);
        }
        String hash = etag(file);
        String key = r.has("key") ? r.str("key") : hash;
        // An earlier file under the same key is silently replaced. Qiniu, under a scope that names
        // only the bucket, refuses to overwrite an existing key.
        r.store.files.put(key, file);
        return new BackendServer.Raw(200, obj("key", key, "hash", hash)).header("X-Reqid", reqId);
    }

    /** Qiniu's etag of the bytes: SHA-1 per 4 MB block, url-safe Base64 with a 0x16 / 0x96 prefix. */
    static String etag(byte[] data) {
        try {
            int block = 4 << 20;
            byte[] out;
            if (data.length <= block) {
                byte[] sha = MessageDigest.getInstance("SHA-1").digest(data);
                out = new byte[21];
                out[0] = 0x16;
                System.arraycopy(sha, 0, out, 1, 20);
            } else {
                MessageDigest all = MessageDigest.getInstance("SHA-1");
                for (int off = 0; off < data.length; off += block) {
                    MessageDigest one = MessageDigest.getInstance("SHA-1");
                    one.update(data, off, Math.min(block, data.length - off));
                    all.update(one.digest());
                }
                out = new byte[21];
                out[0] = (byte) 0x96;
                System.arraycopy(all.digest(), 0, out, 1, 20);
            }
            return b64(out);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** GET qrcode?text=... → a PNG of the text's QR code. */
    private static Object qrcode(Req r) throws ApiError {
        if (!r.has("text")) throw new ApiError(0, "参数错误");
        return new BackendServer.Raw(200, QrCode.png(r.str("text")), "image/png");
    }
}
