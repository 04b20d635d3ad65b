package com.chartboost.sdk.impl

import com.chartboost.sdk.Mediation

/**
 * Payload of an impression event.
 * @property auctionId The auction id of the impression.
 * @property impressionIds The impression ids.
 * @property errorCode  If an error is known, the error code.
 * @property errorString  If an error is known, the error string.
 * @property errorCauseDescription If an error is known, the cause description of the error.
 * @property mediation The mediation parameters.
 */
data class ImpressionEventPayload(
    val auctionId: String,
    val impressionIds: List<*>,
    val errorString: String? = null,
    val errorCode: String? = null,
    val errorConstant: String? = null,
    val errorCauseDescription: String? = null,
    override val mediation: Mediation?,
) : EventPayload(), MediationAware {
    override fun toMap(): Map<String, String> {
        // Joins both texts with a space when both are non-empty, else uses whichever is non-empty,
        // else "". For example, "Timeout" and "no fill" give "Timeout no fill".
        val errorSnakeCaseDescriptionString = if (errorString.isNullOrEmpty() || errorCauseDescription.isNullOrEmpty()) {
            if (errorString.isNullOrEmpty()) {
                if (errorCauseDescription.isNullOrEmpty()) {
                    ""
                } else {
                    errorCauseDescription
                }
            } else {
                errorString
            }
        } else {
            "$errorString $errorCauseDescription"
        }
        val errorItem = "CB_ERROR" to errorSnakeCaseDescriptionString
        // A null code or constant becomes "", so all three error keys are always present.
        val errorCodeItem = "CB_ERROR_CODE" to (errorCode ?: "")
        val errorConstantItem = "CB_ERROR_CONSTANT" to (errorConstant ?: "")
        val mediationMap = mediationMapOf(this)

        // Mediation entries come last, so they win on any key clash.
        return mapOf(errorItem, errorCodeItem, errorConstantItem) + mediationMap
    }
}
