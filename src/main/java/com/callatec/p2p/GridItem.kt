package com.callatec.p2p

import java.io.Serializable

/**
 * One tile of a grid or list: a channel, film, series or category.
 * Travels as the Intent extra "GridItem" and through Gson in the recents prefs.
 */
class GridItem() : Serializable {
    var id: Int = 0
    var name: String? = null
    var link: String? = null
    var coverLink: String? = null
    var viewType: Int = 0
    var _package: Int = 0

    constructor(id: Int, name: String?, link: String?, coverLink: String?, viewType: Int) : this() {
        this.id = id
        this.name = name
        this.link = link
        this.coverLink = coverLink
        this.viewType = viewType
    }
}
