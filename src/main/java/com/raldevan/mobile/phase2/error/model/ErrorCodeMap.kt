/*
 * Maps a code or key string to its ErrorModel, parsed from cached JSON by Gson.
 */
package com.raldevan.mobile.phase2.error.model

class ErrorCodeMap : HashMap<String, ErrorModel>()
