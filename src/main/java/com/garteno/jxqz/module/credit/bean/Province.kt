package com.garteno.jxqz.module.credit.bean

data class Province(val children: List<Province>, val _code: String, val name: String) {
    // Pads the stored code with trailing zeros to six digits.
    var code: String = ""
        get() {
            // Longer codes pass unchanged because the range is empty. "36" reads as "360000".
            if (field.length != 6)
                for (i in 0 until (6 - field.length)) {
                    // Written back to the field, so later reads skip the padding.
                    field += "0"
                }
            return field
        }
}
