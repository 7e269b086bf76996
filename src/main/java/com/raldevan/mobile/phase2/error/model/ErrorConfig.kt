/*
 * Maps a section key such as "4XX" or "Exception" to its ErrorCodeMap.
 */
package com.raldevan.mobile.phase2.error.model

class ErrorConfig : HashMap<String, ErrorCodeMap>()
