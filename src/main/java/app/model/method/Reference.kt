package app.model.method

import w8.c_2

class Reference {
    @c_2("text")
    lateinit var text: String

    @c_2("extUrl")
    lateinit var extUrl: String
}
