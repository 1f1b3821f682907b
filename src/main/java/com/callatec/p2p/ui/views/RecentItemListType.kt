/*
 * Gson type token for List<RecentItem>, keeping the element type past erasure.
 */
package com.callatec.p2p.ui.views

import com.google.gson.reflect.TypeToken

class RecentItemListType : TypeToken<List<GalvilorPlayer.RecentItem>>()
