package com.inmobi.utilmodule.commonEntities

import androidx.annotation.DrawableRes

/**
 * The "powered by" store branding: the drawable for the screens and the one for onboarding.
 */
data class StoreInfo(@DrawableRes val poweredByIcon: Int, @DrawableRes val onboardingPoweredByIcon: Int)
