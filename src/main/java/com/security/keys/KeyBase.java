package com.security.keys;

// A key that KeyUtil can protect. Callers only cast to it.
public interface KeyBase {
}
