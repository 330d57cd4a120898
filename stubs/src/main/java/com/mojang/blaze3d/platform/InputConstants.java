// Stand-in for Minecraft's InputConstants (com.mojang.blaze3d.platform): the key types, and the names of
// GLFW key codes (letters, digits, F1-F25) that the stand-in client types and shows.
package com.mojang.blaze3d.platform;

public final class InputConstants {
    private static final int UNKNOWN = -1;

    private InputConstants() {
    }

    public enum Type {
        KEYSYM
    }

    public static int keyCode(String name) {
        String key = name.toUpperCase(java.util.Locale.ROOT);
        if (key.length() == 1 && (Character.isLetter(key.charAt(0)) || Character.isDigit(key.charAt(0)))) {
            return key.charAt(0);
        }
        if (key.matches("F([1-9]|1[0-9]|2[0-5])")) {
            return 289 + Integer.parseInt(key.substring(1));
        }
        return UNKNOWN;
    }

    public static String keyName(int code) {
        if (code >= 290 && code <= 314) {
            return "F" + (code - 289);
        }
        if ((code >= 'A' && code <= 'Z') || (code >= '0' && code <= '9')) {
            return String.valueOf((char) code);
        }
        return "Not bound";
    }
}
