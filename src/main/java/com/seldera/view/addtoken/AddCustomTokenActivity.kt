/*
 * Lets the user enter a token contract address by typing, pasting or scanning a QR code, looks the
 * token up, shows what was found and adds it to the wallet. Every input path ends in
 * viewModel.setContractAddress. The observer registered in init then starts the presenter query,
 * and the presenter answers through onGetTokenInfo or onGetTokenInfoFail. The parsed tokens go
 * back into the view model, and the selectedToken observer draws the token card and enables Add.
 * Adding goes straight to doAddToken when the parent coin exists; otherwise it first runs the
 * Bluetooth path, whose account setup, progress and balance-sync callbacks end in doAddToken. The
 * view model's LiveData and the mPresenter cast are the state shared by all these steps.
 */
package com.seldera.view.addtoken

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.text.Editable
import android.text.TextWatcher
import android.util.Base64
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import com.seldera.R
import com.seldera.bean.Token
import com.seldera.ble.BleManager
import com.seldera.databinding.ActivityAddCustomTokenBinding
import com.seldera.databinding.DialogCwGuidelineBinding
import com.seldera.model.CoinModel
import com.seldera.presenter.AddTokenPresenter
import com.seldera.utils.AnalyticsUtils
import com.seldera.utils.CoinIconsRepository
import com.seldera.utils.CoinUtils
import com.seldera.utils.DeviceUtils
import com.seldera.utils.HttpUtils
import com.seldera.utils.ImageUtils
import com.seldera.utils.ProgressUtils
import com.seldera.utils.SharedPreferencesUtils
import com.seldera.utils.SnackbarUtils
import com.seldera.view.bluetooth.CheckCardActivity
import com.seldera.view.viewInterface.IAddTokenScanner
import com.facebook.react.bridge.ReadableArray
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.zxing.integration.android.IntentIntegrator
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import timber.log.Timber

class AddCustomTokenActivity : CheckCardActivity(), IAddTokenScanner.View {

    /**
     * Holds contract address, tokens, selected token, querying flag, error and border state; the
     * observers in init turn each change into UI updates.
     */
    private val viewModel: AddCustomTokenViewModel by viewModels()

    private lateinit var binding: ActivityAddCustomTokenBinding
    /**
     * Set in init and used by the selectedToken observer to store decoded icons on disk before
     * showing them.
     */
    private lateinit var coinIconsRepository: CoinIconsRepository

    /**
     * Builds the binding that init and every observer read, so it must run before init; each
     * listener only pushes values into the view model or opens a screen.
     */
    override fun setContentView() {
        binding = ActivityAddCustomTokenBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupAppbar()

        val inputField = binding.inputContractAddress
        inputField.editContractAddress.addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
                override fun afterTextChanged(p0: Editable?) {}
                // Runs on every keystroke, so a half-typed address shows the invalid warning until
                // it reaches a valid shape. Example: "0x" plus 40 characters gives length 42 and
                // passes; "T" plus 33 characters gives 34 and passes; a 41-character "0x" string
                // fails.
                override fun onTextChanged(text: CharSequence?, p1: Int, p2: Int, p3: Int) {
                    val inputString = text.toString().trim()
                    val isErc = inputString.startsWith("0x") && inputString.length == 42
                    val isTrc = inputString.startsWith("T") && inputString.length == 34
                    val isEvm = inputString.startsWith("0x") && inputString.length == 42
                    if (isErc || isTrc || isEvm) {
                        // The card is hidden and Add disabled in both branches, so a token found
                        // for the earlier text can't be added after the text changes.
                        clearUI()
                        viewModel.setInputFieldState(InputFieldState.FOCUS)
                        viewModel.setErrorMessage(null)
                        viewModel.setContractAddress(inputString)
                    } else {
                        clearUI()
                        viewModel.setInputFieldState(InputFieldState.ERROR)
                        viewModel.setErrorMessage(getString(R.string.ct_X_con_title_InvalidAddr))
                    }
                }
            }
        )
        // Focus only sets the border colour; losing focus sets DEFAULT, which replaces a red ERROR
        // border while the warning text stays.
        inputField.editContractAddress.setOnFocusChangeListener { _, hasFocus ->
            viewModel.setInputFieldState(
                if (hasFocus) InputFieldState.FOCUS else InputFieldState.DEFAULT,
            )
        }
        // Starts the QR scanner in AddTokenScannerActivity; the scanned text comes back through
        // onActivityResult.
        inputField.imgScan.setOnClickListener {
            clearUI()
            IntentIntegrator(this).run {
                setBeepEnabled(false)
                setCaptureActivity(AddTokenScannerActivity::class.java)
                addExtra("SCAN_MODE", "ADD_TOKEN_MODE")
                initiateScan()
            }
        }

        val clipboardManager = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // Only the first clip item is used, and a missing clip or non-text item does nothing.
        // setText fires the text watcher, so pasted text gets the same check and query as typed
        // text.
        inputField.btnPasteAddress.setOnClickListener {
            clipboardManager.primaryClip
                ?.getItemAt(0)
                ?.text
                ?.let { text -> binding.inputContractAddress.editContractAddress.setText(text.toString()) }
        }
        // Does nothing when no token is selected; without the parent coin, the user is asked to
        // continue through the card flow.
        binding.btnAdd.setOnClickListener {
            viewModel.selectedToken.value?.let {
                // check if user has the parent coin
                if ((mPresenter as IAddTokenScanner.Presenter).hasParentCoin(it.coinType)) {
                    // has parent coin, add the token directly
                    doAddToken()
                } else {
                    showNoParentCoinDialog()
                }
            }
        }
        binding.btnHowToAddToken.setOnClickListener {
            val openUrlIntent = Intent(Intent.ACTION_VIEW, Uri.parse(HOW_TO_ADD_TOKEN_URL))
            startActivity(openUrlIntent)
        }
        // Lists every token parsed from the last lookup; onGetTokenInfo shows this button only
        // when there is more than one.
        binding.btnChangeNetwork.setOnClickListener {
            showSelectChainDialog(viewModel.tokens)
        }
    }

    /**
     * Creates the presenter and registers all observers; it reads binding, which setContentView
     * must already have set.
     */
    override fun init() {
        coinIconsRepository = CoinIconsRepository(context.applicationContext)
        mPresenter = AddTokenPresenter(this, context, reactContext)
        // Read once here; the selectedToken observer uses it to block TRC-20 tokens.
        val isCWS = SharedPreferencesUtils.isCoolWalletS(this@AddCustomTokenActivity)

        checkInternetConnection()

        // Each non-null address starts a lookup; onGetTokenInfo and onGetTokenInfoFail both set
        // isQuerying back to false.
        viewModel.contractAddress.observe(this) {
            if (it != null) {
                DeviceUtils.hideKeyboard(this)
                viewModel.setIsQuerying(true)
                (mPresenter as IAddTokenScanner.Presenter).getTokenInfo(it)
            }
        }
        // While true, the spinner is shown and the Add label is emptied; the token card is hidden
        // on both true and false and comes back only through the selectedToken observer.
        viewModel.isQuerying.observe(this) {
            Timber.d("is querying: $it")
            binding.tokenInfo.root.visibility = View.GONE
            binding.progressLoading.visibility = if (it) View.VISIBLE else View.GONE
            binding.btnAdd.text = if (it) "" else getString(R.string.ct_0_con_button_title_add)
        }
        // A null token clears the card. Otherwise the card is filled and Add enabled, unless the
        // wallet is the isCWS type and the token is TRC-20.
        viewModel.selectedToken.observe(this) { token ->
            if (token == null) {
                clearUI()
                return@observe
            }
            Timber.d("Test token info: $token")
            val isTRC20 = token.tokenType == "TRC-20"

            // Shows the warning and keeps Add disabled so this token type can't be added on this
            // wallet.
            if (isCWS && isTRC20) {
                showRequireCWPPrompt(token.tokenType)
                binding.tokenInfo.root.visibility = View.GONE
                binding.btnAdd.isEnabled = false
            } else {
                binding.tokenInfo.run {
                    root.visibility = View.VISIBLE
                    tvTokenName.text = token.name
                    tvTokenSymbol.text = token.symbol
                    tvTokenType.text = token.tokenType
                    ImageUtils.loadDrawableRes(
                        context,
                        imgTokenType,
                        CoinUtils.getNetworkIconResByTokenType(token.tokenType),
                    )
                    // The icon comes from a token-type default resource when the lookup gave none,
                    // otherwise from the decoded Base64 bytes.
                    if (token.base64Icon == null) {
                        // API did not provide an icon, load the default from resources.
                        ImageUtils.loadDrawableRes(
                            context,
                            imgTokenIcon,
                            CoinUtils.getDefaultIconResByTokenType(token.tokenType),
                        )
                    } else {
                        // API provided an icon.
                        val coinType = token.normalizedCoinType
                        // The bytes are saved under normalizedCoinType and the image is then
                        // loaded from the saved file, so the same file can serve later screens.
                        val iconBytes = Base64.decode(token.base64Icon, Base64.DEFAULT)

                        // Save the icon using the repository.
                        coinIconsRepository.saveCoinIcon(coinType, iconBytes)

                        // Load the saved icon from the repository.
                        val iconFile = coinIconsRepository.getCoinIconFile(coinType)
                        ImageUtils.loadFromFile(iconFile, imgTokenIcon)
                    }
                }
                binding.btnAdd.isEnabled = true
            }
        }
        // A non-null message disables Add. Clearing it only hides the warning; Add is enabled
        // again only by the selectedToken observer.
        viewModel.errorMessage.observe(this) {
            if (it != null) {
                binding.warningInvalidAddress.tvWarningTitle.text = it
                binding.warningInvalidAddress.warningContainer.visibility = View.VISIBLE
                binding.btnAdd.isEnabled = false
            } else {
                binding.warningInvalidAddress.warningContainer.visibility = View.GONE
            }
        }
        // Maps the state to a 2-pixel border colour: red for ERROR, yellow for FOCUS, gray
        // otherwise.
        viewModel.inputFieldState.observe(this) { state ->
            val gradientDrawable =
                binding.inputContractAddress.contractAddressInputFieldBorder.background as GradientDrawable
            val color = when (state) {
                InputFieldState.ERROR -> R.color.red_dark
                InputFieldState.FOCUS -> R.color.yellow_normal
                else -> R.color.gray_normal
            }
            gradientDrawable.setStroke(
                2,
                ContextCompat.getColor(this@AddCustomTokenActivity, color),
            )
        }
    }

    /**
     * Choosing a chain hides the wallet-type warning and selects that token; the selectedToken
     * observer may show the warning again for a TRC-20 token.
     */
    private fun showSelectChainDialog(tokens: List<Token>) {
        val dialog = SelectTokenChainDialog().apply {
            initialize(tokens, object : SelectTokenChainDialog.OnSelectTokenListener {
                override fun onSelectToken(token: Token) {
                    binding.warningOnlyOnCwp.root.visibility = View.GONE
                    viewModel.setSelectedToken(token)
                }
            })
        }
        dialog.show(supportFragmentManager, "dialog")
    }

    override fun getRoot(): ViewGroup {
        return binding.root
    }

    /**
     * Scanner results carry the scanned text in contents; null contents means the scan was
     * cancelled.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data)
        if (result != null) {
            if (result.contents == null) {
                Timber.d("Scanner result: canceled")
            } else {
                Timber.d("Scanner result: " + result.contents)
                // Error, selection and border are reset and the address is set directly. Writing
                // it to the field then runs the text watcher, which checks the shape again and can
                // set the address a second time.
                viewModel.setErrorMessage(null)
                viewModel.setSelectedToken(null)
                viewModel.setInputFieldState(InputFieldState.DEFAULT)
                viewModel.setContractAddress(result.contents)
                binding.inputContractAddress.editContractAddress.setText(result.contents)
            }
        } else {
            // Results that are not from the scanner go to the base class.
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == android.R.id.home) {
            onBackPressed()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    /**
     * Sets up an account for the parent coin type derived from the selected token's coinType;
     * nothing happens when no token is selected.
     */
    override fun onCardChecked() {
        viewModel.selectedToken.value?.let {
            (mPresenter as IAddTokenScanner.Presenter).doSetupAccount(CoinModel.getParentCoinType(it.coinType))
        }
    }

    /**
     * A null or empty list stops the spinner and changes nothing else. Entries missing a required
     * field are dropped. Example: 3 entries with one lacking decimals give 2 tokens and show the
     * change-network button.
     */
    override fun onGetTokenInfo(tokenInfoList: ReadableArray?) {
        viewModel.setIsQuerying(false)
        if (tokenInfoList != null) {
            if (tokenInfoList.size() == 0) {
                return
            }
            val tokenList = ArrayList<Token>()
            Timber.d("tokenInfoList: $tokenInfoList")
            tokenInfoList.toArrayList().forEach {
                Timber.d("onGetTokenInfo Token: $it")
                // The cast is unchecked and assumes each entry maps keys to string values.
                val token = parseToken(it as Map<String, String>)
                Timber.d("onGetTokenInfo Token model: $token")
                if (token != null) {
                    tokenList.add(token)
                }
            }
            viewModel.setTokens(tokenList)
            if (tokenList.size > 1) binding.btnChangeNetwork.visibility = View.VISIBLE
        }
    }

    /**
     * A msgId of 0 means the request itself failed and offers a retry; any other value is a string
     * resource shown as an address error.
     */
    override fun onGetTokenInfoFail(msgId: Int) {
        viewModel.setIsQuerying(false)
        if (msgId == 0) {
            Timber.e("API request failed")
            showTryAgainDialog()
        } else {
            viewModel.setErrorMessage(getString(msgId))
            viewModel.setInputFieldState(InputFieldState.ERROR)
        }
    }

    /**
     * Logs the analytics event, stores the added coinType and closes the screen; a null selection
     * returns early without finishing.
     */
    override fun onAddDone() {
        AnalyticsUtils.logPageEvent(this, "mgwlt_add_custom_suc")
        Timber.d("onAddDone")

        val token = viewModel.selectedToken.value ?: return

        val sharedPref = context.getSharedPreferences("PREF_SHOWN_COIN_TYPE", Context.MODE_PRIVATE)
        val shownCoinTypes = sharedPref.getStringSet("shownCoinTypesKey", null)
        // The coin type is stored only when the set already exists. clear() removes every other
        // key in this preferences file before the set is written. The copy into a HashSet is
        // needed because the set returned by getStringSet must not be modified.
        if (shownCoinTypes != null) {
            val updatedSet = HashSet(shownCoinTypes)
            updatedSet.add(token.coinType)
            with(sharedPref.edit()) {
                clear()
                putStringSet("shownCoinTypesKey", updatedSet)
                apply()
            }
        }
        finish()
    }

    /**
     * Posts to the UI thread, blocks it for 400 ms, then closes open dialogs such as the progress
     * one before showing the error.
     */
    override fun onAddTokenError(msg: String?) {
        runOnUiThread {
            // Wait briefly before showing the error.
            runBlocking { delay(400L) }

            // Dismiss open dialogs and show the error dialog.
            dismissDialogs()
            showAddTokenErrorDialog(msg)
        }
    }

    /**
     * Each call passes the value into the progress message.
     */
    override fun onUpdateProgress(value: Int) {
        Timber.d("onUpdateProgress value: $value")
        ProgressUtils.createProgress(
            context,
            context.getString(R.string.dialog_msg_adding_progress, value),
        )
    }

    /**
     * Replaces the progress message with a wait message while the presenter updates the key id.
     */
    override fun onUpdateProgressFinish() {
        ProgressUtils.createProgress(context, getString(R.string.dialog_please_wait_str))
        (mPresenter as IAddTokenScanner.Presenter).updateKeyId()
    }

    /**
     * The status is only logged: on success or failure the BLE link is closed and the add goes
     * ahead.
     */
    override fun onSyncBalanceResult(status: String?) {
        if ("success" == status) {
            Timber.d("success")
        } else {
            Timber.e("failed")
        }
        val ble = BleManager.getInstance()
        ble.disConnectBle()
        doAddToken()
    }

    /**
     * The up arrow set here is handled in onOptionsItemSelected as a back press.
     */
    fun setupAppbar() {
        binding.toolbar.title = getString(R.string.ct_0_title_addCustomToken)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.let {
            it.setDisplayHomeAsUpEnabled(true)
        }
    }

    /**
     * Needs the current contract address plus name, symbol, decimals and network; the icon is
     * optional. The coinType is the token type's prefix string followed by the contract address,
     * so the same address on two networks gives two different coin types.
     */
    fun parseToken(tokenInfo: Map<String, String>): Token? {
        val contractAddress = viewModel.contractAddress.value
        val tokenName = tokenInfo["tokenName"]
        val tokenSymbol = tokenInfo["symbol"]
        val decimalValue = tokenInfo["decimals"]
        val base64Icon = tokenInfo["base64Icon"]
        val network = tokenInfo["network"]

        return if (contractAddress != null &&
            tokenName != null &&
            tokenSymbol != null &&
            decimalValue != null &&
            network != null
        ) {
            // Create a Token object
            val tokenType = CoinUtils.getTokenTypeByNetwork(network)
            val coinType = tokenType.run { CoinUtils.getCoinTypePrefixByTokenType(this) + contractAddress }
            Token(
                coinType,
                tokenName,
                tokenSymbol,
                decimalValue,
                base64Icon, // Will be null if not present
                tokenType,
            )
        } else {
            null // Return null if essential data is missing
        }
    }

    /**
     * Not cancelable from outside; Continue starts the inherited Bluetooth action, whose account
     * setup leads through onCardChecked.
     */
    private fun showNoParentCoinDialog() {
        MaterialAlertDialogBuilder(context).apply {
            setMessage(R.string.ct_X_con_des_addWithCoin)
            setCancelable(false)
            setNegativeButton(R.string.cmm_cancel) { dialog, _ ->
                dialog.dismiss()
            }
            setPositiveButton(R.string.cmm_continue) { dialog, _ ->
                dialog.dismiss()
                executeBluetoothAction()
            }
            create().show()
        }
    }

    /**
     * Shows a progress dialog, then has the view model add the selected token through the
     * presenter.
     */
    private fun doAddToken() {
        ProgressUtils.createProgress(context, getString(R.string.dialog_add_token))
        viewModel.addTokenToDatabase(mPresenter as IAddTokenScanner.Presenter)
    }

    /**
     * Leaves the error warning and the border colour untouched; those come from the errorMessage
     * and inputFieldState observers.
     */
    private fun clearUI() {
        binding.run {
            btnAdd.isEnabled = false
            tokenInfo.root.visibility = View.GONE
            warningOnlyOnCwp.root.visibility = View.GONE
            btnChangeNetwork.visibility = View.GONE
        }
    }

    /**
     * Puts the token type into the warning text; More opens LEARN_MORE_URL.
     */
    private fun showRequireCWPPrompt(tokenType: String?) {
        binding.warningOnlyOnCwp.run {
            root.visibility = View.VISIBLE
            tvWarningDescription.text = getString(R.string.ct_X_con_des_cwpOnly, tokenType)
            btnMore.setOnClickListener {
                val openUrlIntent = Intent(Intent.ACTION_VIEW, Uri.parse(LEARN_MORE_URL))
                startActivity(openUrlIntent)
            }
        }
    }

    /**
     * Leave closes the screen. Try Again sends the field text back to the view model, and the
     * contractAddress observer runs a new lookup.
     */
    private fun showTryAgainDialog() {
        val dialogBinding: DialogCwGuidelineBinding =
            DialogCwGuidelineBinding.inflate(layoutInflater)
        val dialog = MaterialAlertDialogBuilder(context).create()

        dialogBinding.tvDialogTitle.setText(R.string.ct_X_con_title_apiFaild)
        dialogBinding.tvDialogDescription.setText(R.string.ct_X_con_des_apiFaild)

        dialogBinding.dialogBtnNegative.setText(R.string.ct_X_con_button_title_leave)
        dialogBinding.dialogBtnNegative.setOnClickListener {
            dialog.dismiss()
            finish()
        }

        dialogBinding.dialogBtnPositive.setText(R.string.ct_X_con_button_title_tryAgain)
        dialogBinding.dialogBtnPositive.setOnClickListener {
            viewModel.setContractAddress(binding.inputContractAddress.editContractAddress.text.toString())
            dialog.dismiss()
        }

        dialog.setView(dialogBinding.root)
        dialog.show()
    }

    /**
     * A null message falls back to the generic add-failed text; OK only closes the dialog.
     */
    private fun showAddTokenErrorDialog(errorMsg: String?) {
        MaterialAlertDialogBuilder(context).apply {
            val msg = errorMsg ?: getString(R.string.text_add_token_failed)
            setMessage(msg)
            setPositiveButton(R.string.dialog_btn_ok, null) // Simply dismisses the dialog
            show()
        }
    }

    /**
     * Only shows a snackbar; the lookup can still be started while offline.
     */
    private fun checkInternetConnection() {
        // No internet connection
        if (!HttpUtils.isNetworkAvailable(context)) {
            SnackbarUtils.createSnackbar(
                binding.root,
                binding.btnHowToAddToken,
                getString(R.string.cmm_plzEnableInternet),
            )
        }
    }

    companion object {
        const val HOW_TO_ADD_TOKEN_URL =
            "https://help.wallet.example/article/521-can-i-add-more-tokens"
        const val LEARN_MORE_URL = "https://www.wallet.example/pro/"
    }
}
