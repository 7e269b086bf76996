package pkce

 object PkcePair {

    lateinit var codeVerifier: String
        private set
    lateinit var codeChallenge: String
        private set

    init {
        // The first pair is made on first access; renew makes a new one for each authorization
        // request, and that request's token exchange reads its verifier.
        renew()
    }

    /** Makes a new verifier and the challenge derived from it, for one authorization request. */
    @Synchronized
    fun renew() {
        codeVerifier = PkceGenerator.createVerifier()
        codeChallenge = PkceGenerator.createChallenge(codeVerifier)
    }

}
