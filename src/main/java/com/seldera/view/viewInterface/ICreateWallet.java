/*
 * Contract for creating a wallet. The presenter generates a seed or a mnemonic from CreateWallet
 * settings, and the view receives the seed signal or the mnemonic string.
 */
package com.seldera.view.viewInterface;

import com.seldera.bean.CreateWallet;

public interface ICreateWallet {
    interface Presenter extends ICheckCard.Presenter {
        void generateSeed(CreateWallet createWallet);
        void generateMnemonic(CreateWallet createWallet);
    }

    interface View extends ICheckCard.View {
        void onSeedGenerated();
        void onMnemonicGenerated(String mnemonicStr);
    }
}
