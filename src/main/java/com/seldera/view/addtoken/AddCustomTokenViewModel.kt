/*
 * Holds the state of the custom-token screen: the queried tokens, the selected token, whether a
 * query is running, an error text, the contract address and the input field look. Each setter
 * writes into LiveData that the screen observes, so setters must run on the main thread. setTokens
 * replaces the list and resets the selection to the first token, or to null when the list is
 * empty. addTokenToDatabase passes the current selection to the presenter from an IO coroutine.
 */
package com.seldera.view.addtoken

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.seldera.bean.Token
import com.seldera.view.viewInterface.IAddTokenScanner
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AddCustomTokenViewModel : ViewModel() {

    /**
     * This is a plain list, not LiveData, so a change is reported to observers only through
     * selectedToken.
     */
    private var _tokens: List<Token> = listOf()
    val tokens: List<Token>
        get() = _tokens

    private val _isQuerying = MutableLiveData<Boolean>()
    val isQuerying: LiveData<Boolean>
        get() = _isQuerying

    private val _errorMessage = MutableLiveData<String>()
    val errorMessage: LiveData<String>
        get() = _errorMessage

    private val _contractAddress = MutableLiveData<String>()
    val contractAddress: LiveData<String>
        get() = _contractAddress

    private val _selectedToken = MutableLiveData<Token?>()
    val selectedToken: LiveData<Token?>
        get() = _selectedToken

    private val _inputFieldState = MutableLiveData<InputFieldState>()
    val inputFieldState: LiveData<InputFieldState>
        get() = _inputFieldState

    /**
     * Starting values give observers a defined state before any setter has run.
     */
    init {
        _isQuerying.value = false
        _selectedToken.value = null
        _inputFieldState.value = InputFieldState.DEFAULT
    }

    fun setIsQuerying(isQuerying: Boolean) {
        _isQuerying.value = isQuerying
    }

    fun setContractAddress(contractAddress: String?) {
        _contractAddress.value = contractAddress
    }

    fun setErrorMessage(errorMessage: String?) {
        _errorMessage.value = errorMessage
    }

    fun setTokens(tokens: List<Token>) {
        _tokens = tokens
        if (_tokens.isNotEmpty()) {
            _selectedToken.value = tokens[0]
        } else {
            _selectedToken.value = null
        }
    }

    fun setSelectedToken(token: Token?) {
        _selectedToken.value = token
    }

    fun setInputFieldState(inputFieldState: InputFieldState) {
        _inputFieldState.value = inputFieldState
    }

    fun addTokenToDatabase(presenter: IAddTokenScanner.Presenter) {
        // add to db in non-UI thread
        viewModelScope.launch(Dispatchers.IO) {
            _selectedToken.value?.let {
                presenter.addToken(it)
            }
        }
    }
}
