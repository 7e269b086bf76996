/*
 * Holds process-wide mutable settings for a flow, such as security, URL, cookie, session and token
 * values, in a lazily created singleton. getInstance uses double-checked locking on a volatile
 * field, so only one instance is made across threads. interceptType stores an InterceptType
 * ordinal and is set only through setInterceptType.
 */
package app.config

class AppConfig {


    fun setInterceptType(interceptType: InterceptType) {
        // Stores the ordinal, so reordering the InterceptType constants changes the stored values;
        // for example, CLIFlow is stored as 7.
        this.interceptType = interceptType.ordinal
    }

    var isSecure:Boolean = false
    var clientId:String? = null
    var url:String? = null
    var cookieNames:List<String>? = null
    var isCompleted:Boolean = false
    var isCardFlow:Boolean = false
    var isCookiesEnabled:Boolean = false
    var reviewed:Boolean = false
    var sandbox:Boolean = false
    var interceptType:Int = 0
        private set
    var errorCode:Int = -1
        private set
    var locale:String = ""
        private set
    var specificationId:String = ""
    var isProduction:Boolean = false
    var title:String? = null
    var subtitle:String? = null
    var walletChecked:Boolean = false
    var sessionId:String? = null
    var token:String? = null
    var isYodleeRetryEnabled:Boolean = false

    companion object {


        @Volatile
        private var instance: AppConfig? = null

        fun getInstance(): AppConfig? {
            if (instance == null) {
                synchronized(this) {
                    if (instance == null) instance = AppConfig()
                }
            }
            return instance
        }
    }

    enum class InterceptType {
        AuthFlow,
        CardServiceFlow,
        CardServiceFlowWithoutCookies,
        CardCentralService,
        SSOAuthFlow,
        GoogleGeoFlow,
        AugeoFlow,
        CLIFlow
    }
}
