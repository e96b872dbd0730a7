/*
 * Mutable record of one card's state, filled in through setters; unset fields stay null, 0 or
 * false.
 */
package com.seldera.bean;

public class CardInfo {

    /**
     * name, address and accountDigest are null until their setters run.
     */
    private String name;
    private String address;
    private String accountDigest;
    /**
     * Holds 0 until set, which looks the same as a real count of zero.
     */
    private int pairRemainTimes;
    /**
     * seVersion is an int while mcuVersion is a String, so the two versions cannot be compared
     * directly.
     */
    private int seVersion;
    private String mcuVersion;
    /**
     * The five flags all start false, so a fresh object reads as not frozen, not paired, not
     * empty, not recognized and not showing the full address until set.
     */
    private boolean isFreeze;
    private boolean isPair;
    private boolean isEmptyWallet;
    private boolean isCardRecognized;
    private boolean isShowFullAddress;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAccountDigest() {
        return accountDigest;
    }

    public void setAccountDigest(String accountDigest) {
        this.accountDigest = accountDigest;
    }

    public int getPairRemainTimes() {
        return pairRemainTimes;
    }

    public void setPairRemainTimes(int pairRemainTimes) {
        this.pairRemainTimes = pairRemainTimes;
    }

    public int getSeVersion() {
        return seVersion;
    }

    public void setSeVersion(int seVersion) {
        this.seVersion = seVersion;
    }

    public String getMcuVersion() {
        return mcuVersion;
    }

    public void setMcuVersion(String mcuVersion) {
        this.mcuVersion = mcuVersion;
    }

    public boolean isFreeze() {
        return isFreeze;
    }

    /**
     * Setters drop the "is" prefix that getters keep, as with setFreeze and isFreeze.
     */
    public void setFreeze(boolean freeze) {
        isFreeze = freeze;
    }

    public boolean isPair() {
        return isPair;
    }

    public void setPair(boolean pair) {
        isPair = pair;
    }


    public boolean isEmptyWallet() {
        return isEmptyWallet;
    }

    public void setEmptyWallet(boolean emptyWallet) {
        isEmptyWallet = emptyWallet;
    }

    public boolean isCardRecognized() {
        return isCardRecognized;
    }

    public void setCardRecognized(boolean cardRecognized) {
        isCardRecognized = cardRecognized;
    }

    public boolean isShowFullAddress() {
        return isShowFullAddress;
    }

    public void setShowFullAddress(boolean showFullAddress) {
        isShowFullAddress = showFullAddress;
    }

}
