/*
 * Checks recovery-phrase input while it is typed. A phrase must be all letter words, all
 * five-digit groups or all six-digit groups, and every item must be found in the matching list
 * held by BIP39Utils. isInputSeedError runs that check only when the input ends in a space,
 * isCheckEntropyLength tests the word count, and getMnemonicType maps the same three patterns to a
 * type code.
 */
package com.seldera.model;

import android.content.Context;

import com.seldera.utils.BIP39Utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import timber.log.Timber;

public class RecoveryModel {

    public static final String TAG = "RecoveryModel";
    private Context context;

    public RecoveryModel(Context context) {
        this.context = context;
    }

    /**
     * 确认最后一位是空格，检测之前全部是单词
     */
    public boolean isInputSeedError(String seed) {
        // Empty input yields an empty last character, so the method returns false without
        // checking.
        String last = seed.isEmpty() ? "" : seed.substring(seed.length() - 1);
        // 如果为ture，则去判断之前所有的是否为标准的单词
        if (" ".equals(last)) {
            return isCheckSeed(seed);
        }
        return false;
    }

    /**
     * 按正则表达式判断助记词类型，检测是否有不在词表中的单词（有则返回true）
     */
    public boolean isCheckSeed(String seed) {
        // 通过Pattern的matcher方法主要是使用正则表达式来比较
        Pattern pattern = Pattern.compile("(([a-zA-Z])((\\s)?))+");
        Matcher isEnglish = pattern.matcher(seed);
        // Each pattern is applied with matches(), so the whole string must fit it; leading
        // whitespace or two whitespace characters in a row make every pattern fail.
        Pattern pattern5 = Pattern.compile("(([0-9]{5})((\\s)?))+") ;
        Matcher isNumber5 = pattern5.matcher(seed);
        Pattern pattern6 = Pattern.compile("(([0-9]{6})((\\s)?))+") ;
        Matcher isNumber6 = pattern6.matcher(seed);


        Timber.d("isEnglish: %s", isEnglish.matches());
        Timber.d("isNumber5: %s", isNumber5.matches());
        Timber.d("isNumber6: %s", isNumber6.matches());


        // The phrase is split on single spaces, and a trailing space leaves no empty last item
        // because split drops trailing empty strings. Items are lowercased before lookup. True,
        // meaning an error, comes back on the first unknown item, or when no pattern fits, such as
        // a mix of words and numbers.
        if (isEnglish.matches()) {
            String[] seedItems = seed.toLowerCase().split(" ");

            for (String item : seedItems) {
                if (!BIP39Utils.isSearchSeedWords(item)) {
                    return true;
                }
            }
        }else if (isNumber5.matches()){
            //支持 数字 单词
            String[] seedItems = seed.toLowerCase().split(" ");

            for (String item : seedItems) {
                if (!BIP39Utils.isSearchSeedNumbers(item)) {
                    return true;
                }
            }
        }else if (isNumber6.matches()){
            //支持 数字 单词
            String[] seedItems = seed.toLowerCase().split(" ");

            for (String item : seedItems) {
                if (!BIP39Utils.isMatchNumbers6(item)) {
                    return true;
                }
            }
        }else {
            return true;
        }


        return false;
    }

    @SuppressWarnings("all")
    public boolean isCheckEntropyLength(String seed) {
        // Counts items split on single spaces, with trailing empty items dropped, and returns true
        // when the count is not an allowed length; 12 words give false, 13 give true.
        int seedLength = seed.split(" ").length;
        return seedLength != 8 && seedLength != 12 && seedLength != 15 && seedLength != 16 &&
                seedLength != 18 && seedLength != 21 && seedLength != 24;
    }

    /**
     * Uses the same patterns in the same order as isCheckSeed and returns 01 for letter words, 03
     * for five-digit groups, 02 for six-digit groups and the empty string otherwise.
     */
    public String getMnemonicType(String seed) {
        Pattern pattern = Pattern.compile("(([a-zA-Z])((\\s)?))+");
        Matcher isEnglish = pattern.matcher(seed);
        Pattern pattern5 = Pattern.compile("(([0-9]{5})((\\s)?))+") ;
        Matcher isNumber5 = pattern5.matcher(seed);
        Pattern pattern6 = Pattern.compile("(([0-9]{6})((\\s)?))+") ;
        Matcher isNumber6 = pattern6.matcher(seed);

        if(isEnglish.matches()){

            return "01";

        }else if (isNumber5.matches()){

            // Five-digit groups are tested first, so thirty digits with no spaces, which also
            // split into six-digit groups, give 03.
            return "03";

        }else if (isNumber6.matches()){

            return "02";

        }else {
            return "";
        }


    }

}
