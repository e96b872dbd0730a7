/*
 * Holds the seed type and seed length chosen on the create-wallet screen. It exposes them as
 * read-only LiveData, while the setters write to the private mutable copies. It starts with
 * SEED_TYPE_NUMBER and length 12.
 */
package com.seldera.view.createwallet

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class CreateWalletViewModel : ViewModel() {

    private val _selectedSeedType = MutableLiveData<SeedType>()

    private val _seedLength = MutableLiveData<Int>()

    init {
        _selectedSeedType.value = SeedType.SEED_TYPE_NUMBER
        _seedLength.value = defaultSeedLength
    }

    val selectedSeedType: LiveData<SeedType> get() = _selectedSeedType

    val seedLength: LiveData<Int> get() = _seedLength

    fun setSelectedSeedType(seedType: SeedType) {
        _selectedSeedType.value = seedType
    }

    /**
     * There is no range check, so any Int is stored and shown as given.
     */
    fun setSeedLength(length: Int) {
        _seedLength.value = length
    }

    companion object {
        const val defaultSeedLength = 12
    }

}
