/*
 * Tells whether a card's name starts with "CWS", treating a null name or one shorter than three
 * characters as no match.
 */
package com.seldera.utils;

import com.seldera.bean.CardInfo;

public class CardInfoUtils {

    public static boolean isCoolWalletS(CardInfo cardInfo){
        String name = cardInfo.getName();
        if(name == null){
            return false;
        }
        if(name.length() < 3){
            return false;
        }
        return "CWS".equals(name.substring(0, 3));
    }
}
