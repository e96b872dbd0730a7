/*
 * Hosts the send screen in the same way the receive screen is hosted: the first creation adds a
 * SendFragment, carrying over any coinType extra as its argument, and the activity receives
 * BluetoothPresenter callbacks as its view. Each connection or bonding event is passed to the
 * IChangeCard.View fragment found in the container or inside a MarketplaceFragment's own
 * container, and connecting and connected events are also logged. When Bluetooth is off, the
 * system enable prompt is launched.
 */
package com.seldera.view.send

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.seldera.R
import com.seldera.databinding.ActivitySendBinding
import com.seldera.presenter.BluetoothPresenter
import com.seldera.view.MarketplaceFragment
import com.seldera.view.SendFragment
import com.seldera.view.base.BaseActivity
import com.seldera.view.viewInterface.IBluetooth
import com.seldera.view.viewInterface.IChangeCard
import timber.log.Timber

 class SendActivity : BaseActivity(), IBluetooth.View {
    private lateinit var binding: ActivitySendBinding
	 override fun setContentView() {
		 binding = ActivitySendBinding.inflate(layoutInflater)
		 setContentView(binding.root)
	 }

	/**
	 * Created lazily with this activity as the view, and returned from getSubscriber.
	 */
	private val mPresenter: BluetoothPresenter by lazy {
		BluetoothPresenter(this)
	}

	override fun init() {
		// A restored activity already has its fragment back from the fragment manager, so a fresh
		// SendFragment is added only on first creation.
		if (savedInstanceState == null) {
			val f = SendFragment()
			// If the extra exists but is not a String, getStringExtra yields null and the fragment
			// receives null under coinType.
			if (intent.hasExtra("coinType")) {
				val coinType = intent.getStringExtra("coinType")
				val bundle = Bundle()
				bundle.putString("coinType", coinType)
				f.arguments = bundle
			}
			// Committed synchronously so the fragment is attached before any Bluetooth callback
			// looks it up.
			supportFragmentManager.beginTransaction().add(R.id.container, f).commitNow()
		}
	}

	override fun getSubscriber(): Any {
		return mPresenter
	}

	/**
	 * Only the connecting and connected events are logged before being relayed.
	 */
	override fun onConnecting() {
		Timber.d("onConnecting")
		getChildChangeCardView()?.onConnecting()
	}

	override fun onConnected() {
		Timber.d("onConnected")
		getChildChangeCardView()?.onConnected()
	}

	/**
	 * Like every relay here, this is dropped when getChildChangeCardView finds no suitable
	 * fragment.
	 */
	override fun onDisconnected() {
		getChildChangeCardView()?.onDisconnected()
	}

	override fun onConnectFailed(errorCode: Int) {
		getChildChangeCardView()?.onConnectFailed(errorCode)
	}

	override fun onDeviceBleEnabled() {
		getChildChangeCardView()?.onDeviceBleEnabled()
	}

	override fun onDeviceBleDisabled() {
		getChildChangeCardView()?.onDeviceBleDisabled()
	}

	override fun onBonding() {
		getChildChangeCardView()?.onBonding()
	}

	override fun onBonded(device: BluetoothDevice?) {
		getChildChangeCardView()?.onBonded(device)
	}

	override fun onBondFailed() {
		getChildChangeCardView()?.onBondFailed()
	}

    override fun onNeedEnableBluetooth() {
        val enableIntent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
        this.startActivityForResult(enableIntent, 0)
    }

	/**
	 * Checks the nested fragment first: for a MarketplaceFragment, an added child implementing
	 * IChangeCard.View is returned. If there is no such child, the MarketplaceFragment itself is
	 * returned only if it implements the interface, and null otherwise.
	 */
	private fun getChildChangeCardView(): IChangeCard.View? {
		val fragment: Fragment? = supportFragmentManager.findFragmentById(R.id.container)
		if (fragment != null && fragment.isAdded) {
			// A marketplace fragment hosts its own container; prefer the fragment inside it
			if (fragment is MarketplaceFragment) {
				val childFragmentManager = fragment.childFragmentManager
				val childFragment: Fragment? = childFragmentManager.findFragmentById(R.id.container)
				if (childFragment != null && childFragment.isAdded && childFragment is IChangeCard.View) {
					return childFragment
				}
			}
			if (fragment is IChangeCard.View) {
				return fragment
			}
		}
		return null
	}
}
