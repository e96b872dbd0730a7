/*
 * Picks an icon name: "new_token" for user tokens, otherwise the lowercased symbol, with coin type
 * XLM always mapped to "stellar"; a null token gives an empty string.
 */
package com.seldera.utils;

import com.seldera.entity.Coin;

public class DataUtils {
    public static String getCoinIcon(Coin token, String coinType) {
        String iconName = "";
        if (token != null) {
            iconName = token.getIsUserToken() ? "new_token" : token.getSymbol().toLowerCase();
            switch (coinType) {
                case "XLM":
                    iconName = "stellar";
                    break;
            }
        }
        return iconName;
    }
}
