package ru.telvolin.paysdk

@com.bumptech.glide.annotation.GlideModule
class MTSPayGlideModule : u3.a_2()
