package com.bytedance.ttgame.framework.module.util

import gsdk.impl.pay.DEFAULT.PayConfig

/** The build's region flavor, as the modules' build configs give it ("cn" or "i18n"). */
fun isCnFlavor(): Boolean = "cn" == PayConfig.REGION

fun isI18nFlavor(): Boolean = "i18n" == PayConfig.REGION
