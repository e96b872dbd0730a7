/*
 * Lets the user pick how a wallet seed is generated and how long it is, then asks the presenter to
 * generate it and opens a screen to write the result down. Clicks and slider moves write into
 * CreateWalletViewModel, and observers on its LiveData restyle the two option containers and the
 * length label. When the inherited onCardChecked callback runs, it reads the current type and
 * length and calls generateMnemonic or generateSeed. The presenter reports back through
 * onMnemonicGenerated or onSeedGenerated, which close the progress dialog and open the matching
 * write-down activity.
 */
package com.seldera.view.createwallet

import android.os.Bundle
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import com.seldera.R
import com.seldera.bean.CreateWallet
import com.seldera.databinding.ActivityCreateWalletBinding
import com.seldera.presenter.CreateWalletPresenter
import com.seldera.utils.AnalyticsUtils
import com.seldera.utils.ProgressUtils
import com.seldera.view.WriteDownMnemonicActivity
import com.seldera.view.WriteDownSeedActivity
import com.seldera.view.bluetooth.CheckCardActivity
import com.seldera.view.viewInterface.ICreateWallet
import com.google.android.material.dialog.MaterialAlertDialogBuilder

class CreateWalletActivity : CheckCardActivity(), ICreateWallet.View {

    /**
     * This is lateinit, so setContentView must inflate it before init or getRoot reads it.
     */
    private lateinit var binding: ActivityCreateWalletBinding

    val viewModel by viewModels<CreateWalletViewModel>()

    /**
     * These stay 0 until init resolves the grey and yellow colors, so the observers only style
     * correctly after that.
     */
    private var defaultTextColor = 0
    private var selectedTextColor = 0
    override fun setContentView() {
        binding = ActivityCreateWalletBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    override fun init() {
        mPresenter = CreateWalletPresenter(this, this, reactContext)

        defaultTextColor = ContextCompat.getColor(this, R.color.grey)
        selectedTextColor = ContextCompat.getColor(this, R.color.yellow_normal)

        // The app option is never set directly. It prompts only when it is not already selected,
        // and only the dialog's Yes button switches the type.
        binding.containerByApp.setOnClickListener {
            if (viewModel.selectedSeedType.value != SeedType.SEED_TYPE_WORD) {
                showPromptDialog()
            }
        }
        // The card option switches immediately, with no confirmation.
        binding.containerByCard.setOnClickListener {
            viewModel.setSelectedSeedType(SeedType.SEED_TYPE_NUMBER)
        }

        // The slider reports a Float that is truncated, so 12.0 becomes 12. fromUser is ignored,
        // so changes made in code are stored too.
        binding.sliderSeedLength.addOnChangeListener { slider, value, fromUser ->
            viewModel.setSeedLength(value.toInt())
        }
        binding.btnGenerateSeed.setOnClickListener {
            executeBluetoothAction()
        }

        viewModel.seedLength.observe(this) {
            binding.tvSeedLengthValue.text = it.toString()
        }

        // The "recommended" label is highlighted together with the card option and greyed out when
        // the app option is chosen.
        viewModel.selectedSeedType.observe(this) {
            if (it == SeedType.SEED_TYPE_WORD) {
                binding.containerByApp.setBackgroundResource(R.drawable.bg_rectangle_stroke_golden_yellow)
                binding.containerByCard.setBackgroundResource(R.drawable.bg_rectangle_stroke_gery)
                binding.tvLabelByApp.setTextColor(selectedTextColor)
                binding.tvLabelByCard.setTextColor(defaultTextColor)
                binding.tvLabelRecommended.setTextColor(defaultTextColor)
            } else if (it == SeedType.SEED_TYPE_NUMBER) {
                binding.containerByCard.setBackgroundResource(R.drawable.bg_rectangle_stroke_golden_yellow)
                binding.containerByApp.setBackgroundResource(R.drawable.bg_rectangle_stroke_gery)
                binding.tvLabelByCard.setTextColor(selectedTextColor)
                binding.tvLabelRecommended.setTextColor(selectedTextColor)
                binding.tvLabelByApp.setTextColor(defaultTextColor)
            }
        }

    }

    override fun getRoot(): ViewGroup {
        return binding.root
    }

    /**
     * Returns the presenter created in init, so this must not be called before init has run.
     */
    override fun getSubscriber(): Any = mPresenter
    override fun onCardChecked() {
        AnalyticsUtils.logPageEvent(context, "Generate Seed")
        // If either LiveData value is null, nothing happens and no progress dialog is shown. The
        // length is passed as strength, for example the default 12.
        viewModel.seedLength.value?.let {
            viewModel.selectedSeedType.value?.let { seedType ->
                ProgressUtils.updateProgress(context, getString(R.string.dialog_generating_str))
                val createWallet = CreateWallet()
                createWallet.strength = it
                // SEED_TYPE_WORD leads to a mnemonic. Any other type, meaning SEED_TYPE_NUMBER,
                // leads to a seed.
                if (seedType == SeedType.SEED_TYPE_WORD) {
                    (mPresenter as ICreateWallet.Presenter).generateMnemonic(createWallet)
                } else {
                    (mPresenter as ICreateWallet.Presenter).generateSeed(createWallet)
                }
            }
        }
    }

    /**
     * The generated mnemonic string is passed to the next screen under the "mnemonic" key.
     */
    override fun onMnemonicGenerated(data: String) {
        dismissDialogs()
        val intent = Bundle()
        intent.putString("mnemonic", data)
        transitionToActivity(
            WriteDownMnemonicActivity::class.java, intent
        )
    }

    override fun onSeedGenerated() {
        dismissDialogs()
        val intent = Bundle()
        // The !! throws if seedLength is null. This relies on the ViewModel's init having set it.
        intent.putInt("KEY_LENGTH", viewModel.seedLength.value!!)
        transitionToActivity(
            WriteDownSeedActivity::class.java, intent
        )
    }

    /**
     * The dialog cannot be dismissed by tapping outside it. Cancel keeps the current type.
     */
    private fun showPromptDialog() {
        MaterialAlertDialogBuilder(context)
            .setCancelable(false)
            .setMessage(resources.getString(R.string.walcrt_alert_title_appSeedIsDangerous))
            .setNegativeButton(resources.getString(R.string.btn_cancel), null)
            .setPositiveButton(resources.getString(R.string.dialog_btn_yes)) { dialogInterface, i ->
                viewModel.setSelectedSeedType(SeedType.SEED_TYPE_WORD)
            }
            .show()
    }
}
