/*
 * Marks an AppGlideModule so Glide's annotation processor picks it up.
 */
package com.callatec.p2p

import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.module.AppGlideModule

@GlideModule
class MyAppGlideModule : AppGlideModule()
