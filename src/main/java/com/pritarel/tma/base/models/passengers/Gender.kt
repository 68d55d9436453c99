package com.pritarel.tma.base.models.passengers

/**
 * A passenger's gender as the forms derive it from the title; its name is what profiles store.
 */
enum class Gender {
    Male, Female
}
