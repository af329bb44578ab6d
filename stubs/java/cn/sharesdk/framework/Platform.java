// Stand-in for ShareSDK's Platform: one sign-in/share platform; with no client app reachable it reports errors.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public abstract class Platform {
    public static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;
    public static final int SHARE_WEBPAGE = 4;

    private final Handler main = new Handler(Looper.getMainLooper());
    private PlatformActionListener listener;
    private PlatformDb db;

    public abstract String getName();

    /** Whether the platform's client app can be used. */
    public abstract boolean isClientValid();

    /** The error reported when the client app is missing. */
    protected abstract Throwable clientMissing();

    public PlatformDb getDb() {
        if (db == null) {
            db = new PlatformDb(getName());
        }
        return db;
    }

    public boolean isAuthValid() {
        return !TextUtils.isEmpty(getDb().getToken());
    }

    public void setPlatformActionListener(PlatformActionListener l) {
        listener = l;
    }

    public PlatformActionListener getPlatformActionListener() {
        return listener;
    }

    public void authorize() {
        run(ACTION_AUTHORIZING);
    }

    /** Authorizes if needed and fetches the user's profile (account null: the signed-in user). */
    public void showUser(String account) {
        run(ACTION_USER_INFOR);
    }

    public void share(ShareParams params) {
        // params is ignored; only the missing-client error can be reported.
        run(ACTION_SHARE);
    }

    public void removeAccount(boolean removeCookie) {
        // removeCookie is ignored.
        getDb().clear();
    }

    /** Every action needs the client app; without it the listener gets the client error. */
    private void run(final int action) {
        final PlatformActionListener l = listener;
        // Nothing happens, and no callback comes, when the client is valid or no listener is set;
        // ShareSDK would perform the action and report onComplete, onError or onCancel.
        if (l == null || isClientValid()) {
            return;
        }
        final Throwable error = clientMissing();
        main.post(() -> l.onError(this, action, error));
    }

    public static class ShareParams {
        private String title;
        private String text;
        private String imageUrl;
        private String imagePath;
        private String url;
        private int shareType;

        public void setTitle(String title) {
            this.title = title;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }

        public String getTitle() {
            return title;
        }

        public String getText() {
            return text;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getImagePath() {
            return imagePath;
        }

        public String getUrl() {
            return url;
        }

        public int getShareType() {
            return shareType;
        }
    }
}
