/*
 * Hosts the receive screen. On first creation it adds a ReceiveFragment to the container, passing
 * along any coinType extra, and it serves as the Bluetooth view for a lazily built
 * BluetoothPresenter. Each Bluetooth callback is relayed to whichever fragment in the container
 * implements IChangeCard.View, looking one level deeper when that fragment is a
 * MarketplaceFragment; if none qualifies, the callback is dropped.
 */
package com.seldera.view.receive

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.seldera.R
import com.seldera.databinding.ActivityReceiveBinding
import com.seldera.presenter.BluetoothPresenter
import com.seldera.view.MarketplaceFragment
import com.seldera.view.ReceiveFragment
import com.seldera.view.base.BaseActivity
import com.seldera.view.viewInterface.IBluetooth
import com.seldera.view.viewInterface.IChangeCard

 class ReceiveActivity : BaseActivity(), IBluetooth.View {
    private lateinit var binding: ActivityReceiveBinding
	 override fun setContentView() {
		 binding = ActivityReceiveBinding.inflate(layoutInflater)
		 setContentView(binding.root)
	 }

	/**
	 * Built on first access with this activity as its view, so the presenter's callbacks land in
	 * the IBluetooth.View methods below.
	 */
	private val mPresenter: BluetoothPresenter by lazy {
		BluetoothPresenter(this)
	}

	override fun init() {
		// Skipped on recreation because the fragment manager restores the earlier fragment, and
		// adding again would stack a second one in the container.
		if (savedInstanceState == null) {
			val f = ReceiveFragment()
			if (intent.hasExtra("coinType")) {
				val coinType = intent.getStringExtra("coinType")
				val bundle = Bundle()
				bundle.putString("coinType", coinType)
				f.arguments = bundle
			}
			// commitNow attaches the fragment synchronously, so findFragmentById can find it as
			// soon as init returns.
			supportFragmentManager.beginTransaction().add(R.id.container, f).commitNow()
		}
	}

	override fun getSubscriber(): Any {
		return mPresenter
	}

	/**
	 * Forwarding does nothing while no IChangeCard.View fragment is attached.
	 */
	override fun onConnecting() {
		getChildChangeCardView()?.onConnecting()
	}

	override fun onConnected() {
		getChildChangeCardView()?.onConnected()
	}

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
		// Asks the system to prompt the user to turn Bluetooth on; the request code is 0.
		val enableIntent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
		this.startActivityForResult(enableIntent, 0)
	}
	
	/**
	 * A MarketplaceFragment's own child in R.id.container wins if it is added and implements
	 * IChangeCard.View; otherwise the top fragment is returned if it implements the interface,
	 * else null.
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
