/*
 * Pairs a key with a token; both strings can be reassigned after creation.
 */
package com.garteno.jxqz.http.bean

data class PasswordTokenBean(
    var key: String,
    var token: String
)
