/*
 * Shared constant names for request parameters and the S256 challenge method.
 */
package pkce

 object AuthParams {

    val codeKey = "code"
    val stateKey = "state"
    val nonceKey = "nonce"
    val s256Method = "S256"
}
