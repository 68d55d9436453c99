package com.belnevio.sse.core.storage

/**
 * The secure store's boxes. Each has its own preferences file (uuid) and its own AES key (key, a
 * key store alias). SecurePreferencesImpl indexes its files by ordinal: keep the order.
 */
enum class ColorBoxes(val uuid: String, val key: String) {
    COLORBOX_WHITE("com.belnevio.b.f30d2e1b-dc73-43f5-81a2-7eb737671252", "com.belnevio.k.01752917-53bb-443b-bc68-7019ff73ac8c"),
    COLORBOX_GREY("com.belnevio.b.1d8ece03-8b14-4eba-9146-8cd1d9051981", "com.belnevio.k.22f567c8-995e-443d-bb43-887d3ba74967"),
    COLORBOX_BLACK("com.belnevio.b.7bdf7e86-c891-4f98-9ada-ff1f053bd268", "com.belnevio.k.91b17498-228e-4837-a122-370d4149aadb"),
}
