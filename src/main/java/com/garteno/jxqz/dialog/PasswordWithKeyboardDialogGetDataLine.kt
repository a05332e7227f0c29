/*
 * Captures the nullable NewPayWayResponse type so Gson can deserialize into it.
 */
package com.garteno.jxqz.dialog

import com.garteno.jxqz.http.response.NewPayWayResponse
import com.google.gson.reflect.TypeToken

class PasswordWithKeyboardDialogGetDataLine : TypeToken<NewPayWayResponse?>() {}
