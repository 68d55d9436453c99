/*
 * Wraps a list of promotions and can build a fixed sample of three. getSample calls
 * getSamplePromotion with 1, 2 and 3 in turn, so the list keeps that order and each item carries
 * its number in title, message, summary and order.
 */
package com.pritarel.tma.base.models.content

data class PromotionsWrapper (
        val promotions: ArrayList<Promotion> = ArrayList()
) {
    companion object {
        fun getSample(): PromotionsWrapper {
            val demoPromotions = ArrayList<Promotion>()

            demoPromotions.add(getSamplePromotion(1))
            demoPromotions.add(getSamplePromotion(2))
            demoPromotions.add(getSamplePromotion(3))

            return PromotionsWrapper(demoPromotions)
        }

        /**
         * Every sample uses one shared image address for image, all three detail images, link and
         * linkText; only the texts and order change with i.
         */
        private fun getSamplePromotion(i: Int): Promotion {
            return Promotion(
                title = "Promtion $i",
                message = "sample promotion $i",
                summary = "sample summary $i",
                image = "https://www.google.com/images/branding/googlelogo/2x/googlelogo_color_272x92dp.png",
                detailImages = arrayListOf(
                        "https://www.google.com/images/branding/googlelogo/2x/googlelogo_color_272x92dp.png",
                        "https://www.google.com/images/branding/googlelogo/2x/googlelogo_color_272x92dp.png",
                        "https://www.google.com/images/branding/googlelogo/2x/googlelogo_color_272x92dp.png"
                ),
                link = "https://www.google.com/images/branding/googlelogo/2x/googlelogo_color_272x92dp.png",
                linkText = "https://www.google.com/images/branding/googlelogo/2x/googlelogo_color_272x92dp.png",
                order = i
            )
        }
    }
}
