/*
 * Collects document entries in insertion order, building each through the nested builder with the
 * tag flag left at its false default.
 */
package app.models

import com.raldevan.mobile.api.models.Document

class DocumentListBuilder {
    /**
     * A public mutable list, so callers can read or change it directly.
     */
    val documents = mutableListOf<DocumentAndStatement>()

    fun addDocument(documentType: Int,
                    documentName: String,
                    documentList: List<Document>?,
                    isNew: Boolean) = apply {
        // addDocument returns this builder, so calls can be chained.
        documents.add(DocumentAndStatement.DocumentAndStatementBuilder()
                .setDocumentType(documentType)
                .setDocumentName(documentName)
                .setDocumentList(documentList)
                .setNew(isNew)
                .build())

    }
}
