/*
 * Holds one process-wide java.net.CookieManager. It attaches stored cookies to outgoing
 * HttpURLConnection requests and saves cookies from their responses. initCookies must run first;
 * until then getCookieManager returns null, and applyCookies and storeCookies do nothing. Below
 * API 9 every step is skipped.
 */
package com.startapp.common.cookies;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;

import java.io.IOException;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpURLConnection;
import java.net.URI;
import java.util.List;
import java.util.Map;

public class CookieUtils {

    public static CookieManager cookieManager;

    @RequiresApi(api = Build.VERSION_CODES.GINGERBREAD)
    public static void initCookieManager(final Context context) {
        // ACCEPT_ALL keeps cookies from any host. Each call replaces the previous manager and its
        // store.
        cookieManager = new CookieManager(new PersistentCookieStore(context), CookiePolicy.ACCEPT_ALL);
    }

    public static void initCookies(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            initCookieManager(context);
        }
    }

    public static void applyCookies(HttpURLConnection urlConnection, String url) throws IOException {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            CookieManager cookieManager = getCookieManager();
            if (cookieManager != null) {
                Map<String, List<String>> cookies =
                        cookieManager.get(URI.create(url), urlConnection.getRequestProperties());

                if (cookies != null && cookies.size() > 0 && cookies.get("Cookie").size() > 0) {
                    urlConnection.addRequestProperty("Cookie", TextUtils.join("; ", cookies.get("Cookie")));
                }
            }
        }
    }

    public static void storeCookies(HttpURLConnection urlConnection, String url) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                CookieManager cookieManager = getCookieManager();
                if (cookieManager != null) {
                    // getHeaderFields connects if needed and reads the response headers, from
                    // which the manager takes the cookies to store. Any throwable is rethrown as
                    // is, without being declared.
                    cookieManager.put(URI.create(url), urlConnection.getHeaderFields());
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static CookieManager getCookieManager() {
        return cookieManager;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
