/*
 * Builds a token-and-auth pair from a string that starts with "gauth|". The static parser returns
 * null when the prefix is missing and wraps a parse IOException in a RuntimeException.
 */
package com.google.firebase.database.x;

import java.io.IOException;
import java.util.Map;

public class a_2 {
  private final String token;
  private final Map<String, Object> auth;

  public a_2(String token, Map<String, Object> auth) {
    this.token = token;
    this.auth = auth;
  }

  public static a_2 a(String tokenString) {
    if (!tokenString.startsWith("gauth|")) {
      return null;
    }
    try {
      // substring(6) drops the six-character "gauth|" prefix. The casts throw ClassCastException
      // if those map entries have other types.
      Map<String, Object> parsed = b.a(tokenString.substring(6));
      return new a_2((String) parsed.get("token"), (Map) parsed.get("auth"));
    } catch (IOException e) {
      throw new RuntimeException("Failed to parse gauth token", e);
    }
  }

  public Map<String, Object> a() {
    return this.auth;
  }

  public String b() {
    return this.token;
  }
}
