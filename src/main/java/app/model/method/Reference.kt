package app.model.method

import com.google.gson.annotations.SerializedName

class Reference {
    @SerializedName("text")
    lateinit var text: String

    @SerializedName("extUrl")
    lateinit var extUrl: String
}
