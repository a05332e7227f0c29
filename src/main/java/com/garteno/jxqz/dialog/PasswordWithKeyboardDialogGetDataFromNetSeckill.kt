/*
 * Captures the nullable RonXinResponse type so Gson can deserialize into it.
 */
package com.garteno.jxqz.dialog

import com.garteno.jxqz.http.response.RonXinResponse
import com.google.gson.reflect.TypeToken

class PasswordWithKeyboardDialogGetDataFromNetSeckill : TypeToken<RonXinResponse?>() {}
