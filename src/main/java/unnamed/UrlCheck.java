/*
 * Decides whether a URL points at the chosen terminal by scheme, host and port.
 */
package unnamed;

import android.net.Uri;

public final class UrlCheck {
    private UrlCheck() {
    }

    // Адрес ведёт на выбранный терминал
    public static boolean isServerUrl(int port, String url, String host) {
        Uri uri = Uri.parse(url);
        int urlPort = uri.getPort() == -1 ? 80 : uri.getPort();
        // A null host never matches, and the scheme must be exactly "http", so https pages are not
        // intercepted; the host compare ignores case.
        return host != null && "http".equals(uri.getScheme()) && host.equalsIgnoreCase(uri.getHost()) && urlPort == port;
    }
}
