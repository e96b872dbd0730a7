/*
 * Mutable holder of a mnemonic, its type, a create-or-recover flag and an optional list of coin
 * codes.
 */
package com.seldera.bean;

public class RecoverWallet {

    private String mnemonicType;
    private String mnemonic;
    private boolean isCreateWallet;
    /**
     * null until set, so callers must tell "no list" apart from an empty one.
     */
    private String[] coinCodes = null;

    public String getMnemonicType() {
        return mnemonicType;
    }

    public void setMnemonicType(String mnemonicType) {
        this.mnemonicType = mnemonicType;
    }

    public String getMnemonic() {
        return mnemonic;
    }

    public void setMnemonic(String mnemonic) {
        this.mnemonic = mnemonic;
    }

    public boolean getIsCreateWallet() {
        return isCreateWallet;
    }

    public void setIsCreateWallet(boolean createWallet) {
        isCreateWallet = createWallet;
    }

    /**
     * Varargs: setCoinCodes() stores an empty array, not null, and passing an existing array
     * stores that array itself, so later edits to it show here.
     */
    public void setCoinCodes(String... coinCodes){
        this.coinCodes = coinCodes;
    }

    public String[] getCoinCodes(){
        return this.coinCodes;
    }
}
