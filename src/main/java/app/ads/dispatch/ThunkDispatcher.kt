/*
 * Packages a target and a numeric selector as a zero-argument Kotlin function, so one class can
 * serve as many lazy initializers and callbacks. invoke() casts target to the type its kind
 * expects and returns the value produced. Branches that act only for their side effects return
 * Unit. Others build values such as a random id, a flag read from system properties, an index of
 * event names, or serial descriptors. Kinds 17, 18 and 20 combine two of the target's values in a
 * Combination and pass it to FlowSharing.stateIn with the DEFAULT start policy and false.
 */
package app.ads.dispatch

import descriptorbuilders.DescriptorBuilders
import descriptors.BuiltDescriptor
import descriptors.DescriptorWithContext
import descriptors.ObjectKinds
import descriptors.PolyKinds
import descriptorsupport.DescriptorCaches
import descriptorsupport.SingletonSerializer
import flowops.Combination
import flows.FlowSharing
import flows.StartPolicies
import holders.ValueHolder
import lambdas.BuilderLambda
import serializers.PolySerializer

import android.text.TextUtils

import com.amazon.aps.ads.activity.ApsInterstitialActivity
import com.chartboost.sdk.impl.gd
import com.mobilefuse.sdk.MobileFuseBannerAd
import com.mobilefuse.sdk.MobileFuseInterstitialAd
import com.mobilefuse.sdk.MobileFuseOmniAd
import com.mobilefuse.sdk.MobileFuseRewardedAd
import com.mobilefuse.sdk.vast.VastAdRenderer
import com.moloco.sdk.internal.MolocoLogger
import com.moloco.sdk.internal.e_2
import com.moloco.sdk.internal.h
import com.moloco.sdk.internal.ilrd.q_2
import com.moloco.sdk.internal.ortb.model.i_2
import com.moloco.sdk.internal.publisher.B_2
import com.moloco.sdk.internal.publisher.b0_2
import com.moloco.sdk.internal.publisher.nativead.model.m
import com.moloco.sdk.internal.services.u_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.f_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.C0_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.n
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.r_2

import java.util.ArrayList
import java.util.UUID

import kotlinx.serialization.descriptors.SerialDescriptor

/**
 * Produces one of several values, chosen by [kind], from [target].
 */
class ThunkDispatcher(
    val target: Any?,
    val kind: Int,
) : () -> Any? {
    /**
     * startPolicy is read on every call but used only by kinds 17, 18 and 20. A target whose type
     * does not match its kind's cast throws ClassCastException.
     */
    override fun invoke(): Any? {
        val startPolicy = StartPolicies.DEFAULT
        when (kind) {
            0 -> return ApsInterstitialActivity.a(target as ApsInterstitialActivity)
            1 -> {
                // The target is ignored here, so each call yields a fresh, different string.
                val id = UUID.randomUUID()
                val str = id.toString()
                return str
            }

            2 -> return (target as gd).b()
            // Returns the wrapped object unchanged, which lets a ready value be handed out through
            // the same function type.
            3 -> return target
            4 -> return MobileFuseBannerAd.c(target as MobileFuseBannerAd)
            5 -> return MobileFuseInterstitialAd.d(target as MobileFuseInterstitialAd)
            6 -> return MobileFuseOmniAd.f(target as MobileFuseOmniAd)
            7 -> return MobileFuseRewardedAd.c(target as MobileFuseRewardedAd)
            8 -> return VastAdRenderer.a(target as VastAdRenderer)
            9 -> {
                // Reads the internal logging switch from the system properties
                val error = target as e_2
                val property = try {
                    // The class and its get method are found by reflection. Any failure, including
                    // a missing class or method or a null or non-String result, is caught and
                    // leaves property null.
                    val systemPropertiesClass = Class.forName("android.os.SystemProperties")
                    val getMethod = systemPropertiesClass.getMethod("get", String::class.java)
                    val invoke = getMethod.invoke(null, "debug.moloco.internal_logging")
                    invoke as String
                } catch (fe: Exception) {
                    null
                }
                // If the emptiness check itself fails, the raw value is used
                val flag = if (property == null) null else try {
                    if (!TextUtils.isEmpty(property)) property else null
                } catch (fe: Exception) {
                    property
                }
                // parseBoolean gives true only for "true" in any letter case. So "TRUE" sets the
                // flag, while "1", an empty value or null all set it to false.
                error.a = java.lang.Boolean.parseBoolean(flag)
                return Unit
            }

            10 -> return (target as h).a.j()
            // The a_2.o fallback is used only when b, or its a, is null.
            11 -> return (target as q_2).b?.a ?: androidx.recyclerview.widget.a_2.o("toString(...)")
            12 -> return (target as i_2).d.d
            13 -> {
                val value = ((target as ValueHolder).content as i_2).c
                // A null c yields null instead of a wrapped B_2.
                return if (value != null) B_2(value) else null
            }
            14 -> {
                val model = target as m
                return model.a + model.b + model.c + model.d
            }
            // Resources.getBoolean throws if the given id is not found, and nothing here catches
            // that.
            15 -> return (target as u_2).a.getResources().getBoolean(2131034118)
            16 -> return com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.i_2.c(target as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.i_2)
            17 -> {
                val adRenderer = target as n
                // The three stateIn branches differ only in the values combined and the last
                // argument to f_2. Kind 18 takes its second value from h.l(), where the others
                // read a field h.
                val combined = Combination(adRenderer.h, adRenderer.f.h, f_2(3, null, 2))
                return FlowSharing.stateIn(combined, adRenderer.e, startPolicy, false)
            }

            18 -> {
                val renderer = target as r_2
                val combined = Combination(renderer.i, renderer.h.l(), f_2(3, null, 3))
                return FlowSharing.stateIn(combined, renderer.d, startPolicy, false)
            }

            19 -> {
                val stream = target as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.stream.c_2
                // All three references are cleared together, and Unit is returned because the call
                // matters only for its effect.
                stream.c = null
                stream.d = null
                stream.e = null
                return Unit
            }

            20 -> {
                val adTemplate = target as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.ad.c_2
                return FlowSharing.stateIn(
                    Combination(adTemplate.h, adTemplate.e.h, f_2(3, null, 4)),
                    adTemplate.c,
                    startPolicy,
                    false
                )
            }

            21 -> {
                // Maps each event name to the trackers that handle it
                val combination = target as Combination
                // Names come from every tracker's a() list, so a name listed by several trackers
                // appears more than once in keys. associateWith keeps one entry per distinct name,
                // in first-seen order. Example: tracker A lists x and y and B lists y; keys is x,
                // y, y and the map is x to [A], y to [A, B].
                val trackers = combination.third as Set<*>
                val keys = ArrayList<Any?>()
                for (tracker in trackers) {
                    keys.addAll((tracker as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.events.a_2).a())
                }
                return keys.associateWith { key ->
                    val name = key as String
                    val matching = ArrayList<Any?>()
                    // For each name the whole set is scanned again, so each tracker listing the
                    // name appears once, in set iteration order.
                    for (candidate in combination.third as Set<*>) {
                        if ((candidate as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.events.a_2).a().contains(name)) {
                            matching.add(candidate)
                        }
                    }
                    matching
                }
            }

            22 -> {
                val companion = target as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.companion.i_2
                val listener = companion.j
                val value = companion.i
                // The listener receives i before companion.a is called with a_2.a, and that order
                // is kept here.
                listener.b(value)
                companion.a(com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.companion.a_2.a)
                return Unit
            }

            23 -> {
                (target as C0_2).adShowListener?.a()
                return Unit
            }
            24 -> {
                (target as b0_2).a()
                return Unit
            }

            25 -> {
                return try {
                    // A missing or blank http.agent property yields an empty string. Any exception
                    // is logged under WebBrowserUserAgentService and also yields an empty string,
                    // so this branch never returns null.
                    System.getProperty("http.agent")?.takeUnless { it.isBlank() } ?: ""
                } catch (e: Exception) {
                    MolocoLogger.error(
                        "WebBrowserUserAgentService",
                        e.toString()
                    )
                    ""
                }
            }

            26 -> {
                val serializer = target as PolySerializer
                // The polymorphic descriptor has OPEN kind and no element descriptors. Its builder
                // is tied to this serializer through selector 28, and the result is paired with
                // the serializer's baseClass.
                val descriptor = DescriptorBuilders.build("kotlinx.serialization.Polymorphic", PolyKinds.OPEN, arrayOf<SerialDescriptor>(), BuilderLambda(serializer, 28))
                return DescriptorWithContext(
                    descriptor,
                    serializer.baseClass
                )
            }

            27 -> {
                val descriptor = target as BuiltDescriptor
                // The descriptor and its own components list are handed to DescriptorCaches.cache,
                // and that call's result is returned as is.
                return DescriptorCaches.cache(descriptor, descriptor.components)
            }

            // Builds an OBJECT descriptor for kotlin.Unit with no element descriptors. Its builder
            // uses the SingletonSerializer target with selector 29.
            28 -> return DescriptorBuilders.build("kotlin.Unit", ObjectKinds.OBJECT, arrayOf<SerialDescriptor>(), BuilderLambda(target as SingletonSerializer, 29))
            else -> return kotlin.jvm.internal.i_2.a(target as Array<*>)
        }
    }
}
