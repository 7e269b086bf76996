/*
 * Supplies a fixed base URL for the content orchestrator API.
 */
package app.logging

object ContentOrchestratorUrl {
    fun getBaseUrl(): String = "https://api.lender.example/private/creditcard/content-orchestrator/"
}
