/*
 * Backs java.net's CookieStore with one SharedPreferences file. add turns each cookie into a
 * pipe-separated string, and every read turns the entries back into HttpCookies. get and getURIs
 * both go through getCookies, so each read reparses every entry and deletes expired ones along the
 * way. Keys are built from domainOf plus the cookie name, so add and remove must see the same
 * domain for one cookie.
 */
package com.startapp.common.cookies;

import android.content.Context;
import android.content.SharedPreferences;

import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A CookieStore kept in SharedPreferences, so a store made later (in a later run) sees the same
 * cookies. Each cookie is saved under "host|name" as its Set-Cookie text with an absolute expiry;
 * expired cookies are dropped when read.
 */
public class PersistentCookieStore implements CookieStore {
    private static final String PREFS_NAME = "CookiePrefsFile";
    private final SharedPreferences prefs;

    public PersistentCookieStore(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    @Override
    public void add(URI uri, HttpCookie cookie) {
        String domain = domainOf(uri, cookie);
        String key = domain + "|" + cookie.getName();
        // Max-Age 0 means delete, so the entry is removed rather than saved with an expiry of now.
        if (cookie.getMaxAge() == 0) {
            prefs.edit().remove(key).apply();
            return;
        }
        // A negative Max-Age, which is what a cookie without Max-Age has, never expires here and
        // so outlives a restart. Example: Max-Age 60 at 1,000,000 ms gives an expiry of 1,060,000.
        long expiry = cookie.getMaxAge() < 0 ? Long.MAX_VALUE : System.currentTimeMillis() + cookie.getMaxAge() * 1000;
        String path = cookie.getPath() != null ? cookie.getPath() : "/";
        prefs.edit().putString(key, expiry + "|" + domain + "|" + path + "|" + cookie.getName() + "=" + cookie.getValue()).apply();
    }

    @Override
    public List<HttpCookie> get(URI uri) {
        List<HttpCookie> result = new ArrayList<>();
        String path = uri.getPath() == null || uri.getPath().isEmpty() ? "/" : uri.getPath();
        for (HttpCookie cookie : getCookies()) {
            if (HttpCookie.domainMatches(cookie.getDomain(), uri.getHost()) || cookie.getDomain().equalsIgnoreCase(uri.getHost())) {
                if (path.startsWith(cookie.getPath())) {
                    result.add(cookie);
                }
            }
        }
        return result;
    }

    @Override
    public List<HttpCookie> getCookies() {
        List<HttpCookie> result = new ArrayList<>();
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            // The limit of 4 keeps any further pipes inside the name=value part, so
            // 1060000|example.com|/|a=b|c splits into 1060000, example.com, / and a=b|c.
            String[] parts = String.valueOf(entry.getValue()).split("\\|", 4);
            long expiry = Long.parseLong(parts[0]);
            if (expiry <= System.currentTimeMillis()) {
                prefs.edit().remove(entry.getKey()).apply();
                continue;
            }
            // Only name=value is parsed; domain and path come from the stored fields, and version
            // 0 makes toString give the plain name=value form.
            HttpCookie cookie = HttpCookie.parse(parts[3]).get(0);
            cookie.setDomain(parts[1]);
            cookie.setPath(parts[2]);
            cookie.setVersion(0);
            // The remaining lifetime is recomputed from the stored expiry: read at 1,030,000 ms,
            // an expiry of 1,060,000 gives Max-Age 30.
            cookie.setMaxAge(expiry == Long.MAX_VALUE ? -1 : (expiry - System.currentTimeMillis()) / 1000);
            result.add(cookie);
        }
        return result;
    }

    @Override
    public List<URI> getURIs() {
        List<URI> result = new ArrayList<>();
        for (HttpCookie cookie : getCookies()) {
            result.add(URI.create("http://" + cookie.getDomain() + cookie.getPath()));
        }
        return result;
    }

    @Override
    public boolean remove(URI uri, HttpCookie cookie) {
        String key = domainOf(uri, cookie) + "|" + cookie.getName();
        boolean had = prefs.contains(key);
        prefs.edit().remove(key).apply();
        return had;
    }

    @Override
    public boolean removeAll() {
        boolean had = !prefs.getAll().isEmpty();
        prefs.edit().clear().apply();
        return had;
    }

    private static String domainOf(URI uri, HttpCookie cookie) {
        return cookie.getDomain() != null ? cookie.getDomain() : uri.getHost();
    }
}
