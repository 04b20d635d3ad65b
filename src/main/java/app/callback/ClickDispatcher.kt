/*
 * Routes each click on a view to one handler chosen by an integer kind, which is fixed when the
 * listener is built. The branch for that kind casts target to the type it expects, so a mismatched
 * kind and target pair throws ClassCastException on the first click. Most branches pass the
 * clicked view to a method on the target's type. A few branches do the work here instead: changing
 * a player's track parameters, opening settings sub-menus, starting show or hide animations,
 * clearing a text field and switching password masking. Any kind outside 0 to 26 goes to the final
 * branch.
 */
package app.callback

import app.controls.ControlPanelView
import app.controls.ControlsAnimator
import app.controls.SettingsItemHolder
import app.controls.TrackAutoOption
import app.controls.TrackOffOption

import app.undo.DeviceInfo

import app.actions.ClickAction
import app.media.PlaybackImpl
import app.textfield.ClearTextIcon
import app.textfield.PasswordToggleIcon
import app.textfield.TextFieldIcon
import app.tracks.TrackParameters
import app.tracks.TrackParametersBuilder

import android.text.method.PasswordTransformationMethod
import android.view.View

import com.applovin.mediation.nativeAds.MaxNativeAd
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.chartboost.sdk.impl.k9
import com.chartboost.sdk.impl.tk
import com.chartboost.sdk.impl.v8
import com.facebook.internal.W_2
import com.draratix.android.sdk.activity.DraraTixBaseViewController
import com.draratix.android.sdk.activity.DraraTixNoOffersActivity
import com.draratix.android.sdk.activity.c0_2
import com.inmobi.media.C2_2
import com.inmobi.media.o9
import com.ogury.ad.internal.s1_2
import com.smaato.sdk.core.mvvm.view.SmaatoSdkViewDelegate
import com.smaato.sdk.core.ui.WatermarkImageButton
import com.smaato.sdk.nativead.view.NativeAdRendererImpl
import com.smaato.sdk.nativead.view.RendererHelper

import io.bidmachine.PrivacySheetData
import io.bidmachine.nativead.view.NativeAdOverlayContainer
import io.bidmachine.rendering.internal.view.privacy.b_2

import net.pubnative.lite.sdk.models.NativeAd

/**
 * One listener serves one view, and target and kind never change, so each click on that view takes
 * the same branch.
 */
class ClickDispatcher(
    val target: Any?,
    val kind: Int
) : View.OnClickListener {

    /**
     * The view may be null, and most branches hand it on unchanged; kind 9 dereferences it with a
     * non-null assertion, so a null view there throws.
     */
    override fun onClick(view: View?) {
        when (kind) {
            // Kinds 0 to 4 only forward the target and the view; this method does nothing else for
            // them.
            0 -> k9.b.a(target as k9, view)
            1 -> tk.a(target as tk, view)
            2 -> v8.a(target as v8, view)
            3 -> C2_2.a(target as C2_2, view)
            4 -> o9.a(target as o9, view)
            // Kind 5 ignores the clicked view and passes only the panel.
            5 -> ControlPanelView.onPanelClick(target as ControlPanelView)
            // Kind 6 does nothing when the control view has no player; otherwise it changes track
            // type 1, records the new label and closes the popup.
            6 -> {
                val controlView = (target as TrackAutoOption).controlView
                val player = controlView.player
                if (player != null) {
                    val parameters = (player as PlaybackImpl).getTrackParameters()
                    val apiLevel = DeviceInfo.apiLevel
                    // The builder starts from the player's current parameters, so settings other
                    // than type 1 carry over into the new parameters.
                    val builder = TrackParametersBuilder(parameters!!)
                    // Type 1 is cleared before it is enabled, so the enable starts from an empty
                    // state for that type.
                    builder.clearType(1)
                    builder.enableType(1)
                    (controlView.player as PlaybackImpl).setTrackParameters(TrackParameters(builder))

                    val string = controlView.getResources().getString(2131951856)
                    // Only position 1 of the settings adapter's subtexts is replaced; the other
                    // labels are left as they were.
                    controlView.settingsAdapter.subtexts[1] = string

                    // The popup is dismissed only after the new parameters have been applied.
                    controlView.settingsPopup.dismiss()
                }
            }
            7 -> {
                // Kind 7 picks an action from the holder's adapter position: 0 shows the primary
                // adapter and 1 the secondary adapter, both anchored at the settings button; any
                // other position dismisses the popup.
                val holder = target as SettingsItemHolder

                val adapterPosition = holder.getAdapterPosition()
                val settingsDialog = holder.controlView

                val item = settingsDialog.settingsButton

                when (adapterPosition) {
                    // The non-null assertion on the settings button throws for positions 0 and 1
                    // if the button is absent.
                    0 -> { settingsDialog.showSettingsPopup(settingsDialog.primaryAdapter, item!!) }
                    1 -> { settingsDialog.showSettingsPopup(settingsDialog.secondaryAdapter, item!!) }
                    else -> { settingsDialog.settingsPopup.dismiss() }
                }
            }
            // Kind 8 follows the same path as kind 6, but it clears type 3, sets ignoredFlags to
            // -3 and leaves the adapter subtexts unchanged.
            8 -> {
                val controlView = (target as TrackOffOption).controlView
                val player = controlView.player
                if (player != null) {
                    val parameters = (player as PlaybackImpl).getTrackParameters()
                    val builder = TrackParametersBuilder(parameters!!)
                    builder.clearType(3)
                    builder.ignoredFlags = -3
                    (controlView.player as PlaybackImpl).setTrackParameters(TrackParameters(builder))

                    controlView.settingsPopup.dismiss()
                }
            }
            // Kind 9 always resets the animations first; a view whose id matches neither id only
            // gets the reset.
            9 -> {
                val contentsFragment = target as ControlsAnimator
                contentsFragment.resetAnimations()

                if (view!!.id == 2131362187) {
                    contentsFragment.showAnimation.start()
                } else if (view.id == 2131362186) {
                    contentsFragment.hideAnimation.start()
                }
            }
            10 -> s1_2.a(target as s1_2, view)
            11 -> MaxNativeAdView.b(target as MaxNativeAd, view)
            12 -> {
                // Kind 12 cancels the dialog and does not use the clicked view.
                val fullscreenDialog = target as W_2
                fullscreenDialog.cancel()
            }
            13 -> {
                (target as com.google.android.material.datepicker.p_2<*>).k()
            }
            // A null target makes this branch do nothing, and the view is never passed to the
            // action.
            14 -> (target as ClickAction?)?.invoke()
            15 -> {
                val fragment = target as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.g
                fragment.b.b("https://cdn-f.adsmoloco.com/moloco-cdn/privacy.html")
            }
            16 -> SmaatoSdkViewDelegate.b(target as SmaatoSdkViewDelegate, view)
            17 -> WatermarkImageButton.a(target as WatermarkImageButton, view)
            18 -> NativeAdRendererImpl.b(target as NativeAdRendererImpl, view)
            // The argument order is reversed here: the view comes first and the target, cast to
            // Runnable, comes second.
            19 -> RendererHelper.b(view, target as Runnable)
            // The target is cast to PrivacySheetData, not to the container type whose method is
            // called.
            20 -> NativeAdOverlayContainer.a(target as PrivacySheetData, view)
            21 -> b_2.c(target as b_2, view)
            22 -> (target as NativeAd).onNativeClick(view)
            23 -> {
                // Kind 23 only acts when editText is present; in that case it clears the text and
                // then calls onTextCleared, otherwise neither happens.
                val clearIcon = target as ClearTextIcon
                clearIcon.editText?.let {
                    it.text?.clear()
                    clearIcon.onTextCleared()
                }
            }
            24 -> (target as TextFieldIcon).onIconClick()
            25 -> {
                val toggleIcon = target as PasswordToggleIcon
                toggleIcon.textView?.let {
                    // The selection end is saved before the masking changes so it can be put back
                    // afterwards; a value of -1 means there is no selection, and the check below
                    // skips restoring it.
                    val cursorPos: Int = it.selectionEnd
                    // A field that is currently masked becomes plain text by removing the
                    // transformation; any other state becomes masked.
                    if (toggleIcon.textView != null &&
                        toggleIcon.textView!!.transformationMethod is PasswordTransformationMethod
                    ) {
                        toggleIcon.textView!!.transformationMethod = null
                    } else {
                        toggleIcon.textView!!.transformationMethod = PasswordTransformationMethod.getInstance()
                    }
                    if (cursorPos >= 0) {
                        toggleIcon.textView!!.setSelection(cursorPos)
                    }
                    toggleIcon.onToggled()
                }
            }
            // Kind 26 uses the no-offers activity, and every other kind treats the target as the
            // base view controller.
            26 -> DraraTixNoOffersActivity.a(target as DraraTixNoOffersActivity, view)
            else -> c0_2.a(target as DraraTixBaseViewController, view)
        }
    }
}
