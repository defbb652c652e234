/*
 * Enumerates three interaction kinds, each tied to its lowercase string, and answers whether a
 * string names one of them.
 */
package com.norvevik.mobileaccesscore;

import java.util.HashMap;
import java.util.Map;

enum InteractionType {
  IN_APP("in_app"),

  TOUCH("touch"),

  AUTO("auto");

  private static final Map<String, InteractionType> ENUM_MAP;

  static {
    Map<String, InteractionType> map = new HashMap<>();
    for (InteractionType instance : InteractionType.values()) {
      map.put(instance.type, instance);
    }
    ENUM_MAP = map;
  }

  private String type;

  InteractionType(String type) {
    this.type = type;
  }

  /**
   * Every known constant returns true, so this tells whether the string is a known type; null and
   * unknown strings give false.
   */
  static boolean isLoggable(String type) {
    if (type != null) {
      try {
        if (ENUM_MAP.containsKey(type)) {
          switch (ENUM_MAP.get(type)) {
            default:
              return false;
            case TOUCH:
            case AUTO:
            case IN_APP:
              return true;
          }
        }
      } catch (Exception e) {
        OpenpathLogging.e("error checking if loggable", e);
      }
    }
    return false;
  }

  String type() {
    return type;
  }
}
