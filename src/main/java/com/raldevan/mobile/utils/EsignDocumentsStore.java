/*
 * Stores and reads the e-sign documents response through the shared ObjectCache under one fixed
 * key. The value is cast on read, so anything else stored under that key fails the cast.
 */
package com.raldevan.mobile.utils;

import com.raldevan.mobile.api.models.EsignDocumentsResponse;

import app.cache.ObjectCache;

public class EsignDocumentsStore {

    public static EsignDocumentsResponse getEsignDocuments() {
        return (EsignDocumentsResponse) ObjectCache.getInstance().get("ESIGN_DOCUMENTS_RESPONSE");
    }

    public static void setEsignDocuments(EsignDocumentsResponse esignDocumentsResponse) {
        ObjectCache.getInstance().put("ESIGN_DOCUMENTS_RESPONSE", esignDocumentsResponse);
    }
}
