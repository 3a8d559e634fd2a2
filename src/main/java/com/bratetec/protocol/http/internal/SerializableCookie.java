/*
 * Wraps a Cookie so it can pass through Java serialization. Because both cookie fields are
 * transient, the attributes are written by hand. writeObject stores name, value, comment, domain,
 * expiry, path, version and secure flag in that order, and readObject reads them back in the same
 * order into a new BasicClientCookie. After deserialization getCookie returns the rebuilt cookie;
 * before that it returns the constructor's cookie.
 */
package com.bratetec.protocol.http.internal;

import ch.boye.httpclientandroidlib.cookie.Cookie;
import ch.boye.httpclientandroidlib.impl.cookie.BasicClientCookie;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Date;

public class SerializableCookie implements Serializable{

	private static final long serialVersionUID = 4190413739219907439L;
	
	/**
	 * Final and transient, so it is null on a deserialized instance; getCookie then falls back to
	 * clientCookie.
	 */
	private final transient Cookie cookie;
	
	private transient BasicClientCookie clientCookie;

	public SerializableCookie(Cookie cookie) {
		this.cookie = cookie;
	}
	
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		// The first two reads are name and value, matching the first two writes.
		this.clientCookie = new BasicClientCookie((String) in.readObject(), (String) in.readObject());
		
		clientCookie.setComment((String) in.readObject());
		clientCookie.setDomain((String) in.readObject());
		clientCookie.setExpiryDate((Date) in.readObject());
		clientCookie.setPath((String) in.readObject());
		// Reads must mirror writeObject's order exactly; adding an attribute means changing both
		// methods. Only these eight attributes survive serialization.
		clientCookie.setVersion(in.readInt());
		clientCookie.setSecure(in.readBoolean());
	}
	
	private void writeObject(ObjectOutputStream out) throws IOException {
		Cookie cookie = getCookie();
		out.writeObject(cookie.getName());
		out.writeObject(cookie.getValue());

		out.writeObject(cookie.getComment());
		out.writeObject(cookie.getDomain());
		out.writeObject(cookie.getExpiryDate());
		out.writeObject(cookie.getPath());
		out.writeInt(cookie.getVersion());
		out.writeBoolean(cookie.isSecure());
	}

	public Cookie getCookie() {
		return clientCookie != null ? clientCookie : cookie;
	}
}
