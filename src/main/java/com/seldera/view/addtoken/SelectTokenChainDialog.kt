/*
 * Bottom sheet for picking which chain variant of a token to use. It shows only the ERC-20, TRC-20
 * and BEP-20 rows for which a token was supplied. initialize must be called with the tokens and a
 * listener before the sheet is shown. TokenChainItems maps each row's view id to its token. Any
 * tap dismisses the sheet, and unless the tap was on the cancel row, the matching token is sent to
 * the listener.
 */
package com.seldera.view.addtoken

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.seldera.R
import com.seldera.bean.Token
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class SelectTokenChainDialog : BottomSheetDialogFragment() {

    interface OnSelectTokenListener {
        fun onSelectToken(token: Token)
    }

    private lateinit var onSelectTokenListener: OnSelectTokenListener
    private lateinit var tokenChainItems: TokenChainItems

    fun initialize(tokens: List<Token>, listener: OnSelectTokenListener) {
        tokenChainItems = TokenChainItems(tokens)
        onSelectTokenListener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The theme must be set in onCreate, before the dialog itself is built.
        setStyle(STYLE_NORMAL, R.style.AppTheme_Manage_BottomSheetDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_select_token_chain, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Recreated by the system, initialize was not called again: the tokens and listener are gone.
        if (!::tokenChainItems.isInitialized) {
            dismiss()
            return
        }
        val topErc = view.findViewById<View>(R.id.selectTokenChainDialog_option_erc20)
        val topTrc = view.findViewById<View>(R.id.selectTokenChainDialog_option_trc20)
        val topBep = view.findViewById<View>(R.id.selectTokenChainDialog_option_bep20)
        val topCancel = view.findViewById<View>(R.id.selectTokenChainDialog_option_cancel)
        topErc.setOnClickListener(itemClickListener)
        topTrc.setOnClickListener(itemClickListener)
        topBep.setOnClickListener(itemClickListener)
        topCancel.setOnClickListener(itemClickListener)

        // hide/show ERC/TRC/BEP accordingly
        setItemVisibility(topErc)
        setItemVisibility(topTrc)
        setItemVisibility(topBep)
    }

    /**
     * GONE takes the row out of the layout, so a missing chain leaves no gap.
     */
    private fun setItemVisibility(itemView: View) {
        itemView.visibility = if (tokenChainItems.hasTokenByViewId(itemView.id)) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    /**
     * All four rows share this listener, and dismissal comes first, so the sheet closes whether or
     * not a token is chosen. Only rows where hasTokenByViewId was true are visible, so any tapped
     * chain row has a token to look up.
     */
    private val itemClickListener = View.OnClickListener {
        dismiss()
        if (it.id == R.id.selectTokenChainDialog_option_cancel) {
            return@OnClickListener
        }
        val token = tokenChainItems.getTokenByViewId(it.id)
        onSelectTokenListener.onSelectToken(token)
    }
}
