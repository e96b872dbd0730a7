/*
 * Chooses between mnemonic generation (WORD) and seed generation (NUMBER) in CreateWalletActivity.
 */
package com.seldera.view.createwallet

enum class SeedType {
    SEED_TYPE_WORD,
    SEED_TYPE_NUMBER
}
