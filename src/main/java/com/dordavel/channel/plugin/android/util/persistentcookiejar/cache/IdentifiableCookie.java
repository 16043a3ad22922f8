package com.dordavel.channel.plugin.android.util.persistentcookiejar.cache;

import okhttp3.Cookie;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Wrapper for cookies that can be identified by their name, domain, path, secure and host-only
 * flags. Cookie instances that differ only in value and/or expiration date are treated as the
 * same object.
 */
public class IdentifiableCookie {
	private Cookie cookie;

	public IdentifiableCookie(Cookie cookie) {
		this.cookie = cookie;
	}

	/**
	 * Decorates all the provided cookies so their {@link #equals(Object)} method treats as
	 * equals two cookies that have the same name, domain, path, secure and host-only flags even
	 * if their value and/or expiration date is different.
	 *
	 * @param cookies The cookies to decorate
	 * @return The list of decorated cookies
	 */
	public static List<IdentifiableCookie> decorateAll(Collection<Cookie> cookies) {
		// Keeps the input order, with one wrapper per cookie and duplicates included.
		List<IdentifiableCookie> identifiableCookies = new ArrayList<>(cookies.size());
		for (Cookie cookie : cookies) {
			identifiableCookies.add(new IdentifiableCookie(cookie));
		}

		return identifiableCookies;
	}

	@Override
	public boolean equals(Object other) {
		// Also false for null.
		if (!(other instanceof IdentifiableCookie)) return false;

		IdentifiableCookie that = (IdentifiableCookie) other;

		// Value and expiry are left out, so a newer cookie equals the older one it replaces.
		return that.cookie.name().equals(this.cookie.name())
				&& that.cookie.domain().equals(this.cookie.domain())
				&& that.cookie.path().equals(this.cookie.path())
				&& that.cookie.secure() == (this.cookie.secure())
				&& that.cookie.hostOnly() == (this.cookie.hostOnly());
	}

	/**
	 * Returns the wrapped cookie, whose value may differ from that of another wrapper it equals.
	 */
	public Cookie getCookie() {
		return this.cookie;
	}

	@Override
	public int hashCode() {
		// Must use exactly the fields compared in equals, or equal cookies could hash apart in
		// sets and maps.
		int hash = 17;
		hash = 31 * hash + cookie.name().hashCode();
		hash = 31 * hash + cookie.domain().hashCode();
		hash = 31 * hash + cookie.path().hashCode();
		hash = 31 * hash + (cookie.secure() ? 0 : 1);
		hash = 31 * hash + (cookie.hostOnly() ? 0 : 1);
		return hash;
	}
}
