/*
 * Gson type token for ArrayList<GridItem>, so deserialization yields GridItem elements.
 */
package com.callatec.p2p.ui.views

import com.callatec.p2p.GridItem
import com.google.gson.reflect.TypeToken

class OnCreateGridItemsType : TypeToken<ArrayList<GridItem>>()
