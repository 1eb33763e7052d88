package com.jidesoft.plaf;

import javax.swing.UIManager;

/**
 * Looks up the values of the current look and feel.
 */
public class UIDefaultsLookup {
    /**
     * Gets the boolean of the look and feel for the key.
     *
     * @param key the key
     * @return the value, false if it is not a Boolean
     */
    public static boolean getBoolean(Object key) {
        // UIManager.getBoolean gives false for a missing key or a non-Boolean value, so a key put
        // to null reads as false.
        return UIManager.getBoolean(key);
    }
}
