/*
 * Gson type token for List<GridItem>, keeping the element type past generic erasure.
 */
package com.callatec.p2p.ui.views

import com.callatec.p2p.GridItem
import com.google.gson.reflect.TypeToken

class GridItemListType : TypeToken<List<GridItem>>()
