package pkce

 object PkcePair {

    val codeVerifier: String
    val codeChallenge: String

    init {
        // The object initializes once, on first access, so every caller shares one verifier and
        // the challenge derived from it for the life of the process.
        codeVerifier = PkceGenerator.createVerifier()
        codeChallenge = PkceGenerator.createChallenge(codeVerifier)
    }

}
