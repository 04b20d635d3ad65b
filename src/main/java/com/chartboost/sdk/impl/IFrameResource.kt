/*
 * Resource holding an iframe URL, whose equality, hash and string form depend only on that URL; a
 * null URL hashes to 0.
 */
package com.chartboost.sdk.impl

class IFrameResource(val url: String?): Resource {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is IFrameResource) return false
        if (url != other.url) return false
        return true
    }

    override fun hashCode(): Int {
        return url?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "IFrameResource(url=$url)"
    }
}
