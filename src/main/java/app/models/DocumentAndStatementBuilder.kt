/*
 * Defines a document entry that groups a type, a name and an optional list of documents with
 * mutable new and tag flags, plus a nested builder with defaults. Each setter returns the builder
 * so calls can be chained, and build copies the current values into a new entry.
 */
package app.models

import com.raldevan.mobile.api.models.Document

/**
 * This is the built document entry; the nested DocumentAndStatementBuilder produces it.
 */
data class DocumentAndStatement(val documentType: Int,
                                val documentName: String,
                                val documentList: List<Document>?,
                                var isNew: Boolean = false,
                                var isTagOn: Boolean = false) {
    /**
     * Defaults are type 0, an empty name, a null list and both flags false, so any field left
     * unset takes these values in build.
     */
    data class DocumentAndStatementBuilder(var documentType: Int = 0,
                                      var documentName: String = "",
                                      var documentList: List<Document>? =null,
                                      var isNew: Boolean = false,
                                      var isTagOn: Boolean = false) {

        fun setDocumentType(documentType: Int) = apply { this.documentType = documentType }
        fun setDocumentName(documentName: String) = apply { this.documentName = documentName }
        fun setDocumentList(documentList: List<Document>?) = apply { this.documentList = documentList }
        fun setNew(isNew: Boolean) = apply { this.isNew = isNew }
        fun setTagOn(isTagOn: Boolean) = apply { this.isTagOn = isTagOn }
        // isTagOn is handed on with the other fields
        fun build() = DocumentAndStatement(documentType,
                documentName,
                documentList,
                isNew,
                isTagOn)
    }

    companion object
}
