package app.model.method

import w8.c_2

class Banner {
    @c_2("name")
    lateinit var name: String

    @c_2("imageUrl")
    var imageUrl: String? = null

    @c_2("title")
    lateinit var title: String

    @c_2("subTitle")
    var subtitle: String? = null

    @c_2("color")
    lateinit var color: String

    @c_2("alias")
    lateinit var alias: String

    @c_2("extSystemUrl")
    var extSystemUrl: String? = null
}
