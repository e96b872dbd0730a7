/*
 * Resolves coin icons in a fixed order: an icon file held by CoinIconsRepository, then a bundled
 * currency resource from CoinModel, then a generic chain icon chosen by token standard.
 * bindCoinIcon applies this order to an ImageView through Glide with a cross-fade.
 * getCoinIconBitmap applies it synchronously and returns a Bitmap, converting bitmap or vector
 * drawables.
 */
package com.seldera.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.VectorDrawable
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.seldera.R
import com.seldera.model.CoinModel
import java.io.File

object ImageUtils {
    /**
     * Each branch returns after starting its load, so only one Glide request targets the view.
     */
    fun bindCoinIcon(imageView: ImageView, coinType: String) {

        val context = imageView.context.applicationContext
        val coinIconRepository = CoinIconsRepository(context.applicationContext)
        if (coinIconRepository.hasCoinIcon(coinType)) {
            val iconFile = coinIconRepository.getCoinIconFile(coinType)
            loadFromFile(iconFile, imageView)
            return
        }
        if (CoinModel.hasCurrencyIconInRes(coinType)) {
            loadCurrencyIconFromRes(imageView, coinType)
            return
        }

        val resId = getChainIconResId(coinType)
        // Glide is bound to the application context here, so this request follows the
        // application's lifecycle rather than the view's, unlike the file and resource branches.
        Glide.with(context)
            .load(resId)
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(imageView)
    }

    private fun loadCurrencyIconFromRes(imageView: ImageView, coinType: String) {
        val resId = CoinModel.getCurrencyIconResId(coinType)
        Glide.with(imageView)
            .load(resId)
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(imageView)
    }

    /**
     * Loads any drawable resource with the same cross-fade used for coin icons.
     */
    fun loadDrawableRes(context: Context, imageView: ImageView, resId: Int) {
        Glide.with(context)
            .load(resId)
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(imageView)
    }

    /**
     * Glide decodes the file asynchronously and cross-fades it into the view.
     */
    fun loadFromFile(imageFile: File, imageView: ImageView) {
        Glide.with(imageView)
            .load(imageFile)
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(imageView)
    }

    fun getCoinIconBitmap(context: Context, coinType: String): Bitmap {
        //1. try to retrieve from file
        val repo = CoinIconsRepository(context)
        if (repo.hasCoinIcon(coinType)) {
            val iconFile = repo.getCoinIconFile(coinType)
            // decodeFile returns null for a file it cannot decode, and that case falls through to
            // the resource checks.
            val bitmap: Bitmap? = BitmapFactory.decodeFile(iconFile.toString())
            if (bitmap != null) return bitmap
        }

        //2. try to retrieve from resources
        if (CoinModel.hasCurrencyIconInRes(coinType)) {
            val resId = CoinModel.getCurrencyIconResId(coinType)
            return getBitmapFromDrawableId(context, resId)
        }

        // fallback to chain icon
        val drawableResId = getChainIconResId(coinType)
        val bitmap: Bitmap = getBitmapFromDrawableId(context, drawableResId)

        return bitmap
    }

    /**
     * Renders the vector at its intrinsic size; createBitmap throws if that width or height is not
     * positive.
     */
    private fun getBitmapFromDrawable(vectorDrawable: VectorDrawable): Bitmap {
        val bitmap = Bitmap.createBitmap(
            vectorDrawable.intrinsicWidth,
            vectorDrawable.intrinsicHeight,
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        // The bounds must cover the canvas, because a drawable with empty bounds draws nothing and
        // the bitmap would stay blank.
        vectorDrawable.setBounds(0, 0, canvas.width, canvas.height)
        vectorDrawable.draw(canvas)
        return bitmap
    }


    /**
     * Converts a drawable resource to a Bitmap. Only bitmap and vector drawables are handled; a
     * null or any other drawable type throws IllegalArgumentException.
     */
    private fun getBitmapFromDrawableId(context: Context, drawableId: Int): Bitmap {
        val drawable: Drawable? = ContextCompat.getDrawable(context, drawableId)

        val bitmap = when (drawable) {
            is BitmapDrawable -> {
                // Bitmap drawables are decoded again from the resource rather than taken from the
                // loaded drawable.
                BitmapFactory.decodeResource(context.resources, drawableId)
            }
            is VectorDrawable -> {
                getBitmapFromDrawable(drawable)
            }
            else -> {
                throw IllegalArgumentException("unsupported drawable type");
            }
        }
        return bitmap
    }

    /**
     * Checks run in order, so a coin type passing more than one test gets the first match. For
     * example, an ERC-20 token gets coin_erc20, and anything unmatched gets new_token.
     */
    private fun getChainIconResId(coinType: String): Int {
        return if (CoinModel.isEtherToken(coinType)) {
            R.drawable.coin_erc20
        } else if (CoinUtils.isTrc20Token(coinType)) {
            R.drawable.coin_trc20
        } else if (CoinUtils.isBep20Token(coinType)) {
            R.drawable.coin_bep20
        } else {
            R.drawable.new_token
        }
    }
}
