/*
 * Maps single advertisement characters to environment name strings, with each constant pairing one
 * character with one name. envFromAdvChar rebuilds a lookup map from the constants on every call,
 * while env(char) reaches the same result through a fixed switch; both return an empty string for
 * an unknown character.
 */
package com.norvevik.mobileaccesscore;

import java.util.HashMap;

enum EnvironmentType {
    PROD('p', "prod"),
    PRODEU1('e', "prodeu1"),
    DEV('d', "dev"),
    SANDBOX('s', "sandbox"),
    QA('q', "qa"),
    TEST('t', "test"),
    STAGE('g', "stage");

    private char advertisementChar;
    private String environment;

    EnvironmentType(char advertisementChar, String environment) {
        this.advertisementChar = advertisementChar;
        this.environment = environment;
    }

    /**
     * Built fresh on each call; because the characters are distinct, each constant gets its own
     * entry.
     */
    private static HashMap<Character, EnvironmentType> enumToMap() {
        HashMap<Character, EnvironmentType> environmentMap = new HashMap<>();
        for (EnvironmentType environmentType : EnvironmentType.values()) {
            environmentMap.put(environmentType.advChar(), environmentType);
        }
        return environmentMap;
    }

    static String envFromAdvChar(char advertisementChar) {
        // Builds the map twice, once for the check and once for the lookup.
        if (EnvironmentType.enumToMap().containsKey(advertisementChar)) {
            return EnvironmentType.enumToMap().get(advertisementChar).env();
        } else {
            return "";
        }
    }

    char advChar() {
        return advertisementChar;
    }

    String env() {
        return environment;
    }

    /**
     * Returns the same string as envFromAdvChar for every character, so 'e' gives prodeu1.
     */
    static String env(char advertisementChar) {
        switch (advertisementChar) {
            case 'd': {
                return DEV.env();
            }
            case 'e': {
                return PRODEU1.env();
            }
            case 'g': {
                return STAGE.env();
            }
            case 'p': {
                return PROD.env();
            }
            case 'q': {
                return QA.env();
            }
            case 's': {
                return SANDBOX.env();
            }
            case 't': {
                return TEST.env();
            }
            default: {
                return "";
            }
        }
    }
}
