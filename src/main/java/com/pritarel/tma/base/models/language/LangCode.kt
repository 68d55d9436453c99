/*
 * Pairs each language constant with its code string, kept in value.
 */
package com.pritarel.tma.base.models.language

enum class LangCode(val value: String) {
    EN("en"),
    ES("es"),
    RO("ro"),
    RU("ru"),
    ENHK("enHK"),
    /**
     * Codes vary in form, so use value rather than the constant name.
     */
    ZHCN("zhHans"),
    ZHHK("zhHK"),
    ZHTW("zhTW"),
    JAJP("jaJP"),
    KOKR("koKR"),
    HY("hy"),
    IT("it"),
    FR("fr"),
    DE("de")
}
