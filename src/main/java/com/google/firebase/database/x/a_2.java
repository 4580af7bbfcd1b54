package com.google.firebase.database.x;

import java.io.IOException;
import java.util.Map;

public class a_2 {
  private final String a;
  private final Map<String, Object> b_3;

  public a_2(String token2, Map<String, Object> auth2) {
    this.a = token2;
    this.b_3 = auth2;
  }

  /**
   * Returns null unless the string starts with "gauth|". A null string throws
   * NullPointerException.
   */
  public static a_2 a(String tokenString) {
    if (!tokenString.startsWith("gauth|")) {
      return null;
    }
    try {
      // "gauth|" is 6 characters, so substring(6) keeps only what follows the bar.
      Map<String, Object> parsed = b.a(tokenString.substring(6));
      return new a_2((String) parsed.get("token"), (Map) parsed.get("auth"));
    } catch (IOException e) {
      // Parse failures surface as an unchecked exception, not as a null result.
      throw new RuntimeException("Failed to parse gauth token", e);
    }
  }

  public Map<String, Object> a() {
    return this.b_3;
  }

  public String b() {
    return this.a;
  }
}
