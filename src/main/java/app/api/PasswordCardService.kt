package app.api

import com.raldevan.mobile.VelleVel
import com.raldevan.mobile.api.models.userprofile.CardActivationStatusModel
import com.raldevan.mobile.api.models.userprofile.CardActivationStatusRequest
import com.raldevan.mobile.api.models.userprofile.ForcePasswordResetRequest
import com.raldevan.mobile.api.models.userprofile.ForcePasswordResetResponse
import com.raldevan.mobile.api.models.userprofile.ForgotPasswordResponse
import io.reactivex.Single

/**
 * Each method returns the service call's result as it is, with no mapping, retry or error handling
 * here. Failures surface wherever the result is used.
 */
public class PasswordCardService(velleVel: VelleVel) : BaseApiHelper(velleVel) {
    /**
     * This method creates a customer block
     * : get create customer block data
     */
    public fun blockCustomer(request: ForcePasswordResetRequest.CreateCustomerBlock): Single<ForgotPasswordResponse.CreateCustomerBlock> {
        // Customer block, username and reset calls go through cardServices. forgotPassword and
        // card activation go through authService.
        return cardServices.createCustomerBlock(request)
    }

    /**
     * This method checkUserNameExists
     * : get check username exists data
     */
    fun checkUserNameExists(usernameRequest: ForcePasswordResetRequest.UserNameExists): Single<ForcePasswordResetResponse.UserNameExists> {
        return cardServices.usernameExists(usernameRequest)
    }

    /**
     * This method resetPassword
     * : get reset credentials data
     */
    fun resetPassword(resetCredentials: ForcePasswordResetRequest.ResetCredentials): Single<ForcePasswordResetResponse.ResetOrPriroRel> {
        return cardServices.resetCredentials(resetCredentials)
    }

    /**
     * This method forgotPassword
     * : get forgot credentials data
     */
    fun forgotPassword(priroRel: ForcePasswordResetRequest.PriroRel): Single<ForcePasswordResetResponse.ResetOrPriroRel> {
        return authServices.priroRel(priroRel)
    }

    /**
     * version and authorization are passed through to authService unchanged. This method builds no
     * header values of its own.
     */
    fun fetchCardActivationStatus(
            version: String,
            authorization: String,
            cardActivationStatusRequest: CardActivationStatusRequest
    ): Single<CardActivationStatusModel> {
        return authServices.getCardActivationStatusCall(version, authorization, cardActivationStatusRequest)
    }
}
